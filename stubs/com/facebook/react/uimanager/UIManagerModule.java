// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final UIImplementation mUIImplementation = new UIImplementation();

    public UIManagerModule(ReactApplicationContext reactContext) { super(reactContext); }

    @Override
    public String getName() { return "UIManager"; }

    public UIImplementation getUIImplementation() { return mUIImplementation; }
}
