/*
 * One test opens a raw ServerSocket on a free port and has LocalBackend.answerOnce reply to a
 * single request with a canned freeze detail. It points ApiConfig.PROXY_URL at that socket and
 * builds the activity. It then checks that the state name, the days-and-hours text and the first
 * reason line are shown.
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
public class AccountFrozenDetailActivityTest {

    /** DUI-58: the frozen-account screen asks the backend for the freeze detail and shows state, days and reason. */
    @Test
    public void showsFreezeDetailFromBackend() throws Exception {
        AccountFrozenDetailActivity activity;
        TextView days;
        // Port 0 lets the OS pick a free port; the socket closes when the try block ends, so every
        // wait on the backend happens inside it.
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":"
                    + "{\"state\":1,\"stateName\":\"已冻结\",\"freezeDay\":3,\"freezeHour\":5,\"document\":\"多次爽约\"}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            activity = Robolectric.buildActivity(AccountFrozenDetailActivity.class).setup().get();
            // The future completes with the HTTP request line, proving the screen posted to the
            // proxy path.
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            days = activity.findViewById(R.id.tv_frozen_days);
            // Up to 100 rounds of 50 ms (about 5 s) while idling the main looper, so callbacks
            // posted from the network thread run; the loop stops once the text starts with the
            // expected prefix.
            for (int i = 0; i < 100 && !days.getText().toString().startsWith("冻结3"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // freezeDay 3 and freezeHour 5 from the reply are formatted as "冻结3天5小时".
        assertEquals("冻结3天5小时", days.getText().toString());
        assertEquals("已冻结", ((TextView) activity.findViewById(R.id.tv_frozen_state)).getText().toString());
        assertEquals("多次爽约", ((TextView) activity.findViewById(R.id.tv_reason_first)).getText().toString());
    }
}
