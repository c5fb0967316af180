/*
 * Both JS methods pass the current activity to the UI config from CRNConfig and leave the display
 * to it. showMaskView first copies the JS map into a ProgressParams and wraps the JS callback in
 * an OnMaskBackCallback. hideMaskView passes its arguments through unchanged.
 */
package ctrip.android.reactnative.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.CRNConfig;

/** JS "Loading": shows and hides the loading mask through the app's CRN UI config. */
public class NativeLoadingModule extends ReactContextBaseJavaModule {
    public static class ProgressParams {
        public String tag;
        public String text;
        public boolean cancelable;
    }

    public interface OnMaskBackCallback {
        void onBack();
    }

    public NativeLoadingModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Loading";
    }

    @ReactMethod
    public void showMaskView(ReadableMap params, final Callback callback) {
        ProgressParams p = new ProgressParams();
        // A missing tag or text becomes the empty string, and cancelable stays false unless its
        // key is present and true; a null params map gives all three defaults.
        p.tag = params != null && params.hasKey("tag") ? params.getString("tag") : "";
        p.text = params != null && params.hasKey("text") ? params.getString("text") : "";
        p.cancelable = params != null && params.hasKey("cancelable") && params.getBoolean("cancelable");
        CRNConfig.getUiConfig().showMaskView(getCurrentActivity(), p, new OnMaskBackCallback() {
            @Override
            public void onBack() {
                // When the mask reports a back press, JS receives the single argument "back";
                // without a callback the press is dropped.
                if (callback != null) callback.invoke("back");
            }
        });
    }

    @ReactMethod
    public void hideMaskView(String tag, ReadableMap params, Callback callback) {
        CRNConfig.getUiConfig().hideMaskView(getCurrentActivity(), tag, params, callback);
    }
}
