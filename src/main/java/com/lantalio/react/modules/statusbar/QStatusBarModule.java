package com.lantalio.react.modules.statusbar;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** The JS module "QRCTStatusBarManager" of the RN pages' status bar. */
public class QStatusBarModule extends ReactContextBaseJavaModule {
    public QStatusBarModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QRCTStatusBarManager";
    }
}
