/*
 * Recognises image URLs on a fixed set of image CDN hosts that end in PNG, JPEG or JPG, and
 * rewrites them to request a WebP variant by adding the "_.webp" suffix before any query string.
 * getWebpUrl relies on isWebpUrl for the decision and returns the input unchanged when it says no.
 * getHostIpConnection is separate: it copies the URL's host into the connection's Host header. The
 * only shared state is the static changeQuickRedirect read at each method entry.
 */
package ctrip.business.crn.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.StringUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class WebpSupportUtils {
    public static final String WEBP_URL_KEY1 = "images4.imgcdn.example";
    public static final String WEBP_URL_KEY2_HEAD = "dimg";
    /**
     * A dimg host matches only as WEBP_URL_KEY2_HEAD, then a two-digit number, then this tail, as
     * in "dimg04" followed by this tail.
     */
    public static final String WEBP_URL_KEY2_TAIL = ".imgcdn.example";
    public static final String WEBP_URL_KEY3 = "youimg1.imgcdn.example";
    public static final String WEBP_OVERSEA_URL_KEY1 = "ak-d.globalcdn.example";
    public static final String WEBP_OVERSEA_URL_KEY2 = "youimg1.globalcdn.example";
    public static final String WEBP_URL_SUFFIX = "_.webp";
    public static final String WEBP_SUPPORT_POSTFIX_PNG = "PNG";
    public static final String WEBP_SUPPORT_POSTFIX_JPEG = "JPEG";
    public static final String WEBP_SUPPORT_POSTFIX_JPG = "JPG";

    public static final String DIMG04_IP_HOST = "dimg04.imgcdn.example";
    public static final String IMAGES4_IP_HOST = "images4.imgcdn.example";
    public static final String YOUIMG1_IP_HOST = "youimg1.imgcdn.example";
    public static final String NEW_URL_SUPPORT = "?proc=aicp";
    /**
     * Passed to PatchProxy.proxy at the start of every method here; when the proxy reports
     * isSupported, its result is returned and the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * url must be non-null, because the first contains call would throw. The host check comes
     * first, then the extension check, and dimg hosts get an extra two-digit range check.
     */
    public static boolean isWebpUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 10463, new Class[]{String.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (url.contains(WEBP_URL_KEY2_HEAD) && url.contains(WEBP_URL_KEY2_TAIL)
                || url.contains(WEBP_URL_KEY1) || url.contains(WEBP_URL_KEY3)
                || url.contains(WEBP_OVERSEA_URL_KEY1) || url.contains(WEBP_OVERSEA_URL_KEY2)) {

            // The extension is taken as the text after the last dot, so "/a/b.jpg?x=1" yields
            // "jpg?x=1".
            String[] targRL = url.split("\\.");
            if (targRL == null || targRL.length < 1) {
                return false;
            }
            String postFix = targRL[targRL.length - 1];
            if (postFix.contains("?")) {
                String[] temp = postFix.split("\\?");
                // The query is removed only when splitting on "?" gives at least two pieces. A
                // trailing "?" leaves "jpg?", which fails the extension test below.
                if (temp.length >= 2) {
                    postFix = temp[0];
                }
            }
            if (postFix.equalsIgnoreCase(WEBP_SUPPORT_POSTFIX_PNG) || postFix.equalsIgnoreCase(WEBP_SUPPORT_POSTFIX_JPEG) || postFix.equalsIgnoreCase(WEBP_SUPPORT_POSTFIX_JPG)) {
                if (url.contains(WEBP_URL_KEY2_HEAD) && url.contains(WEBP_URL_KEY2_TAIL)) {
                    String key2 = WEBP_URL_KEY2_HEAD + WEBP_URL_KEY2_TAIL;
                    String[] targetURLS = url.split(WEBP_URL_KEY2_HEAD);
                    if (targetURLS != null && targetURLS.length >= 2) {
                        //dimg 后两位为 01-20 的域名编号
                        String website_num_str = targetURLS[1];
                        int website_num = 0;
                        try {
                            // A piece shorter than two characters or a non-numeric prefix throws,
                            // which is caught and becomes 0, so the range check rejects it.
                            website_num = Integer.valueOf(website_num_str.substring(0, 2));
                        } catch (Exception e) {
                            website_num = 0;
                        }
                        if (website_num >= 1 && website_num <= 20) {
                            key2 = WEBP_URL_KEY2_HEAD + website_num_str.substring(0, 2) + WEBP_URL_KEY2_TAIL;
                            if (url.contains(key2)) {
                                return true;
                            }
                        }
                    }
                } else {
                    // Non-dimg hosts need only the extension match.
                    return true;
                }
            }
        }
        // Reached for unknown hosts, other extensions, and dimg numbers outside 1 to 20, even if
        // the URL also contains another listed host.
        return false;
    }

    /**
     * Returns the same connection object and only adds a Host request property. An empty host
     * leaves the connection untouched, and url must be non-null.
     */
    public static HttpURLConnection getHostIpConnection(HttpURLConnection connection, URL url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{connection, url}, null, changeQuickRedirect, true, 10462, new Class[]{HttpURLConnection.class, URL.class});
        if (result.isSupported) {
            return (HttpURLConnection) result.result;
        }
        String host = url.getHost();
        if (TextUtils.isEmpty(host)) return connection;
        connection.setRequestProperty("Host", host);
        return connection;
    }

    public static String getWebpUrl(String defaultURL) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{defaultURL}, null, changeQuickRedirect, true, 10461, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        if (isWebpUrl(defaultURL)) {
            String newURL = defaultURL;
            String webpPargamers = "";
            // Only the text between the first and second "?" is kept as the query that is
            // re-attached after the suffix.
            if (!StringUtil.isEmpty(defaultURL) && defaultURL.contains("?")) {
                String[] urls = defaultURL.split("\\?");
                if (urls.length >= 2) {
                    newURL = urls[0];
                    webpPargamers = urls[1];
                }
            }
            newURL += WEBP_URL_SUFFIX;
            if (webpPargamers.length() > 0) {
                newURL += "?" + webpPargamers;
            }
            return newURL;
        } else {
            return defaultURL;
        }
    }
}
