/*
 * Holds at most one partial wake lock, which keeps the CPU running while held. acquireWakeLock
 * creates and takes a lock only when none is held. releaseWakeLock releases it and clears the
 * field so a new lock can be taken later.
 */
package com.vallalia.yacca.sdk.alarm;

import android.content.Context;
import android.os.PowerManager;

public class WaitLock {

    android.os.PowerManager.WakeLock wakeLock = null;

    private void acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = getSystemService(Context.POWER_SERVICE).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    private PowerManager getSystemService(String power_service) {
        return null;
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
