/*
 * Builds tracking events and passes each one to the UBT agent through send, which copies the data,
 * stamps it with the current page id, logs it and then traces it. A page view moves the
 * currentPageId/previousPageId pair, bumps the page-view counter, renews PerformanceUtil's
 * transaction and then notifies LogUtil's page-view listeners. The page ids are volatile statics
 * that UBTLogPrivateUtil also reads.
 */
package ctrip.foundation.util;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** User-behaviour tracking facade: page views, actions, traces and metrics sent to the UBT agent. */
public class UBTLogUtil {
    /**
     * Starts at 0, so the first createPageviewIdentify returns 1; logPageView increments it but
     * does not keep the result.
     */
    private static final AtomicInteger pageviewId = new AtomicInteger();
    static volatile String currentPageId = "";
    static volatile String previousPageId = "";

    public static int createPageviewIdentify() {
        return pageviewId.incrementAndGet();
    }

    public static void logPageView(String pageId, Map<String, ?> data) {
        logPageView(pageId, data, null);
    }

    /** Records a page view: the page becomes current and the page-view listeners learn the previous page. */
    public static void logPageView(String pageId, Map<String, ?> data, Map<String, String> source) {
        // A null pageId is dropped: no state changes and nothing is sent.
        if (pageId == null) return;
        // The previous id must be captured before the overwrite. For views A then B, previous
        // becomes A and current becomes B, and the extra map carries "__ubt_pre_pageID"=A. After
        // endPageView the current id is "", so the next view records "" as its previous page.
        previousPageId = currentPageId;
        currentPageId = pageId;
        createPageviewIdentify();
        PerformanceUtil.newTransaction();
        Map<String, String> extra = new HashMap<>();
        extra.put("__ubt_pre_pageID", previousPageId);
        // Source entries are added after the pre-page key, so a source key with the same name
        // replaces it.
        if (source != null) extra.putAll(source);
        // This runs after currentPageId is updated, so the pageview event's "pageId" is the new
        // page.
        send("pageview_" + pageId, data);
        LogUtil.dispatchPageView(pageId, extra);
    }

    public static void endPageView() {
        previousPageId = currentPageId;
        currentPageId = "";
    }

    public static void logAction(String code, Map<String, ?> data) { send(code, data); }

    public static void logTrace(String key, Map<String, ?> data) { send(key, data); }

    public static void logTraceWithOption(String key, Map<String, ?> data, Map<String, String> option) {
        Map<String, Object> all = copy(data);
        if (option != null) all.putAll(option);
        send(key, all);
    }

    public static void logDevTrace(String key, Map<String, ?> data) { send(key, data); }

    public static void logMetric(String key, Number value, Map<String, ?> tags) {
        Map<String, Object> all = copy(tags);
        // Added after the tags, so a tag named metricValue is replaced; the caller's map is never
        // changed because copy makes a new one.
        all.put("metricValue", value);
        send(key, all);
    }

    public static void logOrder(String orderId, String pageName, Map<String, ?> data) {
        Map<String, Object> all = copy(data);
        all.put("orderID", orderId);
        all.put("pageName", pageName);
        send("o_order", all);
    }

    public static void logCustomError(String title, String subtitle, String organizationId, String applicationId, Map<String, ?> data) {
        Map<String, Object> all = copy(data);
        all.put("title", title);
        all.put("subTitle", subtitle);
        all.put("organizationId", organizationId);
        all.put("applicationId", applicationId);
        send("o_custom_error", all);
    }

    static Map<String, Object> copy(Map<String, ?> data) {
        Map<String, Object> m = new HashMap<>();
        if (data != null) m.putAll(data);
        return m;
    }

    static void send(String key, Map<String, ?> data) {
        Map<String, Object> m = copy(data);
        // Put after the caller's data, so any "pageId" the caller passed is replaced by the
        // current page.
        m.put("pageId", currentPageId);
        LogUtil.d("UBT", key + " " + m);
        try {
            // A failure inside the agent, Errors included, is logged and not rethrown, so tracking
            // does not break the calling code.
            UBTMobileAgent.getInstance().trace(key, m);
        } catch (Throwable t) {
            LogUtil.e("UBT", "trace failed: " + key, t);
        }
    }
}
