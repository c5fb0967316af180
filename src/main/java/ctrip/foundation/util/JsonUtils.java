/*
 * Converts between JSON text and Java values through one shared Gson instance. The parse and map
 * methods catch any parsing failure and return null or an empty HashMap instead of throwing, so
 * callers check the result rather than catch exceptions.
 */
package ctrip.foundation.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** JSON to/from objects and flat maps (Gson). */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T parse(String json, Class<T> clazz) {
        try {
            // Null input returns null without reaching Gson; malformed JSON or a type mismatch
            // also ends in null, so a null result can mean either case.
            return json == null ? null : gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object o) { return gson.toJson(o); }

    public static Map<String, Object> toSimpleObjectMap(String json) {
        try {
            return gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        } catch (Exception e) {
            return new java.util.HashMap<>();
        }
    }

    public static Map<String, String> toSimpleMap(String json) {
        try {
            return gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            return new java.util.HashMap<>();
        }
    }
}
