/*
 * Reads a URI's query into a new map in one of two ways; the map is empty, never null, for a null
 * URI or one without a query.
 */
package com.preference.driver.utils.schema;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 把 scheme 地址的查询参数取成 map.
 */
public class IntentUtils {

    /** 参数值已解码 */
    public static HashMap<String, String> splitParams1(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        // Opaque URIs such as mailto:x are skipped, since Uri's query methods throw on them.
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /** 参数值保持编码原样 (由处理方解码) */
    public static HashMap<String, String> splitParams2(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        String query = uri == null ? null : uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // For "a=1&b&=x" the map holds a=1 and b="", and "=x" is dropped. A repeated
                    // name keeps its last value.
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                } else if (pair.length() > 0) {
                    params.put(pair, "");
                }
            }
        }
        return params;
    }
}
