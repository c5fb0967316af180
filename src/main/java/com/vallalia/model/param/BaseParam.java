/*
 * Root of the request parameter classes. newCacheKey turns the object's current public fields and
 * getters into a JSON string with fastjson, so two objects with equal values give equal keys.
 */
package com.vallalia.model.param;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.utils.JsonParseable;

public class BaseParam implements JsonParseable {
    private static final long serialVersionUID = 1L;

    /**
     * A serialization failure is swallowed and null is returned, so callers must cope with a
     * missing key.
     */
    public String newCacheKey() {
        String cacheKey = null;
        try {
            cacheKey = JSONObject.toJSONString(this);
        } catch (Exception e) {
        }
        return cacheKey;
    }
}
