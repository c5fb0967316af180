/*
 * Starts one location request through CTLocationManager on mHandler and answers either the
 * coordinate or, on failure, the failure type's string form as the error.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;

/** Locate_a: the device's current coordinate {latitude, longitude, accuracy}; errors name the failure. */
public class H5LocatePlugin extends H5Plugin {
    public String TAG = "Locate_a";

    @JavascriptInterface
    public void locate(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> CTLocationManager.getInstance(mContext).startLocating(new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D c) {
                // Unlike HyGeoLocation_a, the fields sit at the top level and no timestamp is
                // sent.
                callBackToH5(command.getCallbackTagName(), json("latitude", c.latitude, "longitude", c.longitude, "accuracy", c.accuracy));
            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                callBackToH5(command.getCallbackTagName(), String.valueOf(failType), null);
            }
        }));
    }
}
