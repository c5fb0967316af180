/*
 * Checks, under Robolectric, that the scan-help page shows its network-failure view when the pay
 * server address points at a closed local port, and that tapping retry then sends a new request.
 * QunarAppConstants.PAY_URL is a static field that the page also uses. The test changes it between
 * the two phases, so the second phase passes only if the retry uses the value set after the page
 * opened.
 */
package com.vallalia.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.preference.driver.R;
import com.preference.driver.tools.LocalBackend;
import com.vallalia.constants.QunarAppConstants;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeHelpActivityTest {

    /**
     * Polls up to 200 times at 50 ms each, about ten seconds in all. Each round runs the queued
     * main-looper tasks, so results posted from background network threads can reach the view. The
     * final assert reports the actual visibility if the view never appears.
     */
    private static void waitFor(View v) throws InterruptedException {
        for (int i = 0; i < 200 && v.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    /** The scan help page shows the failure view when the pay server is unreachable; its retry button asks the server again. */
    @Test
    public void retryAfterNetworkFailureAsksAgain() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port. Closing the socket at once leaves that port with no
        // listener, so any connection to it is refused.
        try (ServerSocket gone = new ServerSocket(0)) {
            closedPort = gone.getLocalPort();
        }
        QunarAppConstants.PAY_URL = "http://127.0.0.1:" + closedPort;
        QrCodeHelpActivity page = Robolectric.setupActivity(QrCodeHelpActivity.class);
        waitFor(page.findViewById(R.id.state_network_failed));

        try (ServerSocket server = new ServerSocket(0)) {
            // The future's value is compared below with the request line the retry must send.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{}");
            QunarAppConstants.PAY_URL = "http://127.0.0.1:" + server.getLocalPort();
            // Lets one second of main-looper time pass before the click. The withdraw tests use
            // the same wait before their taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            page.findViewById(R.id.btn_retry).performClick();
            assertEquals("POST /scanqr/gethelp HTTP/1.1", request.get(10, TimeUnit.SECONDS));
        }
    }
}
