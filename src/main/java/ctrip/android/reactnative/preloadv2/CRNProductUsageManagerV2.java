/*
 * One shared instance keeps a page count per product name. CRNBaseActivityV2 increases the count
 * on create and decreases it on destroy, so a product missing from the map has no live page.
 */
package ctrip.android.reactnative.preloadv2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** How many live pages use each CRN product, so preloaded instances of unused products can be dropped. */
public class CRNProductUsageManagerV2 {
    private static final CRNProductUsageManagerV2 INSTANCE = new CRNProductUsageManagerV2();
    private final Map<String, Integer> usage = new ConcurrentHashMap<>();

    public static CRNProductUsageManagerV2 getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized makes the read and the write one step; the concurrent map alone would not.
     */
    public synchronized void increaseReactInstanceRetainCount(String productName) {
        Integer count = usage.get(productName);
        usage.put(productName, count == null ? 1 : count + 1);
    }

    public synchronized void decreaseReactInstanceRetainCount(String productName) {
        Integer count = usage.get(productName);
        // A count of one, or a product never counted, removes the entry, so no stored count
        // reaches zero. For example, a count of 2 becomes 1, then the next decrease removes the
        // entry.
        if (count == null || count <= 1) {
            usage.remove(productName);
        } else {
            usage.put(productName, count - 1);
        }
    }
}
