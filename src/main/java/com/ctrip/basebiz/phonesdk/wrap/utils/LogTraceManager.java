/*
 * Records page views and traces of the VoIP screens through the UBT agent, remembering the open
 * page so that endPageView and logTrace can name it.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;

/** Page views and traces of the VoIP screens, recorded through the UBT agent. */
public class LogTraceManager {
    private static final LogTraceManager INSTANCE = new LogTraceManager();
    private String currentPage;

    public static LogTraceManager getInstance() {
        return INSTANCE;
    }

    public void startPageView(String pageCode) {
        startPageView(pageCode, null);
    }

    public void startPageView(String pageCode, Map<String, ?> ext) {
        // A new page view replaces currentPage without ending the earlier one.
        currentPage = pageCode;
        UBTMobileAgent.getInstance().trace("pageview", pageCode, ext);
    }

    public void endPageView() {
        if (currentPage != null) UBTMobileAgent.getInstance().trace("pageview_end", currentPage, null);
        currentPage = null;
    }

    public void logTrace(String key, Map<String, ?> ext) {
        Map<String, Object> m = new HashMap<>();
        if (ext != null) m.putAll(ext);
        // Added last, so it overwrites any page key in ext; it is null when no page view is open.
        m.put("page", currentPage);
        UBTMobileAgent.getInstance().trace(key, null, m);
    }
}
