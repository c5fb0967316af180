/*
 * Checks that TimeSetReceiver, on ACTION_TIME_CHANGED, posts to /queryNativeConfig and applies the
 * reply's block list and server time. HOST_CTRIP is pointed at a local socket answered once with a
 * block list and a server time one hour ahead. The time offset is cleared to 0 and the static
 * blacklist to null beforehand. Those starting values let the wait loop and the final assertions
 * tell that the reply was applied.
 */
package com.preference.driver.tools.timeset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.common.DateTimeUtils;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.tools.LocalBackend;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeSetReceiverTest {

    /** A clock change re-fetches the native config from the backend and applies its block list and server time. */
    @Test
    public void clockChangeResyncsBlockListAndServerTime() throws Exception {
        // 3_600_000 ms is one hour, so the expected offset is about +1 h.
        long serverTime = System.currentTimeMillis() + 3_600_000L;
        String reply = "{\"resstatus\":{\"rcode\":\"200\"},\"blockapps\":[\"com.spoof.location\"],\"systime\":" + serverTime + "}";
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> requestLine = LocalBackend.answerOnce(server, reply);
            AppConstants.HOST_CTRIP = "http://127.0.0.1:" + server.getLocalPort();
            DateTimeUtils.setTimeOffset(0L);
            // null serves as the sign that the reply has not been applied yet.
            DriverApplication.drvBlackSet = null;

            new TimeSetReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_TIME_CHANGED));

            assertEquals("POST /queryNativeConfig HTTP/1.1", requestLine.get(10, TimeUnit.SECONDS));
            // The reply is applied off the test thread, so each round sleeps and then idles the
            // main looper, for up to 100 × 50 ms.
            for (int i = 0; i < 100 && DriverApplication.drvBlackSet == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(DriverApplication.drvBlackSet.contains("com.spoof.location"));
        // 60 s of tolerance covers the time between computing serverTime and the receiver working
        // out the offset.
        assertTrue(Math.abs(DateTimeUtils.timeOffset - 3_600_000L) < 60_000L);
    }
}
