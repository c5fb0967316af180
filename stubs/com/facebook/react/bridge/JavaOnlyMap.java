// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A WritableMap held in a plain Java map (numbers are kept as Double, as JS sees them). */
public class JavaOnlyMap implements WritableMap {
    final Map<String, Object> values = new LinkedHashMap<>();

    static ReadableType typeOf(Object v) {
        if (v == null) return ReadableType.Null;
        if (v instanceof Boolean) return ReadableType.Boolean;
        if (v instanceof Number) return ReadableType.Number;
        if (v instanceof String) return ReadableType.String;
        if (v instanceof ReadableMap) return ReadableType.Map;
        if (v instanceof ReadableArray) return ReadableType.Array;
        throw new IllegalArgumentException("Unsupported value " + v.getClass());
    }

    static Object unwrap(Object v) {
        if (v instanceof ReadableMap) return ((ReadableMap) v).toHashMap();
        if (v instanceof ReadableArray) return ((ReadableArray) v).toArrayList();
        return v;
    }

    @Override public boolean hasKey(String name) { return values.containsKey(name); }
    @Override public boolean isNull(String name) { return values.get(name) == null; }
    @Override public boolean getBoolean(String name) { return (Boolean) values.get(name); }
    @Override public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }
    @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
    @Override public String getString(String name) { return (String) values.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
    @Override public ReadableType getType(String name) { return typeOf(values.get(name)); }

    @Override public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> it = values.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override public boolean hasNextKey() { return it.hasNext(); }
            @Override public String nextKey() { return it.next(); }
        };
    }

    /**
     * As in JavaOnlyArray.toArrayList, nested values are unwrapped recursively here, while React
     * Native's JavaOnlyMap returns a plain copy that keeps nested Readable objects.
     */
    @Override public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) out.put(e.getKey(), unwrap(e.getValue()));
        return out;
    }

    @Override public void putNull(String key) { values.put(key, null); }
    @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
    @Override public void putDouble(String key, double value) { values.put(key, value); }
    @Override public void putInt(String key, int value) { values.put(key, (double) value); }
    @Override public void putString(String key, String value) { values.put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { values.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }

    @Override public void merge(ReadableMap source) {
        ReadableMapKeySetIterator it = source.keySetIterator();
        while (it.hasNextKey()) {
            String k = it.nextKey();
            // A source that is not a JavaOnlyMap is taken here by wrapping its toHashMap() values,
            // whereas React Native's JavaOnlyMap casts the source to JavaOnlyMap, so other maps
            // fail with ClassCastException.
            values.put(k, source instanceof JavaOnlyMap ? ((JavaOnlyMap) source).values.get(k) : Arguments.wrap(source.toHashMap().get(k)));
        }
    }

    @Override public WritableMap copy() {
        JavaOnlyMap m = new JavaOnlyMap();
        m.merge(this);
        return m;
    }

    @Override public boolean equals(Object o) { return o instanceof JavaOnlyMap && values.equals(((JavaOnlyMap) o).values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
