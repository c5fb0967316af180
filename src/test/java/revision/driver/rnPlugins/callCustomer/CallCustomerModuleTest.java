/*
 * Runs CallCustomerModule.callCustomer against a local server on one port that answers two
 * requests in turn: the order detail first, then the numbers to use. It checks that the
 * CallUserDialog that appears dials the second reply's number. The proxy url points at this server
 * during the call and is restored afterwards.
 */
package revision.driver.rnPlugins.callCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.tools.LocalBackend;
import com.preference.driver.ui.activity.fragment.dialog.CallUserDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallCustomerModuleTest {

    /** DCORE-37: QRN callCustomer loads the order, offers the passenger's number and dials it. */
    @Test
    public void callCustomerDialsThePassenger() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        // Resuming the React context with the activity makes it the host activity, and the dialog
        // is later found among that activity's fragments.
        context.onHostResume(activity);
        String proxy = ApiConfig.PROXY_URL;
        CallUserDialog dialog = null;
        // Port 0 lets the system pick a free port, which is then read back into the proxy url.
        try (ServerSocket server = new ServerSocket(0)) {
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            // thenCompose starts serving the second reply only after the first was served, so
            // phone completes only once both requests were answered.
            CompletableFuture<String> phone = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{"
                    + "\"orderId\":\"9001\",\"saleType\":0,\"passengerPhone\":\"13900001111\"}}")
                    .thenCompose(detail -> LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{"
                            + "\"toDialPhone\":\"13900002222\",\"toSendMsgPhone\":\"13900002222\",\"orderIds\":\"9001\"}}"));
            new CallCustomerModule(context).callCustomer("9001");
            // Polls up to 200 rounds of 50 ms, about 10 s, idling the main looper each round until
            // a CallUserDialog is among the activity's fragments.
            for (int i = 0; i < 200 && dialog == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f instanceof CallUserDialog) dialog = (CallUserDialog) f;
                }
            }
            assertTrue(phone.isDone());
        } finally {
            ApiConfig.PROXY_URL = proxy;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        dialog.getDialog().findViewById(R.id.tell_user).performClick();

        Intent call = shadowOf(activity).getNextStartedActivity();
        // The action passes if it ends in CALL or DIAL, so either a direct call or the dialler is
        // accepted, and the failure message shows the actual action.
        assertTrue(call.getAction(), call.getAction().endsWith("CALL") || call.getAction().endsWith("DIAL"));
        // The number dialled is toDialPhone from the second reply, not passengerPhone from the
        // first.
        assertEquals("tel:13900002222", call.getDataString());
    }
}
