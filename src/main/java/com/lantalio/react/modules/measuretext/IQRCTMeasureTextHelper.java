package com.lantalio.react.modules.measuretext;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/** Measures text heights for JS (QRCTMeasureText.heights). */
public interface IQRCTMeasureTextHelper {
    void heights(ReadableMap params, Promise promise);
}
