/*
 * open starts a new hybrid container through CtripH5Manager, and close finishes the hosting
 * activity; both run on mHandler.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import ctrip.android.view.h5.CtripH5Manager;

import org.json.JSONObject;

/** HyWebView_a: opens a URL in a new hybrid container (title, hidden title bar) or closes this one. */
public class H5HyWebViewPlugin extends H5Plugin {
    public String TAG = "HyWebView_a";

    @JavascriptInterface
    public void open(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            JSONObject args = command.getArgumentsDict();
            // Falls back to mContext when the plugin has no activity; the command's callback tag
            // is passed along, and a missing title passes null.
            CtripH5Manager.goToH5Container(getActivity() != null ? getActivity() : mContext, args.optString("url"), command.getCallbackTagName(),
                    args.optString("title", null), false, args.optBoolean("hideNavBar"), null);
        });
    }

    @JavascriptInterface
    public void close(String jsonStr) {
        mHandler.post(() -> {
            Activity activity = getActivity();
            // Without an activity, close does nothing and sends no answer.
            if (activity != null) activity.finish();
        });
    }
}
