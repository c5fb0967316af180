package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.android.map.navigation.CTMapNavigationManager;
import ctrip.android.map.navigation.model.CTMapNavigationLatLng;
import ctrip.android.map.navigation.model.CTMapNavigationModel;

import org.json.JSONObject;

/**
 * Map_a: navigation to a point in an installed map app the user picks (from the user's place, or
 * from the given from-point); answers the chosen map's package.
 */
public class H5MapPlugin extends H5Plugin {
    public String TAG = "Map_a";

    /** args: toLatitude, toLongitude, toName, optional fromLatitude/fromLongitude/fromName, coordinateType, mode. */
    @JavascriptInterface
    public void navigate(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            JSONObject a = command.getArgumentsDict();
            String type = a.optString("coordinateType", "gcj02");
            CTMapNavigationLatLng from = a.has("fromLatitude") ? new CTMapNavigationLatLng(type, a.optDouble("fromLatitude"), a.optDouble("fromLongitude")) : null;
            CTMapNavigationLatLng to = new CTMapNavigationLatLng(type, a.optDouble("toLatitude"), a.optDouble("toLongitude"));
            CTMapNavigationModel model = new CTMapNavigationModel(from, to, a.optString("fromName"), a.optString("toName"), a.optString("mode", "driving"), true);
            CTMapNavigationManager.popMapNavigationDialog(getActivity(), model,
                    mapPackage -> callBackToH5(command.getCallbackTagName(), json("mapPackage", mapPackage)));
        });
    }
}
