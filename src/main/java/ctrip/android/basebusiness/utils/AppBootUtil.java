package ctrip.android.basebusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Tells whether this start is the first one of the installed package (fresh install or upgrade):
 * the last version code that booted is kept in preferences and compared at attachBaseContext.
 */
public class AppBootUtil {
    private static final String SP_NAME = "app_boot_status";
    private static final String KEY_LAST_VERSION = "last_boot_version";
    private static boolean firstBootForThisPackage;
    private static boolean firstInstall;
    private static long currentVersion = -1;

    /** Reads the state left by the previous start and decides whether this is a first boot. */
    public static void setupBootInstallStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        long last = sp.getLong(KEY_LAST_VERSION, -1);
        currentVersion = versionCode(context);
        firstInstall = last == -1;
        firstBootForThisPackage = last != currentVersion;
    }

    /** Records this package as booted, so the next start is not a first boot. */
    public static void updateBoostInstallStatus(Context context) {
        if (currentVersion == -1) {
            currentVersion = versionCode(context);
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_VERSION, currentVersion).apply();
    }

    public static boolean isFirstBootForThisPackage() {
        return firstBootForThisPackage;
    }

    public static boolean isFirstInstall() {
        return firstInstall;
    }

    private static long versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
