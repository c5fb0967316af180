package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import ctrip.android.view.h5v2.HybridConfigV2;

/**
 * HyNavigator_a: push opens a URL through the app's URL handling; pop goes back in the page or
 * leaves the container. Leaving the last page before the home page exists starts the app's home.
 */
public class H5HyNavigatorPlugin extends H5Plugin {
    public String TAG = "HyNavigator_a";

    @JavascriptInterface
    public void push(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            HybridConfigV2.HybridUrlConfig urlConfig = HybridConfigV2.getHybridUrlConfig();
            if (urlConfig == null) {
                callBackToH5(command.getCallbackTagName(), "hybrid not initialised", null);
                return;
            }
            urlConfig.openUrl(getActivity(), command.getArgumentsDict().optString("url"), command.getArgumentsDict().optString("params"));
            callBackToH5(command.getCallbackTagName(), json("ret", true));
        });
    }

    @JavascriptInterface
    public void pop(String jsonStr) {
        mHandler.post(() -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return;
            }
            Activity activity = getActivity();
            if (activity == null) return;
            if (activity.isTaskRoot() && HybridConfigV2.getHybridBusinessConfig() != null && !HybridConfigV2.getHybridBusinessConfig().isHomeCreated()) {
                Intent home = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                if (home != null) activity.startActivity(home);
            }
            activity.finish();
        });
    }
}
