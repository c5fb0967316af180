package com.lantalio.react.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/** Bridge maps to and from fastjson objects (nested maps and arrays kept). */
public class ReactNativeJson {
    public static JSONObject convertMapToJson(ReadableMap map) {
        return (JSONObject) JSON.toJSON(map.toHashMap());
    }

    public static WritableMap convertJsonToMap(JSONObject json) {
        return Arguments.makeNativeMap(json);
    }
}
