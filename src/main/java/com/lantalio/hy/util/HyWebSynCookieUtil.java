package com.lantalio.hy.util;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lantalio.hy.ProjectManager;

/**
 * Static facade over a replaceable IHyCookie. When hyCookie is null, the getters return false or
 * null and the setters do nothing.
 */
public class HyWebSynCookieUtil {

    /**
     * Defaults to the CookieManager-backed implementation.
     */
    private static IHyCookie hyCookie = new OriginalCookieImpl();

    public static void setHyCookie(IHyCookie hyCookie) {
        HyWebSynCookieUtil.hyCookie = hyCookie;
    }

    /**
     * Set through setSyncCookieCallback; synCookie does nothing until one is registered.
     */
    static ISyncCookie callback;

    public static void synCookie() {
        if (callback != null) {
            callback.onSync();
        }
    }

    public static void setSyncCookieCallback(ISyncCookie callback) {
        HyWebSynCookieUtil.callback = callback;
    }

    /**
     * Same effect as the three-argument setCookie.
     */
    public static void addCookie(String domain, String key, String value) {
        if (hyCookie != null)
            hyCookie.setCookie(domain, key, value);
    }

    public static void setCookie(String domain, String key, String value) {
        if (hyCookie != null)
            hyCookie.setCookie(domain, key, value);
    }

    /**
     * Bypasses hyCookie and writes straight to the WebView CookieManager, forcing acceptance on.
     * createInstance must come before CookieSyncManager.getInstance, which throws without it.
     */
    public static void setCookie(String url, String value) {
        CookieSyncManager.createInstance(ProjectManager.getInstance().getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, value);
        CookieSyncManager.getInstance().sync();
    }

    public static void setAcceptCookie(boolean accept) {
        if (hyCookie != null)
            hyCookie.setAcceptCookie(accept);
    }

    public static boolean acceptCookie() {
        if (hyCookie != null)
            return hyCookie.acceptCookie();
        return false;
    }

    /**
     * Gets the cookie(s) for a given URL so that it can be set to "Cookie" header of an HTTP
     * request.
     *
     * @param url The URL for which the cookies are requested.
     * @return A "\n"-separated values for the given URL. null if no cookie found.
     */
    public static String getCookie(String url) {
        if (hyCookie != null)
            return hyCookie.getCookie(url);

        return null;
    }

    public static void removeSessionCookie() {
        if (hyCookie != null)
            hyCookie.removeSessionCookie();
    }

    public static void removeAllCookie() {
        if (hyCookie != null)
            hyCookie.removeAllCookie();
    }


    /**
     * 判断cookie数据磁盘是否存在
     *
     * @return true 表示磁盘上有cookie/false没有cookie
     */
    public static boolean hasCookies() {
        if (hyCookie != null)
            return hyCookie.hasCookies();
        return false;
    }

    public static void removeExpiredCookie() {
        if (hyCookie != null)
            hyCookie.removeExpiredCookie();
    }

    /**
     * Checks whether the <code>WebView</code> should accept <b>file-scheme</b> cookies.
     *
     * @return <code>true</code> if accepted.
     */

    public static boolean allowFileSchemeCookies() {
        if (hyCookie != null)
            return hyCookie.allowFileSchemeCookies();
        return false;
    }

    public static void setAcceptFileSchemeCookies(boolean accept) {
        if (hyCookie != null)
            hyCookie.setAcceptFileSchemeCookies(accept);
    }

    /**
     * Run by synCookie.
     */
    public interface ISyncCookie {
        void onSync();
    }
}
