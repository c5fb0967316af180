package com.lantalio.react.proxy;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.react.base.QRNRuntime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times the opening of an RN page per hybrid id: start (with the page name) when it is asked for,
 * end when its root view is first shown, together with which cache was used; then writes one
 * "qrn_page_load" log to the statistics proxy and forgets the hybrid id.
 */
public class StatisticsHelper {
    private static final StatisticsHelper INSTANCE = new StatisticsHelper();
    private final Map<String, JSONObject> records = new ConcurrentHashMap<>();

    public static StatisticsHelper getInstance() {
        return INSTANCE;
    }

    private JSONObject record(String hybridId) {
        JSONObject r = records.get(hybridId);
        if (r == null) {
            r = new JSONObject();
            r.put("hybridId", hybridId);
            records.put(hybridId, r);
        }
        return r;
    }

    public void signStartTag(String hybridId, String pageName) {
        JSONObject r = record(hybridId);
        r.put("pageName", pageName);
        r.put("start", System.currentTimeMillis());
    }

    public void signEndTag(String hybridId) {
        record(hybridId).put("end", System.currentTimeMillis());
    }

    /** Which cache served the page: "all" (business bundle loaded), "onlyPL" (platform only). */
    public void setCacheStatue(String hybridId, String cacheStatus) {
        record(hybridId).put("cache", cacheStatus);
    }

    public void writeLogAndClearCache(String hybridId) {
        JSONObject r = records.remove(hybridId);
        StatisticsProxy proxy = QRNRuntime.getInstance().getQRNConfigure() == null ? null
                : QRNRuntime.getInstance().getQRNConfigure().getStatisticsProxy();
        if (r == null || proxy == null || !r.containsKey("start") || !r.containsKey("end")) {
            return;
        }
        r.put("time", r.getLongValue("end") - r.getLongValue("start"));
        proxy.invokeQAVLog("qrn_page_load", r.toJSONString());
    }
}
