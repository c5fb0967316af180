/*
 * Opens the customer-service rating screen with a seat id, feeds it two evaluation types that each
 * have one tag, and picks the unsatisfied type. Its first tag row is checked, the submit button is
 * pressed after a second of looper time, and the test waits for the screen to finish. The second
 * request the backend recorded, after URL-decoding, must carry evaluation type 2 and tag id 8.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;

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
public class EvaluateCustomerServiceActivityTest {

    /** DUI-47: picking "unsatisfied" shows its tags, and the evaluation goes out with the tags checked. */
    @Test
    public void unsatisfiedEvaluationSentWithItsTags() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // Type 1 carries tag id 3 and type 2 tag id 8, so finding 8 in the submit shows the
            // tags came from the chosen type.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":["
                    + "{\"evaluationType\":1,\"typeName\":\"满意\",\"tagList\":[{\"id\":3,\"name\":\"耐心\"}]},"
                    + "{\"evaluationType\":2,\"typeName\":\"不满意\",\"tagList\":[{\"id\":8,\"name\":\"回复慢\"}]}]}");
            Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
            EvaluateCustomerServiceActivity.show(chat, "seat7");
            EvaluateCustomerServiceActivity rate = Robolectric.buildActivity(EvaluateCustomerServiceActivity.class,
                    shadowOf(chat).getNextStartedActivity()).setup().get();
            backend.await("/proxy");
            GridView tags = rate.findViewById(R.id.evaluate_gridview);
            // Polls up to about five seconds until the tag grid has an adapter, which is when the
            // types have arrived.
            for (int i = 0; i < 100 && tags.getAdapter() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ((RadioButton) rate.findViewById(R.id.unsatisfaction_radio)).performClick();
            // A row built with a null convertView; the test expects checking its box to mark that
            // tag for the submit.
            CheckBox slow = tags.getAdapter().getView(0, null, tags).findViewById(R.id.tips_checkbox);
            assertEquals("回复慢", slow.getText().toString());
            slow.setChecked(true);

            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0}}");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            rate.findViewById(R.id.submit_btn).performClick();
            for (int i = 0; i < 100 && !rate.isFinishing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Index 0 is the request for the types and index 1 the submit; the body is decoded
            // because it is sent URL-encoded.
            String sent = URLDecoder.decode(backend.requests.get(1), "UTF-8");
            assertTrue(sent, sent.contains("\"evaluationType\":2") && sent.contains("\"tagIds\":\"8\""));
            assertTrue(rate.isFinishing());
        }
    }
}
