/*
 * One test builds an open appeal item and opens the detail page with it. It waits until the
 * complaint view shows the item's type name and punish reason. It then types a reason, taps submit
 * and waits for the page to close with result code 2, checking that the second request carried the
 * typed text.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.AppealListResult;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class DriverAppealDetailActivityTest {

    /** DUI-45: an open appeal shows the complaint it answers; a written reason is sent and the page closes. */
    @Test
    public void complaintShownAndAppealSent() throws Exception {
        // The item is filled in place: status 1 with the "待申诉" status name, and the type name and
        // reason the page should display.
        AppealListResult.Item item = new AppealListResult.Item();
        item.orderId = "A100";
        item.type = 1;
        item.preparationId = 5L;
        item.status = 1;
        item.typeName = "迟到投诉";
        item.statusName = "待申诉";
        item.punishReason = "乘客投诉迟到";
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // First reply, for the rule text the page loads on open.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"appealRuleDesc\":\"请如实填写\"}}");
            Activity list = Robolectric.buildActivity(Activity.class).setup().get();
            DriverAppealDetailActivity.show(list, item);
            DriverAppealDetailActivity detail = Robolectric.buildActivity(DriverAppealDetailActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            backend.await("/proxy");
            // The complaint view is added only after the reply, so the test polls until
            // findViewById stops returning null.
            for (int i = 0; i < 100 && detail.findViewById(R.id.tousu_view) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            TextView title = detail.findViewById(R.id.tousu_view).findViewById(R.id.title);
            assertEquals("迟到投诉", title.getText().toString());
            assertEquals("乘客投诉迟到", ((TextView) detail.findViewById(R.id.reason)).getText().toString());

            // Replaced before submit so the appeal request gets its own success answer.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":\"已提交\"}");
            ((EditText) detail.findViewById(R.id.edittext)).setText("乘客临时改了上车地点");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            // Submits the reason; the page then sets its result and finishes.
            detail.findViewById(R.id.action).performClick();
            for (int i = 0; i < 100 && !detail.isFinishing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(detail.isFinishing());
            // Result code 2 is what the page reports after a successful submit.
            assertEquals(2, shadowOf(detail).getResultCode());
            // Index 0 is the rule load and index 1 is the appeal; decoding lets the typed Chinese
            // text be found.
            assertTrue(URLDecoder.decode(backend.requests.get(1), "UTF-8").contains("乘客临时改了上车地点"));
        }
    }
}
