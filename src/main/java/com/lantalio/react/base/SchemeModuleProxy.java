package com.lantalio.react.base;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

/** Opens the screen a URI names for JS (QRCTJumpHandleManager.sendScheme) and answers the callback. */
public interface SchemeModuleProxy {
    void sendScheme(ReactApplicationContext context, Activity activity, String uriString, ReadableMap paramsMap, Callback callback);
}
