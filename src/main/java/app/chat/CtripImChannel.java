/*
 * Implements ChatService over the IM SDK. init registers a chat listener that turns incoming SDK
 * messages into Message objects and passes each batch to the message listener. Sending, revoking
 * and setting the online status each run as a one-off ApiRequest named by its server method.
 * connect and disconnect only flip the SDK connection service's flag and report the change to the
 * connection listener. Listeners are plain fields; events that arrive while one is unset are
 * dropped rather than queued, so init and setMessageListener should both run before messages are
 * expected.
 */
package app.chat;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.sdkenum.ConnectionStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageReadStatus;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.AiMessageCallback;
import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.listener.IMChatManagerListener;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMRevokeMessageNotification;
import ctrip.android.imlib.sdk.msg.IMChatService;
import ctrip.android.imlib.sdk.socket.IMConnectionService;
import listener.ConnectionStatusListener;
import listener.ConversationChangeListener;
import listener.UnreadCountListener;
import app.message.store.ConversationManager;
import request.ApiRequest;

/**
 * The CTRIP_IM channel: receives through the IMSDK chat service and sends, revokes and sets the
 * online status through the IM server API.
 */
public class CtripImChannel implements ChatService {

    /**
     * The key under which the chat listener is registered with the SDK chat service.
     */
    private static final String LISTENER_KEY = "ctrip_im_channel";

    private Context context;
    private UnreadCountListener messageListener;
    private ConnectionStatusListener connectionListener;
    private ConversationChangeListener statusListener;

    private final IMChatManagerListener chatListener = new IMChatManagerListener() {
        @Override
        public void onReceiveMessage(List<IMMessage> receiveMessageList) {
            // With no listener or no list, the batch is discarded rather than kept for later.
            if (messageListener == null || receiveMessageList == null) {
                return;
            }
            List<Message> messages = new ArrayList<>();
            for (IMMessage imMessage : receiveMessageList) {
                // Null entries are skipped, and a batch of only nulls produces no callback.
                if (imMessage != null) {
                    messages.add(toMessage(imMessage));
                }
            }
            if (!messages.isEmpty()) {
                messageListener.onMessagesReceived(messages);
            }
        }

        // Typing, sync, revoke notice and receipt events are received but not acted on by this
        // channel.
        @Override
        public void onReceiveTypingMessage(int typeStatus, String cid, String receiver) {
        }

        @Override
        public void onMessageSyncStatusChange(int type, boolean finish) {
        }

        @Override
        public void onRecvRevokeMessageNotification(IMRevokeMessageNotification msg) {
        }

        @Override
        public void onReceiveMessageReceipt(String targetId, String msgId, long time) {
        }
    };

    @Override
    public void init(Context context) {
        this.context = context;
        // Because registration happens here, received messages start to flow only after init.
        IMSDK.getService(IMChatService.class).addChatListener(chatListener, LISTENER_KEY);
    }

    @Override
    public void sendMessage(final Message message, final AiMessageCallback callback) {
        // SENDING is set before the request so the UI sees the pending state at once. The lambda
        // then maps SUCCESS to SENT and every other status code to ERROR, stores the status on the
        // same message object, and passes it with the error text to the callback.
        message.setSendStatus(MessageSendStatus.SENDING);
        sendMessageWithCallback(message, (statusCode, result, errorMsg) -> {
            MessageSendStatus status = statusCode == ResultCallBack.StatusCode.SUCCESS ? MessageSendStatus.SENT : MessageSendStatus.ERROR;
            message.setSendStatus(status);
            if (callback != null) {
                callback.onSendStatus(message, status, errorMsg);
            }
        });
    }

    @Override
    public void sendMessageWithCallback(final Message message, ResultCallBack callback) {
        ApiRequest<Message> request = new ApiRequest<Message>() {
            @Override
            public String getMethodName() {
                return "sendMessage";
            }

            @Override
            public void onSuccess(JSONObject data) {
                // The server id replaces the local one only when present. sendTime is taken only
                // if the key exists, so an absent key keeps the existing value rather than writing
                // 0.
                String messageId = data.getString("messageId");
                if (messageId != null) {
                    message.setMessageId(messageId);
                }
                if (data.containsKey("sendTime")) {
                    message.setSendTime(data.getLongValue("sendTime"));
                }
                // The caller's own message object is delivered, now carrying the server fields.
                deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, message);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("localId", message.getLocalId());
        params.put("partnerId", message.getPartnerId());
        params.put("msgType", message.getMsgType());
        params.put("content", message.getContent() == null ? null : message.getContent().serialMessageContent()); // the form a received message's content is read in
        request.setParams(params);
        // Without a callback the request is still executed.
        if (callback != null) {
            request.setCallBack(callback);
        }
        request.execute();
    }

    @Override
    public void setOnlineStatus(boolean isOnline, ResultCallBack callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>() {
            @Override
            public String getMethodName() {
                return "setOnlineStatus";
            }

            @Override
            public void onSuccess(JSONObject data) {
                // Success reports back the requested isOnline value; nothing is read from the
                // reply.
                deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, isOnline);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("online", isOnline);
        request.setParams(params);
        if (callback != null) {
            request.setCallBack(callback);
        }
        request.execute();
    }

    @Override
    public void connect(ResultCallBack callback) {
        // Listeners see CONNECTING, then CONNECTED as soon as setConnected returns, and the
        // callback then gets SUCCESS with a null result and message.
        IMConnectionService connection = IMSDK.getService(IMConnectionService.class);
        notifyConnection(ConnectionStatus.CONNECTING);
        connection.setConnected(true);
        notifyConnection(ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onResult(ResultCallBack.StatusCode.SUCCESS, null, null);
        }
    }

    @Override
    public void setMessageListener(UnreadCountListener listener) {
        messageListener = listener;
    }

    @Override
    public void setConnectionListener(ConnectionStatusListener listener) {
        connectionListener = listener;
    }

    @Override
    public void setStatusListener(ConversationChangeListener listener) {
        statusListener = listener;
    }

    @Override
    public void disconnect() {
        // There is no intermediate state: DISCONNECTED is reported right after the flag is
        // cleared.
        IMSDK.getService(IMConnectionService.class).setConnected(false);
        notifyConnection(ConnectionStatus.DISCONNECTED);
    }

    @Override
    public void revokeMessage(final Message message, ResultCallBack callback) {
        ApiRequest<Message> request = new ApiRequest<Message>() {
            @Override
            public String getMethodName() {
                return "revokeMessage";
            }

            @Override
            public void onSuccess(JSONObject data) {
                // The local status becomes SELF_REVOKE only after the server reports success.
                message.setSendStatus(MessageSendStatus.SELF_REVOKE);
                deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, message);
            }
        };
        Map<String, Object> params = new HashMap<>();
        // The server messageId identifies the message, as set by a successful send.
        params.put("messageId", message.getMessageId());
        params.put("partnerId", message.getPartnerId());
        request.setParams(params);
        if (callback != null) {
            request.setCallBack(callback);
        }
        request.execute();
    }

    private void notifyConnection(ConnectionStatus status) {
        if (connectionListener != null) {
            connectionListener.onChanged(status);
        }
    }

    private static Message toMessage(IMMessage imMessage) {
        Message message = new Message();
        message.setMessageId(imMessage.msgId);
        message.setPartnerId(imMessage.partnerJId);
        message.setMessageFromId(imMessage.senderJId);
        message.setSendTime(imMessage.sentTime);
        // The received time is this device's clock at conversion, while sendTime comes from the
        // SDK message.
        message.setReceivedTime(System.currentTimeMillis());
        message.setMessageDirection(MessageDirection.RECEIVE);
        // Every converted message is marked as incoming, RCV and UNREAD.
        message.setSendStatus(MessageSendStatus.RCV);
        message.setReadStatus(MessageReadStatus.UNREAD);
        // The type of its conversation, which the store files it under; a partner with no conversation yet starts a single chat.
        Conversation conversation = ConversationManager.getInstance().getConversation(imMessage.partnerJId);
        // A conversation whose type is null also falls back to SINGLE.
        message.setConversationType(conversation != null && conversation.getType() != null ? conversation.getType() : ConversationType.SINGLE);
        // Content is always wrapped as a text message built from the raw SDK content.
        message.setContent(TextMessage.obtain(imMessage.content));
        return message;
    }
}
