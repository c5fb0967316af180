/*
 * Bridges script calls to a cookie handler taken from the runtime configuration and answers each
 * one through a callback. Reads split the handler's cookie string on ';' and match a key= prefix.
 * Writes assemble a Set-Cookie style string and hand it to the handler with the domain argument.
 * Removal either rewrites a cookie with a past expiry and asks the handler to purge expired
 * entries, or first finds which domain level of a URL's host holds the key.
 */
package com.lantalio.react.modules.cookie;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.base.YRNCookieManagerHandler;
import com.cyvabex.core.log.Timber;

import java.util.Date;

/**
 * Exposes cookie access to scripts as "CookieManager". Every call first checks the handler and,
 * when it is null, answers with a text message instead of a map.
 */
public class CookieModule extends ReactContextBaseJavaModule {

    /**
     * Set only in the constructor, so a handler configured later is not seen by this instance.
     */
    private YRNCookieManagerHandler yrnCookieManager;

    public CookieModule(ReactApplicationContext reactContext) {
        super(reactContext);
        yrnCookieManager = QRNRuntime.getInstance().getQRNConfigure().getCookieManagerHandler();
    }

    @Override
    public String getName() {
        return "CookieManager";
    }


    /**
     * Answers with a map of key, value and host, or an empty map when nothing usable is found;
     * unlike the other methods, a missing handler goes to the separate error callback.
     */
    @ReactMethod
    public void getCookieForKey(String key, String domain, Callback caller, Callback error) {
        if (null == yrnCookieManager) {
            error.invoke("todo 尚未实现通用CookieModule");
            return;
        }
        String cookie = yrnCookieManager.getCookie(domain);
        if (TextUtils.isEmpty(cookie)) {
            caller.invoke(Arguments.createMap());
            return;
        }
        // Example: for key a, "b=2; a=1" splits into "b=2" and " a=1"; trimming lets the second
        // match "a=" and yields value 1.
        String[] items = cookie.split(";");
        for (String item : items) {
            item = item.trim();
            // The first trimmed item starting with key followed by '=' wins. Items whose value
            // comes back empty are skipped and the search goes on.
            if (item.startsWith(key + "=")) {
                String value = getValue(item);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                Uri uri = Uri.parse(domain);
                WritableMap resultMap = Arguments.createMap();
                resultMap.putString("key", key);
                resultMap.putString("value", value);
                resultMap.putString("domain", uri.getHost());
                caller.invoke(resultMap);
                return;
            }
        }

        caller.invoke(Arguments.createMap());
    }

    /**
     * Example: {key:a, value:1, domain:bd.com, secure:true} becomes "a=1; Domain=bd.com; Secure";
     * Path, Expires, Secure and HttpOnly are appended in that order when present.
     */
    @ReactMethod
    public void setCookie(ReadableMap cookie, Callback caller) {
        if (null == yrnCookieManager) {
            caller.invoke("todo 尚未实现通用CookieModule");
            return;
        }
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(cookie.getString("key") + "=" + cookie.getString("value") + "; Domain=" + cookie.getString
                ("domain"));
        if (cookie.hasKey("path")) {
            String path = cookie.getString("path");
            if (!TextUtils.isEmpty(path)) {
                stringBuffer.append("; Path=" + path);
            }
        }
        if (cookie.hasKey("expires")) {
            String expires = cookie.getString("expires");
            if (!TextUtils.isEmpty(expires)) {
                stringBuffer.append("; Expires=" + expires);
            }
        }
        // hasKey is tested first, so getBoolean is never asked for a missing key; Secure and
        // HttpOnly carry no value.
        if (cookie.hasKey("secure") && cookie.getBoolean("secure")) {
            stringBuffer.append("; Secure");
        }
        if (cookie.hasKey("httpOnly") && cookie.getBoolean("httpOnly")) {
            stringBuffer.append("; HttpOnly");
        }
        yrnCookieManager.setCookie(cookie.getString("domain"), stringBuffer.toString());
        caller.invoke(Arguments.createMap());
    }

    @ReactMethod
    public void removeCookieForKey(String key, String url, Callback callback) {
        if (yrnCookieManager == null) {
            callback.invoke("todo 尚未实现通用CookieModule");
            return;
        }
        // When no domain level holds the key, only a warning is logged; the callback gets an empty
        // map either way.
        String domain = findDomainByKey(key, Uri.parse(url).getHost());
        if (domain != null) {
            yrnCookieManager.removeCookie(domain, key);
        } else {
            Timber.w("没有找到要删除的相对应的Key, Key: %s, Url: %s", key, url);
        }
        callback.invoke(Arguments.createMap());
    }

    @ReactMethod
    public void removeCookie(ReadableMap cookie, Callback caller) {
        if (yrnCookieManager == null) {
            caller.invoke("todo 尚未实现通用CookieModule");
            return;
        }

        // All three are required because each is written into the expiring cookie below.
        if (!cookie.hasKey("key") || !cookie.hasKey("domain") || !cookie.hasKey("value")) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("fail", " key or domain is null");
            caller.invoke(writableMap);
            return;
        }

        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(cookie.getString("key") + "=" + cookie.getString("value"));
        if (cookie.hasKey("path")) {
            String path = cookie.getString("path");
            if (!TextUtils.isEmpty(path)) {
                stringBuffer.append("; Path=" + path);
            }
        }
        // A time ten seconds before now marks the rewritten cookie as already expired;
        // removeExpiredCookie must follow setCookie so the purge sees it.
        stringBuffer.append("; Expires=" + new Date(System.currentTimeMillis() - 10000).toGMTString());
        yrnCookieManager.setCookie(cookie.getString("domain"), stringBuffer.toString());
        yrnCookieManager.removeExpiredCookie();
        caller.invoke(Arguments.createMap());
    }

    @ReactMethod
    public void syncCookie(Callback caller) {
        if (yrnCookieManager == null) {
            caller.invoke("todo 尚未实现通用CookieModule");
            return;
        }
        yrnCookieManager.onSync();
        caller.invoke(Arguments.createMap());
    }

    /**
     * Only an item that splits into exactly two parts has a value: "a=1" gives 1, while "a="
     * splits to just [a] because Java drops trailing empty strings, giving "".
     */
    private String getValue(String item) {
        String[] items = item.split("=");
        return items.length == 2 ? items[1] : "";
    }

    /**
     * Returns null for an empty host or a single-label one. For zm.bd.com, split gives [zm, bd,
     * com] and index 1, so .bd.com is checked first, then zm is prepended to check .zm.bd.com; the
     * first whose cookie string holds key= is returned.
     */
    private String findDomainByKey(String key, String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String[] split = host.split("\\."); //所有的domain至少两段(百度.com)
        int index = split.length - 2;
        if (index >= 0) {
            StringBuilder builder = new StringBuilder(host.length());
            builder.append('.')
                    .append(split[index])
                    .append('.')
                    .append(split[index + 1]); //bd.com
            String domain;
            while (true) {
                if (yrnCookieManager != null) {
                    String cookie = yrnCookieManager.getCookie(domain = builder.toString());
                    if (cookie != null && containsUseTrim(cookie.split(";"), key + "=")) {
                        return domain;
                    }
                }
                // The post-decrement tests the old index, so a label is prepended only while one
                // remains to its left.
                if (index-- > 0) {
                    //index >= 0
                    builder.insert(0, split[index]).insert(0, '.');
                } else {
                    break;
                }
            }
            //查找 zm.bd.com
            String[] pair = host.split(";");
            if (containsUseTrim(pair, key)) {
                return host;
            }
        }
        return null;
    }

    /**
     * Runs a prefix test on each trimmed non-empty entry; null or empty arrays give false, and
     * passing key plus '=' keeps a from matching ab.
     */
    private boolean containsUseTrim(String[] pair, String key) {
        if (pair != null && pair.length != 0) {
            for (String p : pair) {
                if (TextUtils.isEmpty(p)) {
                    continue;
                }
                if (p.trim().startsWith(key)) {
                    return true;
                }
            }
        }
        return false;
    }

}
