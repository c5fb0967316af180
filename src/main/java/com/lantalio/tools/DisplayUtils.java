/*
 * Finds whether the screen has a notch, how big it is and how far content is offset beneath it,
 * for HUAWEI and xiaomi devices only. Any other maker gets false or {0, 0}. Each vendor path uses
 * reflection or system dimension resources and swallows failures, so errors give the zero or false
 * defaults. All sizes are changed from pixels to dip before they are returned.
 */
package com.lantalio.tools;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class DisplayUtils {
    /**
     * 判断是否是Notch屏幕
     *
     */
    public static boolean hasNotchInScreen(Context context) {
        // The HUAWEI check is case-sensitive, while the xiaomi check below ignores case.
        if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {
            return hasNotchInScreenForHuaWei(context);
        } else if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return hasNotchInScreenForXiaomi();
        } else {
            return false;
        }
    }

    /**
     * 华为Notch屏幕判断（通过反射调用 HwNotchSizeUtil）
     */

    private static boolean hasNotchInScreenForHuaWei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The vendor class is loaded through the context's class loader. If it is missing, the
            // exception is swallowed and ret stays false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked statically, so the class object passed as receiver is
            // ignored.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        } catch (Throwable e) {

        }
        return ret;
    }

    private static boolean hasNotchInScreenForXiaomi() {
        Integer realHasNotch = 0;
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            realHasNotch = (Integer) getInt.invoke(SystemProperties, "ro.miui.notch", 0);
            // Reads the integer system property ro.miui.notch with a default of 0. Only the exact
            // value 1 counts as a notch.
            return realHasNotch == 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A return in finally replaces any earlier return, so the result is always
            // realHasNotch == 1. After an exception that value is still 0, giving false.
            return realHasNotch == 1;
        }

    }


    /**
     * 获取刘海尺寸：width、height
     * int[0]值为刘海宽度
     * int[1]值为刘海高度
     */
    public static int[] getNotchSize(Context context) {
        if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {
            return getNotchSizeForHuaWei(context);
        } else if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return getNotchSizeForXiaomi(context);
        } else {
            return new int[]{0, 0};
        }
    }

    /**
     * 华为获取刘海尺寸：width、height
     *
     * int[0]值为刘海宽度
     * int[1]值为刘海高度
     *
     * Exception case: return Notch width = 0 and height = 0;
     */
    public static int[] getNotchSizeForHuaWei(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The reflected pixel array is converted in place by px2Dip. On any failure ret keeps
            // the {0, 0} default.
            ret = px2Dip(context, (int[]) get.invoke(HwNotchSizeUtil));
        } catch (Exception e) {
        } catch (Throwable e) {
        }

        return ret;
    }

    /**
     * 小米获取刘海尺寸：width、height
     */

    public static int[] getNotchSizeForXiaomi(Context context) {
        int[] ret = new int[]{0, 0};
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        int resourceWidthId = context.getResources().getIdentifier("notch_width", "dimen", "android");
        // Both dimension resources must exist, otherwise the size stays {0, 0}. Index 0 takes the
        // width and index 1 the height.
        if (resourceId > 0 && resourceWidthId > 0) {
            ret[0] = context.getResources().getDimensionPixelSize(resourceWidthId);
            ret[1] = context.getResources().getDimensionPixelSize(resourceId);
        }
        return px2Dip(context, ret);
    }

    private static int[] px2Dip(Context context, int[] s) {
        for (int i = 0; i < s.length; i++) {
            // Overwrites the passed array and returns that same array. The int cast drops the
            // fraction, so 29.7 becomes 29.
            s[i] = (int) (DensityUtils.px2dip(context, s[i]));
        }
        return s;
    }

    /**
     * @return 是否内嵌刘海屏，并返回内嵌高度
     */
    public static int getImmersiveOffset(Context context) {
        // When no immersive layout is needed the offset is 0. Otherwise the pixel offset is
        // converted to dip and truncated.
        if (!isNeedImmersive(context)) {
            return 0;
        }
        return (int) DensityUtils.px2dip(context, ImmersiveStatusBarUtils.getImmersiveOffset(context));
    }

    /**
     * @return 是否内嵌刘海屏
     */
    public static boolean isNeedImmersive(Context context) {
        return ImmersiveStatusBarUtils.isNeedImmersive(context);
    }
}
