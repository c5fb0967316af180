package ctrip.business.imageloader.util;

import java.util.Map;

/** Rewrites image URLs coming from CRN pages before they are loaded. */
public class ImageLoaderUrlTransUtil {
    /** Plain-http image URLs are moved to https (cleartext is blocked); each rewrite is noted in the page's trace map. */
    public static String transCRNImageUrl(String url, Map<String, String> ubtMap) {
        if (url == null || !url.startsWith("http://")) return url;
        String out = "https://" + url.substring("http://".length());
        if (ubtMap != null) ubtMap.put("imageUrlTrans", url + " -> " + out);
        return out;
    }
}
