/*
 * Keeps one shared instance whose maps are keyed by service or business code and read from any
 * thread. Lookups with a null or unknown code return "" rather than null. The setters drop null
 * codes or values without storing them.
 */
package ctrip.business.comm;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookies the SOTP gateway hands back: per-service cookies ("k1=v1;k2=v2"), the extension text
 * sent with a service's requests, and the client IP the gateway saw.
 */
public class CookieManager {
    private static final CookieManager instance = new CookieManager();

    private final ConcurrentHashMap<String, String> serviceCookies = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> extentions = new ConcurrentHashMap<>();
    private volatile String clientSourceIP = "";

    public static CookieManager getInstance() {
        return instance;
    }

    public String getBUCookiesForService(String serviceCode) {
        String cookies = serviceCode == null ? null : serviceCookies.get(serviceCode);
        return cookies == null ? "" : cookies;
    }

    public void setBUCookiesForService(String serviceCode, String cookies) {
        // ConcurrentHashMap rejects null keys and values, hence the null check; a new value
        // replaces the old one.
        if (serviceCode != null && cookies != null) serviceCookies.put(serviceCode, cookies);
    }

    /** Splits "k1=v1;k2=v2" into its pairs. */
    public Map<String, String> getExtentionMap(String cookies) {
        Map<String, String> map = new HashMap<>();
        if (cookies == null) {
            return map;
        }
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty name are skipped, and a repeated name keeps its last
            // value: "a=1; b =2;c;=x;a=3" gives a=3 and b=2.
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return map;
    }

    public String getExtentionStr(String businessCode) {
        String ext = businessCode == null ? null : extentions.get(businessCode);
        return ext == null ? "" : ext;
    }

    public void setExtentionStr(String businessCode, String extention) {
        if (businessCode != null && extention != null) extentions.put(businessCode, extention);
    }

    public String getClientSourceIP() {
        return clientSourceIP;
    }

    public void setClientSourceIP(String ip) {
        // Null is stored as "", so readers never see null.
        clientSourceIP = ip == null ? "" : ip;
    }
}
