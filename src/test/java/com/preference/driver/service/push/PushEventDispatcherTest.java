/*
 * Checks the push path for a message of type 3 from GeTui. GexinSdkMsgReceiver gets an intent with
 * action 10001 and a JSON payload naming order D7. The app then fetches that task through
 * ApiConfig.PROXY_URL, answered once by LocalBackend. The test registers itself on EventBus for
 * two event classes and collects events in onEvent. It expects exactly two events, in this order:
 * a removal from the in-progress list, then an abort with reason 5 that carries the fetched task's
 * data.
 */
package com.preference.driver.service.push;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.service.GexinSdkMsgReceiver;
import com.preference.driver.tools.LocalBackend;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushEventDispatcherTest {
    /**
     * Filled on the thread that delivers events and read only after the wait loop ends.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus calls this for both registered classes; the list keeps the order in which events
     * were posted.
     */
    public void onEvent(Event event) {
        events.add(event);
    }

    /** A "task not done" push (type 3) takes the fetched task off the in-progress list and posts it as aborted, reason 5. */
    @Test
    public void cancelPushPostsAbortEvents() throws Exception {
        EventBus.getInstance().register(this, Event.TaskIngStatusChangedEvent.class);
        EventBus.getInstance().register(this, Event.TaskAbortStatusChangedEvent.class);
        try (ServerSocket server = new ServerSocket(0)) {
            // The socket is already bound, so setting the URL before answerOnce starts accepting
            // is fine.
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            CompletableFuture<String> request = LocalBackend.answerOnce(server,
                    "{\"bstatus\":{\"code\":0},\"data\":[{\"orderId\":\"D7\",\"fromAddress\":\"国贸\"}]}");
            // The payload is passed as UTF-8 bytes of the push JSON, under the extra name
            // "payload".
            new GexinSdkMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("action", 10001)
                    .putExtra("payload", "{\"msgId\":\"m3\",\"type\":3,\"data\":[\"D7\"]}".getBytes(UTF_8)));
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            // Events arrive after the HTTP reply and may be posted to the main looper, so the loop
            // idles it for up to 100 × 20 ms.
            for (int i = 0; i < 100 && events.size() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Unregistering in finally keeps this test instance from receiving events from later
            // tests.
            EventBus.getInstance().unregister(this);
        }
        assertEquals(2, events.size());
        // The first event must be a removal (isAdd false), not an addition.
        assertFalse(((Event.TaskIngStatusChangedEvent) events.get(0)).isAdd());
        Event.TaskAbortStatusChangedEvent aborted = (Event.TaskAbortStatusChangedEvent) events.get(1);
        assertEquals(5, aborted.getAbortTask().abortReason);
        // fromAddress comes from the backend reply and not from the push payload, so the task was
        // fetched.
        assertEquals("国贸", aborted.getAbortTask().fromAddress);
    }
}
