/*
 * Exposes a bridge method registered to JavaScript as QRCTNativeCallbackManager. The method passes
 * each key and map that JavaScript sends straight to the shared QNativeEventManager instance.
 */
package com.lantalio.react.modules.nativevent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class NativeEventModule extends ReactContextBaseJavaModule {

    public NativeEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QRCTNativeCallbackManager";
    }

    @ReactMethod
    public void sendNativeEvents(String key,ReadableMap map){
        QNativeEventManager.getInstance().onNativeEventReceived(key,map);
    }

}
