package com.ctrip.implus.lib.utils;

import android.os.Build;

public class CommonUtils {
    /** PendingIntent flags: the mutability flag is added where Android 12+ requires one. */
    public static int getNewPendIntentFlag(int flags, int mutabilityFlag) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? flags | mutabilityFlag : flags;
    }
}
