package com.vallalia;

import android.webkit.JavascriptInterface;

import com.preference.driver.data.GVUIDData;
import com.preference.driver.manager.LocationManager;
import com.preference.driver.tools.UrlUtils;
import com.vallalia.utils.LogUtils;

/**
 * Methods exposed to page JavaScript in a WebActivity: the current location, opening another web
 * page, and a string from GVUIDData.
 */
class JsAction {
    final WebActivity activity;

    public JsAction(WebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getCurrentLatlong(){
        double lat = LocationManager.getInstance(activity).getLatitude();
        double longti = LocationManager.getInstance(activity).getLongitude();
        new StringBuilder("lat:").append(lat).append(" longitude: ").append(longti);
        LogUtils.info();
        // Returns "" only when both coordinates are exactly 0; otherwise latitude 31.2 and
        // longitude 121.5 give "31.2|121.5".
        return lat == 0 & longti == 0 ? "" : lat + "|" + longti;
    }

    @JavascriptInterface
    public void startWebActivity(String url, final int addCookies) {
        // When addCookies is 1, the url first goes through UrlUtils.buildDriverUrl with an empty
        // second argument; any other value opens it unchanged.
        WebActivity.launch(activity, addCookies == 1 ? UrlUtils.buildDriverUrl(url, "") : url);
    }

    @JavascriptInterface
    public String getGVUId() {
        return new GVUIDData().toString();
    }
}
