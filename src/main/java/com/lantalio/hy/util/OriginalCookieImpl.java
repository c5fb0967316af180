package com.lantalio.hy.util;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lantalio.hy.ProjectManager;

/**
 * IHyCookie backed by android.webkit.CookieManager.
 */
public class OriginalCookieImpl implements IHyCookie {

    @Override
    public void setCookie(String domain, String key, String value) {
        // Example: ("vallalia.com", "k", "v") sets "k=v; domain=qunar.com" for URL "vallalia.com". The
        // value is not escaped, so a ";" in it ends the value.
        setCookie(domain, key + "=" + value + "; domain" + "=" + domain);
    }

    @Override
    public void setCookie(String url, String value) {
        // createInstance must precede CookieSyncManager.getInstance, which throws if no instance
        // exists. sync flushes cookies to storage.
        CookieSyncManager.createInstance(ProjectManager.getInstance().getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Every write turns acceptance back on, overriding an earlier setAcceptCookie(false).
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, value);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(accept);
    }

    @Override
    public boolean acceptCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.acceptCookie();
    }

    /**
     * Gets the cookie(s) for a given URL so that it can be set to "Cookie" header of an HTTP
     * request.
     *
     * @param url The URL for which the cookies are requested.
     * @return A "\n"-separated values for the given URL. null if no cookie found.
     */
    @Override
    public String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }

    @Override
    public void removeSessionCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
    }

    @Override
    public void removeAllCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }


    @Override
    public boolean hasCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.hasCookies();
    }

    @Override
    public void removeExpiredCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeExpiredCookie();
    }

    @Override
    public boolean allowFileSchemeCookies() {
        // The static file-scheme methods exist only from API 12. Older versions report false and
        // ignore the setter.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? CookieManager.allowFileSchemeCookies() : false;
    }

    @Override
    public void setAcceptFileSchemeCookies(boolean b) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            CookieManager.setAcceptFileSchemeCookies(b);
        }
    }
}
