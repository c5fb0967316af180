package com.vallalia.utils.cache;

import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.vallalia.model.response.BaseResult;
import com.vallalia.net.NetworkParam;

/** Recent successful replies kept in memory, keyed by service and request parameters. */
public class ResponseMemCache {

    private static final LruCache<String, BaseResult> CACHE = new LruCache<String, BaseResult>(32);

    private static String keyOf(NetworkParam param) {
        return String.valueOf(param.key) + "|" + (param.param == null ? "" : JSON.toJSONString(param.param));
    }

    public static void put(NetworkParam param, BaseResult result) {
        if (param != null && result != null) {
            CACHE.put(keyOf(param), result);
        }
    }

    /** The kept reply to the same request, or null. */
    public static BaseResult get(NetworkParam param) {
        return param == null ? null : CACHE.get(keyOf(param));
    }
}
