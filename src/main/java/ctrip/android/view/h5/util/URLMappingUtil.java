package ctrip.android.view.h5.util;

import org.json.JSONObject;

import java.util.Iterator;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * Rewrites URLs by the "URLMapping" mobile config, {"<url prefix>": "<replacement prefix>"}:
 * the longest matching prefix wins.
 */
public class URLMappingUtil {
    /** The rewritten URL, or "" when no mapping applies. */
    public static String getMappingUrl(String url) {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("URLMapping");
        JSONObject map = model == null ? null : model.configJSON();
        if (map == null || url == null) {
            return "";
        }
        String best = null;
        for (Iterator<String> it = map.keys(); it.hasNext(); ) {
            String prefix = it.next();
            if (url.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? "" : map.optString(best) + url.substring(best.length());
    }
}
