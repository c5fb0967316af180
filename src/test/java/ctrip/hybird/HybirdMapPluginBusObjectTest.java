/*
 * Initializes the bus with the registry, asks it for the data behind
 * "hybirdplugin/HybirdMapPluginBusObject" and expects a list of three H5 plugins. It then grants
 * fine location, enables GPS with a last known fix at 31.25, 121.5, attaches the third plugin as
 * the geolocation plugin to a new H5WebView and calls getCurrentPosition with a callback tag.
 * After the main looper idles, the last evaluated JavaScript must pass the tag "pos", a null
 * second argument and coords matching that fix.
 */
package ctrip.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

import bus.BusObjectRegistry;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.view.h5v2.plugin.H5HyGeoLocationPlugin;
import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.view.H5WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HybirdMapPluginBusObjectTest {
    @SuppressWarnings("unchecked")
    @Test
    public void busHandsOutTheMapPluginsAndGeolocationAnswersThePage() {
        // The registry is installed before any Bus call so the name below can be resolved.
        BusManager.init(new BusObjectRegistry());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<H5Plugin> plugins = (List<H5Plugin>) Bus.callData(activity, "hybirdplugin/HybirdMapPluginBusObject");
        assertEquals(3, plugins.size());

        // Permission, enabled provider and last known fix are all set before the plugin is asked
        // for a position.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        H5WebView webView = new H5WebView(activity);
        // Index 2 is cast to the geolocation plugin, so the test depends on the list's order.
        H5HyGeoLocationPlugin geo = (H5HyGeoLocationPlugin) plugins.get(2);
        webView.addPlugin(geo, activity, null);
        // The argument is a JSON string; its callbackTagName comes back as the first argument of
        // the evaluated script.
        geo.getCurrentPosition("{\"callbackTagName\":\"pos\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The script itself is the failure message so a mismatch shows what was evaluated.
        assertTrue(js, js.contains("(\"pos\",null,{\"coords\":{\"latitude\":31.25,\"longitude\":121.5"));
    }
}
