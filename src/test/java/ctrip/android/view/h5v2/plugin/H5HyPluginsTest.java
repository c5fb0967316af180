/*
 * Calls H5 hybrid plugin methods on a Robolectric H5WebView and checks the JavaScript callback
 * each one evaluates, and the activities it starts. Each callback has the form ("tag", error,
 * data): on success the error is null and data holds ret and the result; on failure data is null.
 */
package ctrip.android.view.h5v2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.bootstrap.AppInitializer;
import bus.BusObjectRegistry;
import bus.RouterInitializer;
import com.google.zxing.client.android.Intents;
import com.preference.driver.ui.activity.DriverSchemeActivity;
import com.preference.driver.ui.activity.ScanActivity;
import com.preference.driver.webview.WebActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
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
        // The foundation context is set before any web view is built.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new H5WebView(activity);
    }

    /**
     * Idles the main looper so the plugin's posted callback runs, then returns the last script the
     * web view evaluated.
     */
    private String answer() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** CTR-23: openScheme opens a wireless link's page and an https page (ret true); a URL nothing opens answers false. */
    @Test
    public void openSchemeOpensWirelessAndWebPagesAndFailsForOthers() {
        RouterInitializer.init();
        H5HyBusinessPlugin plugin = new H5HyBusinessPlugin();
        webView.addPlugin(plugin, activity, null);
        // Adding a business plugin also makes it the web view's business event listener.
        assertEquals(plugin, webView.getHyBusinessEventListener());
        Application app = RuntimeEnvironment.getApplication();

        // The target URL is encoded, so it reaches the router as the single url query value.
        plugin.openScheme("{\"callbackTagName\":\"t1\",\"args\":{\"scheme\":\"ctrip://wireless/h5?url="
                + Uri.encode("https://m.example.com/notice") + "\"}}");
        String js = answer();
        assertTrue(js, js.contains("(\"t1\",null,{\"ret\":true,"));
        Intent wireless = shadowOf(app).getNextStartedActivity();
        // The intent started for the wireless link is fed to DriverSchemeActivity to see where it
        // routes.
        DriverSchemeActivity router = Robolectric.buildActivity(DriverSchemeActivity.class, wireless).create().get();
        Intent web = shadowOf(router).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the start of the URL is checked, so anything appended after the decoded URL is
        // allowed.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("https://m.example.com/notice"));

        plugin.openScheme("{\"callbackTagName\":\"t2\",\"args\":{\"scheme\":\"https://m.example.com/help\"}}");
        js = answer();
        assertTrue(js, js.contains("(\"t2\",null,{\"ret\":true,"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Container.class.getName(), page.getComponent().getClassName());
        // A plain https scheme opens H5Container directly, with the URL passed unchanged.
        assertEquals("https://m.example.com/help", page.getStringExtra(H5Container.EXTRA_URL));

        plugin.openScheme("{\"callbackTagName\":\"t3\",\"args\":{\"scheme\":\"other://page\"}}");
        js = answer();
        assertTrue(js, js.contains("(\"t3\",null,{\"ret\":false,"));
        // A scheme nothing handles answers ret false and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** CTR-23: scanQRCode in an H5 page opens the app's scanner once the camera is allowed and answers the scanned text. */
    @Test
    public void scanQRCodeAnswersTheScannedText() {
        Application app = RuntimeEnvironment.getApplication();
        // Foundation, bus and hybrid setup run in this order before the container is built, so
        // that the container's page has its plugins.
        AppInitializer.initFoundationLib(app);
        BusManager.init(new BusObjectRegistry()); // as AppInitializer.initBus does
        Bus.callData(app, "hybird/init");
        // With the camera already allowed, the scan starts without asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        H5Container container = Robolectric.buildActivity(H5Container.class,
                H5Container.createIntent(app, "https://m.example.org/check-in", "Check in", false)).setup().get();
        // The container's H5 fragment is found under the tag "h5", and its web view is the one
        // whose interfaces are checked.
        webView = ((H5Fragment) container.getSupportFragmentManager().findFragmentByTag("h5")).getWebView();
        // The plugin is the instance the page registered under the JavaScript name "HyBusiness_a".
        H5HyBusinessPlugin plugin = (H5HyBusinessPlugin) shadowOf(webView).getJavascriptInterface("HyBusiness_a");

        plugin.scanQRCode("{\"callbackTagName\":\"qr\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(container).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        // Handing back a successful scan result lets the plugin answer the page with the scanned
        // text.
        shadowOf(container).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "DRV-7781"));
        String js = answer();
        assertTrue(js, js.contains("(\"qr\",null,{\"ret\":true,\"data\":{\"result\":\"DRV-7781\"}"));
    }

    /** A page whose activity cannot ask for the camera still gets an answer to scanQRCode. */
    @Test
    public void scanQRCodeAnswersWhenThePermissionCannotBeAsked() {
        // A plain Activity is used here, so the permission request cannot be made.
        H5HyBusinessPlugin plugin = new H5HyBusinessPlugin();
        webView.addPlugin(plugin, activity, null);

        plugin.scanQRCode("{\"callbackTagName\":\"qr\"}");
        String js = answer();
        // The error goes in the second callback slot, with null data.
        assertTrue(js, js != null && js.contains("(\"qr\",\"No Permissions\",null)"));
    }

    @Test
    public void appInfoAndNetworkTypeGoBackOnTheCallbackTag() {
        H5HyAppPlugin plugin = new H5HyAppPlugin();
        webView.addPlugin(plugin, activity, null);

        plugin.getAppInfo("{\"callbackTagName\":\"info\"}");
        String js = answer();
        assertTrue(js, js.contains("(\"info\",null,{\"ret\":true,"));
        // The app info carries the fixed app id and version that the test expects.
        assertTrue(js, js.contains("\"appID\":\"5206\"") && js.contains("\"version\":\"8.52.1\""));

        plugin.getNetworkType("{\"callbackTagName\":\"net\"}");
        js = answer();
        // Only the start of the type field is checked, because the network type depends on the
        // environment.
        assertTrue(js, js.contains("(\"net\",null,{\"ret\":true,\"data\":{\"type\":\""));
    }

    /** A page whose activity cannot ask for the phone state still gets an answer to getDeviceInfo. */
    @Test
    public void deviceInfoAnswersWhenThePermissionCannotBeAsked() {
        H5HyAppPlugin plugin = new H5HyAppPlugin();
        webView.addPlugin(plugin, activity, null);

        plugin.getDeviceInfo("{\"callbackTagName\":\"dev\"}");
        String js = answer();
        // The error here is "activity cannot request permissions", with null data.
        assertTrue(js, js != null && js.contains("(\"dev\",\"activity cannot request permissions\",null)"));
    }
}
