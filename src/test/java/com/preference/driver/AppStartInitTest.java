/*
 * Checks that the test application is DriverApplication and that an activity created afterwards is
 * what ActivityStack reports as its top, which shows activity tracking was registered while the
 * application started.
 */
package com.preference.driver;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.common.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DCORE-01: the real start registers activity tracking, so each new screen becomes the stack's top. */
@RunWith(RobolectricTestRunner.class)
public class AppStartInitTest {

    @Test
    public void startTracksActivities() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DriverApplication);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityStack.getTopActivity());
    }
}
