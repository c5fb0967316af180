package ctrip.android.basebusiness.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import ctrip.foundation.FoundationContextHolder;

/**
 * Facts about the installed package: its build id and whether it is a release (MCD) build, an
 * automation-test build or a pre-installed system app.
 */
public class Package {
    private static ApplicationInfo appInfo() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getApplicationInfo();
    }

    /** The build id is the package's version code. */
    public static String getPackageBuildID() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /** A release build: not debuggable. */
    public static boolean isMCDPackage() {
        ApplicationInfo info = appInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static boolean isMCDReleasePackage() {
        return isMCDPackage() && !isAutomationPackage();
    }

    /** Builds run by the UI automation set the system property "ctrip.automation" to true. */
    public static boolean isAutomationPackage() {
        return Boolean.parseBoolean(System.getProperty("ctrip.automation", "false"));
    }

    /** A pre-installed (system) app; read once when this class loads, after the app context is set. */
    public static final boolean isPreInstallPackage = appInfo() != null && (appInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
}
