/*
 * Checks that opening a passenger order through the companion show helper gives an intent that,
 * once launched, builds a screen with the top bar and sends the order id to the proxy.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.TaskListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PassengerOrderActivityTest {

    /** DUI-30: a purchase-on-behalf order opens under the top bar and asks the server for its detail. */
    @Test
    public void buyOrderLoadsDetail() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // Only the order id is set, since it is the one value the request is checked for
            // below.
            TaskListResult.TaskInfo order = new TaskListResult.TaskInfo();
            order.orderId = "B9";
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // show starts the screen through the caller, so the intent is read back from the
            // caller's shadow and launched by hand on the next lines.
            PassengerOrderActivity.Companion.show(caller, order, true);
            Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
            PassengerOrderActivity screen = Robolectric.buildActivity(PassengerOrderActivity.class, next).setup().get();
            // The top bar must be found in the built layout.
            assertTrue(screen.findViewById(R.id.ytop_bar_view) != null);
            // The request that reaches /proxy must carry B9, the id set above.
            assertTrue(backend.await("/proxy").contains("B9"));
        }
    }
}
