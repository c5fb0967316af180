package revision.driver.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;

/**
 * Turns a Java object into what a React Native promise can carry: a bean or a map becomes a
 * WritableMap (its properties as JSON), a list a WritableArray; a string, number or boolean
 * stays as it is.
 */
public final class MapUtils {
    private MapUtils() {
    }

    public static Object convertObjectToMap(Object value) {
        Object json = JSON.toJSON(value);
        if (json instanceof JSONObject) {
            return Arguments.makeNativeMap((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            return Arguments.makeNativeArray((JSONArray) json);
        }
        return json;
    }
}
