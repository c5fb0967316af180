// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.modules.network;

import android.webkit.CookieManager;

import com.facebook.react.bridge.ReactContext;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Cookies of RN network requests, kept in the WebView cookie store. */
public class ForwardingCookieHandler extends CookieHandler {
    protected final ReactContext mContext;

    public ForwardingCookieHandler(ReactContext context) { mContext = context; }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
        String cookie = CookieManager.getInstance().getCookie(uri.toString());
        if (cookie == null || cookie.isEmpty()) return Collections.emptyMap();
        return Collections.singletonMap("Cookie", Collections.singletonList(cookie));
    }

    @Override
    public void put(URI uri, Map<String, List<String>> headers) throws IOException {
        // Cookies are stored without the flush to persistent storage that React Native schedules
        // after each change.
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if ("Set-cookie".equalsIgnoreCase(e.getKey()) || "Set-cookie2".equalsIgnoreCase(e.getKey())) {
                for (String c : e.getValue()) CookieManager.getInstance().setCookie(uri.toString(), c);
            }
        }
    }
}
