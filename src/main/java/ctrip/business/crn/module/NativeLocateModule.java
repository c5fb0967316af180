/*
 * Exposes one JS method, locate, which starts a location request and answers through a node-style
 * callback. On success it passes (null, {latitude, longitude, accuracy}); on failure it passes
 * (the fail type as text, null).
 */
package ctrip.business.crn.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;

/**
 * The "Location" TurboModule: JS asks for the device position and gets the coordinate, or the
 * reason locating failed, through its callback.
 */
public class NativeLocateModule extends ReactContextBaseJavaModule {
    public static final String NAME = "Location";

    public NativeLocateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void locate(final Callback callback) {
        // Each call starts its own request with a new listener, so concurrent calls each get their
        // own answer.
        CTLocationManager.getInstance(getReactApplicationContext()).startLocating(new CTLocationListener() {
            // Set by whichever event arrives first. An RN callback may be invoked only once, so
            // later success or failure events from the same request are dropped.
            private boolean answered;

            @Override
            public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                // A null callback means JS asked for no answer, so no result map is built.
                if (answered || callback == null) return;
                answered = true;
                WritableMap result = Arguments.createMap();
                result.putDouble("latitude", coordinate.latitude);
                result.putDouble("longitude", coordinate.longitude);
                result.putDouble("accuracy", coordinate.accuracy);
                callback.invoke(null, result);
            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                if (answered || callback == null) return;
                answered = true;
                // String.valueOf turns a null fail type into the text "null" instead of throwing.
                callback.invoke(String.valueOf(failType), null);
            }
        });
    }
}
