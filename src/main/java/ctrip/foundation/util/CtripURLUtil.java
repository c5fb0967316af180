package ctrip.foundation.util;

import android.net.Uri;

import java.util.HashMap;

/** URL classification and query parsing. */
public class CtripURLUtil {
    public static boolean isOnlineHTTPURL(String url) {
        if (url == null) return false;
        String u = url.trim().toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://");
    }

    /** A CRN (React Native) page URL names its module and has CRNType=1. */
    public static boolean isCRNURL(String url) {
        if (url == null) return false;
        String u = url.toLowerCase();
        return u.contains("crnmodulename=") && u.contains("crntype=1");
    }

    /** The URL as a single trimmed log line. */
    public static String wrapLogString(String s) {
        return s == null ? "" : s.trim().replace('\n', ' ').replace('\r', ' ');
    }

    public static HashMap<String, String> getValueMap(Uri uri) {
        HashMap<String, String> map = new HashMap<>();
        if (uri == null || uri.isOpaque()) return map;
        for (String name : uri.getQueryParameterNames()) map.put(name, uri.getQueryParameter(name));
        return map;
    }
}
