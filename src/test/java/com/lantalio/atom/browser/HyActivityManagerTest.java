/*
 * Drives the app's custom scheme through SchemeParseActivity into a pooled hybrid activity and
 * checks the url its web view loads. It also checks the browser route for foreign hosts, the
 * result of a back message and error passing in the stylesheet stream. The static helpers open and
 * webViewIn are shared with the plugin tests, which build on the page that open returns. open
 * asserts each hop, so a broken route fails there rather than in the caller.
 */
package com.lantalio.atom.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.alibaba.fastjson.JSON;
import com.lantalio.atom.browser.activity.HyWebActivity01;
import com.lantalio.hy.DefaultFilter;
import com.lantalio.hy.plugin.HyPluginsTest;
import com.preference.driver.hy.SchemeParseActivity;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** RN-01, DCORE-19: the app's "hy" scheme opens the page in a pooled hybrid activity, which loads the url in its web view. */
@RunWith(RobolectricTestRunner.class)
public class HyActivityManagerTest {

    /**
     * Depth-first search of the view tree that returns the first WebView in child order, or null
     * when the tree holds none.
     */
    public static WebView webViewIn(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Opens url as the program does (scheme to SchemeParseActivity, then the pooled page it starts). */
    public static HyWebBaseActivity open(String url) throws ClassNotFoundException {
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("qunarhyaphonemobcardriver://hy?name=orders&type=navibar-normal&url=" + Uri.encode(url)));
        SchemeParseActivity parse = Robolectric.buildActivity(SchemeParseActivity.class, scheme).create().get();
        ShadowActivity.IntentForResult opened = shadowOf(parse).getNextStartedActivityForResult();
        String pooled = opened.intent.getComponent().getClassName();
        // Any pooled slot passes: the expected prefix is the HyWebActivity01 class name with "01"
        // removed, so HyWebActivity01 gives HyWebActivity.
        assertTrue(pooled, pooled.startsWith(HyWebActivity01.class.getName().replace("01", "")));
        assertEquals(520, opened.requestCode);
        // The url travels as JSON in the params extra rather than as intent data, so it is parsed
        // back out before it is compared.
        assertEquals(url, JSON.parseObject(opened.intent.getStringExtra("params")).getString("url"));
        assertTrue(parse.isFinishing());
        // The page is built from the started intent itself, so it sees the params the scheme
        // activity wrote. Only create runs here, so the load can be checked before the later
        // lifecycle steps.
        ActivityController<? extends HyWebBaseActivity> page = Robolectric.buildActivity(
                Class.forName(pooled).asSubclass(HyWebBaseActivity.class), opened.intent).create();
        // Idling the main looper runs posted work, such as the page load, before the last loaded
        // url is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = webViewIn(page.get().getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The rest of the lifecycle runs after the checks, and the looper is idled again so
        // callers get a resumed, visible page.
        page.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    /** A url outside the vendor's hosts goes to the browser only: no hybrid page opens it too. */
    @Test
    public void foreignUrlOpensInTheBrowserOnly() {
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("qunarhyaphonemobcardriver://hy?url=" + Uri.encode("https://pages.example/offer")));
        SchemeParseActivity parse = Robolectric.buildActivity(SchemeParseActivity.class, scheme).create().get();
        Intent browser = shadowOf(parse).getNextStartedActivity();
        assertEquals("https://pages.example/offer", browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        // A second started activity would mean a hybrid page opened as well; null shows the
        // browser intent was the only one.
        assertNull(shadowOf(parse).getNextStartedActivity());
        assertTrue(parse.isFinishing());
    }

    @Test
    public void hySchemeOpensPooledWebActivityLoadingTheVendorPage() throws Exception {
        String url = "https://m.vendor.example/order/list";
        HyWebBaseActivity page = open(url);
        // The manager tracks the page that was just opened as its top activity.
        assertEquals(page, HyActivityManager.getInstance().getTopActivity());
    }

    /** webview.back closes the page with the result H5 gives, even when one of its values is null. */
    @Test
    public void backWithANullValueClosesThePageWithItsResult() throws Exception {
        HyWebBaseActivity page = open("https://m.vendor.example/order/pick");
        HyPluginsTest.post(webViewIn(page.getWindow().getDecorView()), "webview.back", "{\"data\":{\"plate\":\"A123\",\"note\":null}}");
        assertTrue(page.isFinishing());
        assertEquals("A123", shadowOf(page).getResultIntent().getStringExtra("plate"));
    }

    /** A stylesheet whose download breaks off reads as an I/O error, which the web view handles. */
    @Test
    public void brokenStylesheetDownloadReadsAsAnIoError() {
        // Every read throws, which stands for a connection reset partway through a download.
        InputStream broken = new InputStream() {
            @Override public int read() throws IOException { throw new IOException("connection reset"); }
        };
        InputStream css = new DefaultFilter.ReplaceURLStream(broken, null, null, "m.vendor.example");
        // The wrapper must pass the IOException on; if it swallowed it or reported end of stream,
        // execution would reach fail.
        try {
            css.read();
            fail("read past a broken download");
        } catch (IOException expected) {
        }
    }
}
