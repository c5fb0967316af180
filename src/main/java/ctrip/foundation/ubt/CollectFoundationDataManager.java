/*
 * Keeps a bounded queue of the latest request records, all under the instance lock. accept ignores
 * null, and once 50 records are held it drops the oldest before adding the new one.
 */
package ctrip.foundation.ubt;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/** Keeps the latest network-request records (up to 50) for diagnostics. */
public class CollectFoundationDataManager {
    public static final CollectFoundationDataManager INSTANCE = new CollectFoundationDataManager();
    private static final int MAX = 50;
    private final Deque<Map<String, ?>> records = new ArrayDeque<>();

    public synchronized void accept(Map<String, ?> data) {
        if (data == null) return;
        if (records.size() >= MAX) records.removeFirst();
        records.addLast(data);
    }
}
