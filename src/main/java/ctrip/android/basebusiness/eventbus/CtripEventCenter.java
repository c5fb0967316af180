/*
 * Keeps one process-wide list of (observer, event name, callback) entries, guarded by the instance
 * lock. register appends to the list, and unregister and unregisterAll remove entries by observer
 * identity. sendMessage picks the matching entries while holding the lock and calls them after
 * releasing it.
 */
package ctrip.android.basebusiness.eventbus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide named events: observers register a callback under an event name, sendMessage delivers
 * the JSON payload to every callback of that name, and unregisterAll drops one observer's callbacks.
 */
public class CtripEventCenter {
    private static final CtripEventCenter INSTANCE = new CtripEventCenter();
    /**
     * Kept in registration order, so callbacks for one name run in the order they were registered.
     * Registering the same observer, name and callback twice adds two entries, and the callback
     * then gets each message twice.
     */
    private final List<Entry> entries = new ArrayList<>();

    public interface OpenEventCallBack {
        void invokeResponseCallback(String eventName, JSONObject data);
    }

    private static class Entry {
        final Object observer;
        final String eventName;
        final OpenEventCallBack callBack;

        Entry(Object observer, String eventName, OpenEventCallBack callBack) {
            this.observer = observer;
            this.eventName = eventName;
            this.callBack = callBack;
        }
    }

    public static CtripEventCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object observer, String eventName, OpenEventCallBack callBack) {
        entries.add(new Entry(observer, eventName, callBack));
    }

    public synchronized void unregister(Object observer, String eventName) {
        // Walks from the end so that removing index i does not shift entries still to be checked.
        // Observers match by identity (==), not by equals.
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry e = entries.get(i);
            if (e.observer == observer && e.eventName.equals(eventName)) {
                entries.remove(i);
            }
        }
    }

    public synchronized void unregisterAll(Object observer) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).observer == observer) {
                entries.remove(i);
            }
        }
    }

    public void sendMessage(String eventName, JSONObject data) {
        // Matching entries are copied under the lock and called outside it. A callback may
        // therefore register or unregister without a ConcurrentModificationException, and an entry
        // removed during delivery still gets the current message.
        List<Entry> targets = new ArrayList<>();
        synchronized (this) {
            for (Entry e : entries) {
                if (e.eventName.equals(eventName)) {
                    targets.add(e);
                }
            }
        }
        for (Entry e : targets) {
            e.callBack.invokeResponseCallback(eventName, data);
        }
    }
}
