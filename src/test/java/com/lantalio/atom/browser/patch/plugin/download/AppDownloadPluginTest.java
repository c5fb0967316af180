/*
 * Checks that the app.download message queues the APK with the platform DownloadManager and that
 * the page hears progress and the final outcome. The shadow DownloadManager only records requests,
 * so each test plays the download service itself. It reads the queued request, sets its status,
 * and raises the content-change notification or the completion broadcast by hand. It idles the
 * main looper after each step so the plugin's observers run before the page's last message is
 * read.
 */
package com.lantalio.atom.browser.patch.plugin.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import app.LocalBackend;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.HyActivityManagerTest;
import com.lantalio.hy.plugin.HyPluginsTest;
import com.preference.driver.constants.AppConstants;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** RN-06: JS app.download queues the APK with DownloadManager; the page gets its progress, downloadEnd and the md5 check. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadPluginTest {

    @Test
    public void appDownloadFetchesTheApkFromTheServerAndReportsItsStatus() throws Exception {
        // try-with-resources stops the local server even when an assertion fails.
        try (LocalBackend server = new LocalBackend()) {
            server.replies.put("/driver.apk", "apk-bytes");
            // The expected md5 is the 32-digit lowercase hex of the body's digest; %032x keeps
            // leading zeros that BigInteger alone would drop.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("apk-bytes".getBytes("UTF-8"))));
            Activity activity = HyActivityManagerTest.open("https://m.vendor.example/driver/update");
            WebView page = HyActivityManagerTest.webViewIn(activity.getWindow().getDecorView());

            HyPluginsTest.post(page, "app.download", "{\"appUrl\":\"" + AppConstants.HOST_CTRIP + "/driver.apk\",\"appMd5\":\"" + md5 + "\"}");
            // This is the call's immediate answer; status reports reach the page later, through
            // the observer and the completion receiver.
            assertTrue(HyPluginsTest.lastMessage(page).getBooleanValue("success"));

            // the host's download service fetches the queued request into its destination
            DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
            // Request 0 is the first, and only, request queued in this test.
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
            byte[] apk;
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                apk = in.readAllBytes();
            }
            // The bytes go to the request's destination path, where the plugin's md5 check reads
            // them.
            Files.write(new File(request.getDestination().getPath()).toPath(), apk);
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // A content change on the downloads uri makes the plugin's observer read the status
            // and report progress to the page.
            RuntimeEnvironment.getApplication().getContentResolver().notifyChange(AppDownLoad.CONTENT_URI, null);
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject progress = HyPluginsTest.lastMessage(page);
            assertEquals("app.downloadStatus", progress.getString("action"));
            assertEquals("progress", progress.getJSONObject("data").getString("state"));

            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject check = HyPluginsTest.lastMessage(page).getJSONObject("data");
            assertEquals("check", check.getString("state"));
            assertEquals("sucess", check.getJSONObject("message").getString("result"));
        }
    }

    /** A download that fails ends with an error for the page, and no md5 check of a file that is not there. */
    @Test
    public void failedDownloadEndsWithAnError() throws Exception {
        Activity activity = HyActivityManagerTest.open("https://m.vendor.example/driver/update");
        WebView page = HyActivityManagerTest.webViewIn(activity.getWindow().getDecorView());
        // An md5 of "0" could never match, but the check must not be reached at all, because the
        // download fails first.
        HyPluginsTest.post(page, "app.download", "{\"appUrl\":\"" + AppConstants.HOST_CTRIP + "/driver.apk\",\"appMd5\":\"0\"}");
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Nothing is written to the destination, so a plugin that went on to the md5 check would
        // find no file.
        shadowOf(shadowOf(dm).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject end = HyPluginsTest.lastMessage(page).getJSONObject("data");
        // downloadEnd with an error result, rather than a check state, shows the plugin stopped at
        // the failed status.
        assertEquals("downloadEnd", end.getString("state"));
        assertEquals("error", end.getJSONObject("message").getString("result"));
    }
}
