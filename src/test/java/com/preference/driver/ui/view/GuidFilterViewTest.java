/*
 * Opens the order hall twice from a plain caller activity while a LocalBackend runs and PROXY_URL
 * points at the ctrip host, and checks for the guide overlay each time. The first opening shows
 * the overlay. After a click and a short wait it is gone, and a second opening shows none, so the
 * dismissal is remembered across screens.
 */
package com.preference.driver.ui.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import app.LocalBackend;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.OrderHallActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** DUI-11: the order hall's filter guide covers the screen once, and a tap closes it for good. */
@RunWith(RobolectricTestRunner.class)
public class GuidFilterViewTest {

    private static View openHall(Activity caller) {
        OrderHallActivity.show(caller);
        // OrderHallActivity.show only records a start intent on the caller's shadow, and that
        // intent is replayed here to build the hall.
        OrderHallActivity hall = Robolectric.buildActivity(OrderHallActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return hall.getWindow().getDecorView();
    }

    @Test
    public void guideShowsOnceAndATapClosesIt() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            View hall = openHall(caller);
            // The overlay is found by the fixed view id 10 in the hall's decor view.
            View overlay = hall.findViewById(10);
            assertNotNull(overlay);

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            overlay.performClick();
            // Advances 300 ms of main-looper time so any delayed removal has run before the
            // lookup.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertNull(hall.findViewById(10));
            assertNull(openHall(caller).findViewById(10));
        }
    }
}
