/*
 * Checks the ratings screen against a one-shot HTTP answer on a free local port. The screen must
 * POST to the proxy path, then show the review count, the percentage and a total for each tab
 * taken from the reply. The reply holds one good review and no poor ones, so the tabs are
 * formatted with 1 and 0.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.tools.LocalBackend;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRatingsActivityTest {

    /** DUI-48: the ratings screen loads the month's reviews and shows count, percentage and per-tab totals. */
    @Test
    public void showsMonthRatingsFromBackend() throws Exception {
        UserRatingsActivity activity;
        TextView count;
        // Port 0 lets the system pick a free port; the socket closes when the block ends, after
        // the answer is in.
        try (ServerSocket server = new ServerSocket(0)) {
            // The returned future completes with the request line of the single request answered.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{"
                    + "\"order\":{\"goodDetail\":[{\"date\":\"2026-12-01\",\"status\":0,\"comment\":\"准时\"}],"
                    + "\"poorDetail\":[]},\"comment\":{\"num\":12,\"proportion\":95,\"goodTagList\":[],\"poorTagList\":[]}}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            activity = Robolectric.buildActivity(UserRatingsActivity.class).setup().get();
            // Waits at most ten seconds for that request and checks its method, path and protocol.
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            count = activity.findViewById(R.id.rating_count);
            // The text can fill after the request is answered, so the test polls: up to 100 rounds
            // of a 50 ms sleep and a main-looper idle, about five seconds, until the count reads
            // 12.
            for (int i = 0; i < 100 && !"12".equals(count.getText().toString()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Read again outside the loop so a timeout fails here.
        assertEquals("12", count.getText().toString());
        assertEquals("95%", ((TextView) activity.findViewById(R.id.rating_percent)).getText().toString());
        // good_evaluate is formatted with 1, the length of goodDetail, and bad_evaluate with 0 for
        // the empty poorDetail.
        assertEquals(activity.getString(R.string.good_evaluate, 1),
                ((TextView) activity.findViewById(R.id.good_evaluate_radio)).getText().toString());
        assertEquals(activity.getString(R.string.bad_evaluate, 0),
                ((TextView) activity.findViewById(R.id.bad_evaluate_radio)).getText().toString());
    }
}
