/*
 * Sends handler messages through the HyBridge JavaScript interface of a page opened by the scheme
 * route, and reads each answer back from the last js the web view loaded. post and lastMessage are
 * static so other plugin tests can reuse them. Every message carries callbackId c1, and post idles
 * the main looper so handlers that answer through posted work have finished before lastMessage
 * parses. Some tests reset process-wide singletons first, because the tests share one JVM and
 * state left by earlier tests would change the outcome.
 */
package com.lantalio.hy.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.R;
import com.lantalio.atom.browser.HyActivityManagerTest;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.hy.hywebview.HyAndroidWebView;
import com.preference.driver.DriverApplication;
import com.preference.driver.tools.ActivityStack;
import app.res.CrnUrlConfig;
import ctrip.android.reactnative.CRNURL;
import com.preference.driver.hy.SchemeParseActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A page message goes from the web view through the bridge to the plugins the app registers and back to the page. */
@RunWith(RobolectricTestRunner.class)
public class HyPluginsTest {
    /**
     * Both fields are set by open, which each test calls before it posts anything.
     */
    private Activity activity;
    private WebView page;

    private void open() throws Exception {
        activity = HyActivityManagerTest.open("https://m.vendor.example/driver/index.html?hybridId=mob_car_driver");
        page = HyActivityManagerTest.webViewIn(activity.getWindow().getDecorView());
    }

    public static void post(WebView page, String handler, String data) {
        ((HyAndroidWebView) shadowOf(page).getJavascriptInterface("HyBridge")).postMessage(
                "{\"handlerName\":\"" + handler + "\",\"callbackId\":\"c1\",\"data\":" + data + "}");
        // Without idling, answers posted to the main looper would not yet be in the last loaded
        // url.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void post(String handler, String data) {
        post(page, handler, data);
    }

    /** The last message the page got from native. */
    public static JSONObject lastMessage(WebView page) {
        String js = shadowOf(page).getLastLoadedUrl();
        // Takes the text between "_handleMessageFromNative(", which is 25 characters, and the last
        // ");". That argument is a JSON string literal that holds the message, so it is parsed
        // once as a String and again as an object.
        String arg = js.substring(js.indexOf("_handleMessageFromNative(") + 25, js.lastIndexOf(");"));
        return JSON.parseObject(JSON.parseObject(arg, String.class));
    }

    private JSONObject call(String handler, String data) {
        post(handler, data);
        return lastMessage(page);
    }

    /** RN-02: only the app's own scheme is opened; the hybrid page it opens answers the waiting call with its result. */
    @Test
    public void sendSchemeForResultAnswersWithTheOpenedPagesResult() throws Exception {
        open();
        JSONObject refused = call("sendScheme", "{\"scheme\":\"http://x.example/a\"}");
        // A scheme other than the app's own is refused with code 10004 instead of being started.
        assertEquals(10004, refused.getIntValue("code"));

        String scheme = "qunarhyaphonemobcardriver://hy?name=pick&url=" + Uri.encode("https://m.vendor.example/driver/pick.html");
        post("sendSchemeForResult", "{\"scheme\":\"" + scheme + "\"}");
        // The request leaves as an implicit intent; resolving it through the package manager shows
        // it reaches SchemeParseActivity.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchemeParseActivity.class.getName(), activity.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        SchemeParseActivity parse = Robolectric.buildActivity(SchemeParseActivity.class, sent).create().get();
        ShadowActivity.IntentForResult opened = shadowOf(parse).getNextStartedActivityForResult();
        // Unlike the plain open path, the scheme activity stays alive here, waiting for the
        // picker's result so it can relay it.
        assertFalse(parse.isFinishing());
        Activity picker = Robolectric.buildActivity(Class.forName(opened.intent.getComponent().getClassName())
                .asSubclass(Activity.class), opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // webview.back on the picker page sets the picker's result and finishes it.
        post(HyActivityManagerTest.webViewIn(picker.getWindow().getDecorView()), "webview.back", "{\"data\":{\"plate\":\"A123\"}}");
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the scheme activity by hand.
        shadowOf(parse).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The answer reaches the first page under the waiting call's callbackId and carries the
        // picker's data.
        JSONObject answer = lastMessage(page);
        assertEquals("c1", answer.getString("callbackId"));
        assertEquals("A123", answer.getJSONObject("data").getString("plate"));
        assertTrue(parse.isFinishing());
    }

    /** RN-05, RN-07, DCORE-20: env plugins and the driver project's own plugins answer the page. */
    @Test
    public void envAndProjectPluginsAnswer() throws Exception {
        open();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected Wi-Fi network, which network.getType must report as wifi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", call("network.getType", "{}").getJSONObject("data").getString("networkType"));
        JSONObject device = call("native.getDeviceInfo", "{}").getJSONObject("data");
        assertEquals("80010", device.getString("pid"));

        // Only the first scheme is given an activity to resolve to, so checkapps must answer true
        // for it and false for the other.
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "Entry";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")), wechat);
        JSONObject apps = call("checkapps", "{\"schemes\":[\"weixin\",\"alipay\"]}");
        assertEquals(true, apps.getJSONObject("data").getBoolean("weixin"));
        assertEquals(false, apps.getJSONObject("data").getBoolean("alipay"));

        JSONObject user = call("car_getUserInfo", "{}");
        assertEquals(true, user.getBooleanValue("success"));
        assertEquals("80010", user.getJSONObject("data").getString("pid"));
    }

    /** Before any fix is cached, driver_getPosition answers the page with an error. */
    @Test
    public void positionWithoutAFixAnswersAnError() throws Exception {
        // The transfer engine is process-wide, so a position cached by an earlier test would make
        // the call succeed.
        DriverApplication.getTransferEngine().clearLocation(); // a fix that earlier tests in this JVM left
        open();
        JSONObject answer = call("driver_getPosition", "{}");
        assertEquals("c1", answer.getString("callbackId"));
        assertEquals(false, answer.getBooleanValue("success"));
    }

    /** Asking twice for an aMap fix gives the same converted position twice; the cached fix is left as it was. */
    @Test
    public void positionConvertsACopyOfTheCachedFix() throws Exception {
        com.preference.driver.data.QunarLocation fix = new com.preference.driver.data.QunarLocation();
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setGb(2);
        DriverApplication.getTransferEngine().setLocationSilently(fix);
        open();
        double first = call("driver_getPosition", "{}").getJSONObject("data").getDoubleValue("latitude");
        // Equal answers on both calls, with the cached latitude still at 31.2, show that each call
        // converts a copy; converting the cached object in place would shift the second answer.
        assertEquals(first, call("driver_getPosition", "{}").getJSONObject("data").getDoubleValue("latitude"), 0);
        assertEquals(31.2, DriverApplication.getTransferEngine().getLocation().getLatitude(), 0);
    }

    /** RN-07, RN-08: a debug build echoes data.transfer and toasts debug.log. */
    @Test
    public void debugBuildEchoesAndToastsLog() throws Exception {
        // The debuggable flag is set first and GlobalEnv is initialised again afterwards, so the
        // env reads the build as a debug build.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        GlobalEnv.getInstance().init(new com.preference.driver.hy.Config(RuntimeEnvironment.getApplication()));
        open();
        JSONObject echo = call("data.transfer", "{\"k\":\"v\"}");
        assertEquals("v", echo.getJSONObject("data").getString("k"));
        post("debug.log", "{\"message\":\"page ready\"}");
        assertEquals("page ready", ShadowToast.getTextOfLatestToast());
    }

    /** RN-03: downloadImage saves base64 data in app storage. */
    @Test
    public void downloadImageSavesBase64DataInAppStorage() throws Exception {
        open();
        JSONObject done = call("downloadImage", "{\"base64DataString\":\"" + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP) + "\"}");
        assertEquals(true, done.getBooleanValue("success"));
        // Saved images land in HyPhoto under the app's files directory, and exactly one must exist
        // that holds the decoded bytes.
        File[] saved = new File(activity.getFilesDir(), "HyPhoto").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved[0].toPath()));
    }

    /** navigation.refresh redraws the title: a button without a style is no crash, and the right button reports its new action. */
    @Test
    public void navigationRefreshRedrawsTheRightButton() throws Exception {
        open();
        // The first refresh draws an icon button. The second gives the left button no style, which
        // must not crash, and turns the right button into text.
        post("navigation.refresh", "{\"data\":{\"right\":{\"style\":\"icon\",\"icon\":\"x\",\"action\":\"share\"}}}");
        post("navigation.refresh", "{\"data\":{\"left\":{\"text\":\"返回\"},\"right\":{\"style\":\"text\",\"text\":\"帮助\"}}}");
        assertEquals("帮助", ((TextView) activity.findViewById(R.id.browser_right_text)).getText().toString());

        // Clicking the redrawn right button sends the page a navigation.click that names this
        // button.
        activity.findViewById(R.id.browser_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject click = lastMessage(page);
        assertEquals("navigation.click", click.getString("action"));
        assertEquals("right", click.getJSONObject("data").getString("button"));
    }

    /** RN-03: data that is not base64 answers an error only, and leaves no file behind. */
    @Test
    public void downloadImageOfBadDataAnswersAnErrorOnly() throws Exception {
        open();
        // A lone "A" is not valid base64, so decoding fails and the handler must answer with
        // success false.
        JSONObject done = call("downloadImage", "{\"base64DataString\":\"A\"}");
        assertEquals(false, done.getBooleanValue("success"));
        String[] saved = new File(activity.getFilesDir(), "HyPhoto").list();
        // The directory may not exist when nothing was written, so a null listing counts as zero
        // files.
        assertEquals(0, saved == null ? 0 : saved.length);
    }

    /** DCORE-20: webview.logout from a hybrid page shows the account error over it; its button logs out to the login page. */
    @Test
    public void logoutShowsTheErrorAndItsButtonGoesToLogin() throws Exception {
        ActivityStack.getInstance().clearStack(); // pages that earlier tests in this JVM left open
        open();
        try {
            post("webview.logout", "{\"data\":{\"errMsg\":\"账号已在其他设备登录\"}}");

            assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
            // Logout also blocks uploads on the login engine, which is state that outlives the
            // page.
            assertTrue(DriverApplication.getLoginEngine().isUploadBlocked());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().contains("账号已在其他设备登录"));
            // The dialog's positive button starts the login page and finishes the hybrid page.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent login = shadowOf(activity).getNextStartedActivity();
            // The login target is carried as a CRNURL in the ComponentName extra, and its url must
            // start with the login page url.
            assertTrue(((CRNURL) login.getSerializableExtra("ComponentName")).getUrl().startsWith(CrnUrlConfig.LOGIN_PAGE_URL));
            assertTrue(activity.isFinishing());
        } finally {
            DriverApplication.getLoginEngine().reset(); // the session outlives the test in this JVM
        }
    }
}
