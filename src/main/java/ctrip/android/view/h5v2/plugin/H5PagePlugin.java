package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/** Page_a: back within the page history (leaving the container at its start) and reload. */
public class H5PagePlugin extends H5Plugin {
    public String TAG = "Page_a";

    @JavascriptInterface
    public void backToLast(String jsonStr) {
        mHandler.post(() -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                Activity activity = getActivity();
                if (activity != null) activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void reload(String jsonStr) {
        mHandler.post(() -> mWebView.reload());
    }
}
