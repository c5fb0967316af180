/*
 * Tells whether the code runs in the app's main process by comparing the current process name with
 * the package name. Foreground state is taken from FoundationContextHolder.
 */
package ctrip.foundation.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import ctrip.foundation.FoundationContextHolder;

/** Process and foreground facts about the app. */
public class AppInfoUtil {
    public static boolean isMainProcess(Context context) {
        // Without a context the check cannot run, so the caller is treated as the main process.
        if (context == null) return true;
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        // Android 9 and later give the name directly. Older versions search the running processes
        // for this pid, and a process with no match falls back to the package name, so it counts
        // as main.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == Process.myPid()) return p.processName;
            }
        }
        return context.getPackageName();
    }

    public static boolean isAppOnForeground() {
        return FoundationContextHolder.isAppOnForeground();
    }
}
