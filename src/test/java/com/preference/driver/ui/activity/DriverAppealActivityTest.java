/*
 * One test opens the appeal list against a raw ServerSocket. It checks that the refresh spinner is
 * on, answers one request with a success that lists no appeals, and waits for the spinner to stop.
 * It then delivers a new intent and checks that a second proxy request is made.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DriverAppealActivityTest {

    /** A successful answer without appeals ends the refresh, so a new intent loads the list again. */
    @Test
    public void answerWithoutAppealsEndsRefresh() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/proxy";
            ActivityController<DriverAppealActivity> controller = Robolectric.buildActivity(DriverAppealActivity.class).setup();
            // Focus gain is simulated before the spinner check below.
            controller.get().onWindowFocusChanged(true);
            SwipeRefreshLayout refresh = controller.get().findViewById(R.id.refresh_view);
            assertTrue(refresh.isRefreshing());
            // Accepts one connection and waits up to 10 s until it has been answered.
            LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0}}").get(10, TimeUnit.SECONDS);
            // Up to 50 rounds of 100 ms while idling the looper so the end-of-refresh callback
            // runs.
            for (int i = 0; i < 50 && refresh.isRefreshing(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(refresh.isRefreshing());

            // Registered before newIntent so the reload's connection has a listener to accept it.
            CompletableFuture<String> again = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0}}");
            controller.newIntent(new Intent(controller.get(), DriverAppealActivity.class));
            // A second request line shows the new intent reloaded the list, which the spinner
            // having stopped allows.
            assertEquals("POST /proxy HTTP/1.1", again.get(10, TimeUnit.SECONDS));
        }
    }
}
