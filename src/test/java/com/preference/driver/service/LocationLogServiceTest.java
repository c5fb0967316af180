package com.preference.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

/** DCORE-03: InitStart runs the location service in the foreground under its notification; CloseService stops it. */
@RunWith(RobolectricTestRunner.class)
public class LocationLogServiceTest {

    @Test
    public void initStartRunsInForegroundAndCloseServiceStops() {
        ServiceController<LocationLogService> controller = Robolectric.buildService(LocationLogService.class,
                new Intent("InitStart")).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        assertEquals(2, service.getLastForegroundNotificationId());
        assertFalse(service.isStoppedBySelf());

        controller.withIntent(new Intent("CloseService")).startCommand(0, 2);
        assertTrue(service.isStoppedBySelf());
        controller.destroy();
    }
}
