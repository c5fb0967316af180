package com.lantalio.atom.browser.patch.plugin.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import com.lantalio.atom.browser.HyActivityManagerTest;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.util.PathTool;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RN-06: the APK download is queued with DownloadManager; on completion the page gets downloadEnd and the md5 check. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadPluginTest {

    @Test
    public void queuesDownloadAndReportsMd5CheckToPage() throws Exception {
        Activity activity = HyActivityManagerTest.open("https://m.vendor.example/driver/update");
        WebView page = HyActivityManagerTest.webViewIn(activity.getWindow().getDecorView());
        View v = page;
        while (!(v instanceof HyPRWebView)) v = (View) v.getParent();
        HyPRWebView view = (HyPRWebView) v;

        byte[] apk = "apk-bytes".getBytes("UTF-8");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        ContextParam param = new ContextParam();
        param.hyView = view;
        param.bridge = view.getProject().getBridge();
        param.id = "c1";
        param.data = JSONObject.parseObject("{\"appUrl\":\"http://dl.vallalia.com/driver.apk\",\"appMd5\":\"" + md5 + "\"}");
        AppDownloadPlugin plugin = new AppDownloadPlugin();
        plugin.receiveJsMsg(new JSResponse(param), "download");
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals("http://dl.vallalia.com/driver.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        File target = new File(new File(PathTool.getInstance().getExternalPath(), "appDownload"), "driver.apk");
        Files.write(target.toPath(), apk);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.contains("app.downloadStatus") && js.contains("check") && js.contains("sucess"));
        plugin.onDestory();
    }
}
