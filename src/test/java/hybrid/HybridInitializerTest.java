/*
 * Checks that the hybrid set-up, run through the bus the way the app runs it, leaves an
 * H5Container page with the Screen and Image JavaScript plugins on its WebView and a page id taken
 * from its url.
 */
package hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.bootstrap.AppInitializer;
import bus.BusObjectRegistry;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.view.h5v2.plugin.H5ImagePlugin;
import ctrip.android.view.h5v2.plugin.H5ScreenPlugin;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HybridInitializerTest {

    @Test
    public void hybridInitGivesH5PagesTheNativePluginsAndAPageId() {
        Application app = RuntimeEnvironment.getApplication();
        // The hybrid part of what the privacy screen starts once the driver agrees (AppInitializer.initSdks).
        AppInitializer.initFoundationLib(app);
        // The bus needs its registry of bus objects before callData can dispatch the hybird/init
        // key to a handler.
        BusManager.init(new BusObjectRegistry());
        Bus.callData(app, "hybird/init");

        H5Container page = Robolectric.buildActivity(H5Container.class,
                H5Container.createIntent(app, "https://m.example.org/order/list?oid=5", "Orders", false)).setup().get();

        // The fragment is looked up under the tag h5; the shadow of its WebView records each
        // JavaScript interface added, by name.
        H5Fragment fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentByTag("h5");
        ShadowWebView web = shadowOf(fragment.getWebView());
        assertTrue(web.getJavascriptInterface("Screen_a") instanceof H5ScreenPlugin);
        assertTrue(web.getJavascriptInterface("Image_a") instanceof H5ImagePlugin);
        // The page id is the url without its query: for .../order/list?oid=5 the ?oid=5 part is
        // dropped.
        assertEquals("https://m.example.org/order/list", FoundationContextHolder.getPageIDForActivity(page));
    }
}
