package ctrip.business.plugin.crn.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.manager.CRNPluginManager;

/**
 * The "ImagePicker" native module of CRN pages. Each host app subclasses it with its own picker;
 * a method the host does not provide answers JS with a failure instead of leaving it waiting.
 */
public abstract class NativeImagePickerBaseModule extends ReactContextBaseJavaModule {
    public static final String NAME = "ImagePicker";

    public NativeImagePickerBaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void selectImages(ReadableMap params, Callback callback) {
        notProvided("selectImages", callback);
    }

    @ReactMethod
    public void selectAndUploadImages(ReadableMap params, Callback callback) {
        notProvided("selectAndUploadImages", callback);
    }

    @ReactMethod
    public void savePhoto(ReadableMap params, Callback callback) {
        notProvided("savePhoto", callback);
    }

    private static void notProvided(String function, Callback callback) {
        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap(function, "not provided by this app"));
    }
}
