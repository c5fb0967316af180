/*
 * Asks ActivityManager whether an activity or the app's process is currently in front.
 */
package com.ctrip.implus.lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PackageManagerUtil {
    /** Whether the activity is the top one of the foreground task. */
    public static boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        // When the task list cannot be read (no service, an empty list or no top activity), any
        // activity that is not finishing is treated as being on top.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) return !activity.isFinishing();
        return activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
    }

    /** Whether this app's process is in the foreground. */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        if (procs == null) return false;
        // Only the process whose name equals the package name is checked, so other processes of
        // the app are ignored. No match gives false.
        for (ActivityManager.RunningAppProcessInfo p : procs)
            if (p.processName.equals(context.getPackageName()))
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        return false;
    }
}
