/*
 * Page utilities: init, openUrl and showAlert post their work to the main thread and answer on the
 * call's callback tag, with showAlert answering only once a button is pressed.
 * checkAppInstallStatus answers directly from the bridge thread. Errors go back as the error text
 * with null data.
 */
package ctrip.android.view.h5v2.plugin;

import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import ctrip.android.view.h5v2.HybridConfigV2;

import org.json.JSONObject;

/** Util_a: the page's start parameters, opening URLs, native alerts, installed-app checks. */
public class H5UtilPlugin extends H5Plugin {
    public String TAG = "Util_a";

    /** The first call of a page: answers the app's init parameters. */
    @JavascriptInterface
    public void init(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            // A missing config or null params still answers {}, so the page always gets an object.
            JSONObject params = HybridConfigV2.getHybridBusinessConfig() == null ? null : HybridConfigV2.getHybridBusinessConfig().getHybridInitParams(mContext);
            callBackToH5(command.getCallbackTagName(), params == null ? new JSONObject() : params);
        });
    }

    /** targetMode 0: in this page; 1: a new hybrid container; 2 (or an app URL): the app's URL handling. */
    @JavascriptInterface
    public void openUrl(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            JSONObject args = command.getArgumentsDict();
            String url = args.optString("url");
            int mode = args.optInt("targetMode", 0);
            HybridConfigV2.HybridUrlConfig urlConfig = HybridConfigV2.getHybridUrlConfig();
            // An empty or missing url answers an error before any routing.
            if (url.isEmpty()) {
                callBackToH5(command.getCallbackTagName(), "url is empty", null);
                return;
            }
            // startsWith("http") covers both http and https. For example, mode 0 with an https URL
            // loads in this web view without any config, while mode 0 with "tel:1" falls through
            // to the app's handling.
            if (mode == 0 && url.startsWith("http")) {
                mWebView.loadUrl(url);
            } else if (urlConfig == null) {
                callBackToH5(command.getCallbackTagName(), "hybrid not initialised", null);
                return;
            } else if (mode == 1 && url.startsWith("http")) {
                urlConfig.goToH5Container(getActivity(), url, args.optString("params"));
            } else {
                // Mode 2, any unknown mode and every non-http URL land here, for example mode 1
                // with "tel:1".
                urlConfig.openUrl(getActivity(), url, args.optString("params"));
            }
            // Success means the route was started, not that the target page has loaded.
            callBackToH5(command.getCallbackTagName(), json("ret", true));
        });
    }

    /** A native two-button dialog; answers which button was pressed ("positive"/"negative"). */
    @JavascriptInterface
    public void showAlert(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(() -> {
            JSONObject args = command.getArgumentsDict();
            HybridConfigV2.HybridViewConfig viewConfig = HybridConfigV2.getHybridViewConfig();
            // The dialog needs both the view config and a hosting fragment.
            if (viewConfig == null || h5Fragment == null) {
                callBackToH5(command.getCallbackTagName(), "no dialog host", null);
                return;
            }
            // Missing button texts fall back to the default labels given here.
            viewConfig.showDialog(h5Fragment, args.optString("title"), args.optString("message"), args.optString("positiveText", "确定"),
                    args.optString("negativeText", "取消"), new HybridConfigV2.DialogClickListener() {
                        @Override
                        public void onPositive() {
                            // The page's answer is sent from the button callbacks, not when the
                            // dialog opens.
                            callBackToH5(command.getCallbackTagName(), json("button", "positive"));
                        }

                        @Override
                        public void onNegative() {
                            callBackToH5(command.getCallbackTagName(), json("button", "negative"));
                        }
                    });
        });
    }

    @JavascriptInterface
    public void checkAppInstallStatus(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, including the ""
            // that a missing packageName gives, which answers false.
            mContext.getPackageManager().getPackageInfo(command.getArgumentsDict().optString("packageName"), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        callBackToH5(command.getCallbackTagName(), json("isInstalled", installed));
    }
}
