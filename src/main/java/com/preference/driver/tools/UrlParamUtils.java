/*
 * Adds query parameters to H5 URLs through Uri.Builder. appendQueryParameter appends every map
 * entry after any existing parameters. addDefaultParam2Url adds the driver id and phone sign read
 * from the login engine, then an optional raw query tail.
 */
package com.preference.driver.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.preference.driver.DriverApplication;

import java.util.Map;

/**
 * 给 H5 地址拼参数.
 */
public class UrlParamUtils {

    public static String appendQueryParameter(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        Uri.Builder b = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        return b.build().toString();
    }

    /** 加上司机身份参数 (driverId, phoneSign); extra 为再追加的 "k=v&..." 串 */
    public static String addDefaultParam2Url(String url, String extra) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder b = Uri.parse(url).buildUpon()
                .appendQueryParameter("driverId", String.valueOf(DriverApplication.getLoginEngine().getDriverId()))
                .appendQueryParameter("phoneSign", DriverApplication.getLoginEngine().getPhoneSign());
        if (!TextUtils.isEmpty(extra)) {
            // extra is joined onto the already encoded query as it is, so it must come in encoded.
            // For a url with no query, driverId 12, phoneSign s and extra a=1 give the query
            // driverId=12&phoneSign=s&a=1.
            b.encodedQuery(b.build().getEncodedQuery() + "&" + extra);
        }
        return b.build().toString();
    }
}
