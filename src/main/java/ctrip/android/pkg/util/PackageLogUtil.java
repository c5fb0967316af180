/*
 * Sends package log lines to the Android log under the "Package" tag and page metrics to UBT.
 */
package ctrip.android.pkg.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Package install log lines. */
public class PackageLogUtil {
    public static void xlgLog(String message) {
        Log.i("Package", message);
    }

    /** H5 页面的一项指标 (如加载耗时秒数), 带上页面 url */
    public static void logH5MetricsForURL(String url, String key, Double value, Map<String, String> tags) {
        // The caller's tags are copied so adding "url" leaves them untouched; a null url is logged
        // as "".
        Map<String, String> logTags = tags != null ? new HashMap<String, String>(tags) : new HashMap<String, String>();
        logTags.put("url", url == null ? "" : url);
        UBTLogUtil.logMetric(key, value, logTags);
    }
}
