package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.foundation.util.LogUtil;

import org.json.JSONObject;

/** HyLog_a: the page's console lines into the app log (level "error" as errors, else debug). */
public class H5HyLogPlugin extends H5Plugin {
    public String TAG = "HyLog_a";

    @JavascriptInterface
    public void log(String jsonStr) {
        JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        String tag = args.optString("tag", "H5");
        if ("error".equalsIgnoreCase(args.optString("level"))) {
            LogUtil.e(tag, args.optString("message"));
        } else {
            LogUtil.d(tag, args.optString("message"));
        }
    }
}
