/*
 * Delivers each received chat Message to an implementer.
 */
package chat.listener;

import com.ctrip.implus.lib.model.message.Message;

public interface MessageListener {


    void onMessageReceived(Message message);

}
