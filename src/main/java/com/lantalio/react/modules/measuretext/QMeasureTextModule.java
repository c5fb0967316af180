/*
 * Bridges a JavaScript text-height request to a measure helper created once with the app's assets;
 * heights hands the params and promise straight through, so the helper settles the promise.
 */
package com.lantalio.react.modules.measuretext;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class QMeasureTextModule extends ReactContextBaseJavaModule {

    private IQRCTMeasureTextHelper mMeasureHelper;

    public QMeasureTextModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The helper gets the asset manager so it can resolve custom font families.
        mMeasureHelper = new QRCTMeasureTextHelperImpl(reactContext.getAssets());
    }

    @Override
    public String getName() {
        return "QRCTMeasureText";
    }

    @ReactMethod
    public void heights(ReadableMap params, Promise promise) {
        mMeasureHelper.heights(params, promise);
    }

}
