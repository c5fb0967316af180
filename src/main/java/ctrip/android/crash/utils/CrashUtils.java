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
     * A random UUID is appended before hashing, so two calls with the same str give different ids;
     * a null str is joined as the text "null".
     */
    public static String createAbnormalId(String str) {
        return StringUtil.getMD5((str + "_" + UUID.randomUUID().toString()).getBytes());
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
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            // Goes through the proxy so the firewall policy applies; an empty list from it makes
            // this method return false.
            List<ActivityManager.RunningAppProcessInfo> hookGetRunningAppProcesses = RunningProcessesProxy.hookGetRunningAppProcesses(activityManager);
            if (hookGetRunningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo next : hookGetRunningAppProcesses) {
                    // Matches the main process name or any of its ":"-suffixed sub-processes,
                    // skipping the calling process by pid.
                    if (next.pid != myPid && (next.processName.startsWith(packageName + ":") || next.processName.equalsIgnoreCase(packageName))) {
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
