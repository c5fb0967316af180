/*
 * Hands four strings from the args to the business config's commonShare on the main thread; a
 * missing key passes "", no config means nothing is shared, and the page gets no answer.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.android.view.h5v2.HybridConfigV2;

import org.json.JSONObject;

/** Share_a: the app's share panel for title, text, link and image. */
public class H5SharePlugin extends H5Plugin {
    public String TAG = "Share_a";

    @JavascriptInterface
    public void callShareAction(String jsonStr) {
        final JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        mHandler.post(() -> {
            if (HybridConfigV2.getHybridBusinessConfig() != null) {
                HybridConfigV2.getHybridBusinessConfig().commonShare(getActivity(), args.optString("title"), args.optString("text"),
                        args.optString("linkUrl"), args.optString("imageUrl"));
            }
        });
    }
}
