package com.lantalio.react.base;

import android.webkit.CookieManager;

/** The cookies RN pages read and write, kept in the WebView cookie store (shared with H5 pages). */
public class YRNCookieManagerHandler {

    public String getCookie(String domain) {
        return CookieManager.getInstance().getCookie(domain);
    }

    /** cookie is one "name=value; attributes" string. */
    public void setCookie(String domain, String cookie) {
        CookieManager.getInstance().setCookie(domain, cookie);
    }

    /** Removes one cookie by writing it again as already expired. */
    public void removeCookie(String domain, String name) {
        CookieManager.getInstance().setCookie(domain, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
    }

    public void removeExpiredCookie() {
        CookieManager.getInstance().removeExpiredCookie();
    }

    /** Writes the cookies to storage. */
    public void onSync() {
        CookieManager.getInstance().flush();
    }
}
