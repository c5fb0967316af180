package com.vallalia.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.tools.LocalBackend;
import com.preference.driver.ui.view.Topbar;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QchatStartUpActivityTest {

    /** QUN-13: the chat start page asks the backend for a seat under its top bar and shows the failure view when none is given. */
    @Test
    public void asksForASeatAndShowsFailureWhenRefused() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        QchatStartUpActivity.show(caller);
        QchatStartUpActivity page;
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{\"status\":3}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            page = Robolectric.buildActivity(QchatStartUpActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
            assertEquals(page.getString(R.string.call_center_online), ((Topbar) page.findViewById(R.id.ytop_bar_view)).getTitle());
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            View failed = page.findViewById(R.id.loading_err_layout);
            for (int i = 0; i < 100 && failed.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, failed.getVisibility());
        }
    }
}
