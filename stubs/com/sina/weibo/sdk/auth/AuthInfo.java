// Stand-in for the Weibo app credentials (app key, redirect URL, scope).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey, redirectUrl, scope;

    public AuthInfo(Context c, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAppKey() { return appKey; }
    public String getRedirectUrl() { return redirectUrl; }
    public String getScope() { return scope; }
}
