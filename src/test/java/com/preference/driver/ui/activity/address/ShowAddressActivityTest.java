package com.preference.driver.ui.activity.address;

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
public class ShowAddressActivityTest {

    /** DUI-39: the empty-car destination screen loads the saved address and shows it with its name. */
    @Test
    public void showsSavedDestinationFromBackend() throws Exception {
        String proxy = ApiConfig.PROXY_URL;
        TextView text;
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},"
                    + "\"data\":{\"address\":\"朝阳区望京街1号\",\"name\":\"望京站\",\"latitude\":\"39.99\",\"longitude\":\"116.47\"}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            ShowAddressActivity activity = Robolectric.buildActivity(ShowAddressActivity.class).setup().get();
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            text = activity.findViewById(R.id.mid);
            for (int i = 0; i < 100 && text.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            ApiConfig.PROXY_URL = proxy;
        }
        assertEquals("朝阳区望京街1号 望京站", text.getText().toString());
    }
}
