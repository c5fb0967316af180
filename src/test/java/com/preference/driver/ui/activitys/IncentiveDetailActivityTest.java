/*
 * Builds the incentive detail screen directly from an Intent carrying activity_extra, and serves
 * it a reply for an ended campaign with totalMoney 88. The test waits for the request, then polls
 * until the money view exists. It then checks the name, the closing note, the money text and that
 * the unit label is visible.
 */
package com.preference.driver.ui.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class IncentiveDetailActivityTest {

    /** DUI-56: an ended campaign the driver took part in shows its name, closing note and the money earned. */
    @Test
    public void endedCampaignShowsTheMoneyEarned() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"activityId\":8,\"activityStatus\":2,"
                    + "\"activityTitle\":\"冲单奖\",\"activityName\":\"冲单奖\",\"activityTip\":\"活动已结束\",\"takeStatus\":7,\"totalMoney\":88}}");
            // No in-tree caller starts this screen natively (its show() opens a QRN page); it reads "activity_extra".
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncentiveDetailActivity.class)
                    .putExtra("activity_extra", "8");
            IncentiveDetailActivity detail = Robolectric.buildActivity(IncentiveDetailActivity.class, intent).setup().get();
            backend.await("/proxy");
            // findViewById returns null until the layout with the money view is in place, so the
            // loop polls for the view itself and not for its text.
            for (int i = 0; i < 100 && detail.findViewById(R.id.money) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("冲单奖", ((TextView) detail.findViewById(R.id.name)).getText().toString());
            assertEquals("活动已结束", ((TextView) detail.findViewById(R.id.desc)).getText().toString());
            // totalMoney is the integer 88 in the JSON, yet the screen shows 88.0, so the value
            // goes through a floating-point type before it becomes text.
            assertEquals("88.0", ((TextView) detail.findViewById(R.id.money)).getText().toString());
            // The unit label beside the amount must be visible, not hidden.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.unit).getVisibility());
        }
    }
}
