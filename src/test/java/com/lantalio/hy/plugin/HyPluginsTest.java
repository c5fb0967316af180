package com.lantalio.hy.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.patch.plugin.CheckApps;
import com.lantalio.atom.browser.patch.plugin.photo.PhotoPlugin;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.hywebview.HyAndroidWebView;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.datatransfer.DataTransfer;
import com.lantalio.hy.plugin.network.NetworkType;
import com.lantalio.hy.plugin.scheme.SendScheme;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A page message goes from the web view through the project's bridge to a global plugin and back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QApplication.class)
public class HyPluginsTest {
    private Activity activity;
    private HyPRWebView view;
    private WebView page;

    @Before
    public void setUp() {
        GlobalEnv.HyConfig config = new GlobalEnv.HyConfig();
        config.scheme = "driverapp";
        config.isRelease = false;
        GlobalEnv.getInstance().init(config);
        ProjectManager.getInstance().addGlobalPlugins(Arrays.asList(SendScheme.class.getName(),
                DataTransfer.class.getName(), CheckApps.class.getName(), NetworkType.class.getName(), PhotoPlugin.class.getName()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new HyPRWebView(activity);
        activity.setContentView(view);
        view.setProject(ProjectManager.getInstance().getProject("driver_h5"));
        page = (WebView) ((android.view.ViewGroup) view.getHyWebView()).getChildAt(0);
    }

    private void post(String handler, String data) {
        ((HyAndroidWebView) shadowOf(page).getJavascriptInterface("HyBridge")).postMessage(
                "{\"handlerName\":\"" + handler + "\",\"callbackId\":\"c1\",\"data\":" + data + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject call(String handler, String data) {
        post(handler, data);
        String js = shadowOf(page).getLastLoadedUrl();
        String arg = js.substring(js.indexOf("_handleMessageFromNative(") + 25, js.lastIndexOf(");"));
        return JSON.parseObject(JSON.parseObject(arg, String.class));
    }

    @Test
    public void sendSchemeForResultOpensOwnSchemeWithCallbackIdAndRefusesOthers() {
        JSONObject refused = call("sendScheme", "{\"scheme\":\"http://x.example/a\"}");
        assertEquals(10004, refused.getIntValue("code"));

        call("sendSchemeForResult", "{\"scheme\":\"driverapp://order/detail?id=5\"}");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        Uri uri = sent.getData();
        assertEquals("order", uri.getHost());
        assertEquals(activity.getPackageName(), sent.getPackage());
        assertTrue(ProjectManager.getInstance().removeJsResponse(uri.getQueryParameter("HyCallbackId")) != null);
    }

    @Test
    public void envPluginsAnswerNetworkTypeEchoAndInstalledSchemes() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", call("network.getType", "{}").getJSONObject("data").getString("networkType"));

        JSONObject echo = call("data.transfer", "{\"k\":\"v\"}");
        assertEquals("c1", echo.getString("callbackId"));
        assertEquals("v", echo.getJSONObject("data").getString("k"));

        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "Entry";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")), wechat);
        JSONObject apps = call("checkapps", "{\"schemes\":[\"weixin\",\"alipay\"]}");
        assertEquals(true, apps.getJSONObject("data").getBoolean("weixin"));
        assertEquals(false, apps.getJSONObject("data").getBoolean("alipay"));
    }

    @Test
    public void debugLogIsToastedOutsideRelease() {
        post("debug.log", "{\"message\":\"page ready\"}");
        assertEquals("page ready", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadImageSavesBase64DataInAppStorage() throws Exception {
        JSONObject done = call("downloadImage", "{\"base64DataString\":\"" + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP) + "\"}");
        assertEquals(true, done.getBooleanValue("success"));
        File[] saved = new File(activity.getFilesDir(), "HyPhoto").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved[0].toPath()));
    }
}
