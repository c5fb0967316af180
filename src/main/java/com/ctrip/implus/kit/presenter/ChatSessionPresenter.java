/*
 * Runs a chat session screen. It starts or looks up a conversation, then follows the session mode
 * the server reports ("ROBOT", "INQUEUE" or "INSERVICE") and keeps a local queue-position card in
 * the message list while the session is queued. setConversation resolves the title and, depending
 * on direction and status, calls refreshAfterAi. refreshAfterAi writes sessionMode, updates or
 * removes the card, and starts or releases a single-thread executor named "check_session_status"
 * that calls refreshAfterAi again every 5 seconds while the mode is "INQUEUE". Incoming messages
 * and event-bus events also trigger refreshes, score views and invitations. Most methods read the
 * inherited conversation without a null check, so it must be set first.
 */
package com.ctrip.implus.kit.presenter;

import android.common.lib.logcat.L;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.events.CommentMessageClickEvent;
import com.ctrip.implus.kit.events.DropOutManualEvent;
import com.ctrip.implus.kit.events.InviteAgentEvent;
import com.ctrip.implus.kit.events.QAMsgAgentClickEvent;
import com.ctrip.implus.kit.events.SendSumbitScoreEvent;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.ScoreStatusInfo;
import com.ctrip.implus.lib.model.SessionStatusInfo;
import com.ctrip.implus.lib.model.StartChatC2ORequestParam;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageBuilder;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadPoolHandler;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import i18n.I18nKeys;

import app.im.sdk.IMPlusClient;
import app.im.sdk.GroupApi;
import app.im.sdk.ConversationApi;
import app.im.sdk.MessageApi;

import app.i18n.UserSession;
import app.i18n.ChatSettings;

import callback.AiMessageCallback;

/**
 * Description: 咨询消息 Presenter
 */
public class ChatSessionPresenter extends BaseChatPresenter {
    /**
     * The one locally built queue card, or null when no card is shown. Its content is edited in
     * place on later updates, so the list never gets a second card.
     */
    private Message queueCardMessage;
    /**
     * Last queue position drawn; 0 after a reset. updateQueueCard skips any call whose number
     * equals this, so a first reported position of 0 draws no card.
     */
    private int queueNum = 0;

    /**
     * queueNum is stored before the null checks. If conversation or messages is still null, the
     * number is recorded anyway, and a later call with the same number returns early without
     * drawing a card.
     */
    private void updateQueueCard(int i) {
        if (i == queueNum) {
            return;
        }
        queueNum = i;
        if (conversation == null) {
            return;
        }

        if (messages == null) {
            return;
        }
        // Builds the card payload. For example, i = 4 gives an ext.title produced by formatting
        // the queue-number template with 4, plus the leave-message tip as ext.content.
        JSONObject customMessage = new JSONObject();
        customMessage.put("action", "LOCAL_CBZ02");
        customMessage.put("title", I18nManager.getInstance().getString(null, I18nKeys.key_implus_queue_information));
        customMessage.put("isPresent", true);
        JSONObject extJson = new JSONObject();
        extJson.put("title", String.format(I18nManager.getInstance().getString(null, I18nKeys.key_implus_queue_number), i));
        extJson.put("content", I18nManager.getInstance().getString(null, I18nKeys.key_implus_leave_message_tip));
        customMessage.put("ext", extJson);

        // First card: a GROUP custom message with a fixed message id and a send time of
        // Long.MAX_VALUE minus one.
        if (queueCardMessage == null) {
            queueCardMessage = MessageBuilder.creatCustomMessage(ConversationType.GROUP, conversation.getPartnerId(), conversation.getBizType(), customMessage.toJSONString());
            queueCardMessage.setMessageId("queue_card_message_id");
            queueCardMessage.setSendTime(9223372036854775806L);
            addMessageToList(queueCardMessage, true, false, true, true);
        } else {
            // Later updates reuse the same message object with new content. If the card is
            // currently filtered out, only the list is redrawn; otherwise it is passed to
            // addMessageToList again with the same id.
            queueCardMessage.setContent(CustomMessage.obtain(customMessage.toJSONString()));
            if (isFilteredMessage(queueCardMessage)) {
                refreshMessageList(false);
            } else {
                addMessageToList(queueCardMessage, true, false, true, true);
            }
        }
    }

    /**
     * Must run on the UI thread, which onDropOutResult ensures. On success, the card is removed
     * and sessionMode is cleared, so the polling loop's "INQUEUE" check fails on its next pass,
     * and the executor is released. On failure, queue state is left as it was.
     */
    private void onExitQueueResult(ResultCallBack.StatusCode statusCode) {
        if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
            if (view != null) {
                view.showToast(I18nManager.getInstance().getString(null, I18nKeys.key_implus_process_exit_queue));
            }

            resetQueueState(false);
            sessionMode = null;
            //退出排队后，终止后续的轮询工作
            ThreadPoolHandler.getInstance().release("check_session_status");
        } else {
            if (view != null) {
                view.showToast(I18nManager.getInstance().getString(null, I18nKeys.key_implus_exit_queue_failed));
            }
        }
    }

    /**
     * Posts the drop-out result to the UI thread; only the status code is used.
     */
    private void onDropOutResult(ResultCallBack.StatusCode statusCode, Object o, String s) {
        ThreadUtils.runOnUiThread(() -> onExitQueueResult(statusCode));

    }

    /**
     * Removes the card from the list and zeroes the count. After this, the next reported position,
     * even one equal to the old value, builds a fresh card.
     */
    private void resetQueueState(boolean needScroll) {
        removeFilteredMessage(queueCardMessage, true, needScroll);
        queueNum = 0;
        queueCardMessage = null;
    }

    /**
     * The name check keeps at most one poller per executor name. The loop sleeps 5 seconds and
     * then calls refreshAfterAi. Because that call is asynchronous, each loop test sees the mode
     * from an earlier poll, not the one just sent. An interrupt ends the loop.
     */
    private void startSessionStatusPolling() {
        if (ThreadPoolHandler.getInstance().isContainsExecutor("check_session_status")) {
            return;
        }
        ThreadPoolHandler.getInstance().generatorExecutor("check_session_status", 1).execute(new Runnable() {
            @Override
            public void run() {
                // Case-sensitive test: only the exact string "INQUEUE" keeps polling.
                while (StringUtils.isEquals("INQUEUE", sessionMode)) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        L.exception(e);
                        break;
                    }
                    refreshAfterAi();
                }
            }
        });
    }

    @Override
    public void refreshAfterAi() {
        // Picks the visitor uid. B2B conversations use extraStr2, other directions use the
        // customer uid, and an empty result falls back to the logged-in user's uid. conversation
        // must be non-null here.
        String visitorUid;

        if (conversation.getDirection() == ConversationDirection.B2B) {
            visitorUid = conversation.getExtraStr2();
        } else {
            visitorUid = conversation.getCustomerUid();
        }

        if (TextUtils.isEmpty(visitorUid)) {
            visitorUid = UserSession.getInstance().getUid();
        }

        IMPlusClient.getService(MessageApi.class).getSessionStatus(conversation.getPartnerId(), visitorUid, new ResultCallBack<SessionStatusInfo>() {
            @Override
            public void onResult(ResultCallBack.StatusCode statusCode, SessionStatusInfo info, String errorMsg) {
                // A failed call or a null body is ignored, leaving the mode, the card and any
                // poller unchanged.
                if (statusCode != ResultCallBack.StatusCode.SUCCESS || info == null) {
                    return;
                }
                // needHello is true only if a previous mode existed, the new mode differs ignoring
                // case, and the new mode is ROBOT or INSERVICE. For example, INQUEUE to INSERVICE
                // gives true, while null to ROBOT on the first call gives false.
                boolean needHello = false;
                String mode = info.getMode();
                if (!TextUtils.isEmpty(sessionMode) && !StringUtils.isEqualsIgnoreCase(mode, sessionMode) && (StringUtils.isEqualsIgnoreCase(mode, "ROBOT") || StringUtils.isEqualsIgnoreCase(mode, "INSERVICE"))) {
                    needHello = true;
                }

                // These branch tests are case-sensitive, unlike the needHello test above. A mode
                // that matches none of them leaves sessionMode unchanged.
                if (StringUtils.isEquals("ROBOT", mode)) {
                    sessionMode = "ROBOT";
                    resetQueueState(false);
                    ThreadPoolHandler.getInstance().release("check_session_status");
                } else if (StringUtils.isEquals("INQUEUE", mode)) {
                    sessionMode = "INQUEUE";
                    // This local shadows the field; updateQueueCard compares the value against the
                    // field.
                    int queueNum = info.getQueueNum();
                    updateQueueCard(queueNum);
                    // The mode is set before the poller starts, so the loop condition already
                    // holds when its thread runs.
                    startSessionStatusPolling();
                } else if (StringUtils.isEquals("INSERVICE", mode)) {
                    sessionMode = "INSERVICE";
                    resetQueueState(false);
                    ThreadPoolHandler.getInstance().release("check_session_status");
                }

                // Refetches members, which refreshes the list and the title, when the session has
                // moved into robot or agent service.
                if (needHello) {
                    onConversationSet();
                }
            }
        });
    }

    @Override
    public List<GroupMember> getGroupMembers() {
        // Returns null without a conversation; otherwise asks GroupApi directly for the partner
        // group's members.
        if (conversation == null) {
            return null;
        }
        return IMPlusClient.getService(GroupApi.class).getGroupMembers(conversation.getPartnerId(), true);
    }

    /**
     * Requires a non-null conversation. On failure it only logs, and callback is never called. On
     * success it refreshes the message list with sync, reports SUCCESS with null data to callback
     * on the UI thread, then resolves the title.
     */
    public void fetchGroupMembers(ResultCallBack<Object> callback) {
        IMPlusClient.getService(GroupApi.class).getGroupMemberList(conversation.getPartnerId(), new ResultCallBack<List<GroupMember>>() {
            public void onResult(ResultCallBack.StatusCode statusCode, List<GroupMember> groupMembers, String errorMsg) {
                if (statusCode != ResultCallBack.StatusCode.SUCCESS) {
                    L.e("requestGroupMembers error");
                    return;
                }
                refreshMessageListWithSync(false, true);
                if (callback != null) {
                    ThreadUtils.runOnUiThread(() -> callback.onResult(ResultCallBack.StatusCode.SUCCESS, null, null));
                }
                // The title prefers the remark name, then the nickname, then the encrypted user
                // id. The view is told through onConversationRefresh, whereas setConversation uses
                // updateTitle.
                ConversationUtils.getB2B_B2OTitle(conversation, false, new ResultCallBack<GroupMember>() {
                    @Override
                    public void onResult(StatusCode statusCode, GroupMember groupMember, String s) {
                        if (null != groupMember) {
                            if (!TextUtils.isEmpty(groupMember.getRemarkName())) {
                                conversation.setTitle(groupMember.getRemarkName());
                            } else if (!TextUtils.isEmpty(groupMember.getUserNickName())) {
                                conversation.setTitle(groupMember.getUserNickName());
                            } else {
                                conversation.setTitle(StringUtils.encryptUID(groupMember.getUserId()));
                            }
                            if (view != null) {
                                view.onConversationRefresh(conversation);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isFilteredMessage(Message message) {
        // Outside B2O and O2B conversations, system messages whose action is "NBZ22" in any case
        // are hidden. All other messages go to the base rule. conversation must be set whenever
        // message is non-null.
        if (message != null && conversation.getDirection() != ConversationDirection.B2O && conversation.getDirection() != ConversationDirection.O2B) {
            if (message.getContent() instanceof CustomSystemMessage && StringUtils.isEqualsIgnoreCase(((CustomSystemMessage) message.getContent()).getAction(), "NBZ22")) {
                return true;
            }
        }
        return super.isFilteredMessage(message);
    }

    @Override
    public void checkScoreStatus(ResultCallBack callback) {
        // The session id serves as the worksheet id. With no conversation or an empty session id,
        // this returns without calling callback.
        if (conversation == null) {
            return;
        }
        String worksheetId = conversation.getSessionId();
        if (TextUtils.isEmpty(worksheetId)) {
            return;
        }
        IMPlusClient.getService(MessageApi.class).getScoreStatus(worksheetId, new ResultCallBack<ScoreStatusInfo>() {
            @Override
            public void onResult(StatusCode statusCode, ScoreStatusInfo scoreStatusInfo, String s) {
                // If the view is gone when the answer arrives, nothing happens and callback is not
                // called.
                if (view == null) {
                    return;
                }
                if (statusCode == ResultCallBack.StatusCode.SUCCESS && scoreStatusInfo != null) {
                    if (scoreStatusInfo.isAssessed()) {
                        view.showToast(I18nManager.getInstance().getString(null, I18nKeys.key_implus_score_already));
                        if (callback != null) {
                            callback.onResult(ResultCallBack.StatusCode.SUCCESS, null, null);
                        }
                    } else {
                        // A supplied callback marks the trigger as "end"; without one it is
                        // "button".
                        if (callback != null) {
                            scoreStatusInfo.setTriggerSource("end");
                        } else {
                            scoreStatusInfo.setTriggerSource("button");
                        }

                        view.showScoreView(scoreStatusInfo, scoreStatusInfo.getAgentUid(), callback);
                    }
                } else {
                    // A failed request or null info gets the same toast and the same SUCCESS
                    // callback as an already-scored session, so callers cannot tell the two cases
                    // apart.
                    view.showToast(I18nManager.getInstance().getString(null, I18nKeys.key_implus_score_already));
                    if (callback != null) {
                        callback.onResult(ResultCallBack.StatusCode.SUCCESS, null, null);
                    }
                }

            }
        });
    }

    @Override
    public void createChatB2B(String storeId, String vUId, String partnerId, String threadId, String sessionId, String productId, String title) {
        // On success the conversation is set and the group conversation list is reloaded. When
        // extraStr1 is exactly "1", an AI "FAQ" message is also sent. Any failure, or a null
        // result, reports that the conversation does not exist.
        IMPlusClient.getService(ConversationApi.class).startChatWithParams(storeId, vUId, partnerId, threadId, sessionId, productId, title, new ResultCallBack() {
            @Override
            public void onResult(ResultCallBack.StatusCode statusCode, Object conversation, String info) {
                if (statusCode == ResultCallBack.StatusCode.SUCCESS && conversation != null) {
                    setConversation((Conversation) conversation);
                    IMPlusClient.getService(ConversationApi.class).getConversationListResp(ConversationType.GROUP, null);
                    if (StringUtils.isEquals("1", ((Conversation) conversation).getExtraStr1())) {
                        sendAIMessage("FAQ", null, "", "FAQ", "", "", null);
                    }
                } else {
                    if (view != null) {
                        view.onConversationNotExist();
                    }
                }
            }
        });
    }

    @Override
    public void createChatB2O(String storeId, String vUId, String partnerId, String threadId, String sessionId, String productId, final String title, String helloScript) {
        // title is not sent to the server; it is saved in shared preferences under the
        // conversation id, and only when a view is attached.
        IMPlusClient.getService(ConversationApi.class).startChat(storeId, vUId, partnerId, threadId, sessionId, productId, helloScript, new ResultCallBack() {
            @Override
            public void onResult(ResultCallBack.StatusCode statusCode, Object conversationObj, String info) {
                if (statusCode == ResultCallBack.StatusCode.SUCCESS && conversationObj != null) {
                    Conversation conversation = (Conversation) conversationObj;
                    if (view != null) {
                        SharedPreferencesUtils.put(view.getAppContext(), conversation.getConversationId(), title);
                    }
                    setConversation(conversation);
                    IMPlusClient.getService(ConversationApi.class).getConversationListResp(ConversationType.GROUP, null);
                    String serviceType = conversation.getExtraStr2();
                    // This assignment runs after setConversation, so it overrides any mode set
                    // synchronously inside that call. A later status callback from refreshAfterAi
                    // can still overwrite it. An empty extraStr2 becomes null.
                    sessionMode = TextUtils.isEmpty(serviceType) ? null : serviceType;
                } else {
                    if (view != null) {
                        view.onConversationNotExist();
                    }
                }
            }
        });
    }

    @Override
    public void dropOutManual() {
        // Requires a set conversation. The result always goes through onDropOutResult so that UI
        // work runs on the UI thread.
        IMPlusClient.getService(MessageApi.class).setMessageExtra(conversation.getSessionId(), conversation.getPartnerId(), (statusCode, o, s) -> onDropOutResult(statusCode, o, s));
    }

    @Override
    public void getConversation(String tag) {
        // Looks up by tag first, then by tag as a group conversation. Only when both lookups fail
        // does the view get onConversationReady(null).
        IMPlusClient.getService(ConversationApi.class).getConversation(tag, new ResultCallBack() {
            public void onResult(ResultCallBack.StatusCode code, Object object, String info) {
                if (code == ResultCallBack.StatusCode.SUCCESS && object != null) {
                    setConversation((Conversation) object);
                } else {
                    //查询会话不存在,再按群会话类型查
                    IMPlusClient.getService(ConversationApi.class).getConversationByType(ConversationType.GROUP, tag, new ResultCallBack() {
                        public void onResult(ResultCallBack.StatusCode code, Object object, String info) {
                            if (code == ResultCallBack.StatusCode.SUCCESS && object != null) {
                                setConversation((Conversation) object);
                            } else {
                                if (view != null) {
                                    view.onConversationReady(null);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onConversationSet() {
        // Passes no callback, so only the list refresh and the title update follow.
        fetchGroupMembers(null);
    }

    @Override
    public void inviteOperatorServer(StartChatC2ORequestParam param) {
        // While queued, no new invitation is made and the user gets a queuing toast instead.
        if (StringUtils.isEquals(sessionMode, "INQUEUE")) {
            if (view != null) {
                view.showToast(I18nManager.getInstance().getString(null, I18nKeys.key_implus_queuing));
            }
            return;
        }
        IMPlusClient.getService(ConversationApi.class).startC2OSession(param, new ResultCallBack() {
            @Override
            public void onResult(ResultCallBack.StatusCode statusCode, Object o, String s) {
                // The progress dialog is dismissed on every outcome. On success refreshAfterAi
                // picks up the new mode, which can start polling if the session is now queued.
                if (view != null) {
                    view.dismissProgressDialog();
                }
                if (statusCode == StatusCode.SUCCESS) {
                    refreshAfterAi();
                } else {
                    if (view != null) {
                        view.showToast(I18nManager.getInstance().getString(null, I18nKeys.key_implus_invite_ctrip_customer_service_failed));
                    }
                }
            }
        });
    }

    @Override
    public void onNoMoreMessages() {
        // scrollToBottom serves as an in-flight flag. It is set before the async check and cleared
        // in its callback, so repeated calls made before the answer arrives return immediately.
        if (scrollToBottom) {
            return;
        }
        scrollToBottom = true;

        if (ChatSettings.getInstance().isBizTypeEnabled(conversation.getBizType())) {
            IMPlusClient.getService(MessageApi.class).isConversationMuted(conversation, new ResultCallBack<Boolean>() {
                @Override
                public void onResult(StatusCode statusCode, Boolean isMuted, String s) {
                    // Load-more is disabled when the answer is false or null; only a definite true
                    // leaves it enabled. The same applies to the top check below.
                    if (isMuted == null || !isMuted) {
                        if (view != null) {
                            view.setLoadMoreEnabled(false);
                        }
                    }
                    scrollToBottom = false;
                }
            });
        } else {
            IMPlusClient.getService(MessageApi.class).isConversationTop(conversation, new ResultCallBack<Boolean>() {
                @Override
                public void onResult(StatusCode statusCode, Boolean isTop, String s) {
                    if (isTop == null || !isTop) {
                        if (view != null) {
                            view.setLoadMoreEnabled(false);
                        }
                    }
                    scrollToBottom = false;
                }
            });
        }
    }

    @Override
    public void syncLatestMessages() {
        if (conversation == null) {
            return;
        }
        // For enabled biz types the conversation is set muted; otherwise it is marked read.
        if (ChatSettings.getInstance().isBizTypeEnabled(conversation.getBizType())) {
            IMPlusClient.getService(MessageApi.class).setConversationMuted(conversation, true);
        } else {
            IMPlusClient.getService(MessageApi.class).markConversationRead(conversation);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the poller before the base teardown.
        ThreadPoolHandler.getInstance().release("check_session_status");
        super.onDestroyView();
    }


    @Subscribe
    public void onEvent(QAMsgAgentClickEvent event) {
        // An expand click removes the message and re-inserts the same object at the same index
        // while holding the list lock. The message must already be in messages.
        if (event.isExpandClick) {
            synchronized (messages) {
                int index = messages.indexOf(event.message);
                messages.remove(index);
                messages.add(index, event.message);
            }
            return;
        }
        // A finished conversation refuses the transfer with a toast.
        if (conversation != null && conversation.getStatus() == ConversationStatus.FINISH) {
            if (view != null) {
                view.showToast(I18nManager.getInstance().getString(view.getAppContext(), I18nKeys.key_implus_con_is_finish));
            }
            return;
        }
        // Outside INSERVICE, an AI "Agent" message with the localized consultation text is sent,
        // and any status other than SENT shows a transfer-failed toast. view must be non-null on
        // this path because the text is read from it.
        if (!"INSERVICE".equals(sessionMode)) {
            sendAIMessage("Agent", null, I18nManager.getInstance().getString(view.getAppContext(), I18nKeys.key_implus_consultation_cs), "Agent", "", "", new AiMessageCallback() {
                @Override
                public void onSendResult(Message msg, MessageSendStatus messageSendStatus, String s) {
                    if (messageSendStatus != MessageSendStatus.SENT) {
                        if (view != null) {
                            view.showToast(I18nManager.getInstance().getString(view.getAppContext(), I18nKeys.key_implus_transfer_artificial_failed));
                        }
                    }
                }
            });
        } else {
            if (view != null) {
                view.showToast(I18nManager.getInstance().getString(view.getAppContext(), I18nKeys.key_implus_in_agent_mode));
            }
        }
    }

    @Override
    public void setConversation(Conversation conversation) {
        // The base class runs first. A null conversation stops here.
        super.setConversation(conversation);
        if (conversation == null) {
            return;
        }

        // B2O and B2B resolve their title through the group member, using the same preference
        // order as fetchGroupMembers, and report it through updateTitle.
        if (conversation.getDirection() == ConversationDirection.B2O || conversation.getDirection() == ConversationDirection.B2B) {
            ConversationUtils.getB2B_B2OTitle(conversation, false, new ResultCallBack<GroupMember>() {
                @Override
                public void onResult(StatusCode statusCode, GroupMember groupMember, String s) {
                    if (null != groupMember) {
                        if (!TextUtils.isEmpty(groupMember.getRemarkName())) {
                            ChatSessionPresenter.this.conversation.setTitle(groupMember.getRemarkName());
                        } else if (!TextUtils.isEmpty(groupMember.getUserNickName())) {
                            ChatSessionPresenter.this.conversation.setTitle(groupMember.getUserNickName());
                        } else {
                            ChatSessionPresenter.this.conversation.setTitle(StringUtils.encryptUID(groupMember.getUserId()));
                        }
                        if (view != null) {
                            view.updateTitle(ChatSessionPresenter.this.conversation);
                        }
                    }
                }
            });

            // B2B checks the session mode only while the conversation status is ROBOT; B2O always
            // checks it.
            if (conversation.getDirection() == ConversationDirection.B2B) {
                if (conversation.getStatus() == ConversationStatus.ROBOT) {
                    refreshAfterAi();
                }
            } else {
                refreshAfterAi();
            }

        } else if (conversation.getStatus() != ConversationStatus.FINISH) {
            // Other directions check the mode unless the conversation is finished.
            refreshAfterAi();
        }
    }

    @Override
    public void startChatB2C(String storeId, String vUId, String partnerId, String threadId, String sessionId, String productId, String title, String customerId, String orderId, String imBizData, String groupId) {
        // The trace lists the positional arguments under its own labels, so storeId appears as
        // serviceType and sessionId as groupId.
        LogTraceUtils.logStartB2C("", "", "before startChatB2C", "serviceType=" + storeId + "&customerUid=" + vUId + "&vendorRefId=" + partnerId + "&threadId=" + threadId + "&groupId=" + sessionId + "&sessionId=" + productId + "&helloScript=" + title + "&role=" + customerId + "&orderNo=" + orderId + "&languageInfo=" + imBizData + "&extParams=" + groupId);
        IMPlusClient.getService(ConversationApi.class).startC2OChat(storeId, vUId, partnerId, threadId, sessionId, productId, title, customerId, orderId, imBizData, groupId, new ResultCallBack() {
            public void onResult(ResultCallBack.StatusCode code, Object object, String info) {
                // A null or failed result reports that the conversation does not exist.
                if (code == ResultCallBack.StatusCode.SUCCESS && object != null) {
                    setConversation((Conversation) object);
                } else {
                    if (view != null) {
                        view.onConversationNotExist();
                    }
                }
            }
        });
    }

    @Override
    public void onMessageReceived(Message message) {
        if (message == null) {
            return;
        }
        // The base class handles the message first. The steps below only schedule extra refreshes
        // and need a conversation.
        super.onMessageReceived(message);
        if (conversation == null) {
            return;
        }

        if (message.getContent() instanceof CustomSystemMessage) {
            if (conversation.getDirection() == ConversationDirection.B2O || conversation.getDirection() == ConversationDirection.B2B) {
                String action = ((CustomSystemMessage) message.getContent()).getAction();
                L.d("onReceive system custom message action = " + action);
                // For B2O and B2B, system action "NBZ11" rechecks the mode after 2 seconds.
                // "NBZ12" rechecks after 1 second and also reloads the group conversation list.
                // Both comparisons are case-sensitive.
                if (StringUtils.isEquals("NBZ11", action)) {
                    ThreadUtils.runOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshAfterAi();
                        }
                    }, 2 * 1000);
                } else if (StringUtils.isEquals("NBZ12", action)) {
                    ThreadUtils.runOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshAfterAi();
                            IMPlusClient.getService(ConversationApi.class).getConversationListResp(ConversationType.GROUP, null);
                        }
                    }, 1 * 1000);
                }
            }

        } else if (message.getContent() instanceof CustomMessage) {
            String customMsg = ((CustomMessage) message.getContent()).getContent();
            JSONObject json = JSON.parseObject(customMsg);
            // A null parse result or a missing "action" key ends handling.
            if (json != null && json.containsKey("action")) {
                String action = json.getString("action");
                L.d("onReceive custom message action = " + action);

                // "CBZ19" matches in any case. In B2O and B2B it triggers, after 1 second, a mode
                // check, a list reload and a member and title refetch.
                if (StringUtils.isEqualsIgnoreCase("CBZ19", action)) {
                    if (conversation.getDirection() == ConversationDirection.B2O || conversation.getDirection() == ConversationDirection.B2B) {
                        ThreadUtils.runOnBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshAfterAi();
                                IMPlusClient.getService(ConversationApi.class).getConversationListResp(ConversationType.GROUP, null);
                                onConversationSet();
                            }
                        }, 1 * 1000);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(DropOutManualEvent event) {
        // Only shows the drop-out dialog; nothing is sent to the server here.
        if (view != null) {
            view.showDropOutDialog();
        }
    }

    @Subscribe
    public void onEvent(CommentMessageClickEvent event) {

        if (conversation == null) {
            return;
        }

        // Scoring from a comment card is allowed only in B2O and O2B conversations.
        if (conversation.getDirection() != ConversationDirection.B2O && conversation.getDirection() != ConversationDirection.O2B) {
            return;
        }

        Message message = event.message;
        // Builds the score request from the system message's ext JSON: scoreType, id parsed as a
        // long worksheet id, and sessionId. The sender id becomes the agent uid, the score comes
        // from the event, and the trigger source is "invite".
        if (message != null && message.getContent() instanceof CustomSystemMessage) {
            String ext = ((CustomSystemMessage) message.getContent()).getExt();
            try {
                String agentUid = message.getMessageFromId();
                JSONObject extJson = JSON.parseObject(ext);

                ScoreStatusInfo scoreStatusInfo = new ScoreStatusInfo();
                scoreStatusInfo.setAgentUid(agentUid);
                scoreStatusInfo.setScoreType(extJson.getString("scoreType"));
                scoreStatusInfo.setWorkSheetId(StringUtils.toLong(extJson.getString("id")));
                scoreStatusInfo.setSessionId(extJson.getString("sessionId"));
                scoreStatusInfo.setAssessed(false);
                scoreStatusInfo.setTriggerSource("invite");
                scoreStatusInfo.setScore(event.score);
                Contact contact = IMPlusClient.getService(GroupApi.class).getContact(agentUid);
                // The avatar is set only when the agent is a known contact.
                if (contact != null) {
                    scoreStatusInfo.setAgentAvatar(contact.getAvatar());
                }

                if (view != null) {
                    view.showScoreView(scoreStatusInfo, agentUid, null);
                }

                // Success returns here, so the failure toast below runs only for non-system
                // messages, a null message or any exception, such as ext that does not parse.
                return;
            } catch (Exception e) {
                L.exception(e);
            }
        }

        if (view != null) {
            view.showToast(I18nManager.getInstance().getString(null, I18nKeys.key_implus_score_failed));
        }

    }

    @Subscribe
    public void onEvent(InviteAgentEvent event) {
        // Forwards only events that carry invitation parameters.
        if (event != null && event.param != null) {
            inviteOperatorServer(event.param);
        }
    }

    @Subscribe
    public void onEvent(SendSumbitScoreEvent event) {
        if (event != null && event.msg != null) {
            // conversation and view must be non-null. A finished conversation shows a toast and
            // sends nothing.
            if (conversation.getStatus() == ConversationStatus.FINISH) {
                view.showToast(I18nManager.getInstance().getString(view.getAppContext(), I18nKeys.key_implus_con_is_finish));
                return;
            }
            // The text is sent as a message on the conversation's thread: through sendAIMessage in
            // robot mode, otherwise through the normal send path.
            Message message = MessageBuilder.createTextMessage(conversation.getType(), conversation.getPartnerId(), conversation.getBizType(), event.msg);
            message.setThreadId(conversation.getThreadId());
            if (event.isRobotMode) {
                sendAIMessage("", message, "", "", "", "", null);
            } else {
                sendMessage(message);
            }
        }
    }
}
