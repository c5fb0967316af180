package com.lantalio.react.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/** Conversions between bridge maps, fastjson objects and bundles (nested maps and lists kept). */
public class ArgumentsExtend {

    public static WritableMap fromJsonToMap(Map<String, Object> json) {
        return fromJsonToMap(json, Arguments.createMap());
    }

    /** Adds the JSON entries to map (replacing same keys) and returns it. */
    public static WritableMap fromJsonToMap(Map<String, Object> json, WritableMap map) {
        if (json != null) map.merge(Arguments.makeNativeMap(json));
        return map;
    }

    public static JSONObject fromMapToJson(ReadableMap map) {
        return map == null ? null : (JSONObject) JSON.toJSON(map.toHashMap());
    }

    public static WritableMap fromBundle(Bundle bundle) {
        return Arguments.fromBundle(bundle);
    }

    public static WritableMap fromReadToWriteMap(ReadableMap map) {
        WritableMap out = Arguments.createMap();
        if (map != null) out.merge(map);
        return out;
    }
}
