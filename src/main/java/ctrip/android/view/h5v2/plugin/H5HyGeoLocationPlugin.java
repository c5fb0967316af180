/*
 * Starts one location request through CTLocationManager on mHandler and turns its outcome into the
 * shape of the web Geolocation API.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;

/**
 * HyGeoLocation_a: the position in the shape of the web Geolocation API,
 * {coords: {latitude, longitude, accuracy}, timestamp}; errors {code, message} with code 2
 * (location off) or 3 (no fix).
 */
public class H5HyGeoLocationPlugin extends H5Plugin {
    public String TAG = "HyGeoLocation_a";

    @JavascriptInterface
    public void getCurrentPosition(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> CTLocationManager.getInstance(mContext).startLocating(new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D c) {
                // timestamp is the fix's own update time when positive, otherwise the current time
                // in milliseconds, so a fix reporting 0 carries the time of the answer.
                callBackToH5(command.getCallbackTagName(), json("coords", json("latitude", c.latitude, "longitude", c.longitude, "accuracy", c.accuracy),
                        "timestamp", c.timestampFromUpdate > 0 ? c.timestampFromUpdate : System.currentTimeMillis()));
            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                // Only CTLocationFailTypeNotEnabled maps to code 2; every other failure type
                // becomes code 3, and message carries the type's string form.
                boolean off = failType == CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled;
                callBackToH5(command.getCallbackTagName(), "location failed", json("code", off ? 2 : 3, "message", String.valueOf(failType)));
            }
        }));
    }
}
