package ctrip.business.crn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.reactnative.manager.CRNPluginManager;

/**
 * The TurboModule JS pages look up as "URL". Its methods are those of the "URL" core plugin the
 * host app registers, which opens the URL; the module hands each call on to it.
 */
@ReactModule(name = NativeURLModule.NAME)
public class NativeURLModule extends ReactContextBaseJavaModule {
    public static final String NAME = "URL";

    public NativeURLModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void openURL(ReadableMap params, Callback callback) {
        CRNPluginManager.get().callFunction(getCurrentActivity(), NAME, "openURL", params, callback);
    }

    @ReactMethod
    public void openURLWithTitleAndCallback(ReadableMap params, Callback callback) {
        CRNPluginManager.get().callFunction(getCurrentActivity(), NAME, "openURLWithTitleAndCallback", params, callback);
    }
}
