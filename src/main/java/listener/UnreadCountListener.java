package listener;

import com.ctrip.implus.lib.model.message.Message;

import java.util.Collections;
import java.util.List;

/** Receives the new messages of one conversation; a single message arrives as a list of one. */
public interface UnreadCountListener {
    void onMessagesReceived(List<Message> messages);

    default void onMessageReceived(Message message) {
        onMessagesReceived(Collections.singletonList(message));
    }

    /** The total unread count changed because conversation {@code conversationId} changed. */
    default void onUnreadCount(long allUnread, String conversationId) {
    }
}
