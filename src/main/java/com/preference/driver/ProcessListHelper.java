package com.preference.driver;

import android.app.ActivityManager;

import java.util.Collections;
import java.util.List;

/**
 * Reads the running processes of this app from the ActivityManager. Any failure of the system call
 * gives an empty list, so callers can iterate without a check.
 */
public class ProcessListHelper {

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager activityManager) {
        try {
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            return list != null ? list : Collections.<ActivityManager.RunningAppProcessInfo>emptyList();
        } catch (Throwable error) {
            return Collections.emptyList();
        }
    }
}
