/*
 * Checks that BeatCheckService, once it has run its checks, starts LocationLogService with the
 * action "InitStart" when a driver is logged in and a screen is in the foreground. Before the
 * service starts, the test sets every precondition on shared state: the login flag, the
 * fine-location permission, an enabled GPS provider, and one activity reported as started to
 * ForegroundTracker. The service's checks run on its own heartbeat thread, so that thread's looper
 * is drained before the assertions. The finally block stops the activity, destroys the service and
 * clears the login flag, so later tests in the same process find none of this state.
 */
package com.preference.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import com.preference.driver.DriverApplication;
import com.preference.driver.ForegroundTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BeatCheckServiceTest {

    /** Watchdog in the foreground with a logged-in driver and no running beater restarts the location service. */
    @Test
    public void restartsLocationWhenNoBeaterRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DriverApplication.getLoginEngine().setLoginSuccess(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity screen = Robolectric.buildActivity(Activity.class).get();
        ForegroundTracker.getInstance().onActivityStarted(screen);
        ServiceController<BeatCheckService> watchdog = Robolectric.buildService(BeatCheckService.class).create().startCommand(0, 1);
        try {
            // The field is read by reflection because the checks are queued on this thread's
            // looper and not on the main one; idle() returns once those queued checks have run.
            Looper checks = ((android.os.HandlerThread) org.robolectric.util.ReflectionHelpers.getField(watchdog.get(), "heartbeatThread")).getLooper();
            shadowOf(checks).idle();
            // Only the intent recorded by the service's own startService call is expected here, so
            // the next started service taken must be the location restart.
            Intent restarted = shadowOf(app).getNextStartedService();
            assertEquals("InitStart", restarted.getAction());
            assertEquals(LocationLogService.class.getName(), restarted.getComponent().getClassName());
            // The watchdog must still report itself alive after it has restarted the location
            // service.
            assertTrue(BeatCheckService.isAlive());
        } finally {
            ForegroundTracker.getInstance().onActivityStopped(screen);
            watchdog.destroy();
            DriverApplication.getLoginEngine().setLoginSuccess(false);
        }
    }
}
