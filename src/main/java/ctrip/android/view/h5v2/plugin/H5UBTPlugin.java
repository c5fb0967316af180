/*
 * Forwards the page's tracking calls synchronously to UBTLogUtil, turning each nested JSON object
 * into a map with toMap; a missing string argument becomes "" and nothing is answered.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** UBT_a: the page's behaviour tracking: page views, traces and metrics. */
public class H5UBTPlugin extends H5Plugin {
    public String TAG = "UBT_a";

    @JavascriptInterface
    public void logPageView(String jsonStr) {
        JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        UBTLogUtil.logPageView(args.optString("pageId"), toMap(args.optJSONObject("data")));
    }

    @JavascriptInterface
    public void logTrace(String jsonStr) {
        JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        UBTLogUtil.logTrace(args.optString("key"), toMap(args.optJSONObject("data")));
    }

    @JavascriptInterface
    public void logMetric(String jsonStr) {
        JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        // A missing or non-numeric value logs 0.
        UBTLogUtil.logMetric(args.optString("key"), args.optDouble("value", 0), toMap(args.optJSONObject("tags")));
    }

    /**
     * Never returns null: null data gives an empty map. Values stay as org.json gives them; for
     * example, {"a":1,"b":{"c":2}} maps a to 1 and b to a JSONObject.
     */
    static Map<String, Object> toMap(JSONObject data) {
        Map<String, Object> map = new HashMap<>();
        if (data != null) {
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, data.opt(k));
            }
        }
        return map;
    }
}
