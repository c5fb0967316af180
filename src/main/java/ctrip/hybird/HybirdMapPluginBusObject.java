/*
 * Bus endpoint that hands out H5 plugins for map, locating and geolocation when asked for them by
 * action name. URL jobs return null, and both async methods are empty.
 */
package ctrip.hybird;

import android.content.Context;

import ctrip.android.bus.BusObject;
import ctrip.android.view.h5v2.plugin.H5HyGeoLocationPlugin;
import ctrip.android.view.h5v2.plugin.H5LocatePlugin;
import ctrip.android.view.h5v2.plugin.H5MapPlugin;
import ctrip.android.view.h5v2.plugin.H5Plugin;

import java.util.Arrays;

public class HybirdMapPluginBusObject extends BusObject {

    public HybirdMapPluginBusObject(String forSystemCode) {
        super(forSystemCode);
    }

    @Override
    public Object doDataJob(Context context, String forActionType, Object... para) {
        // Only this action yields the plugin list. Each call builds three new plugin instances and
        // returns them in map, locate, geolocation order as a fixed-size list from Arrays.asList,
        // so callers cannot add or remove entries.
        if ("hybirdplugin/HybirdMapPluginBusObject".equals(forActionType)) {
            H5Plugin mapPlugin = new H5MapPlugin();
            H5Plugin locatePlugin = new H5LocatePlugin();
            H5Plugin geoLocationPlugin = new H5HyGeoLocationPlugin();
            return Arrays.asList(mapPlugin, locatePlugin, geoLocationPlugin);
        }
        // Any other action returns true rather than a list, so a caller that casts the result to a
        // List must first have sent the matching action.
        return true;
    }

    @Override
    public Object doURLJob(Context context, String forJumpPath) {
        return null;
    }


    @Override
    public void doAsyncDataJob(Context context, String forActionType, AsyncCallResultListener listener, Object... para) {

    }


    @Override
    public void doAsyncURLJob(Context context, String forJumpPath, AsyncCallResultListener listener) {

    }
}
