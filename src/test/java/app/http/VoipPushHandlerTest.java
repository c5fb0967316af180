/*
 * Checks under Robolectric that, once a cancelled-call push has been handled, the session's
 * message checker asks the local backend about a call-history item and passes the backend's answer
 * to the callback. In one case the backend replies with a false support flag. In the other the
 * request fails. Both expect false. Items of the G304712 group are answered true before
 * checkMessage returns. Each test sets its own user id, and the shared login engine is reset after
 * every test.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.preference.driver.DriverApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import app.LocalBackend;
import voip.sdk.core.AppSession;

/** APP-26: after a cancelled-call push, call-history messages of ordinary groups are checked with the backend. */
@RunWith(RobolectricTestRunner.class)
public class VoipPushHandlerTest {

    @After
    public void signOut() { // the session outlives the test in this JVM
        // The @After method runs even when an assertion fails, so the user id set by one test does
        // not carry into the next.
        DriverApplication.getLoginEngine().reset();
    }

    @Test
    public void historyMessageIsCheckedWithBackend() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The reply has rcode 200 but isSupported false, so the expected verdict is false; the
            // message text is returned but not asserted.
            backend.replies.put("/queryVOIPHistorySupportCallback",
                    "{\"resstatus\":{\"rcode\":\"200\"},\"isSupported\":false,\"message\":\"订单已完成\"}");
            DriverApplication.getLoginEngine().setCtripUserId("u-301");

            VoipPushHandler.handlePushUrl("{\"jurl\":\"ctrip://wireless/cancel_voip_push?id=1\",\"name\":\"Li\"}");

            // There is one slot per check, and null means its callback has not run yet, which is
            // what the polling loop below waits on.
            final Boolean[] result = new Boolean[2];
            Map<String, String> item = new HashMap<>();
            // The orderId in the content must reach the request body as customeroid, so 42 here is
            // matched in the body asserted below.
            item.put("content", "orderId=42&groupNo=G1");
            AppSession.getInstance().getMessageChecker().checkMessage(item, ok -> result[0] = ok);
            // The text returned by await is searched for the customeroid field of this item.
            assertTrue(backend.await("/queryVOIPHistorySupportCallback").contains("\"customeroid\":\"42\""));
            // Up to 20 rounds of 100 ms, about 2 s, each draining the main looper so a reply
            // posted there is delivered; the loop ends as soon as the slot is filled.
            for (int i = 0; i < 20 && result[0] == null; i++) { // the answer comes back on the client's thread
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(Boolean.FALSE, result[0]);

            // The same map is reused and only its content changes.
            item.put("content", "orderId=43&groupNo=G304712"); // these groups need no check
            AppSession.getInstance().getMessageChecker().checkMessage(item, ok -> result[1] = ok);
            // This is asserted right after the call with no polling, so this verdict has to be
            // given synchronously.
            assertEquals(Boolean.TRUE, result[1]);
        }
    }

    @Test
    public void failedHistoryCheckIsAnswered() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // Requests to this path now fail, so the verdict comes from the error branch.
            backend.fail.add("/queryVOIPHistorySupportCallback");
            DriverApplication.getLoginEngine().setCtripUserId("u-302");

            VoipPushHandler.handlePushUrl("{\"jurl\":\"ctrip://wireless/cancel_voip_push?id=2\",\"name\":\"Wu\"}");

            final Boolean[] result = new Boolean[1];
            Map<String, String> item = new HashMap<>();
            item.put("content", "orderId=44&groupNo=G1");
            AppSession.getInstance().getMessageChecker().checkMessage(item, ok -> result[0] = ok);
            // The request must still reach the backend before the loop polls for the verdict.
            backend.await("/queryVOIPHistorySupportCallback");
            for (int i = 0; i < 20 && result[0] == null; i++) { // the answer comes back on the client's thread
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // A failed check still answers, and the answer is false rather than no answer.
            assertEquals(Boolean.FALSE, result[0]);
        }
    }
}
