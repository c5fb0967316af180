package com.lantalio.atom.browser.patch.plugin.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.hy.ProjectManager;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RN-06: the APK download is queued with DownloadManager; on completion the page gets downloadEnd and the md5 check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QApplication.class)
public class AppDownloadPluginTest {

    @Test
    public void queuesDownloadAndReportsMd5CheckToPage() throws Exception {
        GlobalEnv.HyConfig config = new GlobalEnv.HyConfig();
        config.scheme = "driverapp";
        GlobalEnv.getInstance().init(config);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HyPRWebView view = new HyPRWebView(activity);
        activity.setContentView(view);
        view.setProject(ProjectManager.getInstance().getProject("driver_h5"));
        WebView page = (WebView) ((android.view.ViewGroup) view.getHyWebView()).getChildAt(0);

        byte[] apk = "apk-bytes".getBytes("UTF-8");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        ContextParam param = new ContextParam();
        param.hyView = view;
        param.bridge = ProjectManager.getInstance().getProject("driver_h5").getBridge();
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
