/*
 * Opens the order-taking settings with related and paired taking off and a 20-minute interval
 * among three choices, and waits for the interval label to match. It then taps the related-orders
 * switch and waits for both the save request and an alert dialog before checking the saved body.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class MatchOrderSettingsActivityTest {

    /** DUI-43: the order-taking settings show the server's interval; turning related orders on saves it with that interval and reminds once. */
    @Test
    public void relatedSwitchSavedWithInterval() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // matchInterval 20 equals the value of the second timeConfig entry, whose desc is the
            // label expected below.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"settingInfo\":{\"relatedTaken\":0,\"pairTaken\":0,\"matchInterval\":20},"
                    + "\"timeConfig\":[{\"value\":10,\"desc\":\"10分钟\"},{\"value\":20,\"desc\":\"20分钟\"},{\"value\":30,\"desc\":\"30分钟\"}]}}");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            MatchOrderSettingsActivity.show(caller);
            MatchOrderSettingsActivity page = Robolectric.buildActivity(MatchOrderSettingsActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            backend.await("/proxy");
            TextView interval = page.findViewById(R.id.duration_selected);
            // Compares against the label of the entry whose value equals the interval; polls up to
            // about five seconds.
            for (int i = 0; i < 100 && !interval.getText().toString().equals("20分钟"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("20分钟", interval.getText().toString());

            // The save gets a bare success status with no data.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0}}");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            page.findViewById(R.id.match_order_switch_btn).performClick();
            // Two recorded requests means the load and the save; the alert is the reminder, and
            // the loop runs until both are present.
            for (int i = 0; i < 100 && (backend.requests.size() < 2 || ShadowAlertDialog.getLatestAlertDialog() == null); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            String sent = URLDecoder.decode(backend.requests.get(1), "UTF-8");
            // relatedTaken goes from 0 to 1 while matchInterval stays at the loaded 20, so the
            // save sends the current interval along with the switch.
            assertTrue(sent, sent.contains("\"relatedTaken\":1") && sent.contains("\"matchInterval\":20"));
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }
}
