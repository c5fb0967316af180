package callback;

import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;

/**
 * Send status of one chat message (also for AI chat messages): the message, its status and a
 * detail text (an error message or the AI message id). Senders report through onSendStatus or
 * onResult; an implementation overrides whichever of onResult, onSendResult or onStatusChanged it
 * needs, and each reported status reaches it.
 */
public interface AiMessageCallback {
    default void onSendStatus(Message message, MessageSendStatus status, String detail) {
        onResult(message, status, detail);
    }

    default void onResult(Message message, MessageSendStatus status, String detail) {
        onSendResult(message, status, detail);
    }

    default void onSendResult(Message message, MessageSendStatus status, String detail) {
        onStatusChanged(message, status, detail);
    }

    default void onStatusChanged(Message message, MessageSendStatus status, String detail) {
    }
}
