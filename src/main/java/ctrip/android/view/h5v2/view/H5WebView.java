package ctrip.android.view.h5v2.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyAppEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyBusinessEventListener;

/**
 * The web view of hybrid pages: plugins are exposed to the page's JavaScript under their TAG
 * names; replies reach the page through window.__h5PluginCallback(tagName, error, data), which
 * the page defines.
 */
public class H5WebView extends WebView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private H5HyBusinessEventListener hyBusinessEventListener;
    private H5HyAppEventListener hyAppEventListener;

    @SuppressLint("SetJavaScriptEnabled")
    public H5WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** Exposes the plugin to the page under the name its TAG field holds. */
    @SuppressLint("JavascriptInterface")
    public void addPlugin(H5Plugin plugin, Activity activity, H5Fragment fragment) {
        String name;
        try {
            name = (String) plugin.getClass().getField("TAG").get(plugin);
        } catch (Exception e) {
            name = plugin.getClass().getSimpleName();
        }
        plugin.attach(this, activity, fragment);
        addJavascriptInterface(plugin, name);
    }

    /** dataJs is the data as a JavaScript literal (JSON). */
    public void callBackToH5(String callbackTagName, String error, String dataJs) {
        final String script = "window.__h5PluginCallback && window.__h5PluginCallback(" + JSONObject.quote(callbackTagName) + ","
                + (error == null ? "null" : JSONObject.quote(error)) + "," + dataJs + ")";
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    public void setHyBusinessEventListener(H5HyBusinessEventListener listener) {
        this.hyBusinessEventListener = listener;
    }

    public H5HyBusinessEventListener getHyBusinessEventListener() {
        return hyBusinessEventListener;
    }

    public void setHyAppEventListener(H5HyAppEventListener listener) {
        this.hyAppEventListener = listener;
    }

    public H5HyAppEventListener getHyAppEventListener() {
        return hyAppEventListener;
    }
}
