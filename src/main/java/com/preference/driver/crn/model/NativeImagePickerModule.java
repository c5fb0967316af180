/*
 * React Native module that overrides image selection so that it goes through CarFxRequestHelper,
 * and builds the error maps returned to JavaScript. selectAndUploadImages takes the current
 * activity and hands the JS options to the shared helper, which checks permissions before routing.
 * buildFailedMap fills a map with status, function and error text; its two-argument form uses
 * status -1.
 */
package com.preference.driver.crn.model;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.crn.CarFxRequestHelper;

import ctrip.business.plugin.crn.module.NativeImagePickerBaseModule;
import ctrip.foundation.FoundationContextHolder;

/**
 * JavaScript reaches this module through NativeModules under this name.
 */
@ReactModule(name = "ImagePicker")
public class NativeImagePickerModule extends NativeImagePickerBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NativeImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void selectAndUploadImages(final ReadableMap map, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{map, callback}, this, changeQuickRedirect, false, 6376, new Class[]{ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        // The activity comes from FoundationContextHolder at call time, not from the React
        // context, and the helper uses it as the host for any permission request.
        final Activity activity = FoundationContextHolder.getCurrentActivity();
        CarFxRequestHelper.getInstance().requestWhenReady(activity, map, new CarFxRequestHelper.RequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
        });
    }

    public WritableNativeMap buildFailedMap(String function, String errorDesc) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{function, errorDesc}, this, changeQuickRedirect, false, 6377, new Class[]{String.class, String.class});
        if (proxy.isSupported) {
            return (WritableNativeMap) proxy.result;
        }
        // Defaults the status to -1, e.g. ("upload", "timeout") gives status -1, function
        // "upload", and "timeout" under both errorDesc and error_code.
        return buildFailedMap(-1, function, errorDesc);
    }

    public WritableNativeMap buildFailedMap(int code, String function, String errorDesc) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(code), function, errorDesc}, this, changeQuickRedirect, false, 6378, new Class[]{Integer.TYPE, String.class, String.class});
        if (proxy.isSupported) {
            return (WritableNativeMap) proxy.result;
        }
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("status", code);
        map.putString("function", function);
        map.putString("errorDesc", errorDesc);
        // The same text goes under two keys, so readers of either errorDesc or error_code see it.
        map.putString("error_code", errorDesc);
        return map;
    }
}
