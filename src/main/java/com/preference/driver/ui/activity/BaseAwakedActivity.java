/*
 * Shows its screen over the lock screen, dismisses the keyguard and keeps the display on at full
 * brightness while the activity is in the foreground. The wake lock is taken in onCreate and
 * onResume and released in onPause and onDestroy.
 */
package com.preference.driver.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

/**
 * Shows over the lock screen and keeps the screen bright while it is in the foreground.
 */
public class BaseAwakedActivity extends BaseActivity {

    /**
     * Null whenever no lock is held; releaseWakeLock clears it so the next acquire creates a fresh
     * one.
     */
    protected PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //下面代码意在确保屏幕锁解开
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);


        // 获取唤醒锁并点亮屏幕
        acquireWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A no-op right after onCreate, because a lock already exists; after a pause it takes a
        // new one.
        acquireWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
    }

    protected void releaseWakeLock() {
        // Only a held lock is released and cleared, so calling this again, as onDestroy does after
        // onPause, does nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void acquireWakeLock() {

        if (null == wakeLock) {

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, not only keeps
            // it on. The class name tags the lock.
            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());

            wakeLock.acquire();
        }
    }
}
