/*
 * Keeps a use count for each fast reply in a SharedPreferences file per signed-in account, and
 * lists replies by descending count. Each entry is keyed by the reply text and holds JSON with the
 * count and the serialized reply. Both methods are synchronized on the single instance.
 */
package store;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.network.model.FastReplyContent;
import com.ctrip.implus.lib.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.i18n.UserSession;

/**
 * The agent's own most used fast replies, per account: each picked reply is saved with a use
 * count, and getTopContents gives the most used first.
 */
public final class FastReplyStore {
    private static final FastReplyStore INSTANCE = new FastReplyStore();

    private FastReplyStore() {
    }

    public static FastReplyStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The file name includes the current account, so a different account reads and writes a
        // different store; mode 0 is private.
        return ContextHolder.getContext().getSharedPreferences("implus_fast_reply_" + UserSession.getInstance().getAccount(), 0);
    }

    /** Counts one more use of the reply (keyed by its text). */
    public synchronized void saveContent(FastReplyContent item) {
        if (item == null || item.getContent() == null) return;
        SharedPreferences p = prefs();
        // A text not yet stored parses from "{}", so its count reads 0 and becomes 1. Picking the
        // same text again adds one and overwrites the stored reply.
        JSONObject entry = JSON.parseObject(p.getString(item.getContent(), "{}"));
        entry.put("count", entry.getIntValue("count") + 1);
        entry.put("item", JSON.toJSONString(item));
        p.edit().putString(item.getContent(), entry.toJSONString()).apply();
    }

    public synchronized List<FastReplyContent> getTopContents(int limit) {
        List<JSONObject> entries = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (e.getValue() instanceof String) entries.add(JSON.parseObject((String) e.getValue()));
        }
        // Highest count first; the sort is stable, so equal counts keep the order getAll returned
        // them in.
        entries.sort((a, b) -> Integer.compare(b.getIntValue("count"), a.getIntValue("count")));
        List<FastReplyContent> top = new ArrayList<>();
        for (JSONObject e : entries) {
            // A limit of zero or less gives an empty list.
            if (top.size() >= limit) break;
            top.add(JSON.parseObject(e.getString("item"), FastReplyContent.class));
        }
        return top;
    }
}
