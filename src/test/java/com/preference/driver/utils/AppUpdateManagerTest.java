/*
 * Drives two update paths against local sockets on free ports: a version-check reply that forces
 * an update, and a package download sent without a length. The first test sets
 * AppConstants.HOST_CTRIP_SIMPLE before checkVersion, so the request goes to the local server. The
 * second collects the progress callback's values and the saved file. Both poll the main looper up
 * to 100 times, 50 ms apart, because their results arrive after network work has finished.
 */
package com.preference.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.send.CheckVersionParam;
import com.preference.driver.tools.ApkUpdater;
import com.preference.driver.tools.LocalBackend;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    /** A forced update (type 2) from the version check asks to upgrade; declining closes the app's screen. */
    @Test
    public void forcedUpdateDeclineClosesTheApp() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // rcode 200 with update_type 2 is the case under test, and rmsg becomes the dialog message
        // checked below.
        String reply = "{\"resstatus\":{\"rcode\":\"200\",\"rmsg\":\"发现新版本 8.60\"},"
                + "\"data\":{\"update_type\":2,\"version\":\"8.60.0\"}}";
        // Port 0 lets the system pick a free port, which getLocalPort reads back.
        try (ServerSocket server = new ServerSocket(0)) {
            // The future completes with the request line, which must be a POST to the simple path.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, reply);
            AppConstants.HOST_CTRIP_SIMPLE = "http://127.0.0.1:" + server.getLocalPort() + "/json/simple";

            // null goes in as the second argument; the test checks only the request and the
            // dialog.
            AppUpdateManager.getInstance().checkVersion(activity, null);

            assertEquals("POST /json/simple HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            // The dialog appears only after the reply is handled, so the loop idles the looper
            // until ShadowAlertDialog has one.
            for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 8.60", shadowOf(dialog).getMessage().toString());
        // The negative button declines, and on this update type declining must finish the
        // activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** An update package served without a length reports 100 once it is on disk, which starts the install. */
    @Test
    public void packageOfUnknownLengthReportsCompletion() throws Exception {
        // Sends 200000 zero bytes; only their count is compared with the saved file.
        byte[] apk = new byte[200_000];
        List<Integer> progress = new CopyOnWriteArrayList<>();
        try (ServerSocket server = new ServerSocket(0)) {
            // Reads the request head byte by byte up to the blank line, then answers with
            // Connection: close and no Content-Length, so the client learns the end only when the
            // socket closes.
            CompletableFuture.runAsync(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    StringBuilder head = new StringBuilder();
                    while (!head.toString().endsWith("\r\n\r\n")) head.append((char) in.read());
                    OutputStream out = s.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    out.write(apk);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            // A copy-on-write list takes the values because the callback may run on another
            // thread.
            ApkUpdater.checkVersion("http://127.0.0.1:" + server.getLocalPort() + "/update.apk", new CheckVersionParam(), progress::add);
            // Stops waiting at 100 or at -1, so a download that ends either way leaves the loop at
            // once.
            for (int i = 0; i < 100 && !progress.contains(100) && !progress.contains(-1); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The last value must be 100, and the whole list is the failure message. An empty list
        // gives null, so the assertion fails instead of throwing on get.
        assertEquals(progress.toString(), Integer.valueOf(100), progress.isEmpty() ? null : progress.get(progress.size() - 1));
        // The file at getApkPath must hold exactly as many bytes as were sent.
        assertEquals(apk.length, new File(AppUpdateManager.getInstance().getApkPath()).length());
    }
}
