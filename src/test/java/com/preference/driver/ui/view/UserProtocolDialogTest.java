/*
 * Runs a JDK HttpServer on a free local port as the proxy and logs every decoded request body. It
 * answers isReadDriverServiceAgreement with false, getDriverServiceAgreement with two agreement
 * names and anything else with an empty object. A SchemeParseActivity launched with the push
 * action yields the intent that starts MainTabActivity, which must then show UserProtocolDialog.
 * The test polls for the dialog and checks its text and the 5-second lock on agree. It then
 * advances the looper past the lock, taps agree and waits for an addReadDriverServiceAgreement
 * request.
 */
package com.preference.driver.ui.view;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.lantalio.atom.browser.HyActivityManager;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.hy.SchemeParseActivity;
import com.preference.driver.ui.activity.MainTabActivity;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** DUI-07: the main tabs ask whether the agreements were accepted; agree unlocks only after the countdown and is reported. */
@RunWith(RobolectricTestRunner.class)
public class UserProtocolDialogTest {

    @Test
    public void agreeIsLockedUntilTheCountdownEnds() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Bodies are URL-decoded before matching, so method names and JSON appear as plain
            // text in calls.
            String body = URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), UTF_8), UTF_8);
            calls.add(body);
            String data = body.contains("isReadDriverServiceAgreement") ? "false"
                    : body.contains("getDriverServiceAgreement") ? "[{\"name\":\"服务协议\"},{\"name\":\"隐私政策\"}]" : "{}";
            byte[] reply = ("{\"bstatus\":{\"code\":0},\"data\":" + data + "}").getBytes(UTF_8);
            // The content length is the byte count of the UTF-8 reply, not its character count,
            // because each Chinese character takes more than one byte.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        try {
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/proxy";
            HyActivityManager.getInstance().destroyAllActivity(); // no hybrid page open
            SchemeParseActivity scheme = Robolectric.buildActivity(SchemeParseActivity.class,
                    new Intent().putExtra("action", "push")).setup().get();
            // The intent SchemeParseActivity started is used to build MainTabActivity, as the
            // system would.
            Robolectric.buildActivity(MainTabActivity.class, Shadows.shadowOf(scheme).getNextStartedActivity()).setup();
            UserProtocolDialog dialog = null;
            // Polls up to 50 rounds of 100 ms real sleep plus 100 ms of looper time, scanning
            // every shown dialog for a UserProtocolDialog.
            for (int i = 0; i < 50 && dialog == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown instanceof UserProtocolDialog) dialog = (UserProtocolDialog) shown;
                }
            }
            // On failure the message lists the t field of each request body, pulled out by the
            // regex capture, to show which calls were made.
            assertTrue(calls.stream().map(c -> c.replaceAll("^.*\"t\":\"([a-zA-Z_]*)\".*$", "$1")).collect(java.util.stream.Collectors.toList()).toString(), dialog != null);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertTrue(dialog.isShowing());
            TextView content = dialog.findViewById(R.id.tv_content);
            assertTrue(content.getText().toString().contains("《服务协议》、《隐私政策》"));
            TextView agree = dialog.findViewById(R.id.tv_agree);
            // Agree starts as "同意(5s)" and cannot be clicked until the countdown ends.
            assertEquals("同意(5s)", agree.getText().toString());
            assertFalse(agree.isClickable());

            // Six seconds passes the five-second countdown with one second to spare.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            assertEquals("同意", agree.getText().toString());
            assertTrue(agree.isClickable());
            agree.performClick();
            assertFalse(dialog.isShowing());
            // The report reaches the server asynchronously, so this waits up to 50 times 100 ms in
            // real time.
            for (int i = 0; i < 50 && calls.stream().noneMatch(c -> c.contains("addReadDriverServiceAgreement")); i++) {
                Thread.sleep(100);
            }
            assertTrue(calls.stream().anyMatch(c -> c.contains("addReadDriverServiceAgreement")));
        } finally {
            // stop(0) shuts the server at once, and running it in finally means it also stops when
            // an assertion fails.
            server.stop(0);
        }
    }
}
