package com.vallalia.im.base.util;

import java.util.Collection;

/**
 * List helpers of the IM module.
 */
public final class ListUtil {
    private ListUtil() {
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
