/*
 * Checks the server push client in two ways. Once a client id is saved, starting server push opens
 * a TLS connection to the host named in a system property. An incoming message goes to the
 * listener for its bizCode and then to the global listener.
 */
package ctrip.android.serverpush;

import static org.junit.Assert.assertEquals;

import com.ctrip.serverpush.ServerPushEventHandler;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bootstrap.AppInitializer;
import ctrip.android.service.clientinfo.ClientID;

@RunWith(RobolectricTestRunner.class)
public class PushServerClientTest {

    /** CTR-07: once the device has its client id, the push client dials the server push host of the setting. */
    @Test
    public void startDialsTheServerPushHostOfTheSetting() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            // The accept timeout makes the test fail after 10 s rather than hang if no connection
            // is made.
            server.setSoTimeout(10000);
            System.setProperty("driver.host.serverpush", "127.0.0.1:" + server.getLocalPort());
            // The client id is saved before server push starts.
            ClientID.saveClientID("12345678901234567890");
            AppInitializer.startServerPush2();
            try (Socket link = server.accept()) {
                assertEquals(0x16, link.getInputStream().read()); // the TLS handshake of wss://
            }
        } finally {
            // Clears the host override so it does not leak into later tests.
            System.clearProperty("driver.host.serverpush");
        }
    }

    @Test
    public void receivedMessageGoesToItsBizCodeListenerThenTheUniversalOne() {
        // The client is a singleton, so listeners registered here stay on it.
        PushServerClient client = PushServerClient.getInstance();
        List<String> got = new ArrayList<>();
        client.registerPushServerListener("10000037", m -> got.add("order " + m.bizCode + " " + m.messageData));
        client.registerPushServerListener("20000001", m -> got.add("other " + m.bizCode));
        client.registerPushServerListener(PushServerClient.SERVER_PUSH_GLOBAL_NOTIFY, m -> got.add("all " + m.bizCode));

        // What the push SDK calls when a {"bizCode","data"} frame arrives.
        ((ServerPushEventHandler) client).onMessage(null, "10000037", "{\"orderId\":7}");

        // Only the matching bizCode listener and then the global one run, in that order; the
        // "20000001" listener is not called.
        assertEquals(Arrays.asList("order 10000037 {\"orderId\":7}", "all 10000037"), got);
    }
}
