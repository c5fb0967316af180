/*
 * Wraps UBTLogUtil for the call kit, adding the stored voipPageId and source to every page view
 * and trace. Both fields are static and set separately, so each event carries the values last set;
 * null is stored as "".
 */
package ctrip.voip.callkit.util;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Call-kit tracking: page views and traces tagged with the current call page and source. */
public class TraceUtil {
    private static String pageId = "";
    private static String source = "";

    public static void setPageId(String id) { pageId = id == null ? "" : id; }

    public static void setSource(String value) { source = value == null ? "" : value; }

    public static String getSource() { return source; }

    public static void startPageView(String tag) { startPageView(tag, null); }

    public static void startPageView(String tag, Map<String, Object> params) {
        UBTLogUtil.logPageView(tag, withContext(params));
    }

    public static void endPageView() { UBTLogUtil.endPageView(); }

    public static void logTrace(String traceType, Map<String, String> params) {
        UBTLogUtil.logTrace(traceType, withContext(params));
    }

    private static Map<String, Object> withContext(Map<String, ?> params) {
        Map<String, Object> m = new HashMap<>();
        if (params != null) m.putAll(params);
        // Put after the caller's params, so these two keys replace any same-named entries the
        // caller passed.
        m.put("voipPageId", pageId);
        m.put("source", source);
        return m;
    }
}
