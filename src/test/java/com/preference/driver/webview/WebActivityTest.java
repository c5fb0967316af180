package com.preference.driver.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import com.preference.driver.ui.activity.DriverSchemeActivity;
import com.vallalia.view.QWebView;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** Follows a deep link as the program does: the router screen, then the page it starts. */
    static <T extends Activity> T openLink(String link, Class<T> page) {
        DriverSchemeActivity router = Robolectric.buildActivity(DriverSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        Intent started = shadowOf(router).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    /** The page runs with JavaScript, DOM storage and the page clients of WebBaseActivity. */
    static void assertWebSetUp(QWebView web, String url) {
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertTrue(web.getSettings().getUserAgentString().contains(" qunaraphone/"));
        assertNotNull(shadowOf(web).getWebViewClient());
        assertNotNull(shadowOf(web).getWebChromeClient());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(url));
    }

    /** DCORE-21: an h5 deep link opens the in-app web page, which loads its url with JavaScript on. */
    @Test
    public void h5LinkLoadsThePageWithJavaScript() {
        WebActivity page = openLink("ctripdriver://h5?url=" + Uri.encode("http://127.0.0.1:8080/driver/notice?id=3"), WebActivity.class);
        assertWebSetUp(page.webview, "http://127.0.0.1:8080/driver/notice?id=3");
    }

    /** DCORE-22: a ctripuniversity link opens the training page with its access code. */
    @Test
    public void universityLinkLoadsTrainingPageWithAccessCode() {
        WebViewForUniversityActivity page = openLink("ctripdriver://ctripuniversity?accessCode=9&url="
                + Uri.encode("http://127.0.0.1:8080/course?id=1"), WebViewForUniversityActivity.class);
        assertWebSetUp(page.webview, "http://127.0.0.1:8080/course?id=1&accessCode=9");
    }

    /** Once the page has gone on to another site, that site's script gets no device identifier and opens no screen through "lbs". */
    @Test
    public void bridgeAnswersOnlyTheOpenedSite() throws Exception {
        WebActivity page = openLink("ctripdriver://h5?url=" + Uri.encode("http://127.0.0.1:8080/driver/notice?id=6"), WebActivity.class);
        Object lbs = shadowOf(page.webview).getJavascriptInterface("lbs");
        Method gvuid = lbs.getClass().getMethod("getGVUId");
        Method startWeb = lbs.getClass().getMethod("startWebActivity", String.class, int.class);
        WebViewClient client = shadowOf(page.webview).getWebViewClient();

        client.onPageStarted(page.webview, "http://127.0.0.1:8080/driver/rules", null);
        assertTrue(((String) gvuid.invoke(lbs)).length() > 0);

        client.onPageStarted(page.webview, "https://pages.example/offer", null);
        assertEquals("", gvuid.invoke(lbs));
        startWeb.invoke(lbs, "https://pages.example/next", 0);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A link to a payment app (weixin://) tapped in the page opens that app instead of loading in the page. */
    @Test
    public void paymentAppLinkOpensTheApp() {
        WebActivity page = openLink("ctripdriver://h5?url=" + Uri.encode("http://127.0.0.1:8080/driver/pay?id=4"), WebActivity.class);
        final Uri link = Uri.parse("weixin://wap/pay?prepayid=7");
        shadowOf(page.webview).getWebViewClient().shouldOverrideUrlLoading(page.webview, new WebResourceRequest() {
            @Override public Uri getUrl() { return link; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getData());
    }

    /** The opened site's page gets the location it asks for; a page of another site is refused. */
    @Test
    public void locationGoesOnlyToTheOpenedSite() {
        WebActivity page = openLink("ctripdriver://h5?url=" + Uri.encode("http://127.0.0.1:8080/driver/map?id=8"), WebActivity.class);
        final boolean[] granted = new boolean[2];
        shadowOf(page.webview).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:8080/", (origin, allow, retain) -> granted[0] = allow);
        shadowOf(page.webview).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://pages.example/", (origin, allow, retain) -> granted[1] = allow);
        assertTrue(granted[0]);
        assertFalse(granted[1]);
    }

    /** An alert() of the page is answered, so the page's script goes on instead of waiting forever. */
    @Test
    public void pageAlertIsAnswered() {
        WebActivity page = openLink("ctripdriver://h5?url=" + Uri.encode("http://127.0.0.1:8080/driver/notice?id=5"), WebActivity.class);
        final boolean[] answered = {false};
        JsResult result = new JsResult(r -> answered[0] = true);
        shadowOf(page.webview).getWebChromeClient().onJsAlert(page.webview, "http://127.0.0.1:8080/driver/notice?id=5", "Saved", result);
        assertTrue(answered[0]);
    }
}
