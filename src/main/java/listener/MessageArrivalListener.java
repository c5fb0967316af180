package listener;

import com.ctrip.implus.lib.model.message.Message;

/** Told of each chat message that arrives. */
public interface MessageArrivalListener {
    void onMessageArrived(Message message);
}
