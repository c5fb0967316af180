/*
 * Checks that the order-settings screen, built while a local backend answers /proxy, shows the
 * server's pickup-linked setting as selected once that reply is in.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class OrderSettingsActivityTest {

    /** The settings reply comes before the pager's first layout: the pages still show the server's values. */
    @Test
    public void settingsShownWhenReplyComesBeforeLayout() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // PROXY_URL is a static field, so setting it here points the screen's requests at the
            // path whose reply is stored on the next line.
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"settingInfo\":{\"pickupRelated\":1,\"sendRelated\":0,"
                    + "\"relatedInterval\":20,\"pairTaken\":0,\"pairInterval\":20},\"timeConfig\":[{\"value\":20,\"desc\":\"20分钟\"}]}}");
            Activity page = Robolectric.buildActivity(OrderSettingsActivity.class).setup().get();
            // Waits for the screen's request to reach /proxy, so the check below runs after the
            // reply was given.
            backend.await("/proxy");
            // pickupRelated is 1 in the reply, so the pickup switch must read as selected.
            assertTrue(page.findViewById(R.id.pick_up_switch_btn).isSelected());
        }
    }
}
