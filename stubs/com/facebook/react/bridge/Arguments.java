// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() { return new WritableNativeMap(); }

    public static WritableArray createArray() { return new WritableNativeArray(); }

    /** Wraps a plain Java value (map, list, array, bundle, number...) in the bridge form. */
    static Object wrap(Object v) {
        if (v == null || v instanceof Boolean || v instanceof String || v instanceof ReadableMap || v instanceof ReadableArray) return v;
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof Character) return v.toString();
        if (v instanceof Bundle) return fromBundle((Bundle) v);
        if (v instanceof Map) return makeNativeMap((Map<String, Object>) v);
        if (v instanceof List) return fromJavaArgs(((List<?>) v).toArray());
        if (v.getClass().isArray()) return fromJavaArgs(toObjects(v));
        // Any other type, a Character included, becomes its toString() text here, whereas React
        // Native's Arguments throws an exception for a value it cannot convert.
        return v.toString();
    }

    private static Object[] toObjects(Object array) {
        Object[] out = new Object[java.lang.reflect.Array.getLength(array)];
        for (int i = 0; i < out.length; i++) out[i] = java.lang.reflect.Array.get(array, i);
        return out;
    }

    public static WritableNativeArray fromJavaArgs(Object[] args) {
        WritableNativeArray a = new WritableNativeArray();
        for (Object o : args) a.values.add(wrap(o));
        return a;
    }

    public static WritableNativeArray makeNativeArray(List objects) {
        return fromJavaArgs(objects == null ? new Object[0] : objects.toArray());
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap m = new WritableNativeMap();
        if (objects != null) for (Map.Entry<String, Object> e : objects.entrySet()) m.values.put(e.getKey(), wrap(e.getValue()));
        return m;
    }

    public static WritableNativeMap makeNativeMap(Bundle bundle) {
        WritableNativeMap m = new WritableNativeMap();
        if (bundle != null) for (String k : bundle.keySet()) m.values.put(k, wrap(bundle.get(k)));
        return m;
    }

    public static WritableMap fromBundle(Bundle bundle) { return makeNativeMap(bundle); }

    public static Bundle toBundle(ReadableMap map) {
        if (map == null) return null;
        Bundle b = new Bundle();
        ReadableMapKeySetIterator it = map.keySetIterator();
        while (it.hasNextKey()) {
            String k = it.nextKey();
            switch (map.getType(k)) {
                case Null: b.putString(k, null); break;
                case Boolean: b.putBoolean(k, map.getBoolean(k)); break;
                case Number: b.putDouble(k, map.getDouble(k)); break;
                case String: b.putString(k, map.getString(k)); break;
                case Map: b.putBundle(k, toBundle(map.getMap(k))); break;
                case Array: b.putSerializable(k, map.getArray(k).toArrayList()); break;
            }
        }
        return b;
    }
}
