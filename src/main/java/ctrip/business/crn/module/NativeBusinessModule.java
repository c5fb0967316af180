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
 * The TurboModule JS pages look up as "Business". Its methods are those of the "Business" core
 * plugin (CRNBusinessPlugin), which does the work; the module hands each call on to it.
 */
@ReactModule(name = NativeBusinessModule.NAME)
public class NativeBusinessModule extends ReactContextBaseJavaModule {
    public static final String NAME = "Business";

    public NativeBusinessModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void initGlobalHotel(ReadableMap params, Callback callback) {
        CRNPluginManager.get().callFunction(getCurrentActivity(), NAME, "initGlobalHotel", params, callback);
    }

    @ReactMethod
    public void getSignClientKey(ReadableMap params, Callback callback) {
        CRNPluginManager.get().callFunction(getCurrentActivity(), NAME, "getSignClientKey", params, callback);
    }
}
