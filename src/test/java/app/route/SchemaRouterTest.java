/*
 * Checks how SchemaRouter handles the web/url scheme. The stub host records what the router asks
 * for, either a web view URL with its browser type or a started intent. One https host opens in
 * the in-app web view with browserType passed through. Another host, and a URL with no host, go
 * out as a VIEW intent.
 */
package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchemaRouterTest {
    /**
     * This is set by qStartActivity(Intent) and stays null when the router opened the web view
     * instead.
     */
    private Intent started;
    private String webUrl;
    private int browserType;

    private final Navigator host = new Navigator() {
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void showToast(String message) { }
        public void qStartActivity(Intent intent) { started = intent; }
        public void qStartActivity(Class<? extends Activity> activityClass, Bundle bundle) { }
        // Only the URL and browser type are recorded; action and needLogin are ignored.
        public void qOpenWebView(String uri, String action, int type, boolean needLogin) { webUrl = uri; browserType = type; }
    };

    @Test
    public void webUrlOpensVallaliaInAppAndOtherSitesInABrowser() {
        SchemaRouter router = new SchemaRouter(host);
        // The target URL is encoded so its own colon and slashes stay inside the url parameter.
        router.route(Uri.parse("qunaraphone://web/url?url=" + Uri.encode("https://m.vallalia.com/a") + "&browserType=2"));
        assertEquals("https://m.vallalia.com/a", webUrl);
        assertEquals(2, browserType);
        assertNull(started);

        // The router and host are reused and webUrl is not reset, so only started is checked for
        // this second URL.
        router.route(Uri.parse("qunaraphone://web/url?url=" + Uri.encode("https://example.org/b")));
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/b", started.getDataString());
        // The BROWSABLE category limits the intent to activities that accept links from a browser.
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void webUrlWithoutHostOpensInAnExternalApp() {
        // A mailto URI has a scheme but no host, and must not reach the web view.
        new SchemaRouter(host).route(Uri.parse("qunaraphone://web/url?url=" + Uri.encode("mailto:help@example.org")));
        assertNull(webUrl);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("mailto:help@example.org", started.getDataString());
    }
}
