package revision.driver.common.utils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/** Hands a Java object (a map or a bean) to JS: its JSON properties as an RN map, nested maps and lists included. */
public final class MapUtils {
    @SuppressWarnings("unchecked")
    public static WritableMap convertObjectToMap(Object object) {
        Object json = JSON.toJSON(object);
        return Arguments.makeNativeMap(json instanceof Map ? (Map<String, Object>) json : null);
    }
}
