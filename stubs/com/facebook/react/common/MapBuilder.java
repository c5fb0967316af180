// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    public static <K, V> HashMap<K, V> newHashMap() { return new HashMap<>(); }

    @SuppressWarnings("unchecked")
    private static <K, V> Map<K, V> build(Object... kv) {
        Map<K, V> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((K) kv[i], (V) kv[i + 1]);
        return m;
    }

    public static <K, V> Map<K, V> of() { return build(); }
    public static <K, V> Map<K, V> of(K k1, V v1) { return build(k1, v1); }
    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) { return build(k1, v1, k2, v2); }
    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) { return build(k1, v1, k2, v2, k3, v3); }
    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) { return build(k1, v1, k2, v2, k3, v3, k4, v4); }
    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5) { return build(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5); }
    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) { return build(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6); }
}
