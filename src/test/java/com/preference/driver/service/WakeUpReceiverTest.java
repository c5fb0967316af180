/*
 * Checks that WakeUpReceiver, given ACTION_WAKE_UP, takes a wake lock and starts HeartbeatService,
 * and that the service releases the lock. The intent the receiver recorded is reused to start the
 * service. That service must stop itself, and once it is destroyed the latest wake lock must no
 * longer be held.
 */
package com.preference.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class WakeUpReceiverTest {

    /** A heartbeat wake-up holds a wake lock and runs HeartbeatService, which stops itself and lets the lock go. */
    @Test
    public void wakeUpRunsHeartbeatUnderWakeLock() {
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly, so there is no broadcast to deliver and the effects show
        // up at once.
        new WakeUpReceiver().onReceive(app, new Intent(WakeUpReceiver.ACTION_WAKE_UP));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HeartbeatService.class.getName(), started.getComponent().getClassName());
        // The lock must already be held before the service runs.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // The recorded intent is passed on as is, so the service sees exactly what the receiver
        // sent.
        ServiceController<HeartbeatService> heartbeat = Robolectric.buildService(HeartbeatService.class, started).create().startCommand(0, 1);
        assertTrue(shadowOf(heartbeat.get()).isStoppedBySelf());
        heartbeat.destroy();
        // By the time destroy returns, the lock taken by the receiver has been released.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
