// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final UIImplementation mUIImplementation = new UIImplementation();

    public UIManagerModule(ReactApplicationContext reactContext) { super(reactContext); }

    @Override
    public String getName() { return "UIManager"; }

    public UIImplementation getUIImplementation() { return mUIImplementation; }

    /** The native view with this react tag (RN gives each view its tag as view id) in the current activity. */
    public View resolveView(int tag) {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        View view = activity == null ? null : activity.getWindow().getDecorView().findViewById(tag);
        if (view == null) throw new IllegalViewOperationException("Trying to resolve view with tag " + tag + " which doesn't exist");
        return view;
    }
}
