/*
 * Routes chat messages between the app, a chat service handler, the local message store and a set
 * of registered listeners, and pages message history from the server into that store. Outgoing
 * messages are saved locally first. When a picture, voice or file has only a local path, it is
 * uploaded before the send, and the stored copy is then overwritten with the send result. Incoming
 * messages and server pages both end in notifyReceivedMessages, which updates unread counts,
 * dispatches to the listener keyed by the lowercased partner id and to the default listener, and
 * may broadcast an intent. The history loaders keep an earliest and a latest sync time per
 * conversation in ConversationTimeStore, and page on recursively while the server reports more.
 * One eager instance holds the chat page listener and a cached agent profile, and a static map
 * holds the unread listeners.
 */
package app.i18n;

import android.common.lib.logcat.L;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.chat.request.CardMessageRequest;
import app.chat.request.HistoryMessagesRequest;
import app.chat.request.InputPredictionRequest;
import app.chat.request.IqMessageListRequest;
import app.chat.request.MessageIdsRequest;
import app.chat.request.MessageExtraRequest;
import app.chat.request.MessagesSinceRequest;
import app.chat.request.PutAdviceOfReadIqRequest;
import app.chat.request.PutAdviceOfReadRequest;
import app.chat.request.SearchMessagesRequest;
import app.chat.request.SendAiChatRequest;
import app.chat.request.LatestMessagesRequest;
import app.chat.request.ScoreStatusRequest;
import app.chat.request.SessionStatusRequest;
import app.chat.request.ShortcutsRequest;
import app.chat.request.GroupMessageIdsRequest;
import app.chat.request.ImUploadImageRequest;
import app.chat.request.UploadTokenRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.callback.ResultCallBack.StatusCode;
import com.ctrip.implus.lib.logtrace.ActionTracker;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.InputPrediction;
import com.ctrip.implus.lib.model.ScoreStatusInfo;
import com.ctrip.implus.lib.model.SessionStatusInfo;
import com.ctrip.implus.lib.model.message.AudioMessage;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.FileMessage;
import com.ctrip.implus.lib.model.message.ImageMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.SystemMessage;
import com.ctrip.implus.lib.network.model.CardMessageInfo;
import com.ctrip.implus.lib.network.model.ChatDetailItemInfo;
import com.ctrip.implus.lib.network.model.GetMsgListResp;
import com.ctrip.implus.lib.network.model.MsgLocalId;
import com.ctrip.implus.lib.network.model.MsgLocalIdList;
import com.ctrip.implus.lib.network.model.SendAIChatMsgRespModel;
import com.ctrip.implus.lib.network.model.ShortcutInfo;
import com.ctrip.implus.lib.sdkenum.ConversationChannel;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageReadStatus;
import com.ctrip.implus.lib.sdkenum.MessageReceiptStatus;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.sdkenum.SystemMessageType;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.listener.IMChatManagerListener;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMRevokeMessageNotification;
import ctrip.android.imlib.sdk.msg.IMChatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

import app.im.sdk.IMPlusClient;
import app.im.sdk.MessageApi;

import core.AgentManager;
import app.message.store.ConversationManager;
import app.message.store.MessageStore;
import app.message.store.ConversationTimeStore;

import listener.ChatPageListener;
import listener.UnreadCountListener;

import app.chat.ChatService;
import callback.AiMessageCallback;

import request.ApiRequest;

/**
 * Implements MessageApi on top of the chat service handler and the stores. It is also an
 * UnreadCountListener, so release can hand it to the handler as its message listener;
 * onMessageReceived and onMessagesReceived are then the entry points for incoming traffic.
 */
public class IMPlusChatManager implements MessageApi, UnreadCountListener {
    /**
     * Handed to each PatchProxy.proxy guard in this class. When a guard reports isSupported, the
     * method returns at once, or returns the guard's result, without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Registered with the SDK chat service by setMessageStatusListener and removed by
     * clearMessageCache. Of its callbacks, only message receipts are passed on, to
     * receiveListener.
     */
    private final IMChatManagerListener chatListener = new IMChatManagerListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceiveMessage(List<IMMessage> receiveMessageList) {

        }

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
        public void onReceiveMessageReceipt(final String targetId, final String msgId, final long time) {
            if (PatchProxy.proxy(new Object[]{targetId, msgId, new Long(time)}, this, changeQuickRedirect, false, 4929, new Class[]{String.class, String.class, Long.TYPE}).isSupported) {
                return;
            }
            // The receipt is posted to the UI thread after 500 ms. receiveListener is read when
            // the task runs, not when the receipt arrives, so clearing it within that half second
            // drops the receipt.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyMessageReceipt(targetId, msgId, time);
                }
            }, 500L);

        }

        private void notifyMessageReceipt(String targetId, String msgId, long time) {
            if (PatchProxy.proxy(new Object[]{targetId, msgId, new Long(time)}, this, changeQuickRedirect, false, 4930, new Class[]{String.class, String.class, Long.TYPE}).isSupported) {
                return;
            }
            // Null when no chat page is registered; the receipt is then discarded.
            if (receiveListener != null) {
                receiveListener.onMessageReceipt(targetId, msgId, time);
            }
        }
    };

    /**
     * Static, so it is shared by all callers. It is created on the first registration and set back
     * to null by release. Keys are stored lowercased, with empty keys mapped to
     * DEFAULT_LISTENER_KEY, and dispatchToListeners looks partner ids up lowercased in the same
     * way.
     */
    private static Map<String, UnreadCountListener> listenerMap;
    /**
     * Built eagerly when the class loads; getInstance returns this same object on every call.
     */
    private static final IMPlusChatManager instance = new IMPlusChatManager();
    /**
     * Only one chat page listener is held at a time. setMessageStatusListener replaces it, and
     * clearMessageCache and clearListeners set it to null.
     */
    private ChatPageListener receiveListener;
    /**
     * Already lowercase, so the toLowerCase applied at registration leaves it unchanged and
     * dispatchToListeners can look it up directly.
     */
    private final static String DEFAULT_LISTENER_KEY = "default_key";
    /**
     * Cached profile of the logged-in agent, used by isAgentNotifyMessage. It is filled from
     * AgentManager or by onAgentInfoResult and reset by clearListeners.
     */
    private AgentInfo agentInfo;

    public static IMPlusChatManager getInstance() {
        return instance;
    }

    @Override
    public void sendMessage(final Message message, final AiMessageCallback sentCallback) {
        if (PatchProxy.proxy(new Object[]{message, sentCallback}, this, changeQuickRedirect, false, 4850, new Class[]{Message.class, AiMessageCallback.class}).isSupported) {
            return;
        }
        L.d("enter sendMessage method;");

        // Chat service
        ChatService handler = ChannelRegistry.getInstance().getImHandler();

        // A missing handler or message ends the call silently: nothing is stored and sentCallback
        // is never invoked.
        if (handler == null || message == null) return;

        // Persist to db
        if (TextUtils.isEmpty(message.getLocalId()) || StringUtils.isEquals("-1", message.getLocalId())) {
            // An empty local id, or the "-1" placeholder, is replaced by a fresh one. The row
            // saved next and later status updates by local id then point at the same record.
            message.setLocalId(MessageUtils.generateMsgLocalId());
        }
        // Saved before any network work, so the message is in the store while the upload or send
        // is in flight. sendToServer saves the handler's result over it once the server answers.
        MessageStore.getInstance().saveMessage(message);

        // Update conversation
        Conversation conversation = ConversationManager.getInstance().getConversation(message.getPartnerId());
        // Only a conversation with a non-empty conversation id gets its last active time set to
        // now, both on the object and in ConversationManager.
        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            long time = System.currentTimeMillis();
            conversation.setLastActiveTime(time);
            ConversationManager.getInstance().updateLastActiveTime(time, conversation.getPartnerId());
        }
        // Called even when no conversation was found; null is then passed to the notifier.
        ConversationChangeNotifier.getInstance().onChanged(conversation);


        // A picture, voice or file with only a local file goes to the file server first; the message carries its url.
        String localFile = null;
        // At most one of the three media types sets localFile, and only when its remote url is
        // still empty. Content that already has a url, and any other content type, goes straight
        // to sendToServer.
        if (message.getContent() instanceof ImageMessage && TextUtils.isEmpty(((ImageMessage) message.getContent()).getImageUrl())) {
            localFile = ((ImageMessage) message.getContent()).getImagePath();
        } else if (message.getContent() instanceof AudioMessage && TextUtils.isEmpty(((AudioMessage) message.getContent()).getUrl())) {
            localFile = ((AudioMessage) message.getContent()).getPath();
        } else if (message.getContent() instanceof FileMessage && TextUtils.isEmpty(((FileMessage) message.getContent()).getFileUrl())) {
            localFile = ((FileMessage) message.getContent()).getFilePath();
        }
        if (!TextUtils.isEmpty(localFile)) {
            // Runs when the upload answers. On success the url fills the matching field (both
            // image and thumbnail url for pictures), the stored row is replaced with the updated
            // message, and only then is it sent. The last else can cast to FileMessage because
            // localFile is set only for the three media types.
            uploadFile(localFile, (StatusCode status, String url, String error) -> {
                if (status == StatusCode.SUCCESS && !TextUtils.isEmpty(url)) {
                    if (message.getContent() instanceof ImageMessage) {
                        ((ImageMessage) message.getContent()).setImageUrl(url);
                        ((ImageMessage) message.getContent()).setThumbUrl(url);
                    } else if (message.getContent() instanceof AudioMessage) {
                        ((AudioMessage) message.getContent()).setUrl(url);
                    } else {
                        ((FileMessage) message.getContent()).setFileUrl(url);
                    }
                    MessageStore.getInstance().replaceMessage(message);
                    sendToServer(handler, message, sentCallback);
                } else {
                    // A failed upload, or a success without a url, marks the message ERROR in the
                    // store (by local id) and on the object. The upload's error text goes to
                    // sentCallback, and nothing is sent.
                    MessageStore.getInstance().updateSendStatus(MessageSendStatus.ERROR, message.getLocalId(), null);
                    message.setSendStatus(MessageSendStatus.ERROR);
                    if (sentCallback != null) {
                        sentCallback.onSendStatus(message, MessageSendStatus.ERROR, error);
                    }
                }
            });
            // Returns here so the message is not sent twice; the send happens inside the upload
            // callback.
            return;
        }
        sendToServer(handler, message, sentCallback);
    }

    /** Uploads a local file with an upload token (uploadTokenCreate, then ImUploadImage); the callback gets its url. */
    public void uploadFile(String path, ResultCallBack<String> callback) {
        // Two chained requests: the upload token must arrive before the upload is built. If the
        // token request fails, the callback gets FAILED with that request's error text.
        UploadTokenRequest tokenRequest = new UploadTokenRequest();
        tokenRequest.setCallBack((status, token, error) -> {
            if (status != StatusCode.SUCCESS) {
                callback.onResult(StatusCode.FAILED, null, error);
                return;
            }
            // Reading and Base64 encoding run on a background thread because the whole file is
            // held in memory. Base64 turns every 3 bytes into 4 characters, so a 3,000,000-byte
            // file becomes a 4,000,000-character string with NO_WRAP.
            ThreadUtils.runOnBackgroundThread(() -> {
                byte[] bytes;
                try {
                    bytes = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
                } catch (Exception e) {
                    // Any read failure ends with FAILED and the exception message; no upload
                    // request is built.
                    callback.onResult(StatusCode.FAILED, null, e.getMessage());
                    return;
                }
                ImUploadImageRequest upload = new ImUploadImageRequest();
                upload.putParam("token", token);
                upload.putParam("fileName", new java.io.File(path).getName());
                upload.putParam("base64", android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP));
                // The caller's callback is passed straight to the upload request, so its value is
                // whatever ImUploadImageRequest delivers. sendMessage treats that value as the
                // file url.
                upload.setCallBack(callback);
                upload.execute();
            });
        });
        tokenRequest.execute();
    }

    private void sendToServer(ChatService handler, final Message message, final AiMessageCallback sentCallback) {
        // Timed with elapsedRealtime, which does not move with wall-clock changes. A send started
        // at 10,000 ms and answered at 10,350 ms logs a cost of 350.
        final long sendBegin = SystemClock.elapsedRealtime();
        // Send message
        handler.sendMessage(message, new AiMessageCallback() { @Override public void onSendStatus(Message result, MessageSendStatus status, String errorMsg) {
            long cost = SystemClock.elapsedRealtime() - sendBegin;
            MessageStore.getInstance().saveMessage(result); // the server's id and the send status
            // Only SENT refreshes the conversation and logs a success. ERROR and TIMEOUT log a
            // failure with the error text, and any other status is only saved and passed on.
            if (status == MessageSendStatus.SENT) {
                Conversation sentConversation = ConversationManager.getInstance().getConversation(result.getPartnerId());
                ConversationChangeNotifier.getInstance().onChanged(sentConversation);
                LogTraceUtils.logSendResult(message, true, cost, null);
            } else if (status == MessageSendStatus.ERROR || status == MessageSendStatus.TIMEOUT) {
                LogTraceUtils.logSendResult(message, false, cost, errorMsg);
            }
            // sentCallback receives the handler's result object, not the message passed to
            // sendMessage.
            if (sentCallback != null) {
                sentCallback.onSendStatus(result, status, errorMsg);
            }
        }});
    }

    @Override
    public void clearConversation(final String targetId, final ConversationType chatType, final ResultCallBack<?> callBack) {
        if (PatchProxy.proxy(new Object[]{targetId, chatType, callBack}, this, changeQuickRedirect, false, 4898, new Class[]{String.class, ConversationType.class, ResultCallBack.class}).isSupported) {
            return;
        }
        // An empty targetId returns before any work. The rest runs on a background thread, and
        // callBack is called from the request's answer.
        if (TextUtils.isEmpty(targetId)) return;
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Message message = MessageStore.getInstance().getLatestMessage(targetId);
                // A partner with no stored message sends nothing and never calls callBack.
                if (message == null) {
                    return;
                }

                // Tells the server the read position using the newest stored message's server id.
                // GROUP conversations go as "groupchat" and every other type as "chat". callBack
                // gets only the status and error text, never a value.
                ApiRequest request = new PutAdviceOfReadRequest();
                request.putParam("partnerJid", targetId);
                request.putParam("msgId", message.getMessageId());
                request.putParam("type", chatType == ConversationType.GROUP ? "groupchat" : "chat");
                request.setCallBack(new ResultCallBack<Object>() {
                    @Override
                    public void onResult(StatusCode statusCode, Object result, String errorMsg) {
                        if (callBack != null) {
                            callBack.onResult(statusCode, null, errorMsg);
                        }
                    }
                });
                request.execute();

            }
        });
    }

    @Override
    public void deleteConversation(final String categoryKey, final ResultCallBack<?> callBack) {
        if (PatchProxy.proxy(new Object[]{categoryKey, callBack}, this, changeQuickRedirect, false, 4899, new Class[]{String.class, ResultCallBack.class}).isSupported) {
            return;
        }
        // Same read-position flow as clearConversation, but the IQ variant of the request takes
        // category ids parsed from the key. An empty key, or a key with no stored message, ends
        // without calling callBack.
        if (TextUtils.isEmpty(categoryKey)) return;
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Message message = MessageStore.getInstance().getLatestMessage(categoryKey);
                if (message == null) {
                    return;
                }

                ApiRequest<Object> request = new PutAdviceOfReadIqRequest();

                int categoryId;
                int categorySubId = 0;

                // key is "categoryId" or "categoryId:categorySubId"
                if (categoryKey.contains(":")) {
                    // "12:3" gives categoryId 12 and categorySubId 3, and "12" gives 12 and 0.
                    // Text after a second colon is ignored. A non-numeric part makes parseInt
                    // throw, so no request is sent.
                    String[] idArr = categoryKey.split(":");
                    categoryId = Integer.parseInt(idArr[0]);
                    categorySubId = Integer.parseInt(idArr[1]);
                } else {
                    categoryId = Integer.parseInt(categoryKey);
                }

                request.putParam("categoryId", categoryId);
                request.putParam("categorySubId", categorySubId);
                request.putParam("msgId", message.getMessageId());
                request.setCallBack(new ResultCallBack<Object>() {
                    @Override
                    public void onResult(StatusCode statusCode, Object result, String errorMsg) {
                        if (callBack != null) {
                            callBack.onResult(statusCode, null, errorMsg);
                        }
                    }
                });
                request.execute();

            }
        });
    }

    @Override
    public void setConversationListener(String listenerKey, UnreadCountListener listener) {
        if (PatchProxy.proxy(new Object[]{listenerKey, listener}, this, changeQuickRedirect, false, 4848, new Class[]{String.class, UnreadCountListener.class}).isSupported) {
            return;
        }
        L.d("enter addOnReceiveMessageListener method, listenerKey = " + listenerKey
                + ", listener = " + listener);
        // A null listener is ignored rather than registered.
        if (listener == null) return;
        if (listenerMap == null) {
            listenerMap = new HashMap<String, UnreadCountListener>();
        }
        if (TextUtils.isEmpty(listenerKey)) listenerKey = DEFAULT_LISTENER_KEY;
        // Keys are lowercased, so "ABC" and "abc" share one slot. A second registration under the
        // same key replaces the first.
        listenerMap.put(listenerKey.toLowerCase(), listener);
    }

    @Override
    public void removeMessageListener(String listenerKey, UnreadCountListener listener) {
        if (PatchProxy.proxy(new Object[]{listenerKey, listener}, this, changeQuickRedirect, false, 4849, new Class[]{String.class, UnreadCountListener.class}).isSupported) {
            return;
        }
        L.d("enter removeOnReceiveMessageListener method, listenerKey = " + listenerKey);
        if (listenerMap == null) return;
        if (TextUtils.isEmpty(listenerKey)) listenerKey = DEFAULT_LISTENER_KEY;
        if (!listenerMap.containsKey(listenerKey.toLowerCase())) return;
        // With a null listener, whatever is registered under the key is removed. With a listener,
        // the entry is removed only when it is that same instance, so an older listener's removal
        // cannot unregister a newer one.
        if (listener == null || listenerMap.get(listenerKey.toLowerCase()) == listener)
            listenerMap.remove(listenerKey.toLowerCase());
    }

    @Override
    public void setMessageStatusListener(String key, ChatPageListener imListener) {
        if (PatchProxy.proxy(new Object[]{key, imListener}, this, changeQuickRedirect, false, 4874, new Class[]{String.class, ChatPageListener.class}).isSupported) {
            return;
        }
        // Replaces any earlier chat page listener. The same chatListener object is registered with
        // the SDK each time, under the given key, and clearMessageCache removes it under that key.
        receiveListener = imListener;
        IMSDK.getService(IMChatService.class).addChatListener(chatListener, key);
    }

    @Override
    public void clearMessageCache(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 4875, new Class[]{String.class}).isSupported) {
            return;
        }
        // The chat page listener is cleared before the SDK registration is removed, so a receipt
        // already queued by onReceiveMessageReceipt finds no listener when it runs.
        receiveListener = null;
        IMSDK.getService(IMChatService.class).removeChatListener(chatListener, key);
    }

    @Override
    public void hasUnreadMessage(final String partnerId, final ResultCallBack<Boolean> callBack) {
        if (PatchProxy.proxy(new Object[]{partnerId, callBack}, this, changeQuickRedirect, false, 4853, new Class[]{String.class, ResultCallBack.class}).isSupported) {
            return;
        }
        L.d("enter makeConversationMessageAsRead method;");
        // An empty partnerId fails at once with false. Otherwise the work runs on a background
        // thread and callBack is called from there.
        if (TextUtils.isEmpty(partnerId)) {
            if (callBack != null) {
                callBack.onResult(StatusCode.FAILED, false, "empty partnerId");
            }
            return;
        }
        // Taken on the calling thread, so the logged click time is the moment of the call, not
        // when the background task starts.
        final long clickTime = System.currentTimeMillis();
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Conversation conversation = ConversationManager.getInstance().getConversation(partnerId);
                // A conversation without a partner id counts as not found and reports FAILED with
                // false.
                if (conversation == null || TextUtils.isEmpty(conversation.getPartnerId())) {
                    if (callBack != null) {
                        callBack.onResult(StatusCode.FAILED, false, "conversation not found");
                    }
                } else {

                    final String cid = conversation.getPartnerId();
                    LogTraceUtils.logReceiverShow(cid, conversation, MessageStore.getInstance().getLatestMessageId(cid), clickTime);

                    //set ConversationMessage as read
                    ConversationManager.getInstance().setUnreadCount(cid, 0);
                    // 标记本地消息已读
                    MessageStore.getInstance().markAllRead(cid);

                    // The unread count and the stored read flags are cleared before these
                    // notifications, so listeners already see zero unread.
                    ConversationChangeNotifier.getInstance().onChanged(conversation);
                    ConversationChangeNotifier.getInstance().notifyTotalUnreadChanged();

                    // IQ notify conversations also send their read position to the server through
                    // deleteConversation, reached via IMPlusClient with no callback. All other
                    // types are refreshed through the notifier.
                    if (conversation.getType() == ConversationType.IQ_NOTIFY) {
                        IMPlusClient.getService(MessageApi.class).deleteConversation(conversation.getPartnerId(), null);
                    } else {
                        // 触发会话更新通知
                        ConversationChangeNotifier.getInstance().refreshConversation(conversation, null);
                    }
                    if (callBack != null) {
                        callBack.onResult(StatusCode.SUCCESS, true, null);
                    }
                }
            }
        });
    }


    @Override
    public void resendMessage(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4855, new Class[]{Message.class}).isSupported) {
            return;
        }
        // Only CustomMessage content is handled: its stored content is rewritten by server message
        // id on a background thread, and nothing is sent to the server here. Any other content
        // returns at once.
        if (!(message.getContent() instanceof CustomMessage)) {
            return;
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                MessageStore.getInstance().updateContent(message.getMessageId(), message.getContent());
            }
        });
    }

    @Override
    public void cancelMessage(final Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4854, new Class[]{Message.class}).isSupported) {
            return;
        }
        // Persists only the message's current play status, keyed by server message id, on a
        // background thread.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                MessageStore.getInstance().updatePlayStatus(message.getMessageId(), message.getPlayStatus());
            }
        });
    }

    @Override
    public void isMessageSendable(final Message msg, final ResultCallBack<Boolean> callBack) {
        if (PatchProxy.proxy(new Object[]{msg, callBack}, this, changeQuickRedirect, false, 4856, new Class[]{Message.class, ResultCallBack.class}).isSupported) {
            return;
        }

        // A message without a valid server id exists only locally. It is deleted by partner and
        // local id, and the method ends there.
        if (!MessageUtils.effectiveID(msg.getMessageId())) {
            // message only has a local id
            MessageStore.getInstance().deleteMessage(msg.getPartnerId(), msg.getLocalId(), callBack);
            return;
        }

        // With a server id, the local copy is deleted and the message is then sent again through
        // the handler. callBack is passed to both calls, so it can receive a result from each.
        deleteMessages(Collections.singletonList(msg.getMessageId()), callBack);
        ChatService handler = ChannelRegistry.getInstance().getImHandler();
        if (handler == null) return;
        handler.sendMessageWithCallback(msg, callBack);
    }

    public void deleteMessages(List<String> msgIdList, final ResultCallBack<Boolean> callBack) {
        if (PatchProxy.proxy(new Object[]{msgIdList, callBack}, this, changeQuickRedirect, false, 4857, new Class[]{List.class, ResultCallBack.class}).isSupported) {
            return;
        }
        L.d("enter deleteMessages method; messageIds = " + msgIdList);
        // Local deletion only, by server ids; callBack is handed to the store.
        MessageStore.getInstance().deleteMessages(msgIdList, callBack);
    }

    @Override
    public void revokeMessage(final Message message, final ResultCallBack<Message> callBack) {
        if (PatchProxy.proxy(new Object[]{message, callBack}, this, changeQuickRedirect, false, 4858, new Class[]{Message.class, ResultCallBack.class}).isSupported) {
            return;
        }
        ChatService handler = ChannelRegistry.getInstance().getImHandler();
        // Without a handler nothing happens and callBack is never called.
        if (handler != null) {
            handler.revokeMessage(message, callBack);
        }
    }

    @Override
    public void onMessageReceived(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4859, new Class[]{Message.class}).isSupported) {
            return;
        }
        if (message == null) return;
        // System and custom system content goes through handleSystemMessage, which can consume
        // read receipts and drop some types before anything reaches the common receive path.
        if (message.getContent() instanceof SystemMessage ||
                message.getContent() instanceof CustomSystemMessage) {
            handleSystemMessage(message);

        } else {
            onReceivedMessage(null, message);
        }
    }

    @Override
    public void onMessagesReceived(List<Message> msgList) {
        if (PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 4860, new Class[]{List.class}).isSupported) {
            return;
        }
        // A null or empty list is dropped. Otherwise the list enters the common path with no
        // single message.
        if (CollectionUtils.isEmpty(msgList)) return;
        onReceivedMessage(msgList, null);
    }

    private void onReceivedMessage(List<Message> msgList, Message message) {
        if (PatchProxy.proxy(new Object[]{msgList, message}, this, changeQuickRedirect, false, 4861, new Class[]{List.class, Message.class}).isSupported) {
            return;
        }
        // Each caller passes either a list or a single message, not both. The same pair flows
        // through resolveMessage, relocationMessage and notifyReceivedMessages.
        L.d("IMplusChatManager : onReceivedMessage");

        // 处理使用IQ告警时，拦截历史版本的通知消息推送
        //通过BUType判断是否是通知类型，可以通过此判断做拦截
        Boolean isAgenNotifyMsg = isAgentNotifyMessage(resolveMessage(message, msgList));
        boolean useIQNotify = ChatSettings.getInstance().isIqNotifyEnabled();
        if (isAgenNotifyMsg != null && isAgenNotifyMsg && useIQNotify) {
            L.d("IMplusChatManager : 使用IQ通知时，拦截历史版本的通知消息推送");
            return;
        }
        String partnerId = resolvePartnerId(msgList, message);
        // Without a partner id the batch cannot be tied to a conversation, so nothing is stored,
        // counted or dispatched.
        if (TextUtils.isEmpty(partnerId)) {
            L.d("IMplusChatManager : partnerId = null");
            return;
        }
        // Read before relocationMessage, which saves the incoming messages, so this is the newest
        // message as stored before the batch. notifyReceivedMessages compares the batch with it to
        // decide on broadcasting and on counting unread.
        Message latestMessage = MessageStore.getInstance().getLatestMessage(partnerId);
        relocationMessage(message, msgList);
        notifyReceivedMessages(latestMessage, message, msgList);
    }


    public void loadHistoryFromStart(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 4878, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        // Runs the history sync without the follow-up group-id reconciliation. The continuation
        // pages of setConversationMuted come back through here.
        setConversationMuted(conversation, false);
    }

    @Override
    public void setConversationMuted(Conversation conversation, Boolean requestMamLatestMessage) {
        if (PatchProxy.proxy(new Object[]{conversation, requestMamLatestMessage}, this, changeQuickRedirect, false, 4879, new Class[]{Conversation.class, Boolean.class}).isSupported) {
            return;
        }
        // A null conversation, or one without a partner id, is ignored. Otherwise one
        // HistoryMessagesRequest of up to 100 messages is built, and its window is chosen below.
        if (conversation == null || TextUtils.isEmpty(conversation.getPartnerId())) {
            return;
        }
        ApiRequest request = new HistoryMessagesRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("serviceType", conversation.getBizType());
        params.put("groupId", conversation.getPartnerId());
        params.put("pageSize", 100);
        params.put("showTargetIsRead", true);
        if (conversation.getDirection() != null) {
            params.put("conversationType", conversation.getDirection().getValue());
        }
        boolean needFetchLuceneMAM;

        // Finished conversation: if the latest sync time already reaches the last message time,
        // nothing is requested. Otherwise one page is read backwards ("prev") up to the last
        // message time. With a last message at 9,000, a latest sync of 9,000 returns, and a latest
        // sync of 8,000 requests messages up to 9,000.
        if (conversation.getStatus() == ConversationStatus.FINISH) {
            if (conversation.getLastMsgTime() > 0
                    && ConversationTimeStore.getInstance().getLatestSyncTime(conversation.getPartnerId()) >= conversation.getLastMsgTime()) {
                return;
            }
            long conversationCloseTimestamp = conversation.getLastMsgTime();
            needFetchLuceneMAM = false;
            params.put("beginTime", 0);
            params.put("endTime", conversationCloseTimestamp);
            params.put("direction", "prev");
        } else if (ConversationTimeStore.getInstance().getLatestSyncTime(conversation.getPartnerId()) == 0) {
            needFetchLuceneMAM = false;
            params.put("beginTime", 0);
            params.put("endTime", 0L);
            params.put("direction", "prev");
        } else {
            // Synced before: pages forward ("next") from the latest sync time. This is the only
            // case that continues while the server reports more.
            needFetchLuceneMAM = true;
            params.put("beginTime", ConversationTimeStore.getInstance().getLatestSyncTime(conversation.getPartnerId()));
            params.put("endTime", 0);
            params.put("direction", "next");
        }
        request.setParams(params);
        request.setCallBack(new ResultCallBack<GetMsgListResp>() {
            @Override
            public void onResult(StatusCode statusCode, GetMsgListResp result, String errorMsg) {
                // A failed response is dropped with no retry and no callback.
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    syncMessages(conversation, result);
                    // syncMessages has already raised the latest sync time, so the next call
                    // begins after this page: a latest sync of 1,000 and a page ending at 1,800
                    // makes the next request start at 1,800. Continuation calls pass false, so
                    // group-id reconciliation runs only when the first page is the last one and
                    // the caller asked for it.
                    if (result.isHaveRest() && needFetchLuceneMAM) {
                        loadHistoryFromStart(conversation);
                    } else if (requestMamLatestMessage) {
                        loadGroupMessageIds(conversation.getPartnerId());
                    }
                }
            }
        });
        request.execute();
    }

    public void loadGroupMessageIds(String groupId) {
        if (PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 4881, new Class[]{String.class}).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) return;
        ApiRequest request = new GroupMessageIdsRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("gid", groupId);
        request.setParams(params);
        request.setCallBack(new ResultCallBack<MsgLocalIdList>() {
            @Override
            public void onResult(StatusCode statusCode, MsgLocalIdList result, String errorMsg) {
                // Each server pair of local id and server id is matched to a stored message. A
                // sent message whose stored ids differ from the pair takes both ids, is marked
                // SENT, saved again and collected for the listeners. Received messages with
                // differing ids are left unchanged.
                if (statusCode == StatusCode.SUCCESS && result != null && result.getMessageLocalInfos() != null) {
                    List<MsgLocalId> list = result.getMessageLocalInfos();
                    List<Message> sendOutMessages = new ArrayList<>();
                    for (MsgLocalId msgLocalId : list) {
                        Message message = MessageStore.getInstance().getMessage(msgLocalId.getLocalId(), msgLocalId.getMsgId());
                        if (message == null) continue;
                        boolean needUpdate = !message.getLocalId().equals(msgLocalId.getLocalId()) || !message.getMessageId().equals(msgLocalId.getMsgId());
                        if (needUpdate && message.getMessageDirection() == MessageDirection.SEND) {
                            message.setMessageId(msgLocalId.getMsgId());
                            message.setLocalId(msgLocalId.getLocalId());
                            message.setSendStatus(MessageSendStatus.SENT);
                            sendOutMessages.add(message);
                            MessageStore.getInstance().saveMessage(message);
                        }
                    }
                    // Listeners hear only when at least one message changed; dispatchToListeners
                    // keys on the first changed message's partner.
                    if (CollectionUtils.isNotEmpty(sendOutMessages)) {
                        dispatchToListeners(null, sendOutMessages);
                    }
                }
            }
        });
        request.execute();
    }

    public void sendAIChatRequest(final Conversation conversation, final Message message, Object robotItem, final AiMessageCallback sentCallback) {
        if (PatchProxy.proxy(new Object[]{conversation, message, robotItem, sentCallback}, this, changeQuickRedirect, false, 4890, new Class[]{Conversation.class, Message.class, Object.class, AiMessageCallback.class}).isSupported) {
            return;
        }
        // Sends straight to the AI chat endpoint, not through the chat handler. The store is
        // updated only on success.
        ApiRequest request = new SendAiChatRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("localId", message.getLocalId());
        params.put("groupId", conversation.getPartnerId());
        params.put("sessionId", conversation.getSessionId());
        params.put("content", message.getContent() == null ? null : message.getContent().serialMessageContent());
        params.put("source", "app");
        // An app id 1001, version 8.2 and client id abc give "ANDROID-1001-8.2-abc".
        params.put("resource", "ANDROID-" + ChatSettings.getInstance().getAppId() + "-" + ChatSettings.getInstance().getAppVersion() + "-" + ChatSettings.getInstance().getClientId());
        // robotItem's toString() must be JSON text. fastjson parses it, so it goes out as a JSON
        // value rather than a quoted string.
        params.put("robotItem", robotItem == null ? null : JSON.parse(robotItem.toString()));
        request.setParams(params);
        request.setCallBack(new ResultCallBack<SendAIChatMsgRespModel>() {
            @Override
            public void onResult(StatusCode statusCode, SendAIChatMsgRespModel result, String errorMsg) {
                // Success needs both a SUCCESS status and a body status code of 0. Anything else
                // reports ERROR with empty text and leaves the stored row as it was.
                if (statusCode == StatusCode.SUCCESS && result != null && result.getStatus() != null
                        && result.getStatus().getCode() == 0) {
                    MessageStore store = MessageStore.getInstance();
                    MessageSendStatus status = MessageSendStatus.SENT;
                    store.updateSendStatus(status, message.getLocalId(), null);
                    String msgId = result.getMsgId();
                    // A missing id or the "-1" placeholder leaves the message without a server id.
                    // Store updates here are keyed by local id.
                    if (!TextUtils.isEmpty(msgId) && !StringUtils.isEquals("-1", msgId)) {
                        message.setMessageId(msgId);
                        store.updateMessageId(msgId, message.getLocalId());
                    }
                    // Only a positive server create time replaces the send time and moves the
                    // conversation's last active time to it.
                    if (result.getMsgCreateTime() > 0L) {
                        store.updateSendTime(result.getMsgCreateTime(), message.getLocalId());
                        message.setSendTime(result.getMsgCreateTime());
                        ConversationManager.getInstance().updateLastActiveTime(result.getMsgCreateTime(), conversation.getPartnerId());
                        conversation.setLastActiveTime(result.getMsgCreateTime());
                        ConversationChangeNotifier.getInstance().onChanged(conversation);
                    }
                    // On success the third callback argument is not an error. It is a JSON text
                    // carrying hasAgent and sessionId, such as {"hasAgent":true,"sessionId":"s1"}.
                    if (sentCallback != null) {
                        boolean hasAgent = result.isHasAgent();
                        String sessionId = result.getSessionId();
                        JSONObject object = new JSONObject();
                        object.put("hasAgent", Boolean.valueOf(hasAgent));
                        object.put("sessionId", sessionId);
                        sentCallback.onSendStatus(message, status, object.toJSONString());
                    }
                    return;
                }
                if (sentCallback != null) {
                    sentCallback.onSendStatus(message, MessageSendStatus.ERROR, "");
                }
            }
        });
        request.execute();
    }

    @Override
    public void forwardMessage(String type, Conversation conversation, Message message, Message aiMessage, Object robotItem, AiMessageCallback sentCallback) {
        if (PatchProxy.proxy(new Object[]{type, conversation, message, aiMessage, robotItem, sentCallback}, this, changeQuickRedirect, false, 4851, new Class[]{String.class, Conversation.class, Message.class, Message.class, Object.class, AiMessageCallback.class}).isSupported) {
            return;
        }
        // Every sending branch uses aiMessage, not message. A null conversation returns with no
        // callback.
        if (conversation == null) {
            return;
        }
        // Type matching is exact and case-sensitive. "FAQ", "AGENT", "PICTURE", "VOICE", "FILE"
        // and "LOCATION" send at once. "Question", "AI" and "Agent" first save aiMessage and bump
        // the conversation. "VIDEO", "SPEECH" and any other type send nothing and never call
        // sentCallback.
        if (StringUtils.isEquals("FAQ", type)) {
            sendAIChatRequest(conversation, aiMessage, robotItem, sentCallback);
        } else if (StringUtils.isEquals("Question", type) || StringUtils.isEquals("AI", type)
                || StringUtils.isEquals("Agent", type)) {
            MessageStore.getInstance().saveMessage(aiMessage);
            if (!TextUtils.isEmpty(conversation.getConversationId())) {
                long time = System.currentTimeMillis();
                conversation.setLastActiveTime(time);
                ConversationManager.getInstance().updateLastActiveTime(time, conversation.getPartnerId());
            }
            ConversationChangeNotifier.getInstance().onChanged(conversation);
            sendAIChatRequest(conversation, aiMessage, robotItem, sentCallback);
        } else if (StringUtils.isEquals("AGENT", type)) {
            sendAIChatRequest(conversation, aiMessage, robotItem, sentCallback);
        } else if (StringUtils.isEquals("PICTURE", type)) {
            sendAIChatRequest(conversation, aiMessage, robotItem, sentCallback);
        } else if (!StringUtils.isEquals("VIDEO", type)) {
            if (StringUtils.isEquals("VOICE", type)) {
                sendAIChatRequest(conversation, aiMessage, robotItem, sentCallback);
            } else if (StringUtils.isEquals("FILE", type)) {
                sendAIChatRequest(conversation, aiMessage, robotItem, sentCallback);
            } else if (StringUtils.isEquals("LOCATION", type)) {
                sendAIChatRequest(conversation, aiMessage, robotItem, sentCallback);
            } else if (!StringUtils.isEquals("SPEECH", type)) {
                StringUtils.isEquals("EBKCARD", type);
            }
        }
    }

    @Override
    public void isConversationMuted(Conversation conversation, ResultCallBack<Boolean> callBack) {
        if (PatchProxy.proxy(new Object[]{conversation, callBack}, this, changeQuickRedirect, false, 4880, new Class[]{Conversation.class, ResultCallBack.class}).isSupported) {
            return;
        }
        if (conversation == null || TextUtils.isEmpty(conversation.getPartnerId())) return;
        // A conversation never synced backwards starts a full first sync, and callBack reports
        // SUCCESS with true at once, before that sync finishes.
        if (ConversationTimeStore.getInstance().getEarliestSyncTime(conversation.getPartnerId()) == 0) {
            loadHistoryFromStart(conversation);
            if (callBack != null) {
                callBack.onResult(StatusCode.SUCCESS, true, null);
            }
        } else {
            // Otherwise one backward page of up to 100 messages ending at the earliest sync time.
            // callBack gets the server's "more remain" flag, and syncMessages lowers the earliest
            // sync time, so the next call reaches further back.
            ApiRequest request = new HistoryMessagesRequest();
            request.putParam("serviceType", conversation.getBizType());
            request.putParam("groupId", conversation.getPartnerId());
            request.putParam("pageSize", 100);
            request.putParam("beginTime", 0);
            if (conversation.getDirection() != null) {
                request.putParam("conversationType", conversation.getDirection().getValue());
            }
            request.putParam("direction", "prev");
            request.putParam("endTime", ConversationTimeStore.getInstance().getEarliestSyncTime(conversation.getPartnerId()));
            request.putParam("showTargetIsRead", true);
            request.setCallBack(new ResultCallBack<GetMsgListResp>() {
                @Override
                public void onResult(StatusCode statusCode, GetMsgListResp result, String errorMsg) {
                    if (statusCode == StatusCode.SUCCESS && result != null) {
                        syncMessages(conversation, result);
                        if (callBack != null) {
                            callBack.onResult(StatusCode.SUCCESS, result.isHaveRest(), null);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onResult(StatusCode.FAILED, false, null);
                        }
                    }
                }
            });
            request.execute();
        }
    }

    @Override
    public void isConversationPinned(Conversation conversation, ResultCallBack<Boolean> callBack) {
        if (PatchProxy.proxy(new Object[]{conversation, callBack}, this, changeQuickRedirect, false, 4883, new Class[]{Conversation.class, ResultCallBack.class}).isSupported) {
            return;
        }
        if (conversation == null || TextUtils.isEmpty(conversation.getPartnerId())) return;
        // Never synced: falls back to fetching the latest messages, and callBack is not called in
        // this branch.
        if (ConversationTimeStore.getInstance().getEarliestSyncTime(conversation.getPartnerId()) == 0) {
            deleteConversationMessages(conversation);
        } else {

            ApiRequest request = new LatestMessagesRequest();
            Map<String, Object> params = new HashMap<>();

            // The criteria are built with org.json and re-parsed by fastjson into the parameter.
            // An error while building is only logged, which leaves an empty criteria array. The
            // window runs from startMsgId 0 to the earliest sync time sent as endMsgId.
            JSONArray array = new JSONArray();
            try {
                long earliestTime = ConversationTimeStore.getInstance().getEarliestSyncTime(conversation.getPartnerId());
                org.json.JSONObject object = new org.json.JSONObject();
                object.put("pageSize", 100);
                object.put("chatType", conversation.getType() == ConversationType.GROUP ? "groupchat" : "chat");
                object.put("startMsgId", 0L);
                object.put("endMsgId", earliestTime);
                object.put("partnerJid", conversation.getPartnerId());
                array.put(object);
            } catch (Exception e) {
                L.exception(e);
            }
            params.put("latestMsgCriteria", JSON.parseArray(array.toString()));

            request.setParams(params);
            request.setCallBack(new ResultCallBack<GetMsgListResp>() {
                @Override
                public void onResult(StatusCode statusCode, GetMsgListResp result, String errorMsg) {
                    if (statusCode == StatusCode.SUCCESS && result != null) {
                        syncMessages(conversation, result);
                        if (callBack != null) {
                            callBack.onResult(StatusCode.SUCCESS, result.isHaveRest(), null);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onResult(StatusCode.FAILED, false, null);
                        }
                    }
                }
            });
            request.execute();
        }
    }

    @Override
    public void deleteConversationMessages(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 4882, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        if (conversation == null || TextUtils.isEmpty(conversation.getPartnerId())) return;
        ApiRequest request = new LatestMessagesRequest();
        Map<String, Object> params = new HashMap<>();

        boolean needFetchMoreThanLatestMessage;
        long syncTime;
        // Never synced: one page from startMsgId 0 with no continuation. Synced: pages forward
        // from the latest sync time, repeated while the server reports more. A latest sync of
        // 5,000 sends startMsgId 5,000 and endMsgId 0.
        if (ConversationTimeStore.getInstance().getLatestSyncTime(conversation.getPartnerId()) == 0) {
            syncTime = 0;
            needFetchMoreThanLatestMessage = false;
        } else {
            syncTime = ConversationTimeStore.getInstance().getLatestSyncTime(conversation.getPartnerId());
            needFetchMoreThanLatestMessage = true;
        }
        JSONArray array = new JSONArray();
        try {
            org.json.JSONObject object = new org.json.JSONObject();
            object.put("pageSize", 100);
            object.put("chatType", conversation.getType() == ConversationType.GROUP ? "groupchat" : "chat");
            object.put("startMsgId", syncTime);
            object.put("endMsgId", 0L);
            object.put("partnerJid", conversation.getPartnerId());
            array.put(object);
        } catch (Exception e) {
            L.exception(e);
        }
        params.put("latestMsgCriteria", JSON.parseArray(array.toString()));

        request.setParams(params);
        request.setCallBack(new ResultCallBack<GetMsgListResp>() {
            @Override
            public void onResult(StatusCode statusCode, GetMsgListResp result, String errorMsg) {
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    syncMessages(conversation, result);
                    // 最新拉取到的消息之外，还有消息没有拉取到
                    boolean hasMoreOfLatestMessage = result.isHaveRest() && needFetchMoreThanLatestMessage;
                    // The recursive call re-reads the latest sync time that syncMessages just
                    // raised, so each call asks for the next page.
                    if (hasMoreOfLatestMessage) {
                        deleteConversationMessages(conversation);
                    }
                }
            }
        });
        request.execute();
    }

    @Override
    public void markConversationRead(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 4885, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        // Pulls messages forward from time 0 through fetchMessagesAfter; no read state is sent to
        // the server.
        fetchMessagesAfter(conversation, 0L);
    }

    private void fetchMessagesAfter(Conversation conversation, long timestamp) {
        if (PatchProxy.proxy(new Object[]{conversation, new Long(timestamp)}, this, changeQuickRedirect, false, 4886, new Class[]{Conversation.class, Long.TYPE}).isSupported) {
            return;
        }
        ApiRequest request = new MessagesSinceRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("targetUid", conversation.getPartnerId());
        params.put("beginTime", timestamp);
        request.setParams(params);
        request.setCallBack(new ResultCallBack<GetMsgListResp>() {
            @Override
            public void onResult(StatusCode statusCode, GetMsgListResp result, String errorMsg) {
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    long afterTimestamp = result.getFirstMessageTime();
                    // Read before syncMessages raises it; comparing after the merge would test the
                    // page against its own time and always stop.
                    long latestSyncTime = ConversationTimeStore.getInstance().getLatestSyncTime(conversation.getPartnerId());
                    boolean hasMoreOfAfterTime = result.isHaveRest();
                    if (hasMoreOfAfterTime) {
                        // Continues only when the server has more, a latest sync time existed
                        // before this page, and the page starts after it. With a latest sync of
                        // 1,000, a page starting at 1,500 fetches again from 1,500, and a page
                        // starting at 900 stops. A never-synced conversation (0) gets a single
                        // page.
                        hasMoreOfAfterTime = latestSyncTime != 0 && afterTimestamp > latestSyncTime;
                    }
                    syncMessages(conversation, result);
                    if (hasMoreOfAfterTime && result.getFirstMessageTime() > 0) {
                        fetchMessagesAfter(conversation, result.getFirstMessageTime());
                    }
                }
            }
        });
        request.execute();
    }

    @Override
    public void isConversationTop(final Conversation conversation, final ResultCallBack<Boolean> callBack) {
        if (PatchProxy.proxy(new Object[]{conversation, callBack}, this, changeQuickRedirect, false, 4884, new Class[]{Conversation.class, ResultCallBack.class}).isSupported) {
            return;
        }
        // One MessagesSinceRequest from the earliest sync time, merged into the store. callBack
        // gets the "more remain" flag on success, and the request's own status with false
        // otherwise.
        ApiRequest request = new MessagesSinceRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("targetUid", conversation.getPartnerId());
        params.put("beginTime", ConversationTimeStore.getInstance().getEarliestSyncTime(conversation.getPartnerId()));
        request.setParams(params);
        request.setCallBack(new ResultCallBack<GetMsgListResp>() {
            @Override
            public void onResult(StatusCode statusCode, GetMsgListResp result, String errorMsg) {
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    syncMessages(conversation, result);
                    if (callBack != null) {
                        callBack.onResult(statusCode, result.isHaveRest(), "");
                    }
                } else {
                    if (callBack != null) {
                        callBack.onResult(statusCode, false, "");
                    }
                }
            }
        });
        request.execute();
    }

    private void createConversationIfNeeded(ConversationType conversationType, Message message, ResultCallBack<Conversation> callBack) {
        if (PatchProxy.proxy(new Object[]{conversationType, message, callBack}, this, changeQuickRedirect, false, 4868, new Class[]{ConversationType.class, Message.class, ResultCallBack.class}).isSupported) {
            return;
        }
        // Group conversations are built by ConversationChangeNotifier, which answers callBack
        // itself.
        if (conversationType == ConversationType.GROUP) {
            ConversationChangeNotifier.getInstance().createConversation(ConversationType.GROUP, message.getPartnerId(), callBack);
            return;
        }
        // Other types get a local OPEN conversation. Its title is StringUtils.encryptUID of the
        // partner id and its last active time is the message time. It is inserted, and callBack
        // runs synchronously after that.
        Conversation conversation = new Conversation();
        conversation.setType(conversationType);
        conversation.setChannel(ConversationChannel.CTRIP_IM);
        conversation.setPartnerId(message.getPartnerId());
        String title = StringUtils.encryptUID(message.getPartnerId());
        conversation.setTitle(title);
        conversation.setStatus(ConversationStatus.OPEN);
        conversation.setLastActiveTime(MessageUtils.getMsgTime(message));
        ConversationManager.getInstance().insertConversation(conversation);
        if (callBack != null) {
            callBack.onResult(StatusCode.SUCCESS, conversation, null);
        }
    }

    private void recordMessagesByType(ConversationType type, @NotNull Message lastMessage, List<Message> msgList) {
        if (PatchProxy.proxy(new Object[]{type, lastMessage, msgList}, this, changeQuickRedirect, false, 4867, new Class[]{ConversationType.class, Message.class, List.class}).isSupported) {
            return;
        }
        if (type == null) {
            return;
        }
        // Stamps and saves each list message, or lastMessage alone when there is no list, then
        // logs the saved server ids with the elapsed time. An exception stops the loop and is
        // logged as a failure, with the ids handled up to that point.
        final List<String> syncToDb = new ArrayList<>();
        final long syncBegin = SystemClock.elapsedRealtime();
        try {
            if (CollectionUtils.isNotEmpty(msgList)) {
                for (Message msg : msgList) {
                    markConversationType(type, msg);
                    String realMsgId = msg.getMessageId();
                    syncToDb.add(realMsgId);
                }
            } else {
                markConversationType(type, lastMessage);
                String realMsgId = lastMessage.getMessageId();
                syncToDb.add(realMsgId);
            }
            final long syncEnd = SystemClock.elapsedRealtime();
            LogTraceUtils.logMsgReceive(true, syncToDb, syncEnd - syncBegin, null);
        } catch (Exception e) {
            final long syncEnd = SystemClock.elapsedRealtime();
            LogTraceUtils.logMsgReceive(false, syncToDb, syncEnd - syncBegin, e.getMessage());
        }
    }

    private void relocationMessage(Message lastMessage, List<Message> msgList) {
        if (PatchProxy.proxy(new Object[]{lastMessage, msgList}, this, changeQuickRedirect, false, 4865, new Class[]{Message.class, List.class}).isSupported) {
            return;
        }
        // The type comes from one representative message: the newest stored message of the list's
        // partner, or the single message. A conversation type other than the four below leaves the
        // batch unsaved here.
        Message tmpMessage = resolveMessage(lastMessage, msgList);
        if (tmpMessage == null) return;

        if (tmpMessage.getConversationType() == ConversationType.SINGLE) {
            recordMessagesByType(ConversationType.SINGLE, tmpMessage, msgList);

        } else if (tmpMessage.getConversationType() == ConversationType.GROUP) {
            recordMessagesByType(ConversationType.GROUP, tmpMessage, msgList);


        } else if (tmpMessage.getConversationType() == ConversationType.SYSTEM_NOTIFY) {
            recordMessagesByType(ConversationType.SYSTEM_NOTIFY, tmpMessage, msgList);

        } else if (tmpMessage.getConversationType() == ConversationType.IQ_NOTIFY) {
            recordMessagesByType(ConversationType.IQ_NOTIFY, tmpMessage, msgList);

        }
    }

    private void markConversationType(ConversationType type, Message lastMessage) {
        if (PatchProxy.proxy(new Object[]{type, lastMessage}, this, changeQuickRedirect, false, 4866, new Class[]{ConversationType.class, Message.class}).isSupported) {
            return;
        }
        if (lastMessage == null || type == null) return;

        // Only the two notify types overwrite the message's own type. SINGLE and GROUP leave it as
        // is, but the message is saved in every case.
        if (type == ConversationType.SYSTEM_NOTIFY) {
            lastMessage.setConversationType(ConversationType.SYSTEM_NOTIFY);

        } else if (type == ConversationType.IQ_NOTIFY) {
            lastMessage.setConversationType(ConversationType.IQ_NOTIFY);
        }

        MessageStore.getInstance().saveMessage(lastMessage);
    }

    private void updateUnreadCountAndNotifyConversation(long msgSendTime, String targetId, Message message, List<Message> msgList, Message latestMessage) {
        if (PatchProxy.proxy(new Object[]{new Long(msgSendTime), targetId, message, msgList, latestMessage}, this, changeQuickRedirect, false, 4872, new Class[]{Long.TYPE, String.class, Message.class, List.class, Message.class}).isSupported) {
            return;
        }
        // update conversation LastActiveTime
        ConversationManager.getInstance().updateLastActiveTime(msgSendTime, targetId);

        boolean useIQNotify = ChatSettings.getInstance().isIqNotifyEnabled();
        // With IQ notify enabled, the conversation's last message title is regenerated from this
        // message's content.
        if (useIQNotify) {

            String iqTitle = MessageUtils.generateMsgConTitle(message.getContent());


            ConversationManager.getInstance().updateLastMessageTitle(targetId, iqTitle);
        }
        //If the message is unread, increase the number of unread
        if (CollectionUtils.isNotEmpty(msgList)) {
            // Counts only unread messages newer than the message that was newest before the batch,
            // so older replays do not raise the count. With the previous newest at 100, a batch of
            // UNREAD at 90, UNREAD at 120 and READ at 130 adds 1.
            int tmpCount = 0;
            for (Message msg : msgList) {
                if (msg == null) continue;
                if (msg.getReadStatus() == MessageReadStatus.UNREAD && MessageUtils.getMsgTime(latestMessage) < MessageUtils.getMsgTime(msg)) {
                    tmpCount++;
                }
            }
            if (tmpCount > 0) {
                ConversationManager.getInstance().addUnreadCount(targetId, tmpCount);
                ConversationChangeNotifier.getInstance().notifyConversationUnreadChanged(targetId);
            }
        } else {
            if (message.getReadStatus() == MessageReadStatus.UNREAD && MessageUtils.getMsgTime(latestMessage) < MessageUtils.getMsgTime(message)) {
                ConversationManager.getInstance().addUnreadCount(targetId, 1);
                ConversationChangeNotifier.getInstance().notifyConversationUnreadChanged(targetId);
            }
        }

        L.d("onReceived will notify conversation");
        // Looked up again by partner id after the updates above, so the notifier gets the stored
        // row rather than a caller's copy.
        Conversation conversation = ConversationManager.getInstance().getConversation(message.getPartnerId());
        ConversationChangeNotifier.getInstance().onChanged(conversation);
    }

    private void dispatchToListeners(Message msg, List<Message> msgList) {
        if (PatchProxy.proxy(new Object[]{msg, msgList}, this, changeQuickRedirect, false, 4873, new Class[]{Message.class, List.class}).isSupported) {
            return;
        }
        L.d("onrecive will notify message");
        // Nothing to deliver, or no listener registered, ends here without touching either
        // listener.
        if (msg == null && CollectionUtils.isEmpty(msgList)) {
            return;
        }
        if (listenerMap == null || listenerMap.size() <= 0) {
            return;
        }
        L.d("onReceived receiveMessageMap = " + listenerMap.keySet());
        // The partner listener is found by the lowercased partner id of msg, or of the first list
        // element when msg is null. A non-empty list is always delivered whole through
        // onMessagesReceived, in preference to msg.
        if (msg != null) {
            String targetId = msg.getPartnerId();
            if (!TextUtils.isEmpty(targetId)) targetId = targetId.toLowerCase();
            if (listenerMap.containsKey(targetId) && listenerMap.get(targetId) != null) {
                if (CollectionUtils.isNotEmpty(msgList)) {
                    listenerMap.get(targetId).onMessagesReceived(msgList);
                } else {
                    listenerMap.get(targetId).onMessageReceived(msg);
                }

            }
        } else {
            String targetId = msgList.get(0).getPartnerId();
            if (!TextUtils.isEmpty(targetId)) targetId = targetId.toLowerCase();
            if (listenerMap.containsKey(targetId) && listenerMap.get(targetId) != null) {
                if (CollectionUtils.isNotEmpty(msgList)) {
                    listenerMap.get(targetId).onMessagesReceived(msgList);
                } else {
                    listenerMap.get(targetId).onMessageReceived(msg);
                }
            }
        }
        // The default listener gets the same delivery, in addition to any partner listener.
        if (listenerMap.containsKey(DEFAULT_LISTENER_KEY) && listenerMap.get(DEFAULT_LISTENER_KEY) != null) {
            if (CollectionUtils.isNotEmpty(msgList)) {
                listenerMap.get(DEFAULT_LISTENER_KEY).onMessagesReceived(msgList);
            } else {
                listenerMap.get(DEFAULT_LISTENER_KEY).onMessageReceived(msg);
            }
        }
    }

    private void createConversationAndIncrementMsgCount(Message currentMessage, List<Message> msgList, Message lastMessage) {
        if (PatchProxy.proxy(new Object[]{currentMessage, msgList, lastMessage}, this, changeQuickRedirect, false, 4871, new Class[]{Message.class, List.class, Message.class}).isSupported) {
            return;
        }
        // currentMessage is dereferenced below. notifyReceivedMessages fills it from the list
        // whenever a list is given, so it is non-null whenever this check passes.
        if (currentMessage == null && CollectionUtils.isEmpty(msgList)) {
            return;
        }
        L.d("onReceived will update last active time");
        final String targetId = currentMessage.getPartnerId();
        final long msgSendTime = MessageUtils.getMsgTime(currentMessage);
        boolean isExists = ConversationManager.getInstance().isExists(currentMessage.getPartnerId());
        L.d("Conversation isExists = " + isExists);
        // For a missing conversation, unread counting runs only from the creation callback, and
        // only when creation succeeds with a conversation.
        if (!isExists) {
            // create conversation
            createConversationIfNeeded(currentMessage.getConversationType(), currentMessage, new ResultCallBack<Conversation>() {
                @Override
                public void onResult(StatusCode statusCode, Conversation conversation, String errorMsg) {
                    if (statusCode == StatusCode.SUCCESS && conversation != null) {
                        // increase unRead count
                        updateUnreadCountAndNotifyConversation(msgSendTime, targetId, currentMessage, msgList, lastMessage);
                    }
                }
            });
        } else {
            updateUnreadCountAndNotifyConversation(msgSendTime, targetId, currentMessage, msgList, lastMessage);
        }
    }

    private void notifyReceivedMessages(Message lastMessage, Message currentMessage, List<Message> msgList) {
        if (PatchProxy.proxy(new Object[]{lastMessage, currentMessage, msgList}, this, changeQuickRedirect, false, 4869, new Class[]{Message.class, Message.class, List.class}).isSupported) {
            return;
        }
        // Decides on a broadcast by comparing the batch with the message that was newest before
        // it. The conversation update and the listener dispatch below run whatever that decision
        // is.
        if (currentMessage == null && CollectionUtils.isEmpty(msgList)) return;
        String log = "IMPlusChatManager notifyReceiveMsg:";
        boolean needNotify = false;
        // The previous newest was received, not sent. A list notifies if its first element differs
        // from it and any element is newer. A single message notifies if it differs and is newer,
        // and a revoke message always notifies. With the previous at 100, a batch at 90 and 120
        // notifies.
        if (lastMessage != null && lastMessage.getMessageDirection() != MessageDirection.SEND) {
            if (CollectionUtils.isNotEmpty(msgList)) {
                if (!lastMessage.equals(msgList.get(0))) {
                    for (Message msg : msgList) {
                        if (MessageUtils.getMsgTime(lastMessage) < MessageUtils.getMsgTime(msg)) {
                            needNotify = true;
                            break;
                        }
                        log += "MessageUtils.getMsgTime(latestMessage) > MessageUtils.getMsgTime(msg) ;";
                    }
                }
            } else {
                if (!lastMessage.equals(currentMessage) && MessageUtils.getMsgTime(lastMessage) < MessageUtils.getMsgTime(currentMessage)) {
                    needNotify = true;
                } else {
                    log = "IMPlusChatManager notifyReceiveMsg:" + "MessageUtils.getMsgTime(latestMessage) > MessageUtils.getMsgTime(msg) ;";
                }
                // a revoke message is always notified
                if (MessageUtils.isRevokeMessage(currentMessage)) {
                    needNotify = true;
                } else {
                    log += "MessageUtils.isRevokeMessage(message)  = false ;";
                }
            }
        } else {
            // The previous newest is missing or was sent. Only a received single message that is
            // not the previous one and is newer notifies here, so lists, including every
            // syncMessages batch, never broadcast from this branch. With no previous message, any
            // received message notifies.
            if (lastMessage != null) {
                log = "IMPlusChatManager notifyReceiveMsg:" + "latestMessage.getMessageDirection()=" + lastMessage.getMessageDirection() + "; ";
            } else {
                log = "IMPlusChatManager notifyReceiveMsg:" + "latestMessage == null";
            }
            // if current message is send out
            if (currentMessage == null || currentMessage.getMessageDirection() == MessageDirection.SEND) {
                log += "message.getMessageDirection() == MessageDirection.SEND";
            } else if (lastMessage != null && (lastMessage.equals(currentMessage) || MessageUtils.getMsgTime(lastMessage) >= MessageUtils.getMsgTime(currentMessage))) {
                log += "(!latestMessage.equals(message)) && MessageUtils.getMsgTime(latestMessage) < MessageUtils.getMsgTime(message) ; ";
            } else {
                needNotify = true;
            }
        }

        if (CollectionUtils.isNotEmpty(msgList)) {
            // For a list, the representative becomes the newest stored message of the last
            // element's partner, or that element itself if the store has none.
            Message lastMsg = msgList.get(msgList.size() - 1);
            currentMessage = MessageStore.getInstance().getLatestMessage(lastMsg.getPartnerId());
            if (currentMessage == null) {
                currentMessage = lastMsg;
            }
        }
        createConversationAndIncrementMsgCount(currentMessage, msgList, lastMessage);
        // only the newest 20 messages are handed to the listeners
        if (CollectionUtils.isNotEmpty(msgList) && msgList.size() > 20) {
            // 35 messages hand indices 15 to 34 to the listeners, and 20 or fewer go whole. Unread
            // counting above still used the full list.
            dispatchToListeners(currentMessage, msgList.subList(msgList.size() - 20, msgList.size()));
        } else {
            dispatchToListeners(currentMessage, msgList);
        }

        log += "needNotify = " + needNotify + "; ";
        if (!needNotify) {
            logUnneedNotify(log);
            return;
        }
        String notifyLog;
        // When message notifications are enabled, the representative message is broadcast as an
        // intent limited to this app's package.
        if (ChatSettings.getInstance().isMsgNotifyEnabled()) {
            Intent intent = new Intent();
            intent.setPackage(ContextHolder.getContext().getPackageName());
            intent.putExtra("message", currentMessage);
            intent.setAction("com.ctrip.implus.receiver.message");
            ContextHolder.getContext().sendBroadcast(intent);
            notifyLog = "will send broadcast ; ";
        } else {
            notifyLog = "IMPlusSettingManager.getInstance().isEnableMsgNotify() = false";
        }
        // The broadcast outcome goes through the same tracker, so each decision that reaches this
        // point produces one tracked event.
        logUnneedNotify(notifyLog);
    }

    public void handleSystemMessage(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4863, new Class[]{Message.class}).isSupported) {
            return;
        }
        if (message == null) return;
        // Public entry as well, so it checks again that the content is a system type.
        if (!(message.getContent() instanceof SystemMessage) && !(message.getContent() instanceof CustomSystemMessage)) {
            return;
        }
        if (message.getContent() instanceof SystemMessage) {
            SystemMessage systemMessage = (SystemMessage) message.getContent();
            // Read receipts mark stored messages read up to this message id. The unread count is
            // then recounted from the store rather than decremented, so a repeated receipt gives
            // the same count.
            if (systemMessage.getType() == SystemMessageType.MAM_READ
                    || systemMessage.getType() == SystemMessageType.MUC_READ) {

                // 标记已读
                MessageStore.getInstance().markReadBefore(message.getPartnerId(), message.getMessageId());
                // 更新未读数
                long messageCount = MessageStore.getInstance().getUnreadCount(message.getPartnerId());
                ConversationManager.getInstance().setUnreadCount(message.getPartnerId(), (int) messageCount);
                // 触发会话状态更新通知
                L.d("onReceived will notify conversation");
                Conversation conversation = ConversationManager.getInstance().getConversation(message.getPartnerId());
                ConversationChangeNotifier.getInstance().onChanged(conversation);

                L.d("onReceived will notify unread msg count");
                ConversationChangeNotifier.getInstance().notifyTotalUnreadChanged();

                return;

            } else if (systemMessage.getType() == SystemMessageType.MAM_RECEIPTS
                    || systemMessage.getType() == SystemMessageType.MUC_INVITE
                    || systemMessage.getType() == SystemMessageType.MUC_KICK
                    || systemMessage.getType() == SystemMessageType.MUC_QUIT
                    || systemMessage.getType() == SystemMessageType.MESSAGE_REVOKE
                    || systemMessage.getType() == SystemMessageType.MUC_DISMISS) {
                // These system types are dropped without storing or notifying. Other system types
                // and custom system content continue on the common receive path.
                return;
            }
        }
        onReceivedMessage(null, message);
    }

    private void logUnneedNotify(String log) {
        if (PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 4870, new Class[]{String.class}).isSupported) {
            return;
        }
        L.d(log);
        // The decision text is sent as the "reason" property of the tracked event.
        Map<String, String> properties = new HashMap<>();
        properties.put("reason", log);
        ActionTracker.getInstance().trackEvent("b_implus_unneed_noftify", properties);
    }


    //---------core api---------
    @Override
    public void getMessageIds(final Conversation conversation, final ResultCallBack<List<String>> callback) {
        if (PatchProxy.proxy(new Object[]{conversation, callback}, this, changeQuickRedirect, false, 4893, new Class[]{Conversation.class, ResultCallBack.class}).isSupported) {
            return;
        }
        if (conversation == null) {
            if (callback != null) {
                callback.onResult(StatusCode.FAILED, null, "text or conversation is empty");
            }
            return;
        }
        // Asks the server for ids by the conversation's business type. A failure or a null body
        // becomes FAILED with null.
        ApiRequest request = new MessageIdsRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("bizType", conversation.getBizType());
        request.setParams(params);
        request.setCallBack(new ResultCallBack<List>() {
            @Override
            public void onResult(StatusCode statusCode, List result, String errorMsg) {
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    if (callback != null) {
                        callback.onResult(StatusCode.SUCCESS, result, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(StatusCode.FAILED, null, null);
                    }
                }
            }
        });
        request.execute();
    }

    @Override
    public void getShortcuts(final Conversation conversation, final ResultCallBack<List<ShortcutInfo>> callback) {
        if (PatchProxy.proxy(new Object[]{conversation, callback}, this, changeQuickRedirect, false, 4894, new Class[]{Conversation.class, ResultCallBack.class}).isSupported) {
            return;
        }
        if (conversation == null) {
            if (callback != null) {
                callback.onResult(StatusCode.FAILED, null, "text or conversation is empty");
            }
            return;
        }
        ApiRequest request = new ShortcutsRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("bizType", conversation.getBizType());
        // Sends the logged-in account from UserSession, along with the conversation's group,
        // session and order ids.
        params.put("uid", UserSession.getInstance().getAccount());
        params.put("gid", conversation.getPartnerId());
        params.put("sessionId", conversation.getSessionId());
        params.put("orderId", conversation.getRelationOrderId());
        request.setParams(params);
        request.setCallBack(new ResultCallBack<List>() {
            @Override
            public void onResult(StatusCode statusCode, List result, String errorMsg) {
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    if (callback != null) {
                        callback.onResult(StatusCode.SUCCESS, result, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(StatusCode.FAILED, null, null);
                    }
                }
            }
        });
        request.execute();
    }

    /**
     * fetch input predictions
     */
    @Override
    public void getInputPredictions(final String text, Conversation extInfo, ChatDetailItemInfo itemInfo, final ResultCallBack<List<InputPrediction>> callback) {
        if (PatchProxy.proxy(new Object[]{text, extInfo, itemInfo, callback}, this, changeQuickRedirect, false, 4892, new Class[]{String.class, Conversation.class, ChatDetailItemInfo.class, ResultCallBack.class}).isSupported) {
            return;
        }
        // Empty text or a null conversation fails at once without a request.
        if (TextUtils.isEmpty(text) || extInfo == null) {
            if (callback != null) {
                callback.onResult(StatusCode.FAILED, null, "text or conversation is empty");
            }
            return;
        }

        ApiRequest apiRequest = new InputPredictionRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", extInfo.getPartnerId());
        params.put("sessionId", extInfo.getSessionId());
        params.put("text", text);
        params.put("platform", 1);

        String ext = extInfo.getExt();
        // An ext that is not valid JSON is skipped after printing the trace. A valid one without
        // the key sends the empty string that optString returns for a missing key.
        if (!TextUtils.isEmpty(ext)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(ext);
                String thirdPartyToken = jsonObject.optString("thirdPartytoken");
                params.put("thirdPartytoken", thirdPartyToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The page size comes from settings per business type. bu is an org.json object with the
        // business type and an empty page code.
        params.put("size", ChatSettings.getInstance().getPageSize(extInfo.getBizType()));
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("bizType", extInfo.getBizType());
            jsonObject.put("pageCode", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("bu", jsonObject);
        if (itemInfo != null) {
            try {
                // itemInfo is serialized by fastjson and re-parsed by org.json so it goes out as a
                // JSON object. A parse error only leaves the item out.
                String json = JSON.toJSONString(itemInfo);
                if (!TextUtils.isEmpty(json)) {
                    org.json.JSONObject itemInfoJson = new org.json.JSONObject(json);
                    params.put("item", itemInfoJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        apiRequest.setParams(params);

        apiRequest.setCallBack(new ResultCallBack<List>() {
            @Override
            public void onResult(StatusCode statusCode, final List result, String errorMsg) {
                // The answer is moved to the UI thread before the callback. Each prediction is
                // stamped with the query text, so the caller can match results to what was typed.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (statusCode == StatusCode.SUCCESS && result != null) {
                            for (InputPrediction prediction : (List<InputPrediction>) result) {
                                if (prediction != null) {
                                    prediction.setKeyWord(text);
                                }
                            }
                            if (callback != null) {
                                callback.onResult(StatusCode.SUCCESS, result, "");
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(StatusCode.FAILED, null, "");
                            }
                        }
                    }
                });
            }
        });
        apiRequest.execute();
    }

    @Override
    public void loadHistoryMessages(final String partnerId, final int batchSize, final long referenceTimestamp, final ResultCallBack<List<Message>> callback) {
        if (PatchProxy.proxy(new Object[]{partnerId, new Integer(batchSize), new Long(referenceTimestamp), callback}, this, changeQuickRedirect, false, 4852, new Class[]{String.class, Integer.TYPE, Long.TYPE, ResultCallBack.class}).isSupported) {
            return;
        }
        L.d("enter getMessages method;");

        // Reads only the local store, on a background thread, and always reports SUCCESS. The list
        // may be null, in which case the logged count is 0.
        ctrip.foundation.util.threadUtils.ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final List<Message> messages = MessageStore.getInstance()
                        .getMessageHistory(partnerId, referenceTimestamp, batchSize);
                final int count = messages != null ? messages.size() : 0;
                LogTraceUtils.logLocalMsgCount(count);
                if (callback != null) {
                    callback.onResult(StatusCode.SUCCESS, messages, null);
                }
            }
        });
    }

    @Override
    public void getCardMessage(String url, String gid, ResultCallBack<CardMessageInfo> callback) {
        if (PatchProxy.proxy(new Object[]{url, gid, callback}, this, changeQuickRedirect, false, 4876, new Class[]{String.class, String.class, ResultCallBack.class}).isSupported) {
            return;
        }
        // An empty url or group id fails at once without a request.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(gid)) {
            if (callback != null) {
                callback.onResult(StatusCode.FAILED, null, "params is empty");
            }
            return;
        }
        ApiRequest apiRequest = new CardMessageRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("groupJid", gid);
        params.put("url", url);
        apiRequest.setParams(params);

        apiRequest.setCallBack(new ResultCallBack<CardMessageInfo>() {
            @Override
            public void onResult(StatusCode statusCode, CardMessageInfo result, String errorMsg) {
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    if (callback != null) {
                        callback.onResult(StatusCode.SUCCESS, result, "");
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(StatusCode.FAILED, null, errorMsg);
                    }
                }
            }
        });
        apiRequest.execute();
    }

    @Override
    public void getScoreStatus(String sessionId, ResultCallBack<ScoreStatusInfo> callback) {
        if (PatchProxy.proxy(new Object[]{sessionId, callback}, this, changeQuickRedirect, false, 4891, new Class[]{String.class, ResultCallBack.class}).isSupported) {
            return;
        }
        ApiRequest request = new ScoreStatusRequest();
        request.putParam("sessionId", sessionId);
        request.putParam("ownerUid", UserSession.getInstance().getAccount());
        request.setCallBack(new ResultCallBack<ScoreStatusInfo>() {
            @Override
            public void onResult(StatusCode statusCode, ScoreStatusInfo result, String errorMsg) {
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    // The response is tagged with the requested session id before it is passed on.
                    result.setSessionId(sessionId);
                    if (callback != null) {
                        callback.onResult(StatusCode.SUCCESS, result, errorMsg);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(StatusCode.FAILED, null, errorMsg);
                    }
                }
            }
        });
        request.execute();
    }


    @Override
    public void setMessageExtra(String sessionId, String extend, ResultCallBack<?> callback) {
        if (PatchProxy.proxy(new Object[]{sessionId, extend, callback}, this, changeQuickRedirect, false, 4897, new Class[]{String.class, String.class, ResultCallBack.class}).isSupported) {
            return;
        }
        ApiRequest request = new MessageExtraRequest();
        Map<String, Object> params = new HashMap<>();
        // The extend argument is sent as groupId.
        params.put("groupId", extend);
        params.put("sessionId", sessionId);
        request.setParams(params);

        request.setCallBack(new ResultCallBack<Boolean>() {
            @Override
            public void onResult(StatusCode statusCode, Boolean result, String errorMsg) {
                // Success requires the server to answer true; false or null become FAILED.
                if (statusCode == StatusCode.SUCCESS && result != null && result) {
                    if (callback != null) {
                        callback.onResult(StatusCode.SUCCESS, null, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(StatusCode.FAILED, null, null);
                    }
                }
            }
        });
        request.execute();
    }

    @Override
    public void getSessionStatus(String sellerUid, String userUid, ResultCallBack<SessionStatusInfo> callback) {
        if (PatchProxy.proxy(new Object[]{sellerUid, userUid, callback}, this, changeQuickRedirect, false, 4896, new Class[]{String.class, String.class, ResultCallBack.class}).isSupported) {
            return;
        }
        ApiRequest request = new SessionStatusRequest();
        Map<String, Object> params = new HashMap<>();
        // sellerUid goes out as gid and userUid as customerUid.
        params.put("gid", sellerUid);
        params.put("customerUid", userUid);
        request.setParams(params);
        request.setCallBack(new ResultCallBack<SessionStatusInfo>() {
            @Override
            public void onResult(StatusCode statusCode, SessionStatusInfo result, String errorMsg) {
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    if (callback != null) {
                        callback.onResult(StatusCode.SUCCESS, result, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(StatusCode.FAILED, null, null);
                    }
                }
            }
        });
        request.execute();
    }

    @Override
    public void translate(List<String> msgIdList, Conversation conversation, String keyWord, boolean showPage, final ResultCallBack<List<Message>> callBack) {
        if (PatchProxy.proxy(new Object[]{msgIdList, conversation, keyWord, new Byte(showPage ? (byte) 1 : (byte) 0), callBack}, this, changeQuickRedirect, false, 4895, new Class[]{List.class, Conversation.class, String.class, Boolean.TYPE, ResultCallBack.class}).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(msgIdList) || conversation == null) {
            if (callBack != null) {
                callBack.onResult(StatusCode.FAILED, null, "param is illegal");
            }
            return;
        }


        final SearchMessagesRequest request = new SearchMessagesRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", conversation.getSessionId());
        params.put("bizType", conversation.getBizType());
        params.put("appId", ChatSettings.getInstance().getAppId());
        params.put("target", keyWord);
        params.put("source", "AUTO");
        // Only group conversations send a groupId.
        if (conversation.getType() == ConversationType.GROUP) {
            params.put("groupId", conversation.getPartnerId());
            params.put("chatType", "groupchat");
        } else {
            params.put("chatType", "chat");
        }

        // Works on a copy of the ids and drops empty ones, so ["a", "", "b"] sends ["a", "b"].
        List<String> list = new ArrayList<>(msgIdList);
        List<String> jsonArray = new ArrayList<>();
        for (String key : list) {
            if (TextUtils.isEmpty(key)) continue;
            jsonArray.add(key);
        }
        params.put("messageIdList", jsonArray);

        request.setParams(params);
        request.setAutoSearch(showPage);
        request.setCallBack(new ResultCallBack<List<Message>>() {
            @Override
            public void onResult(StatusCode statusCode, List<Message> result, String errorMsg) {
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    // The caller is answered before the translations are written to the store,
                    // with one update per returned message, by server id.
                    if (callBack != null) {
                        callBack.onResult(StatusCode.SUCCESS, result, null);
                    }
                    // save translate data to cache
                    for (Message message : result) {
                        MessageStore.getInstance().updateTranslation(message.getMessageId(), message.getTranslateContent());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onResult(StatusCode.FAILED, null, null);
                    }
                }
            }
        });
        request.execute();
    }

    @Override
    public void hasMessageAfter(final Conversation conversation, final long beginTime, final ResultCallBack<Boolean> callBack) {
        if (PatchProxy.proxy(new Object[]{conversation, new Long(beginTime), callBack}, this, changeQuickRedirect, false, 4887, new Class[]{Conversation.class, Long.TYPE, ResultCallBack.class}).isSupported) {
            return;
        }
        int categoryId;
        int categorySubId = 0;
        String partnerId = null;
        try {
            partnerId = conversation.getPartnerId();
            // An IQ conversation's partner id holds its category: "5:2" gives categoryId 5 and
            // subId 2, and "5" gives 5 and 0. "5:2:1" fails because the text after the first colon
            // is "2:1". An empty id or any parse failure is logged as an error event, and the
            // method returns without calling callBack.
            if (TextUtils.isEmpty(partnerId)) {
                throw new Exception("requestIQMessages: empty partnerId");
            }
            if (partnerId.contains(":")) {
                categoryId = Integer.parseInt(partnerId.substring(0, partnerId.indexOf(":")));
                categorySubId = Integer.parseInt(partnerId.substring(partnerId.indexOf(":") + 1));
            } else {
                categoryId = Integer.parseInt(partnerId);
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<>();
            map.put("Exception", e.getMessage());
            map.put("IQ partnerId", partnerId);
            LogTraceUtils.logErrorEvent(map);
            return;
        }

        ApiRequest<GetMsgListResp> request = new IqMessageListRequest(partnerId);
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("categorySubId", categorySubId);
        params.put("lastMsgTime", beginTime);
        params.put("pageSize", 100);
        request.setParams(params);
        request.setCallBack(new ResultCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Check if still need to request for more IQ messages
             */
            private boolean doLoadHasMore(@NonNull GetMsgListResp data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4932, new Class[]{GetMsgListResp.class});
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                // Same continuation rule as fetchMessagesAfter: more remain, a latest sync time
                // existed, and this page starts after it.
                long firstLoadedTime = data.getFirstMessageTime();
                long lastSyncTime = ConversationTimeStore.getInstance().getLatestSyncTime(conversation.getPartnerId());
                return data.isHaveRest() && lastSyncTime != 0 && firstLoadedTime > lastSyncTime;
            }

            public void handleResult(StatusCode statusCode, GetMsgListResp result, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{statusCode, result, errorMsg}, this, changeQuickRedirect, false, 4931, new Class[]{StatusCode.class, GetMsgListResp.class, String.class}).isSupported) {
                    return;
                }
                if (statusCode == StatusCode.SUCCESS && result != null) {
                    // Computed before syncMessages raises the latest sync time; computed
                    // afterwards, the page would be compared with its own time and loading would
                    // always stop.
                    boolean hasMore = doLoadHasMore(result);

                    syncMessages(conversation, result);
                    // callBack is called once per page, so a multi-page load reports several
                    // times, each with that page's "more remain" flag.
                    if (callBack != null) {
                        callBack.onResult(StatusCode.SUCCESS, result.isHaveRest(), null);
                    }
                    if (hasMore) {
                        hasMessageAfter(conversation, result.getFirstMessageTime(), callBack);
                    }
                }
            }

            @Override
            public void onResult(StatusCode statusCode, Object result, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{statusCode, result, errorMsg}, this, changeQuickRedirect, false, 4933, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                // The raw callback casts its result to GetMsgListResp before handing it on.
                handleResult(statusCode, (GetMsgListResp) result, errorMsg);
            }
        });
        request.execute();
    }

    /**
     * Merge changed messages to local db
     */
    private void syncMessages(Conversation conversation, @NonNull GetMsgListResp data) {
        if (PatchProxy.proxy(new Object[]{conversation, data}, this, changeQuickRedirect, false, 4888, new Class[]{Conversation.class, GetMsgListResp.class}).isSupported) {
            return;
        }
        final long updateTime = System.currentTimeMillis();

        // The sync window only widens, and 0 counts as unset. The earliest sync time keeps the
        // smaller value and the latest keeps the larger. An earliest of 1,000 with a page from
        // 1,200 stays 1,000, and an earliest of 0 becomes 1,200.
        if (data.getFirstMessageTime() > 0) {
            long tempEarliestTime = ConversationTimeStore.getInstance().getEarliestSyncTime(conversation.getPartnerId());
            if (tempEarliestTime == 0 || tempEarliestTime > data.getFirstMessageTime()) {
                ConversationTimeStore.getInstance().setEarliestSyncTime(conversation.getPartnerId(), data.getFirstMessageTime());
            }
        }
        if (data.getLastMessageTime() > 0) {
            long tempLatestTime =
                    ConversationTimeStore.getInstance().getLatestSyncTime(conversation.getPartnerId());
            if (tempLatestTime == 0 || tempLatestTime < data.getLastMessageTime()) {
                ConversationTimeStore.getInstance().setLatestSyncTime(conversation.getPartnerId(), data.getLastMessageTime());
            }
        }

        List<Message> dataMsgList = data.getMessageList();
        List<Message> changeMessages = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dataMsgList)) {
            final long saveToDbBegin = SystemClock.elapsedRealtime();

            final List<String> remoteToDb = new ArrayList<>();
            final List<String> dbWriteToDb = new ArrayList<>();
            try {
                for (Message remoteMsg : dataMsgList) {
                    if (remoteMsg == null) continue;
                    String msgId = remoteMsg.getMessageId();
                    // Each remote message is matched to a stored one by its server id.
                    Message localMsg = MessageStore.getInstance().getMessage("", msgId);
                    // Not in the store yet: it is saved and logged as received offline. A system
                    // revoke of one's own message is also marked SYSTEM_REVOKE in the store and on
                    // the object.
                    if (localMsg == null) {
                        LogTraceUtils.logMsgCloudReceived(remoteMsg, updateTime, "offline");
                        MessageStore.getInstance().saveMessage(remoteMsg);
                        remoteToDb.add(msgId);

                        //If remoteMsg is system revoked msg, local msg should single call UI refresh
                        if (MessageUtils.isSelfSystemRevokeMessage(remoteMsg)) {
                            MessageStore.getInstance().updateSendStatus(MessageSendStatus.SYSTEM_REVOKE, null, remoteMsg.getMessageId());
                            remoteMsg.setSendStatus(MessageSendStatus.SYSTEM_REVOKE);
                        }

                        changeMessages.add(remoteMsg);
                    } else if (!TextUtils.equals(remoteMsg.getPartnerId(), localMsg.getPartnerId())) {
                        //partnerId 不一致需要更新
                        MessageStore.getInstance().replaceMessage(remoteMsg);
                        remoteToDb.add(remoteMsg.getMessageId());
                        changeMessages.add(remoteMsg);
                    } else {
                        // update message read status
                        if (localMsg.getReadStatus() != MessageReadStatus.READ && localMsg.getReadStatus() != MessageReadStatus.SYSTEM_REVOKE && localMsg.getReadStatus() != MessageReadStatus.OTHER_REVOKE
                                && (remoteMsg.getMessageDirection() == MessageDirection.SEND || remoteMsg.getContent() instanceof SystemMessage || remoteMsg.getReadStatus() == MessageReadStatus.READ)) {
                            // An unread local copy becomes READ when the remote one was sent by
                            // us, is a system message, or is read. Local copies that are read or
                            // revoked are left alone.
                            MessageStore.getInstance().updateReadStatus(MessageReadStatus.READ, null, remoteMsg.getMessageId());
                            dbWriteToDb.add(remoteMsg.getMessageId());
                            changeMessages.add(remoteMsg);
                        }

                        // check msg sync status change
                        if (remoteMsg.getMessageDirection() == MessageDirection.SEND) {

                            if (ConversationType.GROUP == remoteMsg.getConversationType()) {
                                if (remoteMsg.getReceiptStatus() == MessageReceiptStatus.READ &&
                                        remoteMsg.getReceiptStatus() != localMsg.getReceiptStatus()) {
                                    MessageStore.getInstance().updateReceiptStatus(
                                            remoteMsg.getReceiptStatus(), null, remoteMsg.getMessageId());
                                    dbWriteToDb.add(remoteMsg.getMessageId());
                                    // Removing and then adding moves the message to the end
                                    // without duplicating it, since the read-status step may
                                    // already have added it.
                                    changeMessages.remove(remoteMsg);
                                    changeMessages.add(remoteMsg);
                                }
                            } else if (ConversationType.SINGLE == remoteMsg.getConversationType()) {
                                // For single chats the remote read status is copied unless the
                                // local copy is a system revoke.
                                if (MessageReadStatus.SYSTEM_REVOKE != localMsg.getReadStatus() &&
                                        remoteMsg.getReadStatus() != localMsg.getReadStatus()) {

                                    MessageStore.getInstance().updateReadStatus(remoteMsg.getReadStatus(), null, remoteMsg.getMessageId());
                                    dbWriteToDb.add(remoteMsg.getMessageId());
                                    changeMessages.remove(remoteMsg);
                                    changeMessages.add(remoteMsg);
                                }
                            }
                        }
                    }
                }
                final long saveToDbEnd = SystemClock.elapsedRealtime();
                LogTraceUtils.logMsgSyncDbw(true, remoteToDb, dbWriteToDb, saveToDbEnd - saveToDbBegin, null);
            } catch (Exception e) {
                final long saveToDbEnd = SystemClock.elapsedRealtime();
                LogTraceUtils.logMsgSyncDbw(false, remoteToDb, dbWriteToDb, saveToDbEnd - saveToDbBegin, e.getMessage());
            }
        }
        // With no previous and no current message, notifyReceivedMessages counts and dispatches
        // these changes but never broadcasts. An empty change list does nothing.
        notifyReceivedMessages(null, null, changeMessages);
    }

    /**
     * 是否是应用通知消息，如果使用IQ通知时，是需要拦截应用通知消息的
     */
    public Boolean isAgentNotifyMessage(Message tmpMsg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tmpMsg}, this, changeQuickRedirect, false, 4877, new Class[]{Message.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Null input gives null, which callers treat as "unknown" rather than false.
        if (tmpMsg == null) {
            return null;
        }
        Boolean isAgentNotifyMsg = false;
        // SYSTEM_NOTIFY is always a notify message. SINGLE depends on the message's business type
        // appearing in the agent's system-notify list, and every other type is false.
        if (tmpMsg.getConversationType() == ConversationType.SYSTEM_NOTIFY) {
            isAgentNotifyMsg = true;
        } else if (tmpMsg.getConversationType() == ConversationType.SINGLE) {
            // Tries AgentManager's local lookup first. If that is still empty, an asynchronous
            // fetch is started; its result only fills the cache for later calls, and this call
            // returns null.
            if (agentInfo == null) {
                agentInfo = AgentManager.getInstance().getAgentInfo(UserSession.getInstance().getAccount());
                if (agentInfo == null) {
                    AgentManager.getInstance().getAgentInfo(new ResultCallBack<AgentInfo>() {
                        @Override
                        public void onResult(StatusCode statusCode, AgentInfo result, String errorMsg) {
                            IMPlusChatManager.this.onAgentInfoResult(statusCode, result, errorMsg);
                        }
                    });
                }
            }

            if (agentInfo == null) {
                isAgentNotifyMsg = null;
                L.e("buildConIfNeed, agentInfo is null");
            } else {
                if (agentInfo.getSystemNotifyBizTypes() == null) {
                    isAgentNotifyMsg = false;
                } else {
                    for (String type : agentInfo.getSystemNotifyBizTypes()) {
                        if (StringUtils.isEquals(type, tmpMsg.getBizType())) {
                            isAgentNotifyMsg = true;
                            break;
                        }
                    }
                }
            }
        }
        return isAgentNotifyMsg;
    }

    public void clearListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4900, new Class[0]).isSupported) {
            return;
        }
        LogTraceUtils.clearCache();
        // Empties the listener map but keeps the object, unlike release. agentInfo is reset, so
        // the next check loads the profile again.
        if (listenerMap != null) {
            listenerMap.clear();
        }
        receiveListener = null;
        agentInfo = null;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4847, new Class[0]).isSupported) {
            return;
        }
        LogTraceUtils.clearCache();
        ChatService handler = ChannelRegistry.getInstance().getImHandler();
        // Makes this manager the handler's message listener and drops the listener map, which
        // setConversationListener recreates on the next registration.
        handler.setMessageListener(this);
        listenerMap = null;
    }

    private void onAgentInfoResult(StatusCode statusCode, AgentInfo result, String errorMsg) {
        // A failure leaves the cache unchanged, so a later isAgentNotifyMessage tries the lookup
        // again.
        if (statusCode == StatusCode.SUCCESS && result != null) {
            agentInfo = result;

        }
    }

    private Message resolveMessage(Message lastMessage, List<Message> msgList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{lastMessage, msgList}, this, changeQuickRedirect, false, 4864, new Class[]{Message.class, List.class});
        if (proxyResult.isSupported) {
            return (Message) proxyResult.result;
        }
        // For a list, the representative is the newest stored message of the last element's
        // partner, falling back to that element. Otherwise it is lastMessage itself.
        if (lastMessage == null && CollectionUtils.isEmpty(msgList)) return null;
        Message lastMsg = lastMessage;
        if (CollectionUtils.isNotEmpty(msgList)) {
            lastMsg = msgList.get(msgList.size() - 1);
            Message latestMsg = MessageStore.getInstance().getLatestMessage(lastMsg.getPartnerId());
            if (latestMsg != null) {
                lastMsg = latestMsg;
            }
        }
        return lastMsg;
    }

    private String resolvePartnerId(List<Message> msgList, Message lastMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgList, lastMessage}, this, changeQuickRedirect, false, 4862, new Class[]{List.class, Message.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A single message's partner id wins. For a list, only the first element's partner id is
        // used.
        return lastMessage != null ? lastMessage.getPartnerId() : CollectionUtils.isNotEmpty(msgList) ? msgList.get(0).getPartnerId() : null;
    }

}
