/*
 * Drives the chat start screen end to end against local sockets. A one-shot HTTP backend answers
 * the seat request, and a small XMPP server in this class handles STARTTLS, a SASL PLAIN login,
 * resource binding, the key and chat-begin queries, and a greeting. Every stanza and the decoded
 * login go onto a queue, so tests can wait for what the app sent. Tests point the app at these
 * servers through ApiConfig.PROXY_URL and the im.* properties, and closeIm must run afterwards.
 * Replies arrive on other threads, so the main looper is idled by hand while polling.
 */
package com.vallalia.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.tools.LocalBackend;
import com.preference.driver.ui.activity.BaseDialogActivity;
import com.preference.driver.ui.view.Topbar;
import com.vallalia.im.base.XmppPlugin.IMLogic;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QchatStartUpActivityTest {
    /**
     * Opening stream header sent before each feature list. It goes out three times, as XMPP
     * restarts the stream after STARTTLS and again after authentication.
     */
    private static final String HEADER = "<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
            + " from='127.0.0.1' id='s1' version='1.0'>";

    /** QUN-13: the chat start page asks the backend for a seat under its top bar and shows the failure view when none is given. */
    @Test
    public void asksForASeatAndShowsFailureWhenRefused() throws Exception {
        // A plain Activity serves only as the starter; its shadow records the Intent that show
        // produces.
        Activity caller = Robolectric.setupActivity(Activity.class);
        QchatStartUpActivity.show(caller);
        QchatStartUpActivity page;
        try (ServerSocket server = new ServerSocket(0)) {
            // This test treats status 3 in the reply as no seat being given.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{\"status\":3}}");
            // Set before the page is built, so its seat request goes to this socket's port.
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            page = Robolectric.buildActivity(QchatStartUpActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
            assertEquals(page.getString(R.string.call_center_online), ((Topbar) page.findViewById(R.id.ytop_bar_view)).getTitle());
            // The request line shows that the app posted to the proxy path; the ten-second wait
            // bounds the hang if nothing arrives.
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            View failed = page.findViewById(R.id.loading_err_layout);
            // The reply is handled asynchronously, so this waits up to 100 rounds of 50 ms, idling
            // the main looper each time so posted view changes run.
            for (int i = 0; i < 100 && failed.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, failed.getVisibility());
        }
    }

    /** QUN-13: with a seat given, the page logs in to the IM server over TLS and opens the chat, which shows what the seat writes and sends what is typed; after two idle minutes it ends, saying so in a notice whose button closes it, and tells the seat. */
    @Test
    public void givenASeatChatsWithItOverTheImServer() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        BlockingQueue<String> fromApp = new LinkedBlockingQueue<>();
        try (ServerSocket backend = new ServerSocket(0); ServerSocket im = new ServerSocket(0)) {
            // Passing true stores the server certificate where the app looks for memorized
            // certificates, so the handshake is accepted.
            QchatStartUpActivity page = openWithASeat(caller, serverTls(caller, true), backend, im, fromApp);
            Intent chat = null;
            // Up to 400 rounds of 50 ms, about 20 seconds in all; each round advances the looper
            // clock by 50 ms so delayed posts become due.
            for (int i = 0; i < 400 && (chat = shadowOf(page).getNextStartedActivity()) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the login starts 100 ms after the seat is given
            }
            assertEquals(QchatActivity.class.getName(), chat.getComponent().getClassName());
            // The first queued item is the decoded SASL PLAIN string: an empty authorization id,
            // NUL, the user id, NUL, then a JSON password that starts with the cookie object.
            String credentials = fromApp.poll(1, TimeUnit.SECONDS);
            assertTrue(credentials, credentials.startsWith("\0driver7\0{\"cookie\":{\"q\":\"q1\""));

            ActivityController<QchatActivity> chatController = Robolectric.buildActivity(QchatActivity.class, chat).setup();
            QchatActivity chatPage = chatController.get();
            // The greeting is sent right after chat-begin is answered, so the list may still be
            // empty when the chat page opens.
            for (int i = 0; i < 200 && chatPage.adapter.getCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView row = (TextView) chatPage.adapter.getView(0, null, chatPage.chatList);
            assertEquals("您好，请问有什么可以帮您？", row.getText().toString());

            chatPage.inputView.setText("订单已取消");
            ((ViewGroup) chatPage.inputView.getParent()).getChildAt(1).performClick();
            // Earlier stanzas such as the key and chat-begin queries are also on the queue, so
            // this drains until the typed body appears or a ten-second poll returns null.
            String sent = "";
            while (sent != null && !sent.contains("<body>订单已取消</body>")) {
                sent = fromApp.poll(10, TimeUnit.SECONDS);
            }
            // The sent message must go to the seat's address and carry the chat id from the
            // chat-begin reply.
            assertTrue(String.valueOf(sent), sent != null && sent.startsWith("<message") && sent.contains("to='seat1@127.0.0.1'") && sent.contains("chatid='c-1'"));

            // two idle minutes: the chat ends and says why; closing it tells the seat the user has left
            chatPage.handler.sendEmptyMessage(1);
            // Running the looper delivers the message, which is expected to start the notice
            // screen and finish the chat page.
            shadowOf(Looper.getMainLooper()).idle();
            Intent notice = shadowOf(chatPage).getNextStartedActivity();
            assertEquals("已有2分钟没有新消息，本次咨询已结束", notice.getStringExtra("CONTENT"));
            assertTrue(chatPage.isFinishing());
            chatController.pause().stop().destroy();
            // the notice, which the back key does not close, shows its text and button; the button closes it
            ActivityController<BaseDialogActivity> noticeController = Robolectric.buildActivity(BaseDialogActivity.class, notice).setup();
            // The notice activity shows its content in a Dialog, so its views are looked up
            // through the latest dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = dialog.findViewById(R.id.content);
            TextView button = dialog.findViewById(R.id.ok_btn);
            assertEquals("已有2分钟没有新消息，本次咨询已结束", text.getText().toString());
            // Non-zero heights show that both views were laid out visibly; the message reports the
            // heights if not.
            assertTrue("text " + text.getHeight() + ", button " + button.getHeight(), text.getHeight() > 0 && button.getHeight() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
            button.performClick();
            assertTrue(noticeController.get().isFinishing());
            noticeController.pause().stop().destroy();
            // Keeps draining the same queue from where the typed message was found, until the
            // leave message reaches the server.
            while (sent != null && !sent.contains("<body>用户已结束本次咨询</body>")) {
                sent = fromApp.poll(10, TimeUnit.SECONDS);
            }
            assertTrue(String.valueOf(sent), sent != null && sent.contains("to='seat1@127.0.0.1'"));
        } finally {
            // Runs even when an assertion fails, so no IM session or im.* property is left for the
            // next test.
            closeIm();
        }
    }

    /** QUN-13: an IM server whose certificate the app has not memorized is refused before any login; the page ends on its error view. */
    @Test
    public void imServerWithAnUnknownCertificateIsRefused() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        BlockingQueue<String> fromApp = new LinkedBlockingQueue<>();
        try (ServerSocket backend = new ServerSocket(0); ServerSocket im = new ServerSocket(0)) {
            // Passing false leaves the certificate out of the app's memorized store, so the app is
            // expected to refuse the handshake.
            QchatStartUpActivity page = openWithASeat(caller, serverTls(caller, false), backend, im, fromApp);
            View failed = page.findViewById(R.id.loading_err_layout);
            for (int i = 0; i < 400 && failed.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(View.VISIBLE, failed.getVisibility());
            assertEquals(null, shadowOf(page).getNextStartedActivity());
            // No queued item may contain the user id, meaning no login was sent before the
            // refusal.
            assertTrue(fromApp.toString(), fromApp.stream().noneMatch(s -> s.contains("driver7")));
        } finally {
            closeIm();
        }
    }

    /** Points the IM settings at im (served by serveXmpp) and opens the start page, whose seat request backend answers with a seat. */
    private static QchatStartUpActivity openWithASeat(Activity caller, SSLContext tls, ServerSocket backend, ServerSocket im,
            BlockingQueue<String> fromApp) {
        // These properties point the app's XMPP connection at the local im socket; im.http is set
        // as well and cleared again in closeIm.
        System.setProperty("im.host", "127.0.0.1");
        System.setProperty("im.port", String.valueOf(im.getLocalPort()));
        System.setProperty("im.http", "http://127.0.0.1:9");
        // The XMPP server runs on a common-pool thread and blocks in accept until the app
        // connects.
        CompletableFuture.runAsync(() -> serveXmpp(im, tls, fromApp));
        // The tests treat status 2 with user id, cookies and seat fields as a seat being given;
        // serveXmpp answers chat-begin only for the seatNumber given here.
        LocalBackend.answerOnce(backend, "{\"bstatus\":{\"code\":0},\"data\":{\"status\":2,\"userid\":\"driver7\","
                + "\"qCookie\":\"q1\",\"vCookie\":\"v1\",\"tCookie\":\"t1\",\"seatId\":\"seat1\",\"seatNumber\":\"s-1\"}}");
        ApiConfig.PROXY_URL = "http://127.0.0.1:" + backend.getLocalPort() + "/qb/drivui/proxy";
        QchatStartUpActivity.show(caller);
        return Robolectric.buildActivity(QchatStartUpActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Logs out of the IM server; the next login builds its connection from the settings again. */
    private static void closeIm() {
        IMLogic.instance().getInstantMessageIsolation().disconnect();
        IMLogic.instance().getInstantMessageIsolation().destroy();
        System.clearProperty("im.host");
        System.clearProperty("im.port");
        System.clearProperty("im.http");
    }

    /** The IM server's key (made by keytool); memorized: the app has its certificate memorized, as after a user accepted it. */
    private static SSLContext serverTls(Context app, boolean memorized) throws Exception {
        File store = new File(app.getCacheDir(), "xmpp.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
                "-alias", "xmpp", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret").redirectErrorStream(true).start();
        // Draining the merged output keeps keytool from blocking on a full pipe; exit code 0 is
        // then required.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only key managers are given; null takes the default trust managers and random source,
        // and the server just presents its own certificate.
        tls.init(keyManagers.getKeyManagers(), null, null);
        if (memorized) {
            // MemorizingTrustManager keeps the certificates it trusts in files/certificate.pem, a key store under "MTM".
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty store, into which the server certificate is added
            // with its IP address as alias.
            trusted.load(null, null);
            trusted.setCertificateEntry("127.0.0.1", keys.getCertificate("xmpp"));
            try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), "certificate.pem"))) {
                trusted.store(out, "MTM".toCharArray());
            }
        }
        return tls;
    }

    /**
     * A one-client XMPP server: STARTTLS, SASL PLAIN (its decoded credentials go to fromApp), resource
     * binding; then each stanza the app sends goes to fromApp, the login key and chat-begin requests are
     * answered, and after the chat begins the seat greets.
     */
    private static void serveXmpp(ServerSocket im, SSLContext tls, BlockingQueue<String> fromApp) {
        try (Socket plain = im.accept()) {
            Reader in = new InputStreamReader(plain.getInputStream(), StandardCharsets.UTF_8);
            // Consumes the client's opening stream tag up to its first '>'.
            read(in, ">");
            Writer out = send(new OutputStreamWriter(plain.getOutputStream(), StandardCharsets.UTF_8), HEADER
                    + "<stream:features><starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'><required/></starttls></stream:features>");
            // Reads the client's self-closing starttls request before telling it to proceed.
            read(in, "/>");
            send(out, "<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
            // Wraps the already connected socket, and autoClose true closes the plain socket along
            // with it. Server mode makes the handshake start on the first read below.
            SSLSocket secured = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, plain.getPort(), true);
            secured.setUseClientMode(false);
            in = new InputStreamReader(secured.getInputStream(), StandardCharsets.UTF_8);
            out = new OutputStreamWriter(secured.getOutputStream(), StandardCharsets.UTF_8);
            read(in, ">");
            send(out, HEADER + "<stream:features><mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism>"
                    + "</mechanisms></stream:features>");
            // The text between the auth element's '>' and "</auth>" is the Base64 PLAIN payload;
            // it is decoded and queued for the tests.
            String auth = read(in, "</auth>");
            fromApp.add(new String(Base64.getDecoder().decode(auth.substring(auth.indexOf('>') + 1, auth.indexOf("</auth>"))), StandardCharsets.UTF_8));
            send(out, "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
            // After success the client restarts the stream, so a new header and a bind feature
            // follow.
            read(in, ">");
            send(out, HEADER + "<stream:features><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/></stream:features>");
            // Answers the client's bind request under its own id with a full JID.
            send(out, "<iq type='result' id='" + id(read(in, "</iq>")) + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'>"
                    + "<jid>driver7@127.0.0.1/Android</jid></bind></iq>");
            // Reads stanza by stanza until the client closes the stream, at which point read
            // returns null and the loop ends.
            for (String stanza = read(in, "</iq>", "</message>", "</presence>"); stanza != null; stanza = read(in, "</iq>", "</message>", "</presence>")) {
                fromApp.add(stanza);
                // Key requests get a fixed value and token. Chat-begin is answered only when it
                // names seat number s-1, and the greeting follows under chat id c-1.
                if (stanza.contains("urn:xmpp:key")) {
                    send(out, "<iq type='result' id='" + id(stanza) + "'><key xmlns='urn:xmpp:key' value='k1' token='t1'/></iq>");
                } else if (stanza.contains("jabber:iq:chatbegin") && stanza.contains("seatId='s-1'")) {
                    send(out, "<iq type='result' id='" + id(stanza) + "'><query xmlns='jabber:iq:chatbegin' chatid='c-1'/></iq>");
                    send(out, "<message from='seat1@127.0.0.1/web' to='driver7@127.0.0.1/Android' type='chat' chatid='c-1'>"
                            + "<body>您好，请问有什么可以帮您？</body></message>");
                }
            }
        } catch (Exception e) {
            // Errors, such as a refused handshake, are queued as text so failing assertions can
            // print them.
            fromApp.add(e.toString());
        }
    }

    /** Reads up to one of the endings; null when the stream ends first. */
    private static String read(Reader in, String... endings) throws Exception {
        // Appends one char at a time and tests every ending after each char, so the first ending
        // completed wins. A self-closing stanza such as <iq id='a'/> matches none of "</iq>",
        // "</message>" or "</presence>" and does not end the read.
        StringBuilder text = new StringBuilder();
        for (int c = in.read(); c >= 0; c = in.read()) {
            text.append((char) c);
            for (String ending : endings) {
                if (text.toString().endsWith(ending)) {
                    return text.toString().trim();
                }
            }
        }
        return null;
    }

    /**
     * Flushes at once so the client gets each element without buffering delay; the writer is
     * returned so the first call can also assign it.
     */
    private static Writer send(Writer out, String xml) throws Exception {
        out.write(xml);
        out.flush();
        return out;
    }

    private static String id(String stanza) {
        // Takes the first id='...' found anywhere in the stanza, for example b1 from <iq
        // type='get' id='b1'>; returns an empty string when there is none.
        Matcher m = Pattern.compile("id='([^']*)'").matcher(stanza);
        return m.find() ? m.group(1) : "";
    }
}
