/*
 * Entry points for the app's own modules over the UBT agent and UBTLogUtil. The page-info methods
 * read the page ids that UBTLogUtil.logPageView keeps. JS logs and monitors go through
 * UBTLogUtil's send path, which adds the current pageId. Each call builds a new map.
 */
package ctrip.foundation.util;

import android.app.Application;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;

/** UBT calls for the app's own modules: agent pre-init, visitor id, current page info, JS logs and monitors. */
public class UBTLogPrivateUtil {

    public static void pre_init_UBT(Application context) {
        // pre_init is given the Application as its context.
        UBTMobileAgent.getInstance().pre_init(context);
    }

    public static String getUBTVid() {
        try {
            String vid = UBTMobileAgent.getInstance().getVid();
            // A null vid, or any Throwable thrown by the agent, becomes an empty string.
            return vid == null ? "" : vid;
        } catch (Throwable t) {
            return "";
        }
    }

    public static Map<String, String> getCurrentPageInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("pageId", UBTLogUtil.currentPageId);
        info.put("prePageId", UBTLogUtil.previousPageId);
        return info;
    }

    public static Map<String, String> getPageMetaInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("pageId", UBTLogUtil.currentPageId);
        // pageCode carries the same current page id as pageId.
        info.put("pageCode", UBTLogUtil.currentPageId);
        return info;
    }

    public static void trackJSLog(String code, Map<String, ?> data) {
        UBTLogUtil.send(code, data);
    }

    public static void logMonitor(String name, Number value, Map<String, ?> tags) {
        UBTLogUtil.logMetric(name, value, tags);
    }
}
