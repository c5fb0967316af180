/*
 * Drives one chat screen: keeps the conversation's messages in an in-memory list, merges history
 * pages, live arrivals, revokes, send results and translations into it, and has refreshMessageList
 * rebuild a display list with time rows on the UI thread for the attached view. A caller attaches
 * a view, then calls setConversation, which wires SDK listeners and starts a sync. onCreateView
 * and onDestroyView pair up the event bus, the sync broadcast receiver and the connection
 * listener. The list is shared across SDK callback threads and the UI thread and is guarded by
 * locking on itself. While the screen is visible and disconnected, a main-handler loop keeps
 * retrying the sync.
 */
package com.ctrip.implus.kit.presenter;

import android.app.Activity;
import android.common.lib.logcat.L;
import android.common.lib.permission.PermissionResult;
import android.common.lib.permission.PermissionUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ctrip.implus.kit.contract.ChatContact;
import com.ctrip.implus.kit.events.ActionDeleteMessageEvent;
import com.ctrip.implus.kit.events.ActionForwardMessageEvent;
import com.ctrip.implus.kit.events.ActionHideReplyEvent;
import com.ctrip.implus.kit.events.ActionRecallMessageEvent;
import com.ctrip.implus.kit.events.ActionRecallMessageReEditEvent;
import com.ctrip.implus.kit.events.ActionTranslateMessageEvent;
import com.ctrip.implus.kit.events.AudioMessageFinishedEvent;
import com.ctrip.implus.kit.events.ChatAvatarClickEvent;
import com.ctrip.implus.kit.events.CreateChatEvent;
import com.ctrip.implus.kit.events.EmotionSendEvent;
import com.ctrip.implus.kit.events.FileMessageClickEvent;
import com.ctrip.implus.kit.events.FinishChatEvent;
import com.ctrip.implus.kit.events.ImageMessageClickEvent;
import com.ctrip.implus.kit.events.LocationMessageClickEvent;
import com.ctrip.implus.kit.events.MemberOperationEvent;
import com.ctrip.implus.kit.events.QAMsgImageClickEvent;
import com.ctrip.implus.kit.events.QAMsgListItemClickEvent;
import com.ctrip.implus.kit.events.RemarkNameChangeEvent;
import com.ctrip.implus.kit.events.ShareMessageEvent;
import com.ctrip.implus.kit.events.VideoPlayEvent;
import com.ctrip.implus.kit.location.LocationShowActivity;
import com.ctrip.implus.kit.manager.AudioMessagePlayer;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.ImageUtil;
import com.ctrip.implus.kit.utils.TimeUtils;
import com.ctrip.implus.kit.view.activity.FilePreviewActivity;
import com.ctrip.implus.kit.view.fragment.BaseChatFragment;
import com.ctrip.implus.kit.view.fragment.ShareListFragment;
import com.ctrip.implus.kit.view.gallery.ImageBrowserConfig;
import com.ctrip.implus.kit.view.gallery.ImageGalleryLauncher;
import com.ctrip.implus.kit.view.gallery.ImageItem;
import com.ctrip.implus.kit.view.widget.dialog.BottomDialog;
import com.ctrip.implus.kit.view.widget.dialog.DialogHandleEvent;
import com.ctrip.implus.kit.view.widget.morepanel.actions.CollectDemandAction;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.manager.IMPlusPlayerManager;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InputPrediction;
import com.ctrip.implus.lib.model.QuestionItemModel;
import com.ctrip.implus.lib.model.StartChatC2ORequestParam;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.model.message.AudioMessage;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.FileMessage;
import com.ctrip.implus.lib.model.message.ImageMessage;
import com.ctrip.implus.lib.model.message.LocationMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageBuilder;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.SystemMessage;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.model.message.VideoMessage;
import com.ctrip.implus.lib.network.model.ChatDetailItemInfo;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.ConnectionStatus;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessagePlayStatus;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.sdkenum.SystemMessageType;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.Constants;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.OSUtils;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.base.ui.videoplayer.page.CTVideoPlayerActivity;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;

import chat.listener.AdapterPresenterBridge;

import callback.AiMessageCallback;

import app.i18n.ChatSettings;
import app.i18n.ConversationChangeNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import listener.AgentStateListener;
import listener.ConnectionStatusListener;
import listener.ConversationChangeListener;
import listener.MessageArrivalListener;
import listener.UnreadCountListener;

import app.view.base.CiteSupport;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import res.StringKeys;

import app.im.sdk.AgentApi;
import app.im.sdk.ConnectionApi;
import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;
import app.im.sdk.MessageApi;

import app.message.store.ConversationManager;
import app.message.store.MessageStore;

/**
 * Registers itself as the SDK's listener for unread counts, message arrival, agent state and
 * conversation changes, and as the gallery's long-click listener, so one instance reacts to both
 * SDK callbacks and UI events. Several of those callbacks arrive off the UI thread, which is why
 * the shared list is locked and view work is posted with ThreadUtils.runOnUiThread.
 */
public abstract class BaseChatPresenter implements ChatContact.IChatPresenter,
        UnreadCountListener, MessageArrivalListener, ImageBrowserConfig.OnImageLongClickListener, AdapterPresenterBridge,
        AgentStateListener, ConversationChangeListener {
    /**
     * May be null before attachView or after the view goes away, which is why most callbacks test
     * it before use. It is read again when each posted runnable runs, not when the runnable is
     * posted.
     */
    protected ChatContact.IChatView view;

    /**
     * The cast throws ClassCastException if the object is not a ChatContact.IChatView.
     * setConversation calls view.onConversationReady only when a view is already attached, so
     * attaching first lets the view hear about the conversation.
     */
    @Override
    public void attachView(Object v) {
        view = (ChatContact.IChatView) v;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Handed to PatchProxy at the top of most methods here. A method runs its own body only when
     * the proxy result reports isSupported as false; otherwise it returns the proxy's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The code compares this against three values. "ROBOT" routes outgoing text to sendAIMessage;
     * "INQUEUE" makes addMessageToList sort after appending; any value other than "INSERVICE"
     * makes sendAndTrackStatus forward sent non-text messages to the AI in B2O and B2B chats.
     */
    protected String sessionMode = "INSERVICE";
    /**
     * Holds the last star value seen, so onChanged can tell when a star change needs a title
     * update.
     */
    private int star;
    /**
     * Holds the last status seen, so onChanged runs the finished or status-changed path only once
     * per actual change.
     */
    private ConversationStatus status;
    protected Conversation conversation;
    /**
     * The time of the last sync that isSyncDebounced let through. A value of 0 means no sync has
     * been accepted yet.
     */
    private long lastSyncTime = 0L;
    /**
     * True between onResume or a hide-to-show change and the next onPause, hide or onDestroyView.
     * The reconnect loop only reschedules itself while this is true.
     */
    private boolean visible = false;
    /**
     * Guards the main handler against holding two copies of reconnectRunnable. scheduleReconnect
     * sets it, and cancelReconnect and the runnable itself clear it.
     */
    private boolean reconnectScheduled = false;
    private ConnectionStatusListener connectionListener;
    private static final long RECONNECT_DELAY_MS = 5000;

    /**
     * One step of the reconnect loop, posted with a RECONNECT_DELAY_MS delay. If the screen is
     * still visible, the client is initialised and a conversation is set, but the connection is
     * still down, it syncs and posts itself again. With the 5000 ms delay, the sync runs about
     * every five seconds until the connection returns or the screen is hidden.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1377, new Class[0]).isSupported) {
                return;
            }
            // The flag must drop before scheduleReconnect is called below; otherwise that call
            // would see it still set and the loop would stop after one pass.
            reconnectScheduled = false;
            if (visible && IMPlusClient.getInstance().isInited() && conversation != null) {
                ConnectionApi connectionApi = IMPlusClient.getService(ConnectionApi.class);
                if (!connectionApi.isConnected()) {
                    syncLatestMessages();
                    scheduleReconnect();
                }
            }
        }
    };

    private boolean receiverRegistered;
    private boolean translateEnabled;
    private boolean translateEnabledForBiz;
    private long lastPredictionTime;
    protected boolean scrollToBottom = false;

    /**
     * Kept in Message's natural order by Collections.sort after most bulk inserts.
     * loadMoreChatMessages takes its paging anchor from the last element, and
     * findPreviousUnplayedAudio treats index - 1 as the neighbour to play next. Code that changes
     * it, or that depends on an index staying valid, does so inside synchronized (messages).
     */
    protected final List<Message> messages = new ArrayList<>();
    /**
     * Message ids waiting for batch translation. It is filled by the load and load-more paths and
     * cleared at the start of load-more and in onDestroyView. translateMessages copies it before
     * the async call.
     */
    private final List<String> translatePendingIds = new ArrayList<>();
    /**
     * Set while a prediction job is pending. See getRelativeQuestions.
     */
    private final AtomicBoolean predicting = new AtomicBoolean(false);

    /**
     * Hook called by loadMessages and loadMoreChatMessages when a page returns fewer than the 20
     * messages asked for. Here it does nothing.
     */
    public void onNoMoreMessages() {
    }

    /**
     * Fills the caller's json in place and returns the same object, or returns null when msg is
     * null. It always writes bizType and groupId. Every other key is written only when the
     * conversation ext string is non-empty. For example, a conversation with an empty ext yields
     * just those two keys. A JSONException part way through is swallowed, so the json comes back
     * holding whatever keys were written before the error.
     */
    public JSONObject buildRobotParam(Message msg, JSONObject json, String ext, String category, String robotCommand) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg, json, ext, category, robotCommand}, this, changeQuickRedirect, false, 1249, new Class[]{Message.class, JSONObject.class, String.class, String.class, String.class});
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        if (msg == null) {
            return null;
        }
        try {
            json.put("bizType", msg.getBizType());
            json.put("groupId", conversation.getPartnerId());

            String convExtJsonStr = conversation.getExt();
            if (!TextUtils.isEmpty(convExtJsonStr)) {
                JSONObject convExtJson = new JSONObject(convExtJsonStr);

                if (convExtJson.has("orderId")) {
                    json.put("orderId", convExtJson.getString("orderId"));
                }

                json.put("pageFrom", "IMPlus_Vendor_chat");
                json.put("locale", OSUtils.getCurrentLocale());


                // AICMD.AGENT's command string is "AGENT", so only a robotCommand equal to that
                // exact string adds the entrance key.
                if (AICMD.AGENT.getCmd().equals(robotCommand)) {
                    json.put("entrance", "clientEntrance");
                }

                if (convExtJson.has("aiToken")) {
                    json.put("aitoken", convExtJson.getString("aiToken"));
                }
                if (convExtJson.has("thirdPartytoken")) {
                    json.put("imToken", convExtJson.getString("thirdPartytoken"));
                }
                json.put("initiator", 2);


                if (!TextUtils.isEmpty(category)) {
                    json.put("category", category);
                }

                // The nested ext is stored as a JSON string, not as an object, so a reader has to
                // parse it a second time.
                JSONObject conversationExtJson = new JSONObject();
                conversationExtJson.put("needSendUserMessage", "0");
                json.put("ext", conversationExtJson.toString());

                // values from the message ext override the ones set above
                if (!TextUtils.isEmpty(ext)) {
                    // Each key found here replaces the value written above; for example, a
                    // category in the message ext wins over the category parameter, because put
                    // overwrites an existing key.
                    JSONObject extJson = new JSONObject(ext);
                    if (extJson.has("category")) {
                        json.put("category", extJson.getString("category"));
                    }
                    if (extJson.has("productId")) {
                        json.put("productId", extJson.getString("productId"));
                    }

                    if (extJson.has("channel")) {
                        json.put("channel", extJson.getString("channel"));
                    }

                    if (extJson.has("supplierId")) {
                        json.put("supplierId", extJson.getString("supplierId"));
                    }

                    if (extJson.has("supplierRole")) {
                        json.put("supplierRole", extJson.getString("supplierRole"));
                    }

                    if (extJson.has("passThrough")) {
                        json.put("passThrough", extJson.getString("passThrough"));
                    }

                    if (extJson.has("coordinate")) {
                        json.put("coordinate", extJson.getString("coordinate"));
                    }
                }
            }
        } catch (JSONException e) {
        }


        return json;
    }


    /**
     * Wraps the command, the message's custom text and the result of buildRobotParam into one
     * object for MessageApi.forwardMessage. It reads msg's content as a CustomMessage, so msg must
     * hold one. A JSONException is rethrown unchecked instead of returning a partial object.
     */
    private JSONObject buildRobotCommandJson(Message msg, String command, JSONObject json, String ext, String category) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg, command, json, ext, category}, this, changeQuickRedirect, false, 1248, new Class[]{Message.class, String.class, JSONObject.class, String.class, String.class});
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("robotCommand", command);
            jsonObject.put("userMessage", ((CustomMessage) msg.getContent()).getContent());
            JSONObject robotParamJson = buildRobotParam(msg, json, ext, category, command);
            jsonObject.put("robotParam", robotParamJson);

            return jsonObject;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hook run after an AI forward that set needRefresh, after a B2O or B2B restart, and after a
     * non-finishing status change in a B2O or B2B conversation. Here it does nothing.
     */
    public void refreshAfterAi() {
    }

    /**
     * Batch counterpart of onMessageArrived. Revoked messages replace their stored copy in place;
     * other messages pass isFilteredMessage and are appended. Then the whole list is sorted once,
     * refreshed, marked read, receipted, and translated. An empty or null batch returns before any
     * of this, so no read receipt is sent for it.
     */
    @Override
    public void onMessagesReceived(List<Message> msgs) {
        if (PatchProxy.proxy(new Object[]{msgs}, this, changeQuickRedirect, false, 1270, new Class[]{List.class}).isSupported) {
            return;
        }
        // A batch may arrive on another thread while the load's ids still wait, so it queues its
        // own ids apart.
        List<String> translateIds = new ArrayList<>();
        if (msgs == null || msgs.size() <= 0) {
            return;
        }
        for (final Message msg : msgs) {
            // A message from the current user that the system revoked. The dialog is posted to the
            // UI thread, the stored copy is swapped for the new one (indexOf matches by equals),
            // every message that cited it gets cite status "2", and the hide-reply event drops it
            // from the input bar if it is being quoted.
            if (MessageUtils.isSelfSystemRevokeMessage(msg)) {
                ThreadUtils.runOnUiThread(() -> showSensitiveDialogForRevoke(msg));
                int index = messages.indexOf(msg);
                if (index >= 0) messages.set(index, msg);
                try {
                    List<Message> citedMsgs = MessageStore.getInstance().getCitedMessages(msg.getMessageId(), true);
                    if (citedMsgs != null && citedMsgs.size() > 0) {
                        for (Message citeMsg : citedMsgs) {
                            int citeIndex = messages.indexOf(citeMsg);
                            if (citeIndex >= 0 && citeIndex < messages.size()) {
                                messages.get(citeIndex).getCiteInfo().setStatus("2");
                            }
                        }
                    }
                } catch (Exception e) {
                }
                EventBusHelper.post(new ActionHideReplyEvent(msg, true));
            } else if (MessageUtils.isRevokeMessage(msg)) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1335, new Class[0]).isSupported) {
                            return;
                        }
                        ChatMessageManager.getInstance().dismissPopup();
                    }
                });
                int index = messages.indexOf(msg);
                if (index >= 0) messages.set(index, msg);
                try {
                    List<Message> citedMsgs = MessageStore.getInstance().getCitedMessages(msg.getMessageId(), true);
                    if (citedMsgs != null && citedMsgs.size() > 0) {
                        for (Message citeMsg : citedMsgs) {
                            int citeIndex = messages.indexOf(citeMsg);
                            if (citeIndex >= 0 && citeIndex < messages.size()) {
                                messages.get(citeIndex).getCiteInfo().setStatus("2");
                            }
                        }
                    }
                } catch (Exception e) {
                }
                L.d("onReceived msg list -> isRevokeMessage refreshChatList");
                EventBusHelper.post(new ActionHideReplyEvent(msg, true));
            } else {
                // Skips null messages, messages already in the list and empty FAQ cards. For a
                // sent message that comes back from the server, this call also sets its stored
                // copy to SENT.
                if (isFilteredMessage(msg)) {
                    continue;
                }
                if (shouldTranslate(msg)) {
                    translateIds.add(msg.getMessageId());
                }
                synchronized (messages) {
                    messages.add(msg);
                }
            }
        }

        // One sort after the whole batch, instead of a sort on each add.
        synchronized (messages) {
            Collections.sort(messages);
        }
        // The reset flag is the inverse of scrollToBottom: reset is true unless a subclass has set
        // scrollToBottom.
        refreshMessageList(!scrollToBottom);
        makeMessageAsRead();
        sendReadReceipts();
        // Uses this batch's own ids, not translatePendingIds, so clearing or refilling that shared
        // list cannot change what this request sends.
        translateMessages(translateIds);
    }

    /**
     * Hook for refreshMessageListWithSync when sync is true. This class returns null, so the view
     * is given no member list.
     */
    public List<GroupMember> getGroupMembers() {
        return null;
    }

    /**
     * Returns true for null, for any message already in the list (equals match), and for a CBZ06
     * custom message whose ext key is FAQ and whose title is empty; otherwise false. The first
     * check has a side effect: a SEND-direction duplicate is marked SENT through
     * updateMessageStatus. Callers already inside synchronized (messages) can call this because
     * Java monitors are reentrant.
     */
    public boolean isFilteredMessage(Message msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1282, new Class[]{Message.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (msg == null) {
            return true;
        }

        synchronized (messages) {
            if (messages.contains(msg)) {
                if (msg.getMessageDirection() == MessageDirection.SEND) {
                    // 如果已发送成功的消息，接受到后把消息状态同步为发送成功
                    updateMessageStatus(msg, MessageSendStatus.SENT);
                }

                return true;
            }
        }

        if (msg.getContent() instanceof CustomMessage) {
            String msgText = ((CustomMessage) msg.getContent()).getContent();
            try {
                // Content that is not valid JSON throws here. The exception is caught and logged,
                // and the message is kept (false is returned).
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(msgText);
                if (StringUtils.isEquals(object.getString("action"), "CBZ06")) {
                    if (object.containsKey("ext")) {
                        com.alibaba.fastjson.JSONObject extObj = object.getJSONObject("ext");
                        if (StringUtils.isEquals("FAQ", extObj.getString("key"))) {
                            if (TextUtils.isEmpty(object.getString("title"))) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }

        return false;
    }

    /**
     * Updates for the open conversation are ignored, since its unread count is not shown in its
     * own title. Updates for any other conversation send the total unread count to the view.
     */
    @Override
    public void onUnreadCount(long allUnread, String conversationId) {
        if (PatchProxy.proxy(new Object[]{allUnread, conversationId}, this, changeQuickRedirect, false, 1252, new Class[]{long.class, String.class}).isSupported) {
            return;
        }
        if (conversation != null && conversation.getPartnerId().equals(conversationId)) {
            return;
        }

        if (view != null) {
            view.updateTitleUnreadCount(allUnread);
        }
    }

    /**
     * For IQ_NOTIFY conversations the conversation is deleted through MessageApi instead of
     * cleared, and the method returns early. Every other type is cleared by partner id and type.
     * Both outcomes are only logged, so a failure leaves no trace in the UI.
     */
    public void sendReadReceipts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1313, new Class[0]).isSupported) {
            return;
        }
        if (conversation != null) {
            if (conversation.getType() == ConversationType.IQ_NOTIFY) {
                IMPlusClient.getService(MessageApi.class).deleteConversation(conversation.getPartnerId(), new ResultCallBack<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(StatusCode statusCode, Object result, String error) {
                        if (PatchProxy.proxy(new Object[]{statusCode, result, error}, this, changeQuickRedirect, false, 1368, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                            return;
                        }
                        L.d("enter notificationReadReceipt method; statusCode = " + statusCode);
                    }
                });
                return;
            }

            IMPlusClient.getService(MessageApi.class).clearConversation(conversation.getPartnerId(), conversation.getType(), new ResultCallBack<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(StatusCode statusCode, Object result, String error) {
                    if (PatchProxy.proxy(new Object[]{statusCode, result, error}, this, changeQuickRedirect, false, 1369, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                        return;
                    }
                    L.d("enter msgReadReceipt method; statusCode = " + statusCode);
                }
            });
        }
    }

    /**
     * Needs a non-null conversation. setConversation calls it only after its own null check, and
     * onDestroyView removes the same listener with removeMessageListener.
     */
    @Override
    public void addMessageReceiveListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0]).isSupported) {
            return;
        }
        IMPlusClient.getService(MessageApi.class).setConversationListener(conversation.getPartnerId(), this);
    }

    /**
     * Shows a confirm dialog. On confirm, the image at path is saved through ChatMessageManager.
     * Only devices above Android Q save directly; older ones must first be granted
     * WRITE_EXTERNAL_STORAGE, and a denial shows the permission-failure toast when a view is
     * attached.
     */
    @Override
    public void saveImage(Activity context, ImageView iv, int position, String path) {
        if (PatchProxy.proxy(new Object[]{context, iv, position, path}, this, changeQuickRedirect, false, 1286, new Class[]{Activity.class, ImageView.class, int.class, String.class}).isSupported) {
            return;
        }
        final String imageUrl = path;
        BottomDialog.showNoticeDialog(context, I18nManager.getInstance().getString(null, StringKeys.key_implus_save_picture_confirm),
                I18nManager.getInstance().getString(null, StringKeys.key_implus_save_picture),
                I18nManager.getInstance().getString(null, StringKeys.key_implus_cancel), null, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1347, new Class[]{View.class}).isSupported) {
                            return;
                        }
                        // SDK_INT > Q is true from API 30 upward, so an API 29 device still goes
                        // through the permission request.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            ChatMessageManager.getInstance().saveImageToAlbum(imageUrl);
                        } else {
                            PermissionUtils.obtainRequest(v.getContext())
                                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                    .onGranted(new PermissionResult<List<String>>() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onResult(List<String> granted) {
                                            if (PatchProxy.proxy(new Object[]{granted}, this, changeQuickRedirect, false, 1350, new Class[]{List.class}).isSupported) {
                                                return;
                                            }
                                            if (granted != null && granted.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                                ChatMessageManager.getInstance().saveImageToAlbum(imageUrl);
                                            }
                                        }
                                    })
                                    .onDenied(new PermissionResult<List<String>>() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onResult(List<String> denied) {
                                            if (PatchProxy.proxy(new Object[]{denied}, this, changeQuickRedirect, false, 1348, new Class[]{List.class}).isSupported) {
                                                return;
                                            }
                                            if (denied != null && denied.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                                                if (view != null)
                                                    view.showToast("权限验证失败，无法使用该功能");
                                            }
                                        }
                                    })
                                    .request();
                        }
                    }
                });
    }

    /**
     * Builds the gallery from every image message that is not revoked. Each item is inserted at
     * index 0, so the gallery runs in the opposite order to the list. currentPosition counts
     * images up to and including the clicked one, and size - currentPosition turns that count into
     * an index in the reversed list. Example: images A, B, C give [C, B, A]; clicking B sets
     * currentPosition 2, so the position is 3 - 2 = 1, which is B.
     */
    @Override
    public void browserPictures(Message chatMessage, View thumb) {
        if (PatchProxy.proxy(new Object[]{chatMessage, thumb}, this, changeQuickRedirect, false, 1275, new Class[]{Message.class, View.class}).isSupported) {
            return;
        }
        List<ImageItem> imageItems = new ArrayList<>();
        int currentPosition = 0;
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                Message msg = messages.get(i);
                if (msg.getContent() instanceof ImageMessage && !MessageUtils.isRevokeMessage(msg)) {
                    ImageMessage imageMsgContent = (ImageMessage) msg.getContent();
                    ImageItem imageItem = new ImageItem();
                    imageItem.smallUrl = ImageUtil.getImageMessageUrl(imageMsgContent.getThumbPath(),
                            imageMsgContent.getImageUrl(), msg.getMessageFromId());
                    imageItem.largeUrl = ImageUtil.getImageMessageUrl(imageMsgContent.getImagePath(),
                            imageMsgContent.getImageUrl(), msg.getMessageFromId());
                    // If the clicked message is not among the images, currentPosition stays 0 and
                    // the position handed to the gallery equals the list size.
                    imageItems.add(0, imageItem);
                    if (msg.equals(chatMessage)) {
                        currentPosition = imageItems.size();
                    }
                }
            }
        }

        ImageGalleryLauncher.with(view.getAttachActivity())
                .setEditable(false)
                .setImages(imageItems)
                .setPosition(imageItems.size() - currentPosition)
                .setLongClickListener(this)
                .start(thumb);
    }

    /**
     * Takes any message waiting to be shared into this partner's conversation. The message is put
     * at index 0 with no sort, shown with a reset, and sent, and its status is tracked through the
     * captured reference. The shared pending slot is cleared afterwards whether or not a message
     * was found for this conversation.
     */
    @Override
    public void checkPreShareMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1273, new Class[0]).isSupported) {
            return;
        }
        final Message shareMessage = SharePresenter.getPendingShareMessage(conversation.getPartnerId());
        if (shareMessage != null) {
            synchronized (messages) {
                messages.add(0, shareMessage);
            }

            refreshMessageList(true);

            // send
            IMPlusClient.getService(MessageApi.class).sendMessage(shareMessage, new AiMessageCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSendResult(Message msg, MessageSendStatus status, String errMsg) {
                    if (PatchProxy.proxy(new Object[]{msg, status, errMsg}, this, changeQuickRedirect, false, 1338, new Class[]{Message.class, MessageSendStatus.class, String.class}).isSupported) {
                        return;
                    }
                    updateMessageStatus(shareMessage, status);
                }
            });
        }

        //清空share message
        SharePresenter.pendingShareMessage = null;
    }

    /**
     * Removes the message from memory by equals. All later steps run only if the list actually
     * held it. An audio message also stops the shared IMPlusPlayerManager, and the list is
     * refreshed without a reset.
     */
    @Override
    public void deleteMessage(final Message deleteMessage) {
        if (PatchProxy.proxy(new Object[]{deleteMessage}, this, changeQuickRedirect, false, 1272, new Class[]{Message.class}).isSupported) {
            return;
        }
        boolean isDelete;
        synchronized (messages) {
            isDelete = messages.remove(deleteMessage);
        }

        if (isDelete) {
            IMPlusClient.getService(MessageApi.class).isMessageSendable(deleteMessage, null);

            if (deleteMessage.getContent() instanceof AudioMessage) {
                IMPlusPlayerManager.getInstance(view.getAppContext()).stop();
            }

            refreshMessageList(false);
        }
    }

    /**
     * Entry point for the CHAT_NOTIFICATION_SYNC broadcast. isSyncDebounced drops a broadcast that
     * arrives within 5 seconds of the last accepted one.
     */
    @Override
    public void doSync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1316, new Class[0]).isSupported) {
            return;
        }
        if (isSyncDebounced()) {
            return;
        }

        L.d("receiver broadcast, will start sync latest message");
        syncLatestMessages();
    }

    /**
     * Same as refreshMessageListWithSync(reset, false): the view gets no member list.
     */
    public void refreshMessageList(boolean reset) {
        if (PatchProxy.proxy(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1263, new Class[]{boolean.class}).isSupported) {
            return;
        }
        refreshMessageListWithSync(reset, false);
    }

    /**
     * Reads the members on the calling thread, before posting. The display list is built later, on
     * the UI thread, under the list lock, from the list as it stands then. conversation must still
     * be set when the runnable runs, because its partner id and type are passed to
     * buildDisplayList.
     */
    public void refreshMessageListWithSync(boolean reset, boolean sync) {
        if (PatchProxy.proxy(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0), new Byte(sync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1264, new Class[]{boolean.class, boolean.class}).isSupported) {
            return;
        }
        List<GroupMember> members = sync ? getGroupMembers() : null;

        // Built on the UI thread, so a list built earlier on another thread never shows after a newer one.
        ThreadUtils.runOnUiThread(() -> {
            List<Message> filterMsgList;
            synchronized (messages) {
                filterMsgList = BaseChatPresenter.this.buildDisplayList(ContextHolder.getContext(), conversation.getPartnerId(), conversation.getType(), messages);
            }

            if (view != null) {
                view.showMessages(filterMsgList, reset, members);
            }
        });
    }

    /**
     * Asks the SDK to finish the current session. No local state changes here; handleFinishResult
     * only toasts a failure, and the status change itself comes through onChanged.
     */
    @Override
    public void finishChat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1283, new Class[0]).isSupported) {
            return;
        }
        IMPlusClient.getService(ConversationApi.class).finishConversation(conversation, conversation.getSessionId(), null, (statusCode, o, error) -> {
            handleFinishResult(statusCode, o, error);
        });
    }

    /**
     * Debounces typing. The first call wins the compare-and-set and starts a background job; calls
     * made while it is pending only bump lastPredictionTime and return, and their queryKey is not
     * used. The job sends the queryKey captured by the call that started it. It waits until more
     * than 100 ms pass with no bump, then requests predictions and shows them (null on failure).
     */
    @Override
    public void getRelativeQuestions(final String queryKey, final ChatDetailItemInfo pageExt) {
        if (PatchProxy.proxy(new Object[]{queryKey, pageExt}, this, changeQuickRedirect, false, 1285, new Class[]{String.class, ChatDetailItemInfo.class}).isSupported) {
            return;
        }

        if (!predicting.compareAndSet(false, true)) {
            lastPredictionTime = System.currentTimeMillis();
            return;
        }

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1344, new Class[0]).isSupported) {
                    return;
                }
                predicting.set(true);

                try {
                    // wait until no new input has arrived for 100ms
                    while (true) {
                        Thread.sleep(100);
                        // A zero time means no later call came in. The job stamps the time on the
                        // first tick so the wait still runs. Example with no further input:
                        // stamped at about 100 ms, a difference of exactly 100 at 200 ms does not
                        // pass the > 100 test, so the request goes out at about 300 ms.
                        if (lastPredictionTime == 0) lastPredictionTime = System.currentTimeMillis();

                        if (System.currentTimeMillis() - lastPredictionTime > 100) break;
                    }

                    IMPlusClient.getService(MessageApi.class).getInputPredictions(queryKey, conversation, pageExt,
                            new ResultCallBack<List<InputPrediction>>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResult(StatusCode statusCode, List<InputPrediction> data, String error) {
                                    if (PatchProxy.proxy(new Object[]{statusCode, data, error}, this, changeQuickRedirect, false, 1345, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                                        return;
                                    }
                                    if (statusCode == StatusCode.SUCCESS) {
                                        view.showPredictionList(data, true);
                                    } else {
                                        view.showPredictionList(null, true);
                                    }
                                }
                            });

                    // Reset so the next job starts from the zero state.
                    lastPredictionTime = 0;

                    predicting.set(false);
                } catch (Exception e) {
                    L.exception(e);
                }

                // Cleared again after the catch, so an exception (including an interrupt during
                // sleep) does not leave predicting stuck at true, which would block every later
                // prediction.
                predicting.set(false);
            }
        });
    }

    @Override
    public String getSessionMode() {
        return sessionMode;
    }

    @Override
    public CiteSupport getView() {
        return view;
    }

    /**
     * isFilteredMessage returns true for any message already in the list, so in practice this
     * removes the message when it is present. A SEND-direction message is also marked SENT on the
     * way, as a side effect of that check. The list is refreshed only when isRefresh is set.
     */
    public void removeFilteredMessage(Message filterMessage, boolean isRefresh, boolean reset) {
        if (PatchProxy.proxy(new Object[]{filterMessage, new Byte(isRefresh ? (byte) 1 : (byte) 0), new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1281, new Class[]{Message.class, boolean.class, boolean.class}).isSupported) {
            return;
        }
        if (filterMessage == null) {
            return;
        }

        if (isFilteredMessage(filterMessage)) {
            synchronized (messages) {
                messages.remove(filterMessage);
            }

            if (isRefresh) refreshMessageList(reset);
        }
    }

    /**
     * Loads the newest page of 20, anchored at -1. It resends messages left in SENDING, adds the
     * ones that pass filtering, queues them for translation, adds the local reminder, sorts, and
     * shows the result with a reset and a member sync. cacheBack always receives SUCCESS, even
     * when the load failed or returned null.
     */
    @Override
    public void loadMessages(ResultCallBack<Object> cacheBack) {
        if (PatchProxy.proxy(new Object[]{cacheBack}, this, changeQuickRedirect, false, 1258, new Class[]{ResultCallBack.class}).isSupported) {
            return;
        }
        LogTraceUtils.logLoadMessages();
        IMPlusClient.getService(MessageApi.class).loadHistoryMessages(conversation.getPartnerId(), 20, -1, new ResultCallBack<List<Message>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode statusCode, List<Message> ret, String error) {
                if (PatchProxy.proxy(new Object[]{statusCode, ret, error}, this, changeQuickRedirect, false, 1375, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                    return;
                }
                if (statusCode == StatusCode.SUCCESS && ret != null) {
                    synchronized (messages) {
                        for (Message message : ret) {
                            if (message.getSendStatus() == MessageSendStatus.SENDING) {
                                // The resend is started before the filter check, so a SENDING
                                // message that is already in the list is still sent again.
                                retrySendInBackground(message);
                            }

                            if (!isFilteredMessage(message)) {
                                messages.add(message);

                                if (shouldTranslate(message)) {
                                    translatePendingIds.add(message.getMessageId());
                                }
                            }
                        }

                        // Added inside the lock. addMessageToList locks again on the same monitor,
                        // which Java allows, and the reminder is appended unsorted and then placed
                        // by the sort on the next line.
                        sendReminderMessage();
                        Collections.sort(messages);
                    }

                    refreshMessageListWithSync(true, true);

                    // A short page means history is exhausted. Example: 13 messages returned for a
                    // request of 20 triggers onNoMoreMessages.
                    if (ret.size() < 20) {
                        onNoMoreMessages();
                    }

                    translateMessages(translatePendingIds);
                }

                cacheBack.onResult(StatusCode.SUCCESS, null, null);
            }
        });
    }

    @Override
    public void loadMoreChatMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0]).isSupported) {
            return;
        }
        // With an empty list the anchor stays -1, the same anchor loadMessages uses, so the first
        // page is requested.
        long msgTime = -1;
        synchronized (messages) {
            if (CollectionUtils.isNotEmpty(messages)) {
                Message message = messages.get(messages.size() - 1);
                msgTime = MessageUtils.getMsgTime(message);
            }
        }
        L.d("enter loadMoreChatMessages method = ");
        IMPlusClient.getService(MessageApi.class).loadHistoryMessages(conversation.getPartnerId(), 20, msgTime, new ResultCallBack<List<Message>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode statusCode, List<Message> ret, String error) {
                if (PatchProxy.proxy(new Object[]{statusCode, ret, error}, this, changeQuickRedirect, false, 1378, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                    return;
                }
                if (statusCode != StatusCode.SUCCESS || ret == null) {
                    return;
                }

                // Cleared before the new page's ids go in, so ids queued by an earlier load are
                // not sent again with this page.
                translatePendingIds.clear();
                synchronized (messages) {
                    for (Message msg : ret) {
                        if (!isFilteredMessage(msg)) {
                            messages.add(msg);

                            if (shouldTranslate(msg)) {
                                translatePendingIds.add(msg.getMessageId());
                            }
                        }
                    }
                    Collections.sort(messages);
                }

                refreshMessageList(false);

                if (ret.size() < 20) {
                    onNoMoreMessages();
                }

                translateMessages(translatePendingIds);
            }
        });
    }

    /**
     * Runs only while the conversation reports unread messages. It calls
     * MessageApi.hasUnreadMessage for the partner and only logs the result, so nothing in this
     * class changes.
     */
    @Override
    public void makeMessageAsRead() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1271, new Class[0]).isSupported) {
            return;
        }
        if (conversation != null && conversation.getUnReadCount() > 0) {
            IMPlusClient.getService(MessageApi.class).hasUnreadMessage(conversation.getPartnerId(), new ResultCallBack<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(StatusCode statusCode, Boolean rt, String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{statusCode, rt, errorMsg}, this, changeQuickRedirect, false, 1336, new Class[]{StatusCode.class, Boolean.class, String.class}).isSupported) {
                        return;
                    }
                    L.d("makeMessageAsRead; result = " + rt);
                }
            });
        }
    }

    /**
     * Only a state change that needs confirmation reaches the UI, as a dialog; any other change is
     * ignored here.
     */
    @Override
    public void onAgentStateChanged(final AgentState state, final boolean isNeedConfirm) {
        if (PatchProxy.proxy(new Object[]{state, new Byte(isNeedConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1257, new Class[]{AgentState.class, boolean.class}).isSupported) {
            return;
        }
        if (isNeedConfirm && view != null) {
            view.showAgentStateConfirmDialog(state);
        }
    }

    @Override
    public void onChanged(List<Conversation> conversations) {
    }

    /**
     * Order of setup: event bus subscription, auto-reconnect on, connection listener kept in a
     * field so onDestroyView can remove that same instance, then the sync receiver. The receiver
     * is registered only if a view is attached to supply an application context.
     */
    @Override
    public void onCreateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0]).isSupported) {
            return;
        }
        ChatContact.IChatPresenter.super.onCreateView();
        EventBusHelper.register(this);

        IMPlusClient.getService(ConnectionApi.class).setAutoReconnect(true, null);
        connectionListener = status -> {
            onConnectionChanged(status);
        };
        IMPlusClient.getService(ConnectionApi.class).addConnectionListener(connectionListener);
        if (view != null) {
            registerSyncReceiver(view.getAppContext());
        }
    }

    /**
     * Undoes onCreateView and setConversation. SDK listeners are removed only when the client is
     * initialised and a conversation is set. Setting visible to false before cancelReconnect means
     * a reconnect step already running will not reschedule itself. The pending translation ids are
     * also dropped.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0]).isSupported) {
            return;
        }
        ChatContact.IChatPresenter.super.onDestroyView();
        EventBusHelper.unregister(this);

        // The receiver is unregistered through the view's context when one is available; otherwise
        // ContextHolder's context is used, so a view that has already gone does not leave the
        // receiver registered.
        Context unregisterContext = null;
        if (view != null) {
            unregisterContext = view.getAppContext();
        }
        if (unregisterContext == null) {
            unregisterContext = ContextHolder.getContext();
        }
        if (unregisterContext != null) {
            unregisterSyncReceiver(unregisterContext);
        }

        if (IMPlusClient.getInstance().isInited() && conversation != null) {
            IMPlusClient.getService(MessageApi.class).removeMessageListener(conversation.getPartnerId(), this);
            IMPlusClient.getService(ConversationApi.class).removeConversationListener(conversation.getPartnerId(), this);
            IMPlusClient.getService(ConversationApi.class).removeChatListener(this);
        }

        visible = false;
        cancelReconnect();
        if (connectionListener != null && IMPlusClient.getInstance().isInited()) {
            IMPlusClient.getService(ConnectionApi.class).removeConnectionListener(connectionListener);
        }
        connectionListener = null;
        translatePendingIds.clear();
    }

    /**
     * Opens LocationShowActivity with the message's latitude, longitude, POI name and country as
     * extras. It does nothing when the message or the view is missing.
     */
    @Subscribe
    public void onEvent(LocationMessageClickEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1287, new Class[]{LocationMessageClickEvent.class}).isSupported) {
            return;
        }
        LocationMessage message = event.message;
        if (message == null || view == null) {
            return;
        }

        Intent intent = new Intent(view.getAttachActivity(), LocationShowActivity.class);
        intent.putExtra("Latitude", message.getLat());
        intent.putExtra("Longitude", message.getLng());
        intent.putExtra("Address", message.getPoiname());
        intent.putExtra("Country", message.getCountry());
        view.getAttachActivity().startActivity(intent);
    }

    /**
     * Hidden and shown mirror onPause and onResume. While hidden, the presenter listens for
     * agent-state changes, clears its conversation states in ChatMessageManager and stops the
     * reconnect loop. When shown again, it stops listening for agent state, hides the soft
     * keyboard with resize input mode, and restarts the loop only if the connection is down.
     * Nothing runs before the client is initialised.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1256, new Class[]{boolean.class}).isSupported) {
            return;
        }
        ChatContact.IChatPresenter.super.onHiddenChanged(hidden);
        if (!IMPlusClient.getInstance().isInited()) {
            return;
        }
        if (hidden) {
            IMPlusClient.getService(AgentApi.class).setAgentListener(this);
            ChatMessageManager.getInstance().clearConversationStates(this, ContextHolder.getContext());
            visible = false;
            cancelReconnect();
        } else {
            IMPlusClient.getService(AgentApi.class).removeAgentListener(this);
            if (view != null && view.getAttachActivity() != null) {
                view.getAttachActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            visible = true;
            checkReconnect();
        }
    }

    /**
     * Starts listening for agent state while the screen is not in front, then marks it invisible
     * and cancels any pending reconnect step.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0]).isSupported) {
            return;
        }
        if (IMPlusClient.getInstance().isInited()) {
            IMPlusClient.getService(AgentApi.class).setAgentListener(this);
        }
        visible = false;
        cancelReconnect();
        ChatContact.IChatPresenter.super.onPause();
    }

    /**
     * Stops the agent-state listening started by onPause and hides the soft keyboard. It then
     * marks the screen visible so checkReconnect can start the loop.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0]).isSupported) {
            return;
        }
        ChatContact.IChatPresenter.super.onResume();
        if (IMPlusClient.getInstance().isInited()) {
            IMPlusClient.getService(AgentApi.class).removeAgentListener(this);
        }
        if (view != null && view.getAttachActivity() != null) {
            //聊天中隐藏输入法
            view.getAttachActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        visible = true;
        checkReconnect();
    }

    /**
     * Clears this presenter's conversation states in ChatMessageManager, only once the client is
     * initialised.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0]).isSupported) {
            return;
        }
        if (IMPlusClient.getInstance().isInited()) {
            ChatMessageManager.getInstance().clearConversationStates(this, ContextHolder.getContext());
        }
        ChatContact.IChatPresenter.super.onStop();
    }

    /**
     * A message the system revoked for sensitive content is not resent; the dialog is shown
     * instead. Otherwise, once MessageApi reports it sendable, the old copy is removed, the send
     * time is restamped, and any quote is stored on the view. sendMessage then adds it back and
     * sends it, and attachCiteInfo restores the quote from the stored map.
     */
    @Override
    public void reSendMessage(final Message target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 1250, new Class[]{Message.class}).isSupported) {
            return;
        }
        if (target == null) {
            return;
        }

        if (MessageUtils.isSelfSystemRevokeMessage(target)) {
            showSensitiveWordDialog(target);
            return;
        }

        IMPlusClient.getService(MessageApi.class).isMessageSendable(target, new ResultCallBack<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode statusCode, Boolean data, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{statusCode, data, errorMsg}, this, changeQuickRedirect, false, 1372, new Class[]{StatusCode.class, Boolean.class, String.class}).isSupported) {
                    return;
                }
                if (statusCode == StatusCode.SUCCESS && data) {
                    synchronized (messages) {
                        messages.remove(target);
                    }

                    target.setSendTime(System.currentTimeMillis());
                    //设置重发引用信息
                    if (view != null && target != null && target.getCiteInfo() != null && !TextUtils.isEmpty(target.getCiteMsgId())) {
                        Map<String, Object> saveMap = new HashMap<>();
                        saveMap.put("citeInfo", target.getCiteInfo());
                        saveMap.put("citeMsgId", target.getCiteMsgId());
                        view.setReSendCiteInfo(saveMap);
                    }
                    sendMessage(target);
                }
            }
        });
    }

    /**
     * Restarts a finished chat by setting the conversation's current language through the SDK. On
     * success, the returned conversation replaces the stored one and the view is refreshed. For
     * B2O and B2B chats the group conversation list is fetched, an FAQ prompt is sent when
     * extraStr1 is "1", and refreshAfterAi runs. The callback then gets SUCCESS or FAILED.
     */
    @Override
    public void restartChat(ResultCallBack callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1284, new Class[]{ResultCallBack.class}).isSupported) {
            return;
        }
        IMPlusClient.getService(ConversationApi.class).setConversationLanguage(conversation, conversation.getLanguageInfo(), new ResultCallBack<Conversation>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode statusCode, Conversation newConv, String error) {
                if (PatchProxy.proxy(new Object[]{statusCode, newConv, error}, this, changeQuickRedirect, false, 1342, new Class[]{StatusCode.class, Conversation.class, String.class}).isSupported) {
                    return;
                }
                if (statusCode == StatusCode.SUCCESS && newConv != null) {
                    conversation = newConv;

                    if (view != null) {
                        view.onConversationRefresh(newConv);
                    }

                    if (conversation.getDirection() == ConversationDirection.B2O ||
                            conversation.getDirection() == ConversationDirection.B2B) {
                        IMPlusClient.getService(ConversationApi.class).getConversationListResp(ConversationType.GROUP, null);

                        // The FAQ command key maps through AICMD.getCmdFromKey to the FAQ command,
                        // and no message is added to the list for it.
                        if (StringUtils.isEquals("1", conversation.getExtraStr1())) {
                            // FAQ
                            sendAIMessage("FAQ", null, "", "FAQ", "", "", null);
                        }

                        refreshAfterAi();
                    }

                    if (callback != null) {
                        callback.onResult(StatusCode.SUCCESS, null, null);
                    }
                } else {
                    if (view != null) {
                        view.showToast(I18nManager.getInstance().getString(null, StringKeys.key_implus_restart_failed));
                    }

                    if (callback != null) {
                        callback.onResult(StatusCode.FAILED, null, null);
                    }
                }
            }
        });
    }

    /**
     * Asks the SDK to revoke the message and hands only the status code and error to the callback,
     * on the UI thread; the returned Message is not passed on.
     */
    @Override
    public void revokeMessage(Message msg, ResultCallBack callback) {
        if (PatchProxy.proxy(new Object[]{msg, callback}, this, changeQuickRedirect, false, 1274, new Class[]{Message.class, ResultCallBack.class}).isSupported) {
            return;
        }
        IMPlusClient.getService(MessageApi.class).revokeMessage(msg, new ResultCallBack<Message>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode statusCode, Message ret, String error) {
                if (PatchProxy.proxy(new Object[]{statusCode, ret, error}, this, changeQuickRedirect, false, 1339, new Class[]{StatusCode.class, Message.class, String.class}).isSupported) {
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1341, new Class[0]).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.onResult(statusCode, null, error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Forwards content to the robot. It refuses with a toast once the conversation is FINISH. The
     * Question, Agent and FAQ keys build their own message; otherwise replyMessage's content type
     * picks the robot type. Question, Agent and text replies are also shown in the list. Image,
     * audio, file and location replies are forwarded without being added.
     */
    @Override
    public void sendAIMessage(String commandKey, final Message replyMessage, final String qaQuestion,
                              final String relationGuid, final String questionId,
                              final String category, AiMessageCallback callback) {

        if (PatchProxy.proxy(new Object[]{commandKey, replyMessage, qaQuestion, relationGuid, questionId, category, callback}, this, changeQuickRedirect, false, 1247, new Class[]{String.class, Message.class, String.class, String.class, String.class, String.class, AiMessageCallback.class}).isSupported) {
            return;
        }
        // elapsedRealtime is used so the send duration logged in the callback is not affected by
        // wall-clock changes.
        long sendStartTime = SystemClock.elapsedRealtime();

        JSONObject robotParam = new JSONObject();

        if (conversation != null && conversation.getStatus() == ConversationStatus.FINISH) {
            if (view != null) {
                view.showToast(I18nManager.getInstance().getString(view.getAppContext(), StringKeys.key_implus_con_is_finish));
            }
            return;
        }

        Message msgOnCutter = null;
        // logRobotType is logged and forwarded; totalCommand is the key the robot command is taken from
        String logRobotType = commandKey;
        // Starts as relationGuid, so a Question resolves its command from the guid. Example: a
        // guid of "FAQ" gives AICMD.FAQ, while any other guid falls through getCmdFromKey to
        // ANSWER. The reply-type branches overwrite it with the type name.
        String totalCommand = relationGuid;
        String ext = "";
        boolean needRefresh = false;

        try {
            if (StringUtils.isEquals("Question", commandKey)) {
                robotParam.put("relationGuid", relationGuid);
                robotParam.put("questionId", questionId);
                msgOnCutter = MessageUtils.generateAIMsg(conversation, qaQuestion, relationGuid, questionId, "");

                addMessageToList(msgOnCutter, true,
                        StringUtils.isEquals(sessionMode, "INQUEUE"), true, true);
            } else if (StringUtils.isEquals("Agent", commandKey)) {
                msgOnCutter = MessageUtils.generateAIMsg(conversation, qaQuestion, "Agent", "", "");

                addMessageToList(msgOnCutter, true,
                        StringUtils.isEquals(sessionMode, "INQUEUE"), true, true);
                needRefresh = true;
            } else if (StringUtils.isEquals("FAQ", commandKey)) {
                msgOnCutter = MessageUtils.generateAIMsg(conversation, "", "FAQ", "", "");
            } else if (replyMessage == null) {
                // nothing to forward
            } else if (replyMessage.getContent() instanceof TextMessage) {
                // A text reply is labelled "AI", which getCmdFromKey maps to MATCH; its text and
                // ext go to the robot.
                logRobotType = "AI";
                totalCommand = logRobotType;
                needRefresh = true;

                msgOnCutter = MessageUtils.generateAIMsg(conversation, ((TextMessage) replyMessage.getContent()).getText(), "AI", "", "");

                addMessageToList(msgOnCutter, true,
                        StringUtils.isEquals(sessionMode, "INQUEUE"), true, true);

                ext = ((TextMessage) replyMessage.getContent()).getExt();
            } else if (replyMessage.getContent() instanceof ImageMessage) {
                logRobotType = "PICTURE";
                totalCommand = logRobotType;
                needRefresh = true;

                msgOnCutter = MessageUtils.generateAIMsg(conversation, "", "PICTURE", "", ((ImageMessage) replyMessage.getContent()).serializeMessageContentForAIMessage());

                ext = ((ImageMessage) replyMessage.getContent()).getExt();
            } else if (replyMessage.getContent() instanceof AudioMessage) {
                // Audio replies are labelled "VIDEO" here, so getCmdFromKey gives the VIDEO
                // command for them.
                logRobotType = "VIDEO";
                totalCommand = logRobotType;
                needRefresh = true;

                msgOnCutter = MessageUtils.generateAIMsg(conversation, "", "VIDEO", "", replyMessage.getContent().serialMessageContent());
            } else if (replyMessage.getContent() instanceof FileMessage) {
                logRobotType = "FILE";
                totalCommand = logRobotType;
                needRefresh = true;

                msgOnCutter = MessageUtils.generateAIMsg(conversation, "", "FILE", "", replyMessage.getContent().serialMessageContent());
                ext = ((FileMessage) replyMessage.getContent()).getExt();
            } else if (replyMessage.getContent() instanceof LocationMessage) {
                logRobotType = "LOCATION";
                totalCommand = logRobotType;
                needRefresh = true;

                // Location content is nested under a location key as a JSON string, not passed raw
                // like the file and audio content.
                JSONObject fromClientContent = new JSONObject();
                try {
                    fromClientContent.put("location", replyMessage.getContent().serialMessageContent());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                msgOnCutter = MessageUtils.generateAIMsg(conversation, "", "LOCATION", "", fromClientContent.toString());
            }
        } catch (Exception e) {
        }

        // Copied into finals so the anonymous callback can capture the values the branches chose.
        final String robotType = logRobotType;
        final boolean forRefresh = needRefresh;

        // Every outcome is logged with the elapsed time and robot type, the stored copy's status
        // is updated, and the caller's callback is notified. refreshAfterAi runs only for the
        // branches that set needRefresh.
        IMPlusClient.getService(MessageApi.class).forwardMessage(logRobotType, conversation, replyMessage, msgOnCutter,
                buildRobotCommandJson(msgOnCutter, AICMD.getCmdFromKey(totalCommand).getCmd(), robotParam, ext, category),
                new AiMessageCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSendResult(Message msg, MessageSendStatus status, String errMsg) {
                        if (PatchProxy.proxy(new Object[]{msg, status, errMsg}, this, changeQuickRedirect, false, 1371, new Class[]{Message.class, MessageSendStatus.class, String.class}).isSupported) {
                            return;
                        }
                        LogTraceUtils.logAIMessageResult(msg, status == MessageSendStatus.SENT, SystemClock.elapsedRealtime() - sendStartTime, errMsg, robotType);
                        updateMessageStatus(msg, status);

                        if (callback != null) {
                            callback.onSendResult(msg, status, errMsg);
                        }

                        if (forRefresh) {
                            refreshAfterAi();
                        }
                    }
                });
    }

    /**
     * Text in a live B2O or B2B chat in ROBOT mode goes only to sendAIMessage, which shows its own
     * generated copy. Any other message is first added to the list (sorted when the mode is
     * INQUEUE). It is then sent at once, or after restartChat if the conversation is FINISH.
     * Example: a text typed into a finished B2B chat appears immediately, and it is sent only
     * after the restart succeeds.
     */
    @Override
    public void sendMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1242, new Class[]{Message.class}).isSupported) {
            return;
        }
        if (msg != null
                && msg.getContent() instanceof TextMessage
                && (conversation.getDirection() == ConversationDirection.B2O
                || conversation.getDirection() == ConversationDirection.B2B)
                && conversation.getStatus() != ConversationStatus.FINISH
                && !TextUtils.isEmpty(sessionMode)
                && StringUtils.isEquals(sessionMode, "ROBOT")) {

            //发给AI
            sendAIMessage("", msg, "", "", "", "", null);
        } else {
            addMessageToList(msg, true, StringUtils.isEquals(sessionMode, "INQUEUE"), true, true);

            if (conversation.getStatus() == ConversationStatus.FINISH) {
                restartChat((statusCode, o, error) -> {
                    onRestartForSend(msg, statusCode, o, error);
                });
            } else {
                sendAndTrackStatus(msg);
                hideCiteIfUnsupported(msg);
            }
        }
    }

    /**
     * Runs after restartChat. On success, it tells the view the chat restarted and sends the held
     * message; on failure, it marks the message failed and stores it through markSendFailed.
     */
    private void onRestartForSend(Message msg, ResultCallBack.StatusCode statusCode, Object o, String error) {
        if (PatchProxy.proxy(new Object[]{msg, statusCode, o, error}, this, changeQuickRedirect, false, 1326, new Class[]{Message.class, ResultCallBack.StatusCode.class, Object.class, String.class}).isSupported) {
            return;
        }
        if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
            view.onChatRestart();
            sendAndTrackStatus(msg);
            hideCiteIfUnsupported(msg);
        } else {
            markSendFailed(msg);
        }
    }

    /**
     * A null conversation is stored as null, and the method returns before any listener is wired.
     * Otherwise the steps run in this order: the subclass hook, the translation switches, a sticky
     * CreateChatEvent, snapshots of star and status, the SDK listeners, a sync, read receipts, and
     * finally the view. The sticky event makes any other presenter still subscribed close its
     * view.
     */
    @Override
    public void setConversation(Conversation conv) {
        if (PatchProxy.proxy(new Object[]{conv}, this, changeQuickRedirect, false, 1240, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        conversation = conv;

        if (conv == null) {
            return;
        }

        onConversationSet();

        translateEnabled = ChatSettings.getInstance().isTranslateEnabled();
        translateEnabledForBiz = ChatSettings.getInstance().isTranslateEnabledForBiz(conv.getBizType());

        // Posted sticky, so a presenter that registers later also receives it.
        // onEvent(CreateChatEvent) ignores events whose presenter is itself.
        EventBusHelper.postSticky(new CreateChatEvent(conv.getPartnerId(), this));

        star = conversation.getStar();
        status = conversation.getStatus();

        addMessageReceiveListener();
        IMPlusClient.getService(ConversationApi.class).addConversationListener(conv.getPartnerId(), this);
        IMPlusClient.getService(ConversationApi.class).addChatListener(this);

        syncLatestMessages();

        sendReadReceipts();

        if (view != null) {
            view.onConversationReady(conv);
        }
    }

    /**
     * Hook called from setConversation with the new conversation already stored, before the
     * translation switches and listeners are set. Here it does nothing.
     */
    public void onConversationSet() {
    }

    /**
     * Finds the stored copy that matches msg, either by server id or by local id, skipping "-1" on
     * either side. On the first match it syncs the status and both ids, copies a video's URL and
     * cover, and, for a server-id match, copies read or receipt status. Example: a stored copy
     * with local id L1 and message id "-1" receives a SENT result with id "123"; it matches by L1,
     * becomes SENT and takes id "123".
     */
    @Override
    public void updateMessageStatus(Message msg, MessageSendStatus status) {
        if (PatchProxy.proxy(new Object[]{msg, status}, this, changeQuickRedirect, false, 1265, new Class[]{Message.class, MessageSendStatus.class}).isSupported) {
            return;
        }
        boolean needRefresh = false;

        String msgId = msg.getMessageId();
        String localId = msg.getLocalId();

        synchronized (messages) {
            for (Message message : messages) {
                if (message == null) continue;

                if ((TextUtils.equals(msgId, message.getMessageId()) && !"-1".equals(msgId)) ||
                        (TextUtils.equals(localId, message.getLocalId()) && !localId.equals("-1"))) {

                    if (message.getSendStatus() != status) {
                        message.setSendStatus(status);

                        if (!TextUtils.equals(msgId, message.getMessageId()))
                            message.setMessageId(msgId);

                        if (!TextUtils.equals(localId, message.getLocalId()))
                            message.setLocalId(localId);

                        needRefresh = true;
                    }

                    if (msg.getContent() instanceof VideoMessage && message.getContent() instanceof VideoMessage) {
                        VideoMessage videoMessage = (VideoMessage) msg.getContent();
                        VideoMessage videoMessageTarget = (VideoMessage) message.getContent();
                        videoMessageTarget.setUrl(videoMessage.getUrl());
                        videoMessageTarget.setCover(videoMessage.getCover());
                        message.setContent(videoMessageTarget);
                    }

                    if ((TextUtils.equals(msgId, message.getMessageId()) && !"-1".equals(msgId))) {
                        if (ConversationType.SINGLE == msg.getConversationType()) {
                            message.setReadStatus(msg.getReadStatus());
                        } else if (ConversationType.GROUP == msg.getConversationType()) {
                            message.setReceiptStatus(msg.getReceiptStatus());
                        }
                        // Set whenever the server id matches, even if the read or receipt status
                        // has not changed, so a server-id match always refreshes.
                        needRefresh = true;
                    }

                    // Only the first matching copy is updated.
                    break;
                }
            }
        }

        if (needRefresh) {
            refreshMessageList(false);
        }
    }

    /**
     * Single-message arrival path. The revoke branches match the batch path, except that each
     * refreshes on its own. A normal message passes isFilteredMessage, is translated on its own,
     * is inserted, sorted and shown with a reset, and then read and receipt are sent.
     */
    @Override
    public void onMessageArrived(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1268, new Class[]{Message.class}).isSupported) {
            return;
        }
        if (MessageUtils.isSelfSystemRevokeMessage(msg)) {
            ThreadUtils.runOnUiThread(() -> showSensitiveDialogForSelfRevoke(msg));
            int index = messages.indexOf(msg);
            if (index >= 0) messages.set(index, msg);
            try {
                List<Message> citedMsgs = MessageStore.getInstance().getCitedMessages(msg.getMessageId(), true);
                if (citedMsgs != null && citedMsgs.size() > 0) {
                    for (Message citeMsg : citedMsgs) {
                        int citeIndex = messages.indexOf(citeMsg);
                        if (citeIndex >= 0 && citeIndex < messages.size()) {
                            messages.get(citeIndex).getCiteInfo().setStatus("2");
                        }
                    }
                }
            } catch (Exception e) {
            }
            refreshMessageList(false);
            EventBusHelper.post(new ActionHideReplyEvent(msg, true));
        } else if (MessageUtils.isRevokeMessage(msg)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1380, new Class[0]).isSupported) {
                        return;
                    }
                    ChatMessageManager.getInstance().dismissPopup();
                }
            });
            int index = messages.indexOf(msg);
            if (index >= 0) messages.set(index, msg);
            try {
                List<Message> citedMsgs = MessageStore.getInstance().getCitedMessages(msg.getMessageId(), true);
                if (citedMsgs != null && citedMsgs.size() > 0) {
                    for (Message citeMsg : citedMsgs) {
                        int citeIndex = messages.indexOf(citeMsg);
                        if (citeIndex >= 0 && citeIndex < messages.size()) {
                            messages.get(citeIndex).getCiteInfo().setStatus("2");
                        }
                    }
                }
            } catch (Exception e) {
            }
            refreshMessageList(false);
            EventBusHelper.post(new ActionHideReplyEvent(msg, true));
        } else {
            if (isFilteredMessage(msg)) {
                return;
            }
            if (shouldTranslate(msg)) {
                // message translate
                String translateLang = OSUtils.getCurrentLocale();
                // Seeds an empty TranslateMsgModel on the instance about to enter the list. When
                // applyTranslateResult later runs for this message, it finds a model to fill with
                // the result, instead of creating one that holds only the status.
                msg.setTranslateContent(new TranslateMsgModel());
                requestTranslation(msg, translateLang, false);
            }
            synchronized (messages) {
                messages.add(0, msg);
                Collections.sort(messages);
            }
            refreshMessageList(true);
            makeMessageAsRead();
            sendReadReceipts();
        }
    }

    /**
     * Filtered messages (null, already present, empty FAQ cards) are dropped. needReSort takes
     * precedence over onTop: the message is appended and the whole list is sorted. Otherwise it
     * goes to index 0 or to the end. The refresh call only posts to the UI thread, so issuing it
     * while holding the lock is fine.
     */
    public void addMessageToList(final Message message, boolean onTop, boolean needReSort, boolean isRefresh, boolean reset) {
        if (PatchProxy.proxy(new Object[]{message, new Byte(onTop ? (byte) 1 : (byte) 0), new Byte(needReSort ? (byte) 1 : (byte) 0), new Byte(isRefresh ? (byte) 1 : (byte) 0), new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1280, new Class[]{Message.class, boolean.class, boolean.class, boolean.class, boolean.class}).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }

        synchronized (messages) {
            if (!isFilteredMessage(message)) {
                if (needReSort) {
                    messages.add(message);
                    Collections.sort(messages);
                } else {
                    if (onTop) {
                        messages.add(0, message);
                    } else {
                        messages.add(message);
                    }
                }

                if (isRefresh) refreshMessageList(reset);
            }
        }
    }

    /**
     * Only updates for the open conversation (equals match) are handled. The new object replaces
     * the stored one. A status change either finishes the chat or refreshes the view; B2O and B2B
     * chats first resolve their title from a group member. A changed star, a changed title outside
     * B2O, or a changed B2O agent id then triggers a title update.
     */
    @Override
    public void onChanged(final Conversation conv) {
        if (PatchProxy.proxy(new Object[]{conv}, this, changeQuickRedirect, false, 1310, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        if (conv == null || !conv.equals(conversation)) return;

        boolean updateTitle = false;

        String oldTitle = conversation.getTitle();
        String oldAgent = conversation.getCtripAgentId();
        String oldVendorName = conversation.getVendorName();
        conversation = conv;
        if (ChatSettings.getInstance().isVendorNameEnabled() && !TextUtils.equals(oldVendorName, conv.getVendorName())) {
            view.updateVendorName(conv.getVendorName());
        }

        if (conv.getStatus() != status) {
            status = conv.getStatus();
            if (conv.getStatus() == ConversationStatus.FINISH) {
                //会话结束
                view.onChatFinished();
            } else {
                //会话状态变更
                if (conv.getDirection() == ConversationDirection.B2O || conv.getDirection() == ConversationDirection.B2B) {
                    // Title choice: remark name if set, else nickname, else the value
                    // StringUtils.encryptUID gives for the user id. The view is refreshed only
                    // when a member came back.
                    ConversationUtils.getB2B_B2OTitle(conv, false, new ResultCallBack<GroupMember>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(StatusCode statusCode, GroupMember member, String error) {
                            if (PatchProxy.proxy(new Object[]{statusCode, member, error}, this, changeQuickRedirect, false, 1361, new Class[]{StatusCode.class, GroupMember.class, String.class}).isSupported) {
                                return;
                            }
                            if (member != null) {
                                if (!TextUtils.isEmpty(member.getRemarkName())) {
                                    conv.setTitle(member.getRemarkName());
                                } else if (!TextUtils.isEmpty(member.getUserNickName())) {
                                    conv.setTitle(member.getUserNickName());
                                } else {
                                    conv.setTitle(StringUtils.encryptUID(member.getUserId()));
                                }

                                if (view != null)
                                    view.onConversationRefresh(conv);
                            }
                        }
                    });

                    refreshAfterAi();
                } else {
                    //非B2O/B2B 会话状态变更
                    view.onConversationRefresh(conv);
                }

                // Runs for every non-finishing status change, so message rows that depend on the
                // status are redrawn.
                refreshMessageList(false);
            }
        }

        if (conv.getStar() != star) {
            star = conv.getStar();
            updateTitle = true;
        }

        if (!TextUtils.isEmpty(conv.getTitle()) && !StringUtils.isEquals(conv.getTitle(), oldTitle) && conv.getDirection() != ConversationDirection.B2O) {
            updateTitle = true;
        }

        //B2O情况下，如果切了坐席，也变更头部
        if (conv.getDirection() == ConversationDirection.B2O
                && !TextUtils.isEmpty(conv.getCtripAgentId())
                && !StringUtils.isEqualsIgnoreCase(conv.getCtripAgentId(), oldAgent))
            updateTitle = true;
        // Past this point, updateTitle decides; when no title-related field changed, only the
        // status handling above has run.
        L.d("conv onChanged, updateTitle=" + updateTitle);

        if (!updateTitle || view == null)
            return;

        // B2O and B2B titles are resolved asynchronously from a member with the same fallback
        // chain as above, and only updateTitle is called on the view. Other directions also get
        // onConversationRefresh.
        if (conv.getDirection() == ConversationDirection.B2O || conv.getDirection() == ConversationDirection.B2B) {
            ConversationUtils.getB2B_B2OTitle(conv, false, new ResultCallBack<GroupMember>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(StatusCode statusCode, GroupMember member, String error) {
                    if (PatchProxy.proxy(new Object[]{statusCode, member, error}, this, changeQuickRedirect, false, 1363, new Class[]{StatusCode.class, GroupMember.class, String.class}).isSupported) {
                        return;
                    }
                    if (member != null) {
                        if (!TextUtils.isEmpty(member.getRemarkName())) {
                            conv.setTitle(member.getRemarkName());
                        } else if (!TextUtils.isEmpty(member.getUserNickName())) {
                            conv.setTitle(member.getUserNickName());
                        } else {
                            conv.setTitle(StringUtils.encryptUID(member.getUserId()));
                        }

                        if (view != null)
                            view.updateTitle(conv);
                    }
                }
            });
        } else {
            view.updateTitle(conv);
            view.onConversationRefresh(conv);
        }
    }

    private void onSystemMessage(SystemMessage systemMessage) {
    }

    /**
     * Sends an emoticon as a CBZ05 custom message through the normal sendMessage path. The title
     * is the description in brackets; for example, a description of "Smile" gives "[Smile]". With
     * no description, the localized animated-expression label is bracketed instead. The name, type
     * and description are carried in ext.
     */
    @Subscribe
    public void onEvent(final EmotionSendEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1288, new Class[]{EmotionSendEvent.class}).isSupported) {
            return;
        }
        if (event != null && event.emotionItemInfo != null) {
            String text = event.emotionItemInfo.getDes();
            if (TextUtils.isEmpty(text)) {
                String text1 = I18nManager.getInstance().getString(null, StringKeys.key_implus_animated_expression);
                text = "[" + text1 + "]";
            } else {
                text = String.format(Locale.getDefault(), "[%s]", text);
            }


            com.alibaba.fastjson.JSONObject extJson = new com.alibaba.fastjson.JSONObject();
            extJson.put("emotionName", event.emotionItemInfo.getName());
            extJson.put("emotionType", event.emotionItemInfo.getType());
            extJson.put("emotionDes", event.emotionItemInfo.getDes());


            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("title", text);
            json.put("ext", extJson);
            json.put("action", "CBZ05");

            Message message = MessageBuilder.creatCustomMessage(conversation.getType(), conversation.getPartnerId(), conversation.getBizType(), json.toString());
            sendMessage(message);
        }
    }

    /**
     * Finishes the chat on the view without checking which conversation the event is for.
     */
    @Subscribe
    public void onEvent(FinishChatEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1289, new Class[]{FinishChatEvent.class}).isSupported) {
            return;
        }
        view.onChatFinished();
    }

    @Subscribe
    public void onEvent(ActionDeleteMessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1290, new Class[]{ActionDeleteMessageEvent.class}).isSupported) {
            return;
        }
        if (event != null && event.chatMessage != null) {
            deleteMessage(event.chatMessage);
        }
    }

    /**
     * Handles only messages from this conversation. The forwarded message is a copy with its quote
     * removed, so the share list gets a standalone message and the original keeps its cite.
     */
    @Subscribe
    public void onEvent(ActionForwardMessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1291, new Class[]{ActionForwardMessageEvent.class}).isSupported) {
            return;
        }
        if (event == null || event.chatMessage == null)
            return;

        if (!StringUtils.equalsIgnoreCase(event.chatMessage.getPartnerId(), conversation.getPartnerId())) {
            return;
        }

        // 重新生成一条消息
        Message forwardMsg = Message.copy(event.chatMessage);
        if (forwardMsg.getCiteInfo() != null) forwardMsg.setCiteInfo(null);

        ShareListFragment shareFragment = ShareListFragment.newInstance(conversation.getPartnerId(), forwardMsg);
        view.addFragment(shareFragment);
    }

    /**
     * Hides the input bar's quote when the event's message has the same message id as the one
     * being quoted. The tip dialog is shown only when the event asks for a toast.
     */
    @Subscribe
    public void onEvent(ActionHideReplyEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1292, new Class[]{ActionHideReplyEvent.class}).isSupported) {
            return;
        }
        if (event != null && view != null && view.getInputBar() != null) {
            Message msg = event.getMessage();
            Message reference = view.getInputBar().getCurrentCiteMessage();
            if (reference != null && msg != null && msg.getMessageId().equals(reference.getMessageId())) {
                view.getInputBar().hideCiteView();
                if (event.isToast()) {
                    view.getInputBar().showTipDialog();
                }
            }
        }
    }

    /**
     * A finished conversation only gets a toast, and this check runs before the null checks on the
     * event. Recalls of another conversation's messages are ignored. An audio message that is
     * playing is stopped before the revoke. Failure shows a dialog; success drops the message from
     * the input bar's quote.
     */
    @Subscribe
    public void onEvent(ActionRecallMessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1293, new Class[]{ActionRecallMessageEvent.class}).isSupported) {
            return;
        }
        if (conversation != null && conversation.getStatus() == ConversationStatus.FINISH) {
            Toast.makeText(view.getAppContext(), I18nManager.getInstance().getString(view.getAppContext(), StringKeys.key_implus_con_is_finish), Toast.LENGTH_SHORT).show();
            return;
        }

        if (event == null) return;

        if (event.chatMessage == null) {
            return;
        }

        if (!StringUtils.equalsIgnoreCase(event.chatMessage.getPartnerId(), conversation.getPartnerId())) {
            return;
        }

        view.showProgressDialog(I18nManager.getInstance().getString(null, StringKeys.key_implus_revoking));

        MessageContent content = event.chatMessage.getContent();
        if (content instanceof AudioMessage && ChatMessageManager.getInstance().getContentState(this, (AudioMessage) content)) {
            AudioMessagePlayer.getInstance().stop(ContextHolder.getContext());
        }

        revokeMessage(event.chatMessage, new ResultCallBack<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode statusCode, Object object, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{statusCode, object, errorMsg}, this, changeQuickRedirect, false, 1352, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                if (view == null) return;

                view.dismissProgressDialog();

                if (statusCode != StatusCode.SUCCESS) {
                    view.showSingleDialog(I18nManager.getInstance().getString(null, StringKeys.key_implus_know),
                            I18nManager.getInstance().getString(null, StringKeys.key_implus_revoke_failed_tip));
                } else {
                    // 是否有需要隐藏的回复消息
                    if (event.chatMessage != null)
                        EventBusHelper.post(new ActionHideReplyEvent(event.chatMessage, true));
                }
            }
        });
    }

    /**
     * Puts a recalled message's original text back into the input box. This happens only for this
     * conversation, only when the input bar is enabled and only when there is text. The view is
     * cast to BaseChatFragment, so it must be one.
     */
    @Subscribe
    public void onEvent(ActionRecallMessageReEditEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1294, new Class[]{ActionRecallMessageReEditEvent.class}).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }

        if (!StringUtils.equalsIgnoreCase(event.getPartnerId, conversation.getPartnerId())) {
            return;
        }

        if (!((BaseChatFragment) view).isInputBarEnable()) {
            return;
        }

        if (TextUtils.isEmpty(event.originText)) {
            return;
        }

        if (view != null) {
            view.setInputText(event.originText);
        }
    }

    /**
     * Passes the avatar click to the view only for this conversation (case-insensitive match) and
     * only when a sender uid is present.
     */
    @Subscribe
    public void onEvent(ChatAvatarClickEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1295, new Class[]{ChatAvatarClickEvent.class}).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }

        if (!StringUtils.isEqualsIgnoreCase(event.partnerJid, conversation.getPartnerId())) {
            return;
        }

        if (TextUtils.isEmpty(event.senderUid)) {
            return;
        }

        if (view != null) {
            view.onAvatarClick(event.isSelf, event.senderUid);
        }
    }

    @Subscribe
    public void onEvent(ImageMessageClickEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1296, new Class[]{ImageMessageClickEvent.class}).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }

        Message chatMessage = event.message;
        if (chatMessage != null && chatMessage.getContent() instanceof ImageMessage) {
            browserPictures(event.message, event.thumbView);
        }
    }

    /**
     * Picks the source to play. A sent video prefers its local file when that file exists and
     * otherwise falls back to the URL. A received video uses only the URL. null means nothing can
     * be played. Example: a sent video whose local file was deleted plays from videoUrl, and if
     * that is empty too the result is null.
     */
    private String getVideoPlayUrl(MessageDirection is, VideoPlayEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{is, event}, this, changeQuickRedirect, false, 1298, new Class[]{MessageDirection.class, VideoPlayEvent.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (is == MessageDirection.SEND) {
            if (!TextUtils.isEmpty(event.localPath)) {
                File localFile = new File(event.localPath);
                if (!localFile.exists()) {
                    if (!TextUtils.isEmpty(event.videoUrl)) {
                        return event.videoUrl;
                    }
                } else {
                    return event.localPath;
                }
            } else {
                if (!TextUtils.isEmpty(event.videoUrl)) return event.videoUrl;
            }

        } else if (is == MessageDirection.RECEIVE) {
            if (!TextUtils.isEmpty(event.videoUrl)) return event.videoUrl;
        }

        return null;
    }

    /**
     * Opens the platform video player for video messages with a playable source, with looping
     * turned off and the event's cover image.
     */
    @Subscribe
    public void onEvent(VideoPlayEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1297, new Class[]{VideoPlayEvent.class}).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }

        if (event.bindMessage == null) return;

        if (event.bindMessage.getContent() instanceof VideoMessage) {
            String playUrl = getVideoPlayUrl(event.bindMessage.getMessageDirection(), event);

            if (playUrl != null) {
                Intent intent = new Intent(view.getAttachActivity(), CTVideoPlayerActivity.class);
                CTVideoPlayerPagerParams ctVideoPlayerPagerParams = new CTVideoPlayerPagerParams();
                ctVideoPlayerPagerParams.videoUrl = playUrl;
                ctVideoPlayerPagerParams.coverImageUrl = event.coverUrl;
                ctVideoPlayerPagerParams.isNotLooping = true;
                intent.putExtra("params", ctVideoPlayerPagerParams);
                view.getAttachActivity().startActivity(intent);
            }
        }
    }

    /**
     * Opens FilePreviewActivity with the file's name, URL, size, path, both ids and whether it is
     * the user's own message. Only messages of this conversation are handled, and the content is
     * cast to FileMessage.
     */
    @Subscribe
    public void onEvent(FileMessageClickEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1299, new Class[]{FileMessageClickEvent.class}).isSupported) {
            return;
        }
        if (event == null || event.chatMessage == null) {
            return;
        }

        if (!TextUtils.equals(event.chatMessage.getPartnerId(), conversation.getPartnerId())) {
            return;
        }

        FileMessage fileMessage = (FileMessage) event.chatMessage.getContent();
        if (fileMessage == null) {
            return;
        }

        Intent intent = new Intent(view.getAttachActivity(), FilePreviewActivity.class);
        intent.putExtra(FilePreviewActivity.EXTRA_FILE_NAME, fileMessage.getFileName());
        intent.putExtra(FilePreviewActivity.EXTRA_FILE_URL, fileMessage.getFileUrl());
        intent.putExtra(FilePreviewActivity.EXTRA_FILE_SIZE, fileMessage.getFileSize());
        intent.putExtra(FilePreviewActivity.EXTRA_FILE_PATH, fileMessage.getFilePath());
        intent.putExtra(FilePreviewActivity.EXTRA_MSG_ID, event.chatMessage.getMessageId());
        intent.putExtra(FilePreviewActivity.EXTRA_LOCAL_ID, event.chatMessage.getLocalId());
        intent.putExtra(FilePreviewActivity.EXTRA_IS_SELF, event.right);
        view.getAttachActivity().startActivity(intent);
    }

    /**
     * Chains audio playback. When one clip ends, the neighbour at index - 1 is set to PLAYING and
     * the list is redrawn, but only if it is an unplayed, non-revoked audio with a URL or path.
     * Starting playback from the new status is left to the view.
     */
    @Subscribe
    public void onEvent(AudioMessageFinishedEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1300, new Class[]{AudioMessageFinishedEvent.class}).isSupported) {
            return;
        }
        if (event == null || event.chatMessage == null) {
            return;
        }

        Message currentMessage = event.chatMessage;

        Message nextMessage = findPreviousUnplayedAudio(currentMessage);
        if (nextMessage == null) {
            return;
        }

        if (nextMessage.getContent() instanceof AudioMessage) {
            AudioMessage messageContent = (AudioMessage) nextMessage.getContent();
            if (!TextUtils.isEmpty(messageContent.getUrl()) || !TextUtils.isEmpty(messageContent.getPath())) {
                if (nextMessage.getPlayStatus() == MessagePlayStatus.UNPLAY) {
                    nextMessage.setPlayStatus(MessagePlayStatus.PLAYING);
                    refreshMessageList(false);
                }
            }
        }
    }

    /**
     * Returns the element directly before currentMessage in the list when it is an audio message
     * that is not revoked and not yet played; otherwise it returns null.
     */
    private Message findPreviousUnplayedAudio(Message currentMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currentMessage}, this, changeQuickRedirect, false, 1276, new Class[]{Message.class});
        if (proxyResult.isSupported) {
            return (Message) proxyResult.result;
        }
        if (currentMessage != null) {
            synchronized (messages) {
                int size = messages.size();
                int index = messages.indexOf(currentMessage);
                // index > 0 excludes the first element, which has no neighbour at index - 1.
                // Example: with size 5, index 4 checks index 3, while index 0 returns null.
                if (index > 0 && index < size) {
                    Message nextMessage = messages.get(index - 1);

                    if (!MessageUtils.isRevokeMessage(nextMessage) && nextMessage.getContent() instanceof AudioMessage) {
                        if (nextMessage.getPlayStatus() == MessagePlayStatus.UNPLAY) {
                            return nextMessage;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only FINISH_CONV operations act, by finishing the conversation; other operations are
     * ignored.
     */
    @Subscribe
    public void onEvent(MemberOperationEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1301, new Class[]{MemberOperationEvent.class}).isSupported) {
            return;
        }
        if (event != null && event.getOperation() != null) {
            if (MemberOperationEvent.Operation.FINISH_CONV == event.getOperation()) {
                finishChat();
            }
        }
    }

    /**
     * Applies a share's send status to the matching stored copy, only for this conversation.
     */
    @Subscribe
    public void onEvent(ShareMessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1302, new Class[]{ShareMessageEvent.class}).isSupported) {
            return;
        }
        if (event == null || event.message == null || event.messageStatus == null) {
            return;
        }

        if (!StringUtils.equalsIgnoreCase(event.message.getPartnerId(), conversation.getPartnerId())) {
            return;
        }

        updateMessageStatus(event.message, event.messageStatus);
    }

    /**
     * A feedback event swaps the event's instance into the message's current slot, with no
     * refresh. Any other event requests a user-initiated translation into the current locale. The
     * first time, a tip dialog is shown, and the translation starts only after it is acknowledged;
     * the acknowledgement also saves the flag so the tip does not show again.
     */
    @Subscribe
    public void onEvent(ActionTranslateMessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1303, new Class[]{ActionTranslateMessageEvent.class}).isSupported) {
            return;
        }
        if (event == null || event.message == null) {
            return;
        }

        if (!StringUtils.equalsIgnoreCase(event.message.getPartnerId(), conversation.getPartnerId())) {
            return;
        }

        if (event.feedback) {
            synchronized (messages) {
                int index = messages.indexOf(event.message);
                messages.remove(event.message);
                messages.add(index, event.message);
            }

            return;
        }

        String translateLang = OSUtils.getCurrentLocale();
        Message translateMessage = event.message;
        boolean showTipDialog = SharedPreferencesUtils.get(ContextHolder.getContext(),
                "show_translate_tip_dialog_key", true);
        if (showTipDialog) {
            view.showSingleDialogWithCallback(I18nManager.getInstance().getString(null, StringKeys.key_implus_know),
                    I18nManager.getInstance().getString(null, StringKeys.key_chat_translate_selected_text_tip),
                    new DialogHandleEvent() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void callBack() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1353, new Class[0]).isSupported) {
                                return;
                            }
                            requestTranslation(translateMessage, translateLang, true);
                            SharedPreferencesUtils.put(ContextHolder.getContext(), "show_translate_tip_dialog_key", false);
                        }
                    });
        } else {
            requestTranslation(translateMessage, translateLang, true);
        }
    }

    /**
     * A leaf item, or an item in the "menu" category, sends its own relation guid; any other item
     * sends "FAQ". Through sendAIMessage, "FAQ" resolves to AICMD.FAQ, while an ordinary guid
     * falls to ANSWER.
     */
    @Subscribe
    public void onEvent(QAMsgListItemClickEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1304, new Class[]{QAMsgListItemClickEvent.class}).isSupported) {
            return;
        }
        QuestionItemModel model = event.model;
        String category = model.getCategory();


        boolean isLeaf = model.isIsleaf();

        String relationGuid;
        if (isLeaf || "menu".equalsIgnoreCase(category)) {
            relationGuid = model.getRelationGuid();
        } else {
            relationGuid = "FAQ";
        }

        sendAIMessage("Question", null, model.getQuestionStr(), relationGuid, model.getQuestionId(), category, null);
    }

    /**
     * Any other presenter's CreateChatEvent with a non-empty partner id closes this view,
     * whichever partner it is for. The event is sticky, so this also covers a presenter that
     * subscribes after the event was posted.
     */
    @Subscribe
    public void onEvent(CreateChatEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1305, new Class[]{CreateChatEvent.class}).isSupported) {
            return;
        }
        if (event == null || event.presenter == null || TextUtils.isEmpty(event.partnerId)) {
            return;
        }

        if (event.presenter == this) {
            return;
        }

        if (view != null) {
            view.closeView();
        }
    }

    /**
     * Redraws the list with a member sync so the new names appear. It then reloads the
     * conversation in the background and, on the UI thread, notifies the conversation list and
     * updates the title.
     */
    @Subscribe
    public void onEvent(RemarkNameChangeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1306, new Class[]{RemarkNameChangeEvent.class}).isSupported) {
            return;
        }
        if (event == null) return;

        if (view != null) {
            refreshMessageListWithSync(false, true);

            ThreadUtils.runOnBackgroundThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1354, new Class[0]).isSupported) {
                        return;
                    }
                    Conversation conv = ConversationManager.getInstance().getConversation(conversation.getPartnerId());

                    ThreadUtils.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1355, new Class[0]).isSupported) {
                                return;
                            }
                            //更新会话列表
                            ConversationChangeNotifier.getInstance().onChanged(conv);

                            view.updateTitle(conv);
                        }
                    });
                }
            });
        }
    }

    /**
     * A single URL opens a one-image gallery at position 0; otherwise a non-empty URL list opens
     * at the event's currentPos. Neither path is tied to a thumbnail view.
     */
    @Subscribe
    public void onEvent(QAMsgImageClickEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1307, new Class[]{QAMsgImageClickEvent.class}).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(event.url)) {
            List<ImageItem> items = new ArrayList<>();
            ImageItem item = new ImageItem();
            item.largeUrl = event.url;
            items.add(item);
            ImageGalleryLauncher.with(view.getAttachActivity())
                    .setEditable(false)
                    .setImages(items)
                    .setPosition(0)
                    .setLongClickListener(this)
                    .start(null);
        } else if (CollectionUtils.isNotEmpty(event.urlList)) {
            List<ImageItem> items = new ArrayList<>();

            for (String url : event.urlList) {
                ImageItem item = new ImageItem();
                item.largeUrl = url;
                items.add(item);
            }

            ImageGalleryLauncher.with(view.getAttachActivity())
                    .setEditable(false)
                    .setImages(items)
                    .setPosition(event.currentPos)
                    .setLongClickListener(this)
                    .start(null);
        }
    }

    /**
     * Sends the event's body unchanged as a custom message through sendMessage. An exception while
     * building or sending is caught and printed.
     */
    @Subscribe
    public void onEvent(CollectDemandAction.CollectDemandEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1319, new Class[]{CollectDemandAction.CollectDemandEvent.class}).isSupported) {
            return;
        }
        String messageBody = event.messageBody;
        if (TextUtils.isEmpty(messageBody)) {
            return;
        }
        try {
            Message message = MessageBuilder.creatCustomMessage(conversation.getType(), conversation.getPartnerId(), conversation.getBizType(), messageBody);
            sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the message already holds a translation in the current locale
     * (case-insensitive). Otherwise, with both switches on and the message received: text is true,
     * and a custom or custom-system message is true only when its action code is in
     * Constants.AllowTranslateActionCodes. Example: received text already translated to the
     * current locale returns false.
     */
    private boolean shouldTranslate(Message message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1318, new Class[]{Message.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        if (message.getTranslateContent() != null
                && StringUtils.isEqualsIgnoreCase(message.getTranslateContent().getTranslateLang(), OSUtils.getCurrentLocale()))
            return false;

        if (translateEnabled
                && translateEnabledForBiz
                && message.getMessageDirection() == MessageDirection.RECEIVE) {
            if (message.getContent() instanceof CustomMessage) {
                String actionCode = ((CustomMessage) message.getContent()).getActionCode();

                if (!TextUtils.isEmpty(actionCode))
                    return Constants.AllowTranslateActionCodes.contains(actionCode);
            } else if (message.getContent() instanceof CustomSystemMessage) {
                String actionCode = ((CustomSystemMessage) message.getContent()).getAction();

                if (!TextUtils.isEmpty(actionCode))
                    return Constants.AllowTranslateActionCodes.contains(actionCode);
            } else if (message.getContent() instanceof TextMessage) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true, skipping the sync, when the last accepted sync was between 0 and 5000 ms ago,
     * exclusive at both ends. Only accepted calls move lastSyncTime, so the window is measured
     * from the last accepted sync. Example: accepted at 10000, a call at 13000 is skipped, and one
     * at 15000 passes. A difference of 0 or less also passes.
     */
    private boolean isSyncDebounced() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1317, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long diff = currentTimeMillis - lastSyncTime;
        if (0L < diff && diff < 5000L) {
            return true;
        }
        lastSyncTime = currentTimeMillis;
        return false;
    }

    /**
     * Sends one batch request for a copy of the ids. The copy is needed because
     * loadMoreChatMessages and onDestroyView clear translatePendingIds while a request may be in
     * flight. Each returned message is logged as successful when it has a non-empty result, and
     * the returned instances replace their stored copies on the UI thread. An empty reply logs a
     * failure for every requested id.
     */
    private void translateMessages(List<String> messageIds) {
        if (PatchProxy.proxy(new Object[]{messageIds}, this, changeQuickRedirect, false, 1312, new Class[]{List.class}).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(messageIds)) {
            return;
        }

        final String translateLang = OSUtils.getCurrentLocale();
        final String sessionId = conversation != null ? conversation.getSessionId() : "";
        final List<String> finalIds;

        synchronized (messages) {
            finalIds = new ArrayList<>(messageIds);
        }

        if (CollectionUtils.isEmpty(finalIds)) {
            return;
        }

        IMPlusClient.getService(MessageApi.class).translate(finalIds, conversation,
                translateLang, false,
                new ResultCallBack<List<Message>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(StatusCode statusCode, List<Message> messageList, String errMsg) {
                        if (PatchProxy.proxy(new Object[]{statusCode, messageList, errMsg}, this, changeQuickRedirect, false, 1365, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                            return;
                        }
                        if (CollectionUtils.isNotEmpty(messageList)) {
                            boolean success;
                            for (Message message : messageList) {
                                if (message == null) continue;

                                TranslateMsgModel translateContent = message.getTranslateContent();
                                success = translateContent != null && !TextUtils.isEmpty(translateContent.getTranslateResult());

                                String source = translateContent != null ? translateContent.getSource() : "";
                                if (!success) {
                                    source = "";
                                }

                                LogTraceUtils.logTranslateResult(sessionId,
                                        message.getMessageId(),
                                        source,
                                        translateLang,
                                        success);
                            }

                            ThreadUtils.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1367, new Class[0]).isSupported) {
                                        return;
                                    }
                                    for (Message message : messageList) {
                                        if (messages.contains(message)) {
                                            int idx = messages.indexOf(message);
                                            messages.set(idx, message);
                                        }
                                    }

                                    refreshMessageList(false);
                                }
                            });
                        } else {
                            for (String id : finalIds) {
                                LogTraceUtils.logTranslateResult(sessionId, id, "", translateLang, false);
                            }
                        }
                    }
                });
    }

    /**
     * A user request first writes status 0 with an empty result into the stored copy and redraws,
     * before the network call. Both kinds of request then go out for this single id, with
     * TranslateCallback handling the reply, and a user request also logs the click.
     */
    private void requestTranslation(Message message, String locale, boolean userReq) {
        if (PatchProxy.proxy(new Object[]{message, locale, new Byte(userReq ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1308, new Class[]{Message.class, String.class, boolean.class}).isSupported) {
            return;
        }
        if (userReq) {
            applyTranslateResult(message, "", "", false, 0);
        }

        List<String> messageIds = new ArrayList<>(1);
        messageIds.add(message.getMessageId());

        IMPlusClient.getService(MessageApi.class).translate(messageIds, conversation,
                locale, userReq,
                new TranslateCallback(this, userReq, locale, message));

        if (userReq) {
            LogTraceUtils.logTranslateClick(conversation.getSessionId(), message.getMessageId());
        }
    }

    /**
     * Looks up the stored copy by equals. If it has no model, a new one is created holding only
     * the status. Otherwise every result field is overwritten and stamped with the current locale.
     * The passed instance then replaces the stored one at the same index. A redraw is posted even
     * when the message is absent, and nothing happens at all when no view is attached.
     */
    final void applyTranslateResult(Message message, final String result, String source,
                                    boolean sameWithOrigin, int status) {
        if (PatchProxy.proxy(new Object[]{message, result, source, new Byte(sameWithOrigin ? (byte) 1 : (byte) 0), new Integer(status)}, this, changeQuickRedirect, false, 1309, new Class[]{Message.class, String.class, String.class, boolean.class, Integer.TYPE}).isSupported) {
            return;
        }
        if (view == null) return;

        if (messages.size() > 0) {
            synchronized (messages) {
                int index = messages.indexOf(message);
                if (index != -1) {
                    TranslateMsgModel origin = messages.get(index).getTranslateContent();
                    if (origin == null) {
                        origin = new TranslateMsgModel();
                        origin.setTranslateStatus(status);
                        message.setTranslateContent(origin);
                    } else {
                        origin.setTranslateStatus(status);
                        origin.setFeedBack(false);
                        origin.setSource(source);
                        origin.setSameWithOrigin(sameWithOrigin);
                        origin.setTranslateResult(result);
                        origin.setTranslateLang(OSUtils.getCurrentLocale());

                        message.setTranslateContent(origin);
                    }

                    messages.remove(index);
                    messages.add(index, message);
                }
            }
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1360, new Class[0]).isSupported) {
                    return;
                }
                refreshMessageList(false);
            }
        });
    }

    /**
     * Registers at most once, tracked by receiverRegistered. From API 33 (TIRAMISU) the platform
     * requires an export flag, and RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from
     * reaching it. The flag is set before registration.
     */
    private void registerSyncReceiver(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1314, new Class[]{Context.class}).isSupported) {
            return;
        }
        if (receiverRegistered || context == null) {
            return;
        }

        L.d("registerReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHAT_NOTIFICATION_SYNC");
        receiverRegistered = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(syncReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(syncReceiver, intentFilter);
        }
    }

    /**
     * Posts one reconnect step on the main handler unless one is already waiting.
     */
    private void scheduleReconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0]).isSupported) {
            return;
        }
        if (reconnectScheduled) {
            return;
        }
        reconnectScheduled = true;
        ThreadUtils.getMainHandler().postDelayed(reconnectRunnable, RECONNECT_DELAY_MS);
    }

    /**
     * Starts the loop only while the screen is visible, the client is initialised and the
     * connection is down; in any other case it does nothing.
     */
    private void checkReconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0]).isSupported) {
            return;
        }
        if (visible && IMPlusClient.getInstance().isInited()) {
            ConnectionApi connectionApi = IMPlusClient.getService(ConnectionApi.class);
            if (!connectionApi.isConnected()) {
                scheduleReconnect();
            }
            return;
        }
    }

    /**
     * Removes any queued step and clears the flag, so the next scheduleReconnect can post again.
     */
    private void cancelReconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1261, new Class[0]).isSupported) {
            return;
        }
        ThreadUtils.getMainHandler().removeCallbacks(reconnectRunnable);
        reconnectScheduled = false;
    }

    /**
     * CONNECTED stops the loop and syncs once to catch up. Any other status may start the loop
     * through checkReconnect.
     */
    private void handleConnectionStatus(ConnectionStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 1324, new Class[]{ConnectionStatus.class}).isSupported) {
            return;
        }
        if (status == ConnectionStatus.CONNECTED) {
            cancelReconnect();
            syncLatestMessages();
            return;
        }
        checkReconnect();
    }

    /**
     * Moves handling to the UI thread, where visible, reconnectScheduled and the main-handler
     * runnable are also used, so they are read and changed on one thread.
     */
    private void onConnectionChanged(ConnectionStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 1323, new Class[]{ConnectionStatus.class}).isSupported) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> handleConnectionStatus(status));
    }

    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1370, new Class[]{Context.class, Intent.class}).isSupported) {
                return;
            }
            doSync();
        }
    };

    /**
     * The flag is cleared before the call, so a failing unregister is not retried. An exception,
     * such as one for a context the receiver was never registered on, is caught and printed.
     */
    private void unregisterSyncReceiver(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1315, new Class[]{Context.class}).isSupported) {
            return;
        }
        if (receiverRegistered) {
            L.d("unregisterReceiver");
            receiverRegistered = false;
            try {
                context.unregisterReceiver(syncReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hook called from setConversation, each reconnect step, a CONNECTED status and an accepted
     * sync broadcast. Here it does nothing, so those paths only sync in a subclass that fills it
     * in.
     */
    public void syncLatestMessages() {
    }

    private void showSensitiveDialogForRevoke(final Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1321, new Class[]{Message.class}).isSupported) {
            return;
        }
        showSensitiveWordDialog(msg);
    }

    private void showSensitiveDialogForSelfRevoke(final Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1322, new Class[]{Message.class}).isSupported) {
            return;
        }
        showSensitiveWordDialog(msg);
    }

    /**
     * Shows the sensitive-word resend dialog when a view is attached. Both revoke paths and
     * reSendMessage end here.
     */
    private void showSensitiveWordDialog(final Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1269, new Class[]{Message.class}).isSupported) {
            return;
        }
        if (view != null) {
            view.showSingleDialog(I18nManager.getInstance().getString(null, StringKeys.key_implus_know),
                    I18nManager.getInstance().getString(null, StringKeys.key_implus_sensitiveword_resend));
        }
    }

    @Override
    public void checkScoreStatus(ResultCallBack callback) {
    }

    @Override
    public void createChatB2B(String bizType, String customerUid, String vendorUid, String orderId, String title,
                              String ext, String source) {
    }

    @Override
    public void createChatB2O(String bizType, String customerUid, String agentUid, String orderId, String title,
                              String ext, String source, String language) {
    }

    @Override
    public void dropOutManual() {
    }

    @Override
    public void inviteOperatorServer(StartChatC2ORequestParam param) {
    }

    @Override
    public void startChatB2C(String bizType, String customerUid, String vendorUid, String orderId, String title,
                             String ext, String source, String language, String pageCode, String threadId,
                             String sessionId) {
    }

    /**
     * Sends msg with a StatusUpdateCallback bound to this presenter and logs it as an automatic
     * resend.
     */
    private void sendInBackground(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1325, new Class[]{Message.class}).isSupported) {
            return;
        }
        IMPlusClient.getService(MessageApi.class).sendMessage(msg, new StatusUpdateCallback(this, msg));

        LogTraceUtils.logAutoResend(msg);
    }

    /**
     * Called by loadMessages for messages still in SENDING, moving the send off the thread that
     * delivered the history page.
     */
    private void retrySendInBackground(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1251, new Class[]{Message.class}).isSupported) {
            return;
        }
        ThreadUtils.runOnBackgroundThread(() -> {
            sendInBackground(msg);
        });
    }

    /**
     * Attaches any quote, sends, and on each result updates the stored copy and logs it. On SENT,
     * the view's resend quote is cleared. In a B2O or B2B chat whose mode is not INSERVICE, a sent
     * non-text message is also forwarded to the robot. An exception, for example from
     * attachCiteInfo, is logged and the message keeps its current status.
     */
    private void sendAndTrackStatus(final Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1244, new Class[]{Message.class}).isSupported) {
            return;
        }
        try {
            attachCiteInfo(msg);
            IMPlusClient.getService(MessageApi.class).sendMessage(msg, new AiMessageCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSendResult(Message message, MessageSendStatus status, String errMsg) {
                    if (PatchProxy.proxy(new Object[]{message, status, errMsg}, this, changeQuickRedirect, false, 1334, new Class[]{Message.class, MessageSendStatus.class, String.class}).isSupported) {
                        return;
                    }
                    updateMessageStatus(message, status);

                    LogTraceUtils.logSendResult(message);

                    if (status == MessageSendStatus.SENT) {
                        if (view != null)
                            view.clearResendCiteInfo();

                        //AI模式下发给AI信息
                        if ((conversation.getDirection() == ConversationDirection.B2O
                                || conversation.getDirection() == ConversationDirection.B2B)
                                && !TextUtils.isEmpty(sessionMode) && !StringUtils.isEquals(sessionMode, "INSERVICE")) {

                            if (message != null && message.getContent() instanceof TextMessage) {
                                //文字消息
                            } else {
                                sendAIMessage("", message, "", "", "", "", null);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            L.exception(e);
        }
    }

    /**
     * Marks the in-memory copy as ERROR, then persists the failure in the background. A local id
     * is assigned if the message lacks one, the message is saved to MessageStore, the
     * conversation's last active time is bumped, and the conversation list is notified.
     */
    private void markSendFailed(final Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1246, new Class[]{Message.class}).isSupported) {
            return;
        }

        if (msg != null) {
            updateMessageStatus(msg, MessageSendStatus.ERROR);

            ThreadUtils.runOnBackgroundThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1356, new Class[0]).isSupported) {
                        return;
                    }
                    if (TextUtils.isEmpty(msg.getLocalId()) || StringUtils.isEquals("-1", msg.getLocalId())) {
                        msg.setLocalId(MessageUtils.generateMsgLocalId());
                    }

                    msg.setSendStatus(MessageSendStatus.ERROR);

                    MessageStore.getInstance().saveMessage(msg);

                    // This local variable shadows the field, so the store's own copy of the
                    // conversation is updated, not the presenter's.
                    Conversation conversation = ConversationManager.getInstance().getConversation(msg.getPartnerId());
                    if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
                        long now = System.currentTimeMillis();
                        conversation.setLastActiveTime(now);

                        ConversationManager.getInstance().updateLastActiveTime(now, conversation.getPartnerId());
                    }
                    //refresh conversationList
                    ConversationChangeNotifier.getInstance().onChanged(conversation);
                }
            });
        }
    }

    /**
     * Adds a local LOCAL_CBZ01 reminder card when ChatSettings enables one for the conversation's
     * biz type. The card is always built as a GROUP message. It is appended without sorting or
     * refreshing, because loadMessages sorts and refreshes right after calling this.
     */
    private void sendReminderMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1311, new Class[0]).isSupported) {
            return;
        }
        if (conversation != null && !TextUtils.isEmpty(conversation.getBizType())
                && ChatSettings.getInstance().isReminderEnabled(conversation.getBizType())) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("action", "LOCAL_CBZ01");
            jsonObject.put("title", I18nManager.getInstance().getString(null, StringKeys.key_implus_reminder));
            jsonObject.put("isPresent", true);
            com.alibaba.fastjson.JSONObject extJson = new com.alibaba.fastjson.JSONObject();
            extJson.put("content", ChatSettings.getInstance().getReminderContent(conversation.getBizType()));
            jsonObject.put("ext", extJson);

            Message message = MessageBuilder.creatCustomMessage(ConversationType.GROUP, conversation.getPartnerId(), conversation.getBizType(), jsonObject.toJSONString());
            addMessageToList(message, false, false, false, false);
        }
    }

    /**
     * Only a failed finish is reported to the user; success is handled through onChanged when the
     * status changes.
     */
    private void handleFinishResult(ResultCallBack.StatusCode statusCode, Object o, String error) {
        if (PatchProxy.proxy(new Object[]{statusCode, o, error}, this, changeQuickRedirect, false, 1320, new Class[]{ResultCallBack.StatusCode.class, Object.class, String.class}).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        if (statusCode != ResultCallBack.StatusCode.SUCCESS) {
            view.showToast(I18nManager.getInstance().getString(view.getAppContext(), StringKeys.key_implus_close_conversation_failed));
        }
    }

    /**
     * A quote chosen in the input bar takes priority when msg has no cite yet. The quote is a copy
     * of that message with its ids, this conversation's biz type and type, status "0", valid "1"
     * and visible "1". Failing that, a quote saved by reSendMessage is reattached when its id is
     * non-empty. parseLong throws for a non-numeric id; sendAndTrackStatus catches that, so the
     * message is not sent.
     */
    private void attachCiteInfo(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1245, new Class[]{Message.class}).isSupported) {
            return;
        }
        Message currentCiteMessage = null;
        if (view != null && view.getInputBar() != null) {
            currentCiteMessage = view.getInputBar().getCurrentCiteMessage();
        }
        if (msg != null && msg.getCiteInfo() == null && currentCiteMessage != null) {
            msg.setCiteMsgId(currentCiteMessage.getMessageId());
            Message citeInfo = Message.copy(currentCiteMessage);
            citeInfo.setMessageFromId(currentCiteMessage.getMessageFromId());
            citeInfo.setMessageToId(currentCiteMessage.getMessageToId());
            citeInfo.setId(Long.parseLong(currentCiteMessage.getMessageId()));
            citeInfo.setBizType(conversation.getBizType());
            citeInfo.setConversationType(conversation.getType());
            citeInfo.setStatus("0");
            citeInfo.setValid("1");
            citeInfo.setVisible("1");

            msg.setCiteInfo(citeInfo);

            if (view != null && view.getInputBar() != null && !view.supportCite() && view.getInputBar().isCiteViewShow()) {
                CommonUtil.showToast(I18nManager.getInstance().getString(view.getAttachActivity(), StringKeys.key_im_quote_tips_prohibit));
                view.getInputBar().hideCiteView();
            }
        } else if (view != null && view.getReSendCiteInfo() != null) {
            Message citeInfo = (Message) view.getReSendCiteInfo().get("citeInfo");
            String mCiteMsgId = (String) (view.getReSendCiteInfo().get("citeMsgId"));
            if (mCiteMsgId != null && !TextUtils.isEmpty(mCiteMsgId)) {
                msg.setCiteInfo(citeInfo);
                msg.setCiteMsgId(mCiteMsgId);
            }
        }
    }

    /**
     * For text messages, the input bar's quote view is hidden after every send. The prohibition
     * toast is shown only when the view does not support quotes and the quote view was visible.
     */
    private void hideCiteIfUnsupported(final Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1243, new Class[]{Message.class}).isSupported) {
            return;
        }
        if (msg != null && msg.getContent() instanceof TextMessage && view != null && view.getInputBar() != null) {
            if (!view.supportCite() && view.getInputBar().isCiteViewShow()) {
                CommonUtil.showToast(I18nManager.getInstance().getString(view.getAttachActivity(), StringKeys.key_im_quote_tips_prohibit));
            }
            view.getInputBar().hideCiteView();
        }
    }

    /**
     * True only for content whose action is CTL01, compared case-insensitively. Content that fails
     * to parse is treated as not a time card.
     */
    private boolean isTimeCard(CustomMessage customMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{customMessage}, this, changeQuickRedirect, false, 1278, new Class[]{CustomMessage.class});
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        String customContent = customMessage.getContent();
        try {
            JSONObject tipObj = new JSONObject(customContent);
            String action = tipObj.optString("action", "");
            if (StringUtils.isEqualsIgnoreCase(action, "CTL01")) {
                //时间卡片
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only CTL01 cards that have an ext object can be hidden. A received card checks toCardHide
     * and a sent card checks fromCardHide, and only the value "1" hides it.
     */
    private boolean isCardHidden(CustomMessage customMessage, boolean receive) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{customMessage, receive ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1279, new Class[]{CustomMessage.class, boolean.class});
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        String customContent = customMessage.getContent();
        try {
            JSONObject tipObj = new JSONObject(customContent);
            String action = tipObj.optString("action", "");
            if (StringUtils.isEqualsIgnoreCase(action, "CTL01")) {
                //时间卡片
                JSONObject extObj = tipObj.optJSONObject("ext");
                if (extObj == null) {
                    return false;
                }
                if (receive) {
                    String toCardHide = extObj.optString("toCardHide");
                    if (TextUtils.equals("1", toCardHide)) {
                        return true;
                    }
                } else {
                    String fromCardHide = extObj.optString("fromCardHide");
                    if (TextUtils.equals("1", fromCardHide)) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Walks the list from last to first, inserting each kept message and its time row at index 0.
     * The output therefore keeps input order, and each time row sits just after its message.
     * Example: input [m0, m1] on different days gives [m0, row0, m1, row1], where row1 is added
     * only if m1 differs in day from lastVM's start value of -1. With a null context, the input
     * list itself is returned.
     */
    private List<Message> buildDisplayList(Context context, String groupId, ConversationType type, List<Message> oldMessages) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, groupId, type, oldMessages}, this, changeQuickRedirect, false, 1277, new Class[]{Context.class, String.class, ConversationType.class, List.class});
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (context == null) {
            return oldMessages;
        }

        List<Message> filterMessageList = new ArrayList<>();
        long lastVM = -1;
        if (oldMessages != null && oldMessages.size() > 0) {
            for (int i = oldMessages.size() - 1; i >= 0; i--) {
                Message message = oldMessages.get(i);
                if (message == null) continue;

                long vm = message.getSendTime();
                if (vm == 0) {
                    vm = message.getReceivedTime();
                }
                // A message with neither a send time nor a received time is left out of the
                // display list entirely.
                if (vm == 0) continue;

                if (message.getContent() instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage) message.getContent();
                    //c_see="1"且do_sid!=当前sessionId时，不展示
                    if (StringUtils.isEquals("1", customMessage.getSee())
                            && !StringUtils.isEquals(conversation.getSessionId(), customMessage.getSid())) {
                        // Cards scoped to another session are skipped. A CustomSystemMessage gets
                        // the same session check below, but not the hidden-card check.
                        continue;
                    } else if (isCardHidden((CustomMessage) message.getContent(), message.getMessageDirection() == MessageDirection.RECEIVE)) {
                        //卡片隐藏的消息也不展示
                        continue;
                    }
                } else if (message.getContent() instanceof CustomSystemMessage) {
                    CustomSystemMessage customMessage = (CustomSystemMessage) message.getContent();
                    //c_see="1"且do_sid!=当前sessionId时，不展示
                    if (StringUtils.isEquals("1", customMessage.getSee())
                            && !StringUtils.isEquals(conversation.getSessionId(), customMessage.getSid())) {
                        continue;
                    }
                }

                // A time card always gets a row with its own send time, formatted by
                // getNotifyChatTimeStr. Other messages get a row only when their day differs from
                // the previously kept message.
                if (message.getContent() instanceof CustomMessage && isTimeCard((CustomMessage) message.getContent())) {
                    //时间卡片，使用消息实际的发送时间
                    String notifyTime = TimeUtils.getNotifyChatTimeStr(context, vm);
                    filterMessageList.add(0, Message.obtain(groupId, type,
                            SystemMessage.obtain(notifyTime, SystemMessageType.SYSTEM_TIME)));
                } else {
                    if (!TimeUtils.isSameDay(vm, lastVM)) {
                        String notifyTime = TimeUtils.getChatTimeStr(context, vm, false);
                        filterMessageList.add(0, Message.obtain(groupId, type,
                                SystemMessage.obtain(notifyTime, SystemMessageType.SYSTEM_TIME)));
                    }
                }

                filterMessageList.add(0, message);

                if (message.getContent() instanceof SystemMessage) {
                    onSystemMessage((SystemMessage) message.getContent());
                }
                // Updated only for kept messages, so skipped messages do not affect where day rows
                // go.
                lastVM = vm;
            }
        }

        return filterMessageList;
    }

    /**
     * Robot commands sent as robotCommand. Each constant's cmd string equals its name.
     */
    public enum AICMD {
        FAQ("FAQ"),
        MATCH("MATCH"),
        FAQORDER("FAQORDER"),
        ANSWER("ANSWER"),
        AGENT("AGENT"),
        SILENCE("SILENCE"),
        DIRECTAGENT("DIRECTAGENT"),
        CHANGEAGENT("CHANGEAGENT"),
        CANCELORDERLAYER("CANCELORDERLAYER"),
        QTYPE("QTYPE"),
        GPTTYPE("GPTTYPE"),
        SILENCECALLBACK("SILENCECALLBACK"),
        PICTURE("PICTURE"),
        CARD("CARD"),
        VIDEO("VIDEO"),
        VOICE("VOICE"),
        FILE("FILE"),
        LOCATION("LOCATION"),
        SPEECH("SPEECH"),
        YOUYOU("YOUYOU");

        public static ChangeQuickRedirect changeQuickRedirect;
        String cmd;

        /**
         * Maps a key to a command, case-insensitively. Empty and "AI" give MATCH, and
         * "DirectAgent" gives DIRECTAGENT. Any unlisted key, including "MATCH", "QTYPE", "GPTTYPE"
         * and "SILENCECALLBACK", falls through to ANSWER. Example: a question's relation guid that
         * matches no listed key becomes ANSWER.
         */
        public static AICMD getCmdFromKey(String key) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1383, new Class[]{String.class});
            if (proxyResult.isSupported) {
                return (AICMD) proxyResult.result;
            }
            if (TextUtils.isEmpty(key)) {
                return MATCH;
            }

            if (key.equalsIgnoreCase("AI")) {
                return MATCH;
            } else if (key.equalsIgnoreCase("AGENT")) {
                return AGENT;
            } else if (key.equalsIgnoreCase("FAQ")) {
                return FAQ;
            } else if (key.equalsIgnoreCase("FAQORDER")) {
                return FAQORDER;
            } else if (key.equalsIgnoreCase("DirectAgent")) {
                return DIRECTAGENT;
            } else if (key.equalsIgnoreCase("CHANGEAGENT")) {
                return CHANGEAGENT;
            } else if (key.equalsIgnoreCase("SILENCE")) {
                return SILENCE;
            } else if (key.equalsIgnoreCase("CANCELORDERLAYER")) {
                return CANCELORDERLAYER;
            } else if (key.equalsIgnoreCase("PICTURE")) {
                return PICTURE;
            } else if (key.equalsIgnoreCase("CARD")) {
                return CARD;
            } else if (key.equalsIgnoreCase("VIDEO")) {
                return VIDEO;
            } else if (key.equalsIgnoreCase("VOICE")) {
                return VOICE;
            } else if (key.equalsIgnoreCase("FILE")) {
                return FILE;
            } else if (key.equalsIgnoreCase("LOCATION")) {
                return LOCATION;
            } else if (key.equalsIgnoreCase("SPEECH")) {
                return SPEECH;
            } else if (key.equalsIgnoreCase("YOUYOU")) {
                return YOUYOU;
            }
            return ANSWER;
        }

        public String getCmd() {
            return cmd;
        }

        AICMD(String cmd) {
            this.cmd = cmd;
        }
    }
}
