/*
 * Reads device facts: the model name, the default display's real height in pixels, and dp-to-pixel
 * conversion.
 */
package ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import ctrip.voip.uikit.plugin.PluginContext;

public class DeviceUtils {

    /**
     * Returns an empty string instead of null when the build reports no model.
     */
    public static String getDeviceModel() {
        String string = Build.MODEL;
        if (string == null) {
            return "";
        }
        return string;
    }

    /**
     * 获取 Display
     */
    private static Display getDefaultDisplay(final Context context) {
        // An Activity's own window manager is preferred; other contexts go through the system
        // service, which may yield null.
        WindowManager wm = context instanceof Activity
                ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm != null ? wm.getDefaultDisplay() : null;
    }

    public static int dpToPx(DisplayMetrics mDisplayMetrics, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.625 is 26.25 px, plus 0.5 is 26.75, which gives 26.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mDisplayMetrics) + 0.5f);
    }

    /**
     * A null context falls back to the plugin context, and a missing display gives 0. Real metrics
     * cover the whole display, system bars included.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            context = PluginContext.context;
        }
        Display defaultDisplay = getDefaultDisplay(context);
        if (defaultDisplay == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
