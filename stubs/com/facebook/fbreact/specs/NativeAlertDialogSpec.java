// Stands in for React Native codegen specs (com.facebook.fbreact.specs): only what the app calls.
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/** The JS module "AlertDialog". */
public abstract class NativeAlertDialogSpec extends ReactContextBaseJavaModule {
    public static final String NAME = "AlertDialog";

    public NativeAlertDialogSpec(ReactApplicationContext reactContext) { super(reactContext); }

    @Override
    public String getName() { return NAME; }

    @ReactMethod
    public abstract void checkLocationPermission(ReadableMap fgParams, Callback callback);

    @ReactMethod
    public abstract void checkLocationPermissionIsAccuracy(ReadableMap fgParams, Callback callback);

    @ReactMethod
    public abstract void checkLocationAccuracy(ReadableMap fgParams, Callback callback);

    @ReactMethod
    public abstract void checkLocationPermissionTimeRestrict(ReadableMap fgParams, Callback callback);

    @ReactMethod
    public abstract void showSwitchCityDialogIfNeeded(ReadableMap fgParams, Callback callback);
}
