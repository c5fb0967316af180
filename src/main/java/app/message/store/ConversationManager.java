package app.message.store;

import android.text.TextUtils;

import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.i18n.UserSession;

/**
 * Local store of the conversations of the signed-in agent, keyed by partner id (compared
 * lower-cased, as MessageStore does). Messages received or sent update the last active time and
 * the unread count of their conversation here.
 */
public class ConversationManager {
    private static ConversationManager instance;

    private final Map<String, Conversation> conversations = new ConcurrentHashMap<>();

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    private ConversationManager() {
    }

    private static String key(String partnerId) {
        return StringUtils.toLowerCase(partnerId);
    }

    /** Ready once an account is signed in, whose conversations this store holds. */
    public boolean isReady() {
        return !TextUtils.isEmpty(UserSession.getInstance().getAccount());
    }

    public Conversation getConversation(String partnerId) {
        if (TextUtils.isEmpty(partnerId)) {
            return null;
        }
        return conversations.get(key(partnerId));
    }

    public boolean isExists(String partnerId) {
        return getConversation(partnerId) != null;
    }

    /** Adds the conversation, or replaces the stored one with the same partner id. */
    public void insertConversation(Conversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.getPartnerId())) {
            return;
        }
        conversations.put(key(conversation.getPartnerId()), conversation);
    }

    /** Moves the last active time forward; an older time leaves it as it is. */
    public void updateLastActiveTime(long time, String partnerId) {
        Conversation conversation = getConversation(partnerId);
        if (conversation != null && time > conversation.getLastActiveTime()) {
            conversation.setLastActiveTime(time);
        }
    }

    public void updateLastMessageTitle(String partnerId, String title) {
        Conversation conversation = getConversation(partnerId);
        if (conversation != null && !TextUtils.isEmpty(title)) {
            conversation.setTitle(title);
        }
    }

    public void setUnreadCount(String partnerId, int count) {
        Conversation conversation = getConversation(partnerId);
        if (conversation != null) {
            conversation.setUnReadCount(Math.max(0, count));
        }
    }

    public void addUnreadCount(String partnerId, int count) {
        Conversation conversation = getConversation(partnerId);
        if (conversation != null) {
            conversation.setUnReadCount(Math.max(0, conversation.getUnReadCount() + count));
        }
    }

    /** A copy of every stored conversation. */
    public List<Conversation> getConversations() {
        return new ArrayList<>(conversations.values());
    }

    /** Drops the conversations of this type (all of them for null). */
    public void removeConversations(ConversationType type) {
        if (type == null) {
            conversations.clear();
            return;
        }
        for (Map.Entry<String, Conversation> e : conversations.entrySet()) {
            if (e.getValue().getType() == type) {
                conversations.remove(e.getKey());
            }
        }
    }

    public void clear() {
        conversations.clear();
    }
}
