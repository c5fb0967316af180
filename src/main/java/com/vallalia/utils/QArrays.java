package com.vallalia.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for arrays, collections and maps.
 */
public class QArrays {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** A modifiable list of the elements; empty for a null array. */
    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }

    /** A read-only view of the elements; empty for a null array. */
    @SafeVarargs
    public static <T> List<T> asReadOnlyList(T... array) {
        return array == null ? Collections.<T>emptyList() : Collections.unmodifiableList(Arrays.asList(array));
    }
}
