/*
 * Reads device facts from the Android framework: display metrics for dip-to-pixel conversion and
 * screen size, hardware and software identifiers, build fields, an emulator guess and a
 * performance tier from total memory. Most readers catch failures and return an empty string or a
 * fixed fallback instead of throwing, so callers still get a value on restricted devices. The
 * context comes from FoundationContextHolder.
 */
package ctrip.foundation.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import ctrip.foundation.FoundationContextHolder;

/** Device facts: screen metrics, ids, model and performance class. */
public class DeviceUtil {
    public enum DeviceTypeLevel { LOW_END, MIDDLE_END, HIGH_END }

    private static Context ctx() { return FoundationContextHolder.getContext(); }

    private static DisplayMetrics metrics() {
        Context c = ctx();
        // Without an app context, the system resources still supply the density and screen size.
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getPixelFromDip(float dip) { return getPixelFromDip(metrics(), dip); }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10 dip at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int getPixelFromDip(DisplayMetrics dm, float dip) { return (int) (dip * dm.density + 0.5f); }

    public static int getScreenWidth() { return metrics().widthPixels; }

    public static int getScreenHeight() { return metrics().heightPixels; }

    /**
     * The window size is taken to be the full screen size.
     */
    public static int getWindowWidth() { return getScreenWidth(); }

    public static int getWindowHeight() { return getScreenHeight(); }

    /** {width, height} in pixels, the smaller side first. */
    public static int[] getScreenSize(DisplayMetrics dm) {
        // Orders the sides so the result is the same in portrait and landscape; for example, 2400
        // wide by 1080 high gives {1080, 2400}.
        return new int[]{Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels)};
    }

    public static int getStatusBarHeight(Context context) {
        Resources r = context.getResources();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform's status_bar_height dimension; when it is missing, 24 dip is converted
        // at the current density.
        return id > 0 ? r.getDimensionPixelSize(id) : getPixelFromDip(24);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        try {
            String id = Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id used by the gateway: the Android id. */
    public static String getDeviceID() { return getAndroidID(); }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerial() {
        try {
            // Build.getSerial throws when the app lacks the needed permission, and that case
            // returns Build.UNKNOWN.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }

    /** IMEI/IMSI are not readable by normal apps since Android 10; empty when refused. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getTelePhoneIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            // Throwable is caught so that both a refused permission and a missing method on
            // versions before API 26, where getImei does not exist, give an empty string.
            String s = tm.getImei();
            return s == null ? "" : s;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getTelePhoneIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            String s = tm.getSubscriberId();
            return s == null ? "" : s;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMac() {
        try {
            WifiManager wm = (WifiManager) ctx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Catching Throwable also turns a missing Wi-Fi service or connection info into an
            // empty string.
            String s = wm.getConnectionInfo().getMacAddress();
            return s == null ? "" : s;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDeviceModel() { return Build.MODEL; }

    public static String getDeviceBrand() { return Build.BRAND; }

    public static String getRomVersion() { return Build.DISPLAY; }

    public static boolean isEmulator() {
        // A heuristic over build fields: any single match is enough to report an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    /** Performance class from total memory: under 3 GB low, under 6 GB middle, else high. */
    public static DeviceTypeLevel getDeviceTypeLevel() {
        try {
            ActivityManager am = (ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            long gb = 1024L * 1024L * 1024L;
            // The thresholds are in bytes; for example, a device reporting 4 GB is at least 3 GB
            // but below 6 GB, so it is MIDDLE_END. A failure to read memory also gives MIDDLE_END.
            return mi.totalMem < 3 * gb ? DeviceTypeLevel.LOW_END : mi.totalMem < 6 * gb ? DeviceTypeLevel.MIDDLE_END : DeviceTypeLevel.HIGH_END;
        } catch (Exception e) {
            return DeviceTypeLevel.MIDDLE_END;
        }
    }

    /** Appends the app marker to a WebView user agent once. */
    public static String wrapSystemUA(String ua) {
        // Only the marker prefix is checked, so a user agent that already carries any version of
        // the marker comes back unchanged. A null user agent becomes just the marker with its
        // leading space.
        String mark = " CtripWireless_" + ctrip.foundation.config.AppInfoConfig.getAppVersionName();
        if (ua == null) ua = "";
        return ua.contains("CtripWireless_") ? ua : ua + mark;
    }
}
