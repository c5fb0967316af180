/*
 * Process-wide LRU cache of up to ten BaseResult entries keyed by NetworkTask, reached only
 * through static methods.
 */
package com.preference.driver.http;

import androidx.collection.LruCache;

import com.preference.driver.data.response.BaseResult;

public final class ResultCache {

    static LruCache<NetworkTask, BaseResult> cache = new LruCache(10);

    public static void put(NetworkTask networkTask, BaseResult baseResult) {
        // LruCache rejects null keys and values, so such pairs are dropped here.
        if (networkTask != null && baseResult != null) {
            cache.put(networkTask, baseResult);
        }
    }

    public static BaseResult get(NetworkTask networkTask) {
        return cache.get(networkTask);
    }

    /**
     * Uses get, so checking also counts as an access and refreshes the entry's recency.
     */
    public static boolean contains(NetworkTask networkTask) {
        return cache.get(networkTask) != null;
    }

}
