/*
 * One test opens the self-check page through its static show method against a LocalBackend that
 * answers every /proxy request with success. It advances the main looper until the rows appear. It
 * then presses back and polls until the page finishes. Finally it checks that the URL-decoded
 * requests carried the apnType field.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class AutoCheckActivityTest {

    /** DUI-41: the self-check rows slide in and the checks run; back sends the results and the page closes on the answer. */
    @Test
    public void checksRunAndResultsSentOnBack() throws Exception {
        // LocalBackend answers each path from the replies map, records request bodies in requests,
        // and closes when the try block ends.
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0}}");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // show() starts the page from caller; the captured intent is then used to build the
            // page, so it gets the same extras a real launch would.
            AutoCheckActivity.show(caller);
            AutoCheckActivity page = Robolectric.buildActivity(AutoCheckActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            TextView network = page.findViewById(R.id.network_service_textview);
            // Advances the fake clock one second per round, for at most 20 rounds, so the delayed
            // slide-in of the rows can finish.
            for (int i = 0; i < 20 && network.getVisibility() != View.VISIBLE; i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertEquals(View.VISIBLE, page.findViewById(R.id.location_service_layout).getVisibility());
            assertTrue(network.getText().length() > 0);

            // Back triggers sending the results; the page only finishes after the reply is
            // handled.
            page.onBackPressed();
            // Real sleeps give the backend thread time to answer; idling then runs the reply's
            // main-thread callback.
            for (int i = 0; i < 100 && !page.isFinishing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Requests are joined and URL-decoded so the JSON field names can be searched; sent is
            // also the failure message.
            String sent = URLDecoder.decode(String.join("\n", backend.requests), "UTF-8");
            assertTrue(sent, sent.contains("apnType"));
            assertTrue(page.isFinishing());
        }
    }
}
