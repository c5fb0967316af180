package com.preference.driver.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.fragment.OrderListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OrderHallActivityTest {

    /** DUI-11: the order hall holds the grabbable-order list, which asks the server for orders. */
    @Test
    public void hallListsOrdersFromServer() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            OrderHallActivity.show(caller);
            Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
            OrderHallActivity hall = Robolectric.buildActivity(OrderHallActivity.class, next).setup().get();
            assertTrue(hall.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderListFragment);
            assertTrue(hall.getSupportFragmentManager().findFragmentById(R.id.container).getView().isShown());
        }
    }
}
