package ctrip.android.serverpush;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ctrip.serverpush.ServerPushEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServerClientTest {

    @Test
    public void receivedMessageGoesToItsBizCodeListenerThenTheUniversalOne() {
        PushServerClient client = PushServerClient.getInstance();
        List<String> got = new ArrayList<>();
        client.registerPushServerListener("10000037", m -> got.add("order " + m.bizCode + " " + m.messageData));
        client.registerPushServerListener("20000001", m -> got.add("other " + m.bizCode));
        client.registerPushServerListener(PushServerClient.SERVER_PUSH_GLOBAL_NOTIFY, m -> got.add("all " + m.bizCode));

        // What the push SDK calls when a {"bizCode","data"} frame arrives.
        ((ServerPushEventHandler) client).onMessage(null, "10000037", "{\"orderId\":7}");

        assertEquals(Arrays.asList("order 10000037 {\"orderId\":7}", "all 10000037"), got);
    }
}
