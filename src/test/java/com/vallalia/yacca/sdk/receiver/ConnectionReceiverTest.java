/*
 * Drives the push service end to end with Robolectric and local sockets. A connectivity broadcast
 * makes the app start the push service; the tests then start that service by hand, because
 * Robolectric only records service starts. Local ServerSockets stand in for the host-list service,
 * the push server and the backend, and ApiConfig.PROXY_URL and system properties point the app at
 * them. Main-looper idling and polling loops let broadcasts, posted work and socket threads finish
 * before each assertion.
 */
package com.vallalia.yacca.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.preference.driver.config.ApiConfig;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.tools.LocalBackend;
import com.vallalia.yacca.net.SocketClient;
import com.vallalia.yacca.sdk.OType;
import com.vallalia.yacca.sdk.Session;
import com.vallalia.yacca.sdk.YPushCore;
import com.vallalia.yacca.sdk.service.YaccaService;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionReceiverTest {

    /** QUN-15: a network change re-activates the push service; the GID it hands the app is kept and registered. */
    @Test
    public void networkChangeActivatesPushServiceAndItsGidReachesTheApp() throws Exception {
        // The connectivity broadcast reaches the app's receiver only once the main looper is
        // idled.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Other services may have been started first, so the queue is drained until the push
        // activation intent appears.
        Intent started = shadowOf(app).getNextStartedService();
        while (!"activce.qpush.sdk".equals(started.getAction())) started = shadowOf(app).getNextStartedService();
        // Resolving the intent proves that the action maps to YaccaService in the manifest.
        assertEquals(YaccaService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);

        // Port 0 makes the OS choose a free port, which is then read back for the URLs.
        try (ServerSocket server = new ServerSocket(0)) {
            // The assertion below expects this future to hold the first request line that the
            // local backend receives.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0}}");
            // PROXY_URL is static, so it stays redirected for later code in this test run.
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            // What YaccaService.sendTo_app broadcasts when the push link gives this device its GID.
            app.sendBroadcast(new Intent(Session.getInstance(app).getAppKey() + ".msg.qunar.push")
                    .putExtra("qpush.key.data.view", 1).putExtra("qpush.key.data", "gid-7"));
            // The GID broadcast is handled on the main looper, which then makes the registration
            // POST to the local backend.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
        }
        // The GID from the broadcast must also be saved in local settings under YACCA_GID.
        assertEquals("gid-7", LocalSettings.getSettingString(app, LocalSettings.Field.YACCA_GID, ""));
    }

    /**
     * QUN-15: on a network change the push service asks the host-list service for its push servers and links to the
     * first; a message that server sends is acknowledged and reaches the app's push handling, which asks the backend
     * about the pushed order.
     */
    @Test
    public void messageFromThePushServerReachesThePushHandling() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Ending it first stops a leftover link from taking the accept below or consuming the
        // intents this test waits for.
        YPushCore.getInstance(app).quit(); // a push kernel another test left behind is ended
        // There is one server each for the host list, the push link and the order-detail backend.
        try (ServerSocket hosts = new ServerSocket(0); ServerSocket push = new ServerSocket(0); ServerSocket backend = new ServerSocket(0)) {
            // The push service looks up its push servers from this property, which is cleared in
            // finally.
            System.setProperty("driver.host.yacca", "http://127.0.0.1:" + hosts.getLocalPort());
            // The host list answers with a single host:port entry, which points at the local push
            // server.
            CompletableFuture<String> hostRequest = LocalBackend.answerOnce(hosts, "127.0.0.1:" + push.getLocalPort());
            // This is the push server side, run on a pool thread. It completes with the body of
            // the first packet whose leading byte is 15, or fails with the wrapped exception.
            CompletableFuture<byte[]> ack = CompletableFuture.supplyAsync(() -> {
                try (Socket link = push.accept()) {
                    DataOutputStream out = new DataOutputStream(link.getOutputStream());
                    DataInputStream in = new DataInputStream(link.getInputStream());
                    out.write(new byte[] {1, 0, 0, 0, 4, 7, 7, 7, 7}); // stream byte, then the server key
                    // Packets read here are one leading byte, a readInt length, and then that many
                    // bytes.
                    in.readByte();
                    in.readFully(new byte[in.readInt()]); // the check-link packet
                    ByteArrayOutputStream message = new ByteArrayOutputStream();
                    DataOutputStream fields = new DataOutputStream(message); // id, app key, message
                    // Each field is written as a readInt-style length followed by its UTF-8 bytes;
                    // for example, "id-1" becomes length 4 followed by 4 bytes.
                    for (String field : new String[] {"id-1", Session.getInstance(app).getAppKey(), "{\"msgId\":\"m3\",\"type\":3,\"data\":[\"D7\"]}"}) {
                        byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
                        fields.writeInt(bytes.length);
                        fields.write(bytes);
                    }
                    // The message packet uses the same framing, with leading byte 10 and the total
                    // length of the three fields.
                    out.writeByte(10);
                    out.writeInt(message.size());
                    out.write(message.toByteArray());
                    // Any packet with a different leading byte is read and skipped, so the loop
                    // stops only at the packet with leading byte 15.
                    while (in.readByte() != 15) {
                        in.readFully(new byte[in.readInt()]);
                    }
                    byte[] acked = new byte[in.readInt()];
                    in.readFully(acked);
                    return acked;
                } catch (Exception e) {
                    // supplyAsync cannot throw checked exceptions, so socket errors surface from
                    // ack.get as an ExecutionException.
                    throw new RuntimeException(e);
                }
            });
            // This answers the backend call that the push handling makes about the pushed order.
            CompletableFuture<String> detail = LocalBackend.answerOnce(backend, "{\"bstatus\":{\"code\":0},\"data\":[]}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + backend.getLocalPort() + "/qb/drivui/proxy";

            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric does not run started services itself, so the recorded activation intent
            // is replayed into a real YaccaService instance.
            Robolectric.buildService(YaccaService.class, started(app, "activce.qpush.sdk")).create().startCommand(0, 1);
            assertEquals("GET /getyahosts HTTP/1.1", hostRequest.get(10, TimeUnit.SECONDS));
            // The acknowledgement must carry the pushed message's id, "id-1".
            assertEquals("id-1", new String(ack.get(10, TimeUnit.SECONDS), StandardCharsets.UTF_8));
            // The delivery intent that the push link started is replayed in the same way, so the
            // message reaches the app's push handling.
            Robolectric.buildService(YaccaService.class, started(app, "distribute.qpush.sdk")).create().startCommand(0, 2);
            // This waits up to 100 × 50 ms = 5 s, idling each time so that main-thread work posted
            // by the handling gets to run.
            for (int i = 0; i < 100 && !detail.isDone(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The loop above already waited, so a short timeout is enough here.
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", detail.get(1, TimeUnit.SECONDS));
        } finally {
            System.clearProperty("driver.host.yacca");
            // Ends the push link opened here, so it does not reach into later tests.
            YPushCore.getInstance(app).quit();
        }
    }

    /** A message the push service hands the app is broadcast to this app alone, not to every installed app. */
    @Test
    public void pushedMessageIsBroadcastToThisAppOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String action = Session.getInstance(app).getAppKey() + ".msg.qunar.push";
        // This is the delivery intent the push service receives, with tag 10, this app's key and
        // the message JSON.
        Intent message = new Intent("distribute.qpush.sdk").setPackage(app.getPackageName())
                .putExtra("qpush.key.tag", 10).putExtra("qpush.key.appkey", Session.getInstance(app).getAppKey())
                .putExtra("qpush.key.data", "{\"msgId\":\"m4\"}");
        Robolectric.buildService(YaccaService.class, message).create().startCommand(0, 1);
        Intent sent = null;
        // This polls for up to 200 × 50 ms = 10 s; each pass rescans every recorded broadcast and
        // keeps the last one with the app's push action.
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(50);
            for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(broadcast.getAction())) sent = broadcast;
            }
        }
        assertEquals("{\"msgId\":\"m4\"}", sent.getStringExtra("qpush.key.data"));
        // The package set on the broadcast limits it to this app.
        assertEquals(app.getPackageName(), sent.getPackage());
    }

    /** The push server's key may reach the device in two parts; the link still logs in. */
    @Test
    public void linkLogsInWhenTheServerKeyArrivesInParts() throws Exception {
        try (ServerSocket push = new ServerSocket(0)) {
            CompletableFuture<Integer> checkLink = CompletableFuture.supplyAsync(() -> {
                try (Socket link = push.accept()) {
                    link.getOutputStream().write(new byte[] {1, 0, 0, 0, 4, 7, 7}); // stream byte, half the key
                    // The pause makes the second half of the key arrive in a separate read on the
                    // client side.
                    Thread.sleep(200);
                    link.getOutputStream().write(new byte[] {7, 7});
                    // The first byte the client sends after login is compared with
                    // OType.CHECKLINK.
                    return link.getInputStream().read();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            SocketClient client = new SocketClient(new Handler(Looper.getMainLooper()));
            // connect must return true even though the key was split across two writes.
            assertTrue(client.connect("127.0.0.1", push.getLocalPort(), (byte) 0, new byte[] {1}, new byte[0][]));
            assertEquals(OType.CHECKLINK, (int) checkLink.get(10, TimeUnit.SECONDS));
            client.close();
        }
    }

    /** The next service intent of that action the app started (waiting up to 10 s for it). */
    private static Intent started(Application app, String action) throws InterruptedException {
        // This tries up to 200 times and sleeps 50 ms only while the queue is empty. Intents with
        // other actions are taken off the queue and lost to later calls.
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                Thread.sleep(50);
            } else if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no service started for " + action);
    }
}
