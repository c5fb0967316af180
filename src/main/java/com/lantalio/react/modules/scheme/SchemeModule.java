/*
 * React Native bridge module that forwards a scheme URL from script code to a native handler. Both
 * exposed methods end in toSendScheme. It rejects an empty scheme, resolves the activity to act
 * on, and passes everything to the scheme module proxy from the QRN runtime configuration.
 * Handling the scheme and invoking the callback are then up to that proxy.
 */
package com.lantalio.react.modules.scheme;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.base.stack.QActivityStackManager;
import com.lantalio.react.env.QGlobalEnv;
import com.cyvabex.core.log.Timber;

public class SchemeModule extends ReactContextBaseJavaModule {
    public SchemeModule(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QRCTJumpHandleManager";
    }

    @ReactMethod
    public void sendScheme(String scheme, ReadableMap params, String pendingActivityToken, Callback callback){
        toSendScheme(scheme, params, pendingActivityToken, callback);
    }

    @ReactMethod
    public void sendSchema(String scheme, ReadableMap params, String pendingActivityToken, Callback callback){
        if (!QGlobalEnv.getInstance().isRelease()) {
            Toast.makeText(getReactApplicationContext(), "请调用sendScheme，而不是sendSchema", Toast.LENGTH_LONG).show();
        }
        toSendScheme(scheme, params, pendingActivityToken, callback);
    }

    private void toSendScheme(String scheme, ReadableMap params, String pendingActivityToken, Callback callback) {
        // An empty or null scheme is answered with ret false and an error message. The callback
        // may be null here, and then nothing is reported.
        if (TextUtils.isEmpty(scheme)) {
            if (callback != null) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putBoolean("ret", false);
                writableMap.putString("errorMsg", "url can not be null");
                callback.invoke(writableMap);
            }
            return;
        }
        Activity pendingActivity = getActivity(pendingActivityToken);
        // Without a proxy the request is only logged as a warning, and the callback is never
        // invoked.
        if (QRNRuntime.getInstance().getQRNConfigure().getSchemeModuleProxy() == null) {
            Timber.tag("YRN").w(new Throwable("There is no one scheme module proxy can handle it!"));
        } else {
            QRNRuntime.getInstance().getQRNConfigure().getSchemeModuleProxy().sendScheme(getReactApplicationContext(), pendingActivity, scheme, params, callback);
        }
    }

    /**
     * A token that maps to a pending activity in QActivityStackManager wins. An unknown or null
     * token falls back to the current activity, which may itself be null.
     */
    private Activity getActivity(String pendingActivityToken) {
        if (pendingActivityToken != null) {
            Activity pendingActivity = QActivityStackManager.getInstance().getPendingActivityByToken(pendingActivityToken);
            return pendingActivity == null ? getCurrentActivity() : pendingActivity;
        } else {
            return getCurrentActivity();
        }
    }

}
