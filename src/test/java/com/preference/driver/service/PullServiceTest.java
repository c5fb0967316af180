/*
 * Checks the polling loop of PullService against a one-request local backend. ApiConfig.PROXY_URL
 * is pointed at a ServerSocket on a free port, and LocalBackend.answerOnce answers one POST and
 * returns its request line. The first test waits for the wake-up alarm, moves fake time 30 s
 * forward so the pull is due, then waits until the reply's interval of 90 is stored in DriverPrefs
 * as 90_000. The second test stores 0, runs one pull message by hand and checks that no follow-up
 * message is queued.
 */
package com.preference.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.tools.LocalBackend;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PullServiceTest {

    /** Polling sets the 10-minute wake-up alarm, pulls after the interval, and takes the server's next interval. */
    @Test
    public void pollsAndTakesServerInterval() throws Exception {
        // This starting value must be replaced by the reply's interval; 90 in the reply is read
        // back as 90_000.
        DriverPrefs.setPullIntervalTime(30);
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> request = LocalBackend.answerOnce(server,
                    "{\"bstatus\":{\"code\":0},\"data\":{\"interval\":90,\"msgList\":[]}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            PullService service = Robolectric.buildService(PullService.class).create().startCommand(0, 1).get();

            ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));
            // The alarm is set off the test thread, so the test polls for up to 200 × 20 ms = 4 s
            // of real time.
            for (int i = 0; i < 200 && alarms.peekNextScheduledAlarm() == null; i++) Thread.sleep(20);
            assertEquals(WakeUpReceiver.ACTION_PULL,
                    shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());

            // Moves the main looper's fake clock 30 s forward so the delayed pull message comes
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            // get waits up to 10 s of real time for the HTTP call to arrive.
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            // The reply is handled off the test thread and may post work to the main looper, so
            // each round sleeps and then idles, for up to 100 × 50 ms = 5 s.
            for (int i = 0; i < 100 && DriverPrefs.getPullIntervalTime() != 90_000L; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // 90 in the reply becomes 90_000, so the stored interval is read back in milliseconds.
        assertEquals(90_000L, DriverPrefs.getPullIntervalTime());
    }

    /** With the interval at 0 (no pulling), a pull does not queue the next one at once. */
    @Test
    public void zeroIntervalStopsPulling() throws Exception {
        DriverPrefs.setPullIntervalTime(0);
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            ServiceController<PullService> controller = Robolectric.buildService(PullService.class).create();
            PullService service = controller.get();
            // dispatchMessage runs the handler on the test thread at once, without going through
            // the queue.
            service.pullHandler.dispatchMessage(service.pullHandler.obtainMessage(1));
            // With the interval at 0, no message with what = 1 may be waiting after the pull.
            assertFalse(service.pullHandler.hasMessages(1));
            // The pull itself must still reach the backend even though no next pull is queued.
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            controller.destroy();
        }
    }
}
