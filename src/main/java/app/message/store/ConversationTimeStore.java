package app.message.store;

import com.ctrip.implus.lib.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per conversation, the time range of the messages already fetched from the server: the earliest
 * time bounds the next history page, the latest one the next sync. 0 means never synced.
 */
public class ConversationTimeStore {
    private static ConversationTimeStore instance;

    private final Map<String, Long> earliest = new ConcurrentHashMap<>();
    private final Map<String, Long> latest = new ConcurrentHashMap<>();

    public static synchronized ConversationTimeStore getInstance() {
        if (instance == null) {
            instance = new ConversationTimeStore();
        }
        return instance;
    }

    private ConversationTimeStore() {
    }

    private static String key(String partnerId) {
        return partnerId == null ? "" : StringUtils.toLowerCase(partnerId);
    }

    public long getEarliestSyncTime(String partnerId) {
        Long t = earliest.get(key(partnerId));
        return t == null ? 0 : t;
    }

    public void setEarliestSyncTime(String partnerId, long time) {
        earliest.put(key(partnerId), time);
    }

    public long getLatestSyncTime(String partnerId) {
        Long t = latest.get(key(partnerId));
        return t == null ? 0 : t;
    }

    public void setLatestSyncTime(String partnerId, long time) {
        latest.put(key(partnerId), time);
    }
}
