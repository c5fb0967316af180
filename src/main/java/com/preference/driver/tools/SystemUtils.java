/*
 * Static helpers that read device and system state through Android system services: network type,
 * location and mock-location settings, screen and keyguard, running processes, installed packages
 * and enabled accessibility services. Many lookups return a neutral value (0, false, "" or an
 * empty list) when a service is missing instead of throwing. collectMobileInfo gathers several of
 * them into one JSON object. Other helpers build intents for permission pages and dialing, toggle
 * the soft keyboard, and show the cheat-app warning dialog.
 */
package com.preference.driver.tools;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.preference.driver.DriverApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备与系统状态: 网络、定位、屏幕、输入法、安装的应用 (含模拟定位应用检查)、MIUI 权限.
 */
public class SystemUtils {

    /**
     * TypedValue scales by density without rounding and the cast truncates, so 10 dp at density
     * 2.75 gives 27 here but 28 from ScreenUtil.dip2px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** 设备号: Android ID (IMEI 需特权, 不再可读) */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from settings becomes "", so callers can concatenate or compare without a null
        // check.
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context, String packageName) {
        // Any failure, including a package that is not installed, yields "" instead of an
        // exception.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 网络类型: 0 无网络, 1 WIFI, 2 移动网络, 3 其它 */
    public static int getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as 0, the same as having none.
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        // Any other connected type, for example Ethernet, falls to 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /** 移动网络子类型名 (LTE, NR ...) */
    public static String getSubType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // "" is returned only when there is no active network at all; a disconnected network still
        // reports its subtype name.
        return info == null ? "" : info.getSubtypeName();
    }

    /**
     * Shared by getAPNType and getSubType; returns null when the service is absent or no network
     * is active.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isGPSOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being on does not make this
        // true.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 是否允许模拟位置 (开发者选项) */
    public static boolean checkFakeGPSOpen(Context context) {
        // Before Android 6.0 the switch is a secure setting stored as the string "1"; from 6.0 on
        // it is read as an app-op instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "1".equals(Settings.Secure.getString(context.getContentResolver(), "mock_location"));
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // Outside a binder call, getCallingUid returns this process's own uid, so the op is
            // read for this package; a missing service or any exception counts as not allowed.
            return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, Binder.getCallingUid(), context.getPackageName())
                    == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /** 装了后台下发黑名单 (DriverApplication.drvBlackSet) 中的模拟定位应用时提示卸载 */
    public static void checkFakeGPSAppInstalled(Activity activity) {
        // Returns when the activity is gone or the blacklist has not been loaded (null); an empty
        // set simply finds nothing.
        if (activity == null || activity.isFinishing() || DriverApplication.drvBlackSet == null) return;
        List<String> found = new ArrayList<>();
        for (String pkg : DriverApplication.drvBlackSet) {
            // NameNotFoundException means the package is not installed and it is skipped; each
            // installed one adds its user-visible label, not its package name.
            try {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(pkg, 0);
                found.add(String.valueOf(activity.getPackageManager().getApplicationLabel(ai)));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (!found.isEmpty()) {
            // Because it is not cancelable, back and outside taps do not close it; only the button
            // does.
            new AlertDialog.Builder(activity).setTitle("安全提示")
                    .setMessage("检测到作弊应用: " + android.text.TextUtils.join("、", found) + "，请卸载后再接单")
                    .setPositiveButton("我知道了", null).setCancelable(false).show();
        }
    }

    /** 已安装的用户应用包名 */
    public static ArrayList<String> appList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
            // FLAG_SYSTEM removes preinstalled apps, including updated system apps, which still
            // carry the flag.
            if (pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.add(pi.packageName);
            }
        }
        return list;
    }

    /** 已开启的无障碍服务中, 不属于本应用的 (可能代抢单) */
    public static List<AccessibilityServiceInfo> getInstalledForQunarDriver_AccessibilityServiceList(Context context, String ownPackage) {
        List<AccessibilityServiceInfo> result = new ArrayList<>();
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am == null) return result;
        // FEEDBACK_ALL_MASK asks for enabled services of every feedback type; entries without
        // resolve or service info are skipped, and ownPackage must be non-null since equals is
        // called on it.
        for (AccessibilityServiceInfo info : am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            if (info.getResolveInfo() != null && info.getResolveInfo().serviceInfo != null
                    && !ownPackage.equals(info.getResolveInfo().serviceInfo.packageName)) {
                result.add(info);
            }
        }
        return result;
    }

    /** 手机信息 (机型、系统、网络、定位、电量等) */
    public static JSONObject collectMobileInfo(Context context) {
        // Each value comes from the helper's own fallback, so a missing service shows as 0, false
        // or "" instead of aborting the whole object.
        JSONObject o = new JSONObject();
        o.put("model", Build.MODEL);
        o.put("brand", Build.BRAND);
        o.put("osVersion", Build.VERSION.RELEASE);
        o.put("sdk", Build.VERSION.SDK_INT);
        o.put("apnType", getAPNType(context));
        o.put("subType", getSubType(context));
        o.put("gpsOpen", isGPSOpen(context));
        o.put("fakeGPS", checkFakeGPSOpen(context));
        o.put("screenOn", isScreenOn(context));
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        o.put("operator", tm == null ? "" : tm.getNetworkOperatorName());
        return o;
    }

    /** MIUI 权限: 0 正常, 1 定位未允许, 2 悬浮窗未允许 */
    public static int checkMiUIAllowedPermission(Context context) {
        // Any other manufacturer always gets 0; location is checked before the overlay, so a
        // device missing both gets 1.
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) return 0;
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return 1;
        // canDrawOverlays exists only from 6.0, so older versions skip straight to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return 2;
        return 0;
    }

    public static boolean checkSendSMSPermission(Context context) {
        // True only when SEND_SMS is currently granted at runtime.
        return context.checkSelfPermission(android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same action as the next helper but a different activity class; a caller can try one with
     * jump2MIUIPermissionSetting and fall back to the other.
     */
    public static Intent getMiuiAppPermissionsEditorActivity() {
        return new Intent("miui.intent.action.APP_PERM_EDITOR")
                .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
    }

    public static Intent getMiuiPermissionsEditorActivity() {
        return new Intent("miui.intent.action.APP_PERM_EDITOR")
                .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
    }

    /** 打开 MIUI 权限编辑页, 找不到时抛出 (调用方换下一个) */
    public static void jump2MIUIPermissionSetting(Activity activity, Intent intent) {
        // The extra tells the settings page which package to edit; a missing target makes
        // startActivity throw ActivityNotFoundException, which passes straight to the caller.
        intent.putExtra("extra_pkgname", activity.getPackageName());
        activity.startActivity(intent);
    }

    public static boolean isAppAtBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No service or no process list is treated as background.
        if (am == null || am.getRunningAppProcesses() == null) return true;
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            // Only the process named exactly after the package counts, so processes with a
            // suffixed name are ignored; any importance other than IMPORTANCE_FOREGROUND, such as
            // visible, counts as background.
            if (p.processName.equals(context.getPackageName())) {
                return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // Not finding this app's process also means background.
        return true;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive reports whether the device is ready for interaction, which normally means
        // the screen is on; a missing service gives false.
        return pm != null && pm.isInteractive();
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is showing; a missing service gives false.
        return km != null && km.isKeyguardLocked();
    }

    /** context 可用于界面 (所在 Activity 未结束) */
    public static boolean isValidContext(Context context) {
        // Unwraps ContextWrapper layers until an Activity or a non-wrapper is reached; the
        // self-reference check stops a wrapper that returns itself, and a null base ends the loop
        // so the method returns false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            // A finishing or destroyed activity is rejected; any other non-null context, such as
            // the application, is accepted.
            return !a.isFinishing() && !a.isDestroyed();
        }
        return context != null;
    }

    public static void hideIME(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds this view, whichever view in it has focus.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showIME(View view) {
        // Focus is requested first because showSoftInput acts on the view receiving input;
        // SHOW_IMPLICIT is a weak request that the system may ignore.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** show: 进入页面时弹出输入法, 否则隐藏 */
    public static void setSoftInputMode(Activity activity, boolean show) {
        // This replaces the window's whole soft input mode, so any adjust flags set earlier on
        // this window are cleared.
        activity.getWindow().setSoftInputMode(show ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /** 交给系统拨号器的 Intent (紧急号码第三方应用不能直接 ACTION_CALL): 改为 ACTION_DIAL, 有系统拨号器时指定它 */
    public static Intent getStandardIntent(Context context, Intent intent) {
        // Only the data URI and the flags are copied; the input's action, extras and component are
        // dropped.
        Intent dial = new Intent(Intent.ACTION_DIAL, intent.getData());
        dial.setFlags(intent.getFlags());
        // The first system app that handles ACTION_DIAL is pinned as the target; when there is
        // none, the package stays unset and the system resolves the intent itself.
        for (android.content.pm.ResolveInfo ri : context.getPackageManager().queryIntentActivities(dial, 0)) {
            if (ri.activityInfo != null && ri.activityInfo.applicationInfo != null
                    && (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                dial.setPackage(ri.activityInfo.packageName);
                break;
            }
        }
        return dial;
    }
}
