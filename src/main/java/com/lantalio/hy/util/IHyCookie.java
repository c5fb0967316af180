package com.lantalio.hy.util;

/** The cookie store of the hybrid web views (the WebView cookie manager by default). */
public interface IHyCookie {
    void setCookie(String domain, String key, String value);

    void setCookie(String url, String value);

    void setAcceptCookie(boolean accept);

    boolean acceptCookie();

    String getCookie(String url);

    void removeSessionCookie();

    void removeAllCookie();

    boolean hasCookies();

    void removeExpiredCookie();

    boolean allowFileSchemeCookies();

    void setAcceptFileSchemeCookies(boolean accept);
}
