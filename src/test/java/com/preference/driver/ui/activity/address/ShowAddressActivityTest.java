/*
 * Checks the empty-car destination screen against a one-shot local HTTP answer in two cases. With
 * a saved address, the middle text must show the address and then the name; with a reply that has
 * no data, the address row must still start the address search. Each test saves PROXY_URL first
 * and puts it back in finally, so the static value returns even when an assertion or a wait fails.
 */
package com.preference.driver.ui.activity.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowAddressActivityTest {

    /** DUI-39: the empty-car destination screen loads the saved address and shows it with its name. */
    @Test
    public void showsSavedDestinationFromBackend() throws Exception {
        String proxy = ApiConfig.PROXY_URL;
        TextView text;
        try (ServerSocket server = new ServerSocket(0)) {
            // The reply carries the address, its name and coordinates as strings.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},"
                    + "\"data\":{\"address\":\"朝阳区望京街1号\",\"name\":\"望京站\",\"latitude\":\"39.99\",\"longitude\":\"116.47\"}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            ShowAddressActivity activity = Robolectric.buildActivity(ShowAddressActivity.class).setup().get();
            // Waits at most ten seconds for the request and checks its method and path.
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            text = activity.findViewById(R.id.mid);
            // Polls until the text is not empty, at most 100 rounds of a 50 ms sleep plus a
            // main-looper idle.
            for (int i = 0; i < 100 && text.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            ApiConfig.PROXY_URL = proxy;
        }
        // Expected text is the address, one space, then the name, both as given in the reply.
        assertEquals("朝阳区望京街1号 望京站", text.getText().toString());
    }

    /** A driver with no saved destination gets an answer without data: the screen stays and its row opens the search. */
    @Test
    public void noSavedDestinationStillOpensSearch() throws Exception {
        String proxy = ApiConfig.PROXY_URL;
        try (ServerSocket server = new ServerSocket(0)) {
            // Only bstatus with code 0 and no data object, the answer a driver with no saved
            // destination gets.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            ShowAddressActivity activity = Robolectric.buildActivity(ShowAddressActivity.class).setup().get();
            // Only waits for the request; its line is not checked here.
            request.get(10, TimeUnit.SECONDS);
            // The newest dialog is taken as the loading dialog; the loop waits while it shows and
            // does nothing if there is none.
            Dialog waiting = ShadowDialog.getLatestDialog();
            for (int i = 0; i < 100 && waiting != null && waiting.isShowing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the double-tap guard
            // Clicking the row must start AddressQueryActivity even though no address was loaded.
            activity.findViewById(R.id.address).performClick();
            assertEquals(AddressQueryActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ApiConfig.PROXY_URL = proxy;
        }
    }
}
