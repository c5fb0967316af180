/*
 * Checks whether the package manager can resolve one activity of a given package.
 */
package com.lantalio.react.modules.share;

import android.content.Context;
import android.content.ComponentName;
import android.content.pm.PackageManager;

/** Whether an app is installed with the given activity. */
public class AppInstallHelper {
    public static boolean isInstalled(Context context, String packageName, String activityName) {
        if (context == null) return false;
        try {
            // A missing package or activity raises NameNotFoundException, reported as not
            // installed; a null context is also false.
            return context.getPackageManager().getActivityInfo(new ComponentName(packageName, activityName), 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
