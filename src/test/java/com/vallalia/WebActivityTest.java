package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import java.lang.reflect.Method;
import com.preference.driver.ui.activity.HotPointDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** Opens url in the framework browser as the hot-point screen's reward link does. */
    static WebActivity open(String url) {
        HotPointDetailActivity caller = Robolectric.buildActivity(HotPointDetailActivity.class).create().get();
        caller.jump2WebActivity(url);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static boolean follow(WebActivity page, String url) {
        WebViewClient client = shadowOf(page.webview).getWebViewClient();
        boolean handled = client.shouldOverrideUrlLoading(page.webview, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** QUN-01: the page loads its url with the driver's parameters, JavaScript on and the bridge "lbs" in place. */
    @Test
    public void loadsUrlWithJavaScriptAndBridge() {
        WebActivity page = open("http://127.0.0.1:8080/reward?id=4");
        assertTrue(page.webview.getSettings().getJavaScriptEnabled());
        assertTrue(page.webview.getSettings().getUserAgentString().contains(" qunaraphone/"));
        assertTrue(shadowOf(page.webview).getLastLoadedUrl(), shadowOf(page.webview).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/reward?id=4&phoneSign="));
        assertTrue(shadowOf(page.webview).getJavascriptInterface("lbs") != null);
    }

    /** QUN-03: the page's publicApi call closeme closes the browser. */
    @Test
    public void publicApiClosemeClosesThePage() {
        WebActivity page = open("http://127.0.0.1:8080/account");
        assertTrue(follow(page, "qunaraphonewap://publicApi/closeme?resultCode=-1"));
        assertTrue(page.isFinishing());
    }

    /** QUN-04: qunaraphone://web/url hands a link outside the framework's domain to other apps. */
    @Test
    public void webUrlSchemeHandsOtherLinksOut() {
        WebActivity page = open("http://127.0.0.1:8080/account");
        assertTrue(follow(page, "qunaraphone://web/url?url=" + android.net.Uri.encode("https://pay.example/cashier")));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://pay.example/cashier", out.getDataString());
    }

    /** Once the page has gone on to another site, that site's script gets no identifiers and opens no screen through "lbs". */
    @Test
    public void bridgeAnswersOnlyTheOpenedSite() throws Exception {
        WebActivity page = open("http://127.0.0.1:8080/reward?id=7");
        Object lbs = shadowOf(page.webview).getJavascriptInterface("lbs");
        Method gvuid = lbs.getClass().getMethod("getGVUId");
        Method startWeb = lbs.getClass().getMethod("startWebActivity", String.class, int.class);
        gvuid.setAccessible(true);
        startWeb.setAccessible(true);
        WebViewClient client = shadowOf(page.webview).getWebViewClient();

        client.onPageStarted(page.webview, "http://127.0.0.1:8080/reward/rules", null);
        assertTrue(((String) gvuid.invoke(lbs)).length() > 0);

        client.onPageStarted(page.webview, "https://pages.example/offer", null);
        assertEquals("", gvuid.invoke(lbs));
        startWeb.invoke(lbs, "https://pages.example/next", 0);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A reward link that carries percent-escapes opens with them intact and the driver's parameters after them. */
    @Test
    public void percentEscapedLinkKeepsItsEscapes() {
        WebActivity page = open("http://127.0.0.1:8080/reward?title=%E5%A5%96");
        assertTrue(shadowOf(page.webview).getLastLoadedUrl(), shadowOf(page.webview).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/reward?title=%E5%A5%96&phoneSign="));
    }
}
