package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.foundation.util.UBTLogUtil;

import java.util.Map;

import org.json.JSONObject;

/** Log_a: the page's user actions (logCode) and developer traces, tagged with the page URL. */
public class H5LogPlugin extends H5Plugin {
    public String TAG = "Log_a";

    @JavascriptInterface
    public void logCode(String jsonStr) {
        final JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        mHandler.post(() -> UBTLogUtil.logAction(args.optString("code"), withPage(args.optJSONObject("data"))));
    }

    @JavascriptInterface
    public void logDevTrace(String jsonStr) {
        final JSONObject args = new H5URLCommand(jsonStr).getArgumentsDict();
        mHandler.post(() -> UBTLogUtil.logDevTrace(args.optString("key"), withPage(args.optJSONObject("data"))));
    }

    /** The data's fields plus the page URL (read on the main thread). */
    Map<String, Object> withPage(JSONObject data) {
        Map<String, Object> map = H5UBTPlugin.toMap(data);
        map.put("url", getCurrentLoadUrl());
        return map;
    }
}
