package com.preference.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.common.ActivityStack;
import app.login.LoginManager;
import com.preference.driver.service.LocationLogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DCORE-01: the real start tracks activities and, when a logged-in driver comes to the foreground, starts location. */
@RunWith(RobolectricTestRunner.class)
public class AppStartInitTest {

    @Test
    public void startTracksActivitiesAndStartsLocationInForeground() {
        DriverApplication app = (DriverApplication) RuntimeEnvironment.getApplication();
        LoginManager engine = DriverApplication.getLoginEngine();
        engine.login("13800000000", 7, "sign", "Wang", "A12345", "", 1, 1, "2", 1, "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityStack.getTopActivity());

        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !LocationLogService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals("InitStart", started.getAction());
    }
}
