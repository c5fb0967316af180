/*
 * Callbacks a chat screen registers with IMChatService under a key; that service's dispatch
 * methods call onReceiveMessage, onRecvRevokeMessageNotification and onReceiveMessageReceipt on
 * every registered listener.
 */
package ctrip.android.imlib.sdk.listener;

import java.util.List;

import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMRevokeMessageNotification;

/** Chat events of the IM connection. */
public interface IMChatManagerListener {
    void onReceiveMessage(List<IMMessage> receiveMessageList);

    void onReceiveTypingMessage(int typeStatus, String cid, String receiver);

    void onMessageSyncStatusChange(int type, boolean finish);

    void onRecvRevokeMessageNotification(IMRevokeMessageNotification msg);

    void onReceiveMessageReceipt(String targetId, String msgId, long time);
}
