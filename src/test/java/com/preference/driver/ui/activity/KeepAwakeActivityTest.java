/*
 * Builds the keep-awake screen with the sensor timer at zero and the block flag off, pauses it for
 * two seconds of looper time and expects no held wake lock, then resumes it and expects the latest
 * wake lock to be held. Both static fields are saved first and put back in finally so other tests
 * keep their values.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.PowerManager;

import com.preference.driver.DriverApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class KeepAwakeActivityTest {

    /** A screen left during its proximity reading keeps the screen-on lock off in the background and takes it on return. */
    @Test
    public void wakeLockFollowsTheScreenInFront() {
        long sensorTimer = DriverApplication.lastSensorTimer;
        boolean block = DriverApplication.phoneWithBlock;
        DriverApplication.lastSensorTimer = 0;
        DriverApplication.phoneWithBlock = false;
        try {
            ActivityController<KeepAwakeActivity> screen = Robolectric.buildActivity(KeepAwakeActivity.class).setup();
            screen.pause();
            // Two seconds of main-looper time lets any delayed work posted before or during the
            // pause run while the screen is in the background.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            // Passes when no lock was made or the latest one is released.
            assertFalse(lock != null && lock.isHeld());

            screen.resume();
            lock = ShadowPowerManager.getLatestWakeLock();
            assertTrue(lock != null && lock.isHeld());
            screen.pause().stop().destroy();
        } finally {
            DriverApplication.lastSensorTimer = sensorTimer;
            DriverApplication.phoneWithBlock = block;
        }
    }
}
