/*
 * Exposes a JavaScript-callable method that hides the soft keyboard for the current activity's
 * window, and does nothing when no activity is attached.
 */
package com.lantalio.react.modules.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class KeyboardModule extends ReactContextBaseJavaModule {

    /**
     * Name under which JavaScript looks up this module.
     */
    public static final String MODULE_NAME = "QKeyboardModule";

    public KeyboardModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void hideKeyboard() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's token identifies the activity's whole window, so no reference to
            // the focused view is needed; flag 0 requests no special hide behavior.
            imm.hideSoftInputFromWindow(getCurrentActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
