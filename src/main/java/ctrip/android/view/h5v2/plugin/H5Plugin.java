package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import ctrip.android.view.h5v2.HybridConfigV2;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.android.view.h5v2.view.H5WebView;

/**
 * A native object pages call through JavaScript (its @JavascriptInterface methods, under the
 * name in the subclass's TAG field). Replies go back with callBackToH5 on the page's callback
 * tag, as (tag, error or null, data).
 */
public class H5Plugin {
    public String TAG = "H5Plugin";
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected H5WebView mWebView;
    protected Context mContext;
    protected Activity h5Activity;
    protected H5Fragment h5Fragment;
    /** The page call being served while a permission or another page is awaited. */
    protected H5URLCommand urlCommand;

    /** Called once the plugin is attached to a page's web view. */
    public void init(H5WebView webView) {
    }

    public void attach(H5WebView webView, Activity activity, H5Fragment fragment) {
        this.mWebView = webView;
        this.mContext = webView.getContext();
        this.h5Activity = activity;
        this.h5Fragment = fragment;
        init(webView);
    }

    protected void writeLog(String message) {
        Log.d("H5Plugin", getClass().getSimpleName() + ": " + message);
    }

    protected String getCurrentLoadUrl() {
        return mWebView == null ? "" : mWebView.getUrl();
    }

    protected void callBackToH5(String callbackTagName, JSONObject result) {
        callBackToH5(callbackTagName, null, result);
    }

    /** A plain value (e.g. a string) as the data; a null goes to the JSON overload. */
    protected void callBackToH5(String callbackTagName, Object result) {
        if (result instanceof JSONObject) {
            callBackToH5(callbackTagName, (JSONObject) result);
        } else if (mWebView != null) {
            mWebView.callBackToH5(callbackTagName, null, JSONObject.quote(String.valueOf(result)));
        }
    }

    /** Answers the call with an error message (null for success) and the result data. */
    protected void callBackToH5(String callbackTagName, String error, JSONObject data) {
        if (mWebView != null) {
            mWebView.callBackToH5(callbackTagName, error, data == null ? "null" : data.toString());
        }
    }

    /** The page's activity; else the app's current one. */
    protected Activity getActivity() {
        if (h5Activity != null) return h5Activity;
        if (mContext instanceof Activity) return (Activity) mContext;
        return HybridConfigV2.getHybridBusinessConfig() == null ? null : HybridConfigV2.getHybridBusinessConfig().getCurrentActivity();
    }

    /** A JSON object from key/value pairs, e.g. json("ok", true, "path", p); a null value is JSON null. */
    protected static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            try {
                o.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
            } catch (JSONException ignored) {
            }
        }
        return o;
    }
}
