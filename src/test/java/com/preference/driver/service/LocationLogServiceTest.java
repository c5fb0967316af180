/*
 * Drives LocationLogService through Robolectric. The first test feeds it start intents:
 * "InitStart" must put it in the foreground under notification id 2, and a later "CloseService"
 * must make it stop itself. The other two tests skip the location SDK and call a new instance of
 * the inner AMapLocationCallback directly. They hand it a fix whose latitude is NaN and a null
 * fix, and check that neither one changes the stored location or throws.
 */
package com.preference.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.preference.driver.DriverApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import app.LocalBackend;

/** DCORE-03: InitStart runs the location service in the foreground under its notification; CloseService stops it. */
@RunWith(RobolectricTestRunner.class)
public class LocationLogServiceTest {

    @Test
    public void initStartRunsInForegroundAndCloseServiceStops() {
        // The intent given to buildService is the one that the first startCommand delivers.
        ServiceController<LocationLogService> controller = Robolectric.buildService(LocationLogService.class,
                new Intent("InitStart")).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        // 2 is the id the service passes when it goes to the foreground for "InitStart".
        assertEquals(2, service.getLastForegroundNotificationId());
        assertFalse(service.isStoppedBySelf());

        // withIntent swaps the intent for the next start only; startId 2 marks it as a second
        // start of the same instance.
        controller.withIntent(new Intent("CloseService")).startCommand(0, 2);
        assertTrue(service.isStoppedBySelf());
        controller.destroy();
    }

    /** A fix whose latitude is missing (NaN) is not taken as the driver's current location. */
    @Test
    public void fixWithoutLatitudeIsNotTakenAsCurrentLocation() throws Exception {
        ServiceController<LocationLogService> controller = Robolectric.buildService(LocationLogService.class).create();
        // This LocalBackend is the one from the app package, not the tools helper;
        // try-with-resources closes it.
        try (LocalBackend backend = new LocalBackend()) {
            // The shared login engine is logged in here and reset in finally, so later tests start
            // logged out.
            DriverApplication.getLoginEngine().login("13800003333", 44, "sign", "Zhao", "C789", "", 1, 2, "SH", 0, "");
            AMapLocation fix = new AMapLocation("gps");
            fix.setLongitude(113.2644);
            fix.setLatitude(Double.NaN);

            // The inner class is created through the service instance, so the callback belongs to
            // this service.
            controller.get().new AMapLocationCallback().onLocationChanged(fix);
            // A delta of 0 means only the exact longitude 113.2644 fails, which happens only if
            // the NaN fix was stored.
            assertNotEquals(113.2644, DriverApplication.getTransferEngine().getCurrentLocation().getLongitude(), 0);
        } finally {
            DriverApplication.getLoginEngine().reset();
            controller.destroy();
        }
    }

    /** A null fix from the location SDK is ignored instead of crashing the callback. */
    @Test
    public void nullFixIsIgnored() {
        ServiceController<LocationLogService> controller = Robolectric.buildService(LocationLogService.class).create();
        try {
            // No assertion: the test passes as long as no exception escapes the callback.
            controller.get().new AMapLocationCallback().onLocationChanged(null);
        } finally {
            controller.destroy();
        }
    }
}
