package ctrip.android.view.h5v2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import bus.RouterInitializer;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.schema.CtripSchemaUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5HyPluginsTest {
    private Activity activity;
    private H5WebView webView;

    @Before
    public void page() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new H5WebView(activity);
    }

    private String answer() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void openSchemeRoutesTheUrlAndAnswersThePage() {
        RouterInitializer.init();
        // Handlers registered by other tests of this sandbox may come first; only the router's answer counts.
        CtripSchemaUtil.addSchemaHandler((context, source, url) -> "ctrip://wireless/orderlist".equals(url));
        H5HyBusinessPlugin plugin = new H5HyBusinessPlugin();
        webView.addPlugin(plugin, activity, null);
        assertEquals(plugin, webView.getHyBusinessEventListener());

        plugin.openScheme("{\"callbackTagName\":\"t1\",\"args\":{\"scheme\":\"ctrip://wireless/orderlist\"}}");
        String js = answer();
        assertTrue(js, js.contains("(\"t1\",null,{\"ret\":true,"));
    }

    @Test
    public void appInfoAndNetworkTypeGoBackOnTheCallbackTag() {
        H5HyAppPlugin plugin = new H5HyAppPlugin();
        webView.addPlugin(plugin, activity, null);

        plugin.getAppInfo("{\"callbackTagName\":\"info\"}");
        String js = answer();
        assertTrue(js, js.contains("(\"info\",null,{\"ret\":true,"));
        assertTrue(js, js.contains("\"appID\":\"5206\"") && js.contains("\"version\":\"8.52.1\""));

        plugin.getNetworkType("{\"callbackTagName\":\"net\"}");
        js = answer();
        assertTrue(js, js.contains("(\"net\",null,{\"ret\":true,\"data\":{\"type\":\""));
    }
}
