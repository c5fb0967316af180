/*
 * Tests QunarRecommendActivity's two outcomes. When its request reaches no listener, the failure
 * layout with its reason text and retry button replaces the app list. When the backend answers,
 * one row per app is added, and tapping a row and confirming the dialog starts an ACTION_VIEW
 * intent for that app's url. The answered case reuses HelpInfoActivityTest's frame and answerOnce,
 * and both tests restore COMMON_URL in finally.
 */
package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.constants.QunarAppConstants;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QunarRecommendActivityTest {

    /** QUN-19: the recommended-apps page whose request gets no answer shows the failure text with its 重试 in place of the list. */
    @Test
    public void unansweredRequestShowsFailureWithRetry() throws Exception {
        String oldUrl = QunarAppConstants.COMMON_URL;
        // Binding to port 0 and closing at once leaves a port that just had a listener and now has
        // none, so the activity's request is expected to fail to connect.
        try (ServerSocket gone = new ServerSocket(0)) {
            QunarAppConstants.COMMON_URL = "http://127.0.0.1:" + gone.getLocalPort() + "/c";
        }
        try {
            QunarRecommendActivity page = Robolectric.buildActivity(QunarRecommendActivity.class).setup().get();
            View failed = page.findViewById(R.id.ll_network_failed);
            // Polls for up to about ten seconds, draining the main looper each time, until the
            // failure layout is shown.
            for (int i = 0; i < 200 && !failed.isShown(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView reason = page.findViewById(R.id.tx_filter_failed);
            assertTrue(reason.isShown());
            assertEquals(page.getString(R.string.net_network_error), reason.getText().toString());
            assertTrue(page.findViewById(R.id.btn_retry).isShown());
            assertFalse(page.findViewById(R.id.llAppListOuter).isShown());
        } finally {
            QunarAppConstants.COMMON_URL = oldUrl;
        }
    }

    /** QUN-19: the backend's app list is shown, and a tapped app, once its download is confirmed, opens its URL. */
    @Test
    public void answeredListOpensTheChosenAppsUrl() throws Exception {
        String oldUrl = QunarAppConstants.COMMON_URL;
        final ServerSocket server = new ServerSocket(0);
        // Row order follows the appInfo order: row 1 is Trains, whose url the opened intent must
        // carry.
        final byte[] reply = HelpInfoActivityTest.frame("{\"bstatus\":{\"code\":0},\"data\":{\"appInfo\":["
                + "{\"appName\":\"Maps\",\"appDesc\":\"Find the way\",\"tswitch\":1,\"url\":\"https://apps.example/maps\"},"
                + "{\"appName\":\"Trains\",\"appDesc\":\"Tickets\",\"tswitch\":1,\"url\":\"https://apps.example/trains\"}]}}");
        // A fresh StringBuilder is passed because the request is not checked here.
        HelpInfoActivityTest.answerOnce(server, reply, new StringBuilder());
        QunarAppConstants.COMMON_URL = "http://127.0.0.1:" + server.getLocalPort() + "/c";
        try {
            QunarRecommendActivity page = Robolectric.buildActivity(QunarRecommendActivity.class).setup().get();
            LinearLayout list = page.findViewById(R.id.llAppList);
            for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, list.getChildCount());
            assertTrue(page.findViewById(R.id.llAppListOuter).isShown());
            // Runs any main-looper work scheduled within the next second before the tap.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            list.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tap must show a confirmation dialog; the app's url is expected to open only
            // after its positive button is pressed.
            android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://apps.example/trains", opened.getDataString());
        } finally {
            server.close();
            QunarAppConstants.COMMON_URL = oldUrl;
        }
    }
}
