/*
 * Collects request parameters in a map and turns them into text with JsonUtil. Callers put values
 * under keys, then call toQueryString, which returns the JSON form of the whole map rather than a
 * URL query.
 */
package com.preference.driver.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

import app.common.JsonUtil;

/**
 * HTTP请求协议参数
 *
 */
public class RequestParams {
    public static ChangeQuickRedirect changeQuickRedirect;



    /**
     * Package-private, so classes in the same package can read or change the map directly.
     */
    HashMap<String, Object> params;

    public RequestParams()
    {
        super();
        // 3 is only the starting capacity; the map grows as more keys are added.
        params = new HashMap<String, Object>(3);
    }


    public void put(String key, Object value)
    {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 6700, new Class[]{String.class, Object.class}).isSupported) {
            return;
        }
        // Putting under a key that is already present replaces the old value.
        params.put(key, value);
    }

    /** The value put under key, or null. */
    public Object get(String key)
    {
        return params.get(key);
    }

    public String toQueryString()
    {
        // A supported patch returns its own string, and the map is not serialized.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6702, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return JsonUtil.toJson(params);
    }
}
