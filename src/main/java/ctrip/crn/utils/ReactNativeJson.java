/*
 * Turns org.json and fastjson objects into writable React Native maps by walking each value and
 * recursing into nested objects and arrays. In the other direction, readable maps become Java
 * maps, JSON objects or typed objects through their hash map form. Values with no React Native
 * type are passed as their text.
 */
package ctrip.crn.utils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Converts between React Native maps and JSON objects, Java maps and POJOs. */
public class ReactNativeJson {

    public static WritableNativeMap convertJsonToMap(JSONObject json) {
        WritableNativeMap map = new WritableNativeMap();
        // A null object gives an empty map, not null.
        if (json == null) return map;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            putValue(map, k, json.opt(k));
        }
        return map;
    }

    public static WritableNativeMap convertJsonToMap(com.alibaba.fastjson.JSONObject json) {
        WritableNativeMap map = new WritableNativeMap();
        if (json == null) return map;
        for (Map.Entry<String, Object> e : json.entrySet()) putValue(map, e.getKey(), e.getValue());
        return map;
    }

    /**
     * The order of checks matters. Integer comes before Number, so whole ints stay ints, while
     * longs and other numbers become doubles; for example, 5L arrives as 5.0. Java maps are
     * wrapped in a fastjson object and converted the same way, and fastjson arrays are
     * Collections, so they take the array path.
     */
    private static void putValue(WritableMap map, String k, Object v) {
        // JSONObject.NULL is org.json's marker for a JSON null. It is passed on as null, not as
        // the text "null".
        if (v == null || v == JSONObject.NULL) map.putNull(k);
        else if (v instanceof Boolean) map.putBoolean(k, (Boolean) v);
        else if (v instanceof Integer) map.putInt(k, (Integer) v);
        else if (v instanceof Number) map.putDouble(k, ((Number) v).doubleValue());
        else if (v instanceof JSONObject) map.putMap(k, convertJsonToMap((JSONObject) v));
        else if (v instanceof com.alibaba.fastjson.JSONObject) map.putMap(k, convertJsonToMap((com.alibaba.fastjson.JSONObject) v));
        else if (v instanceof Map) map.putMap(k, convertJsonToMap(new com.alibaba.fastjson.JSONObject((Map<String, Object>) v)));
        else if (v instanceof JSONArray || v instanceof Collection) map.putArray(k, toArray(v));
        else map.putString(k, v.toString());
    }

    private static WritableNativeArray toArray(Object list) {
        WritableNativeArray arr = new WritableNativeArray();
        Iterable<?> items;
        // org.json arrays are not iterable, so their items are copied into a list first. opt keeps
        // null items in place.
        if (list instanceof JSONArray) {
            java.util.List<Object> l = new java.util.ArrayList<>();
            for (int i = 0; i < ((JSONArray) list).length(); i++) l.add(((JSONArray) list).opt(i));
            items = l;
        } else {
            items = (Collection<?>) list;
        }
        // Items follow the same rules as map values, so nested arrays and objects convert at any
        // depth.
        for (Object v : items) {
            if (v == null || v == JSONObject.NULL) arr.pushNull();
            else if (v instanceof Boolean) arr.pushBoolean((Boolean) v);
            else if (v instanceof Integer) arr.pushInt((Integer) v);
            else if (v instanceof Number) arr.pushDouble(((Number) v).doubleValue());
            else if (v instanceof JSONObject) arr.pushMap(convertJsonToMap((JSONObject) v));
            else if (v instanceof com.alibaba.fastjson.JSONObject) arr.pushMap(convertJsonToMap((com.alibaba.fastjson.JSONObject) v));
            else if (v instanceof Map) arr.pushMap(convertJsonToMap(new com.alibaba.fastjson.JSONObject((Map<String, Object>) v)));
            else if (v instanceof JSONArray || v instanceof Collection) arr.pushArray(toArray(v));
            else arr.pushString(v.toString());
        }
        return arr;
    }

    public static HashMap<String, Object> toHashMap(ReadableMap map) {
        return map == null ? null : map.toHashMap();
    }

    /** Every value as its text. */
    public static HashMap<String, String> toStringHashMap(ReadableMap map) {
        if (map == null) return null;
        HashMap<String, String> out = new HashMap<>();
        // Null values stay null instead of becoming "null". Other values use String.valueOf.
        for (Map.Entry<String, Object> e : map.toHashMap().entrySet()) out.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        return out;
    }

    public static JSONObject convertMapToJson(ReadableMap map) {
        // Unlike convertMapToFastJson, a null map gives an empty JSON object here, not null.
        return map == null ? new JSONObject() : new JSONObject(map.toHashMap());
    }

    public static com.alibaba.fastjson.JSONObject convertMapToFastJson(ReadableMap map) {
        return map == null ? null : new com.alibaba.fastjson.JSONObject(map.toHashMap());
    }

    public static <T> T convertToPOJO(ReadableMap map, Class<T> clazz) {
        if (map == null) return null;
        try {
            // Serialises the map to JSON text with fastjson and parses that text into the class.
            // Any failure returns null, the same as a null map, so callers cannot tell the two
            // apart.
            return JSON.parseObject(JSON.toJSONString(map.toHashMap()), clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
