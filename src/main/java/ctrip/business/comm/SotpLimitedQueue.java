package ctrip.business.comm;

import java.util.LinkedList;

/**
 * Keeps the last maxSize items added, oldest dropped first.
 */
public class SotpLimitedQueue<T> {
    private final int maxSize;
    private final LinkedList<T> items = new LinkedList<>();

    public SotpLimitedQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void add(T item) {
        items.add(item);
        while (items.size() > maxSize) {
            items.removeFirst();
        }
    }

    /** The items, oldest first, joined by commas. */
    public synchronized String getQueueString() {
        StringBuilder sb = new StringBuilder();
        for (T item : items) {
            if (sb.length() > 0) sb.append(',');
            sb.append(item);
        }
        return sb.toString();
    }
}
