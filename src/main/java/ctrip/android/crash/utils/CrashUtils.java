package ctrip.android.crash.utils;

import android.app.ActivityManager;
import android.content.Context;

import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.StringUtil;

import java.util.List;
import java.util.UUID;

public class CrashUtils {
    public static final String CRASH_TAG = "CTRIP_CRASH";
    private static boolean blockCrashSender = false;

    /**
     * A random UUID is appended before hashing, so two calls with the same seed give different ids;
     * a null seed is joined as the text "null".
     */
    public static String createAbnormalId(String seed) {
        return StringUtil.getMD5((seed + "_" + UUID.randomUUID().toString()).getBytes());
    }

    public static boolean isBlockCrashSender() {
        return blockCrashSender;
    }

    public static boolean isSamePackageProcessExist(Context context) {
        // Without a provider, or in privacy restricted mode, assume another process exists
        if (FoundationLibConfig.getBaseInfoProvider() == null || FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
            return true;
        }
        int myPid = android.os.Process.myPid();
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Goes through the proxy so the firewall policy applies; an empty list from it makes
            // this method return false.
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = RunningProcessesProxy.hookGetRunningAppProcesses(activityManager);
            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    // Matches the main process name or any of its ":"-suffixed sub-processes,
                    // skipping the calling process by pid.
                    if (processInfo.pid != myPid && (processInfo.processName.startsWith(packageName + ":") || processInfo.processName.equalsIgnoreCase(packageName))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void setBlockCrashSender(boolean block) {
        blockCrashSender = block;
    }
}
