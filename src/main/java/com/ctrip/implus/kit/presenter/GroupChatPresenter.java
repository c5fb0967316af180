/*
 * Drives a group chat screen on top of BaseChatPresenter, mostly for B2O conversations. It loads
 * or creates the conversation, takes its title from a group member, and tracks the service session
 * mode: robot, in queue or human agent. checkoutSessionStatus is the hub. setConversation,
 * incoming control messages, invitations and a 5-second polling thread all call it. It updates the
 * shared sessionMode, shows or removes a local queue card, and reloads members when the mode
 * changes. Callbacks arrive asynchronously and read the shared conversation, view and messageList
 * fields, so conversation must be set before status, history or member calls run.
 */
package com.ctrip.implus.kit.presenter;

import android.common.lib.logcat.L;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.events.CommentMessageClickEvent;
import com.ctrip.implus.kit.events.DropOutManualEvent;
import com.ctrip.implus.kit.events.QAMsgAgentClickEvent;
import com.ctrip.implus.kit.events.QAMsgImageClickEvent;
import com.ctrip.implus.kit.view.gallery.ImageGallery;
import com.ctrip.implus.kit.view.gallery.ImageItem;
import com.ctrip.implus.lib.ChatService;
import com.ctrip.implus.lib.ContactService;
import com.ctrip.implus.lib.ConversationService;
import com.ctrip.implus.lib.ServiceLocator;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.callback.SendMessageCallBack;
import com.ctrip.implus.lib.config.BizConfigManager;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.ScoreStatusInfo;
import com.ctrip.implus.lib.model.SessionStatusInfo;
import com.ctrip.implus.lib.model.StartChatC2ORequestParam;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageBuilder;
import com.ctrip.implus.lib.network.model.MemberInfo;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadPoolHandler;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GroupChatPresenter extends BaseChatPresenter {
    /**
     * ThreadPoolHandler holds the single-thread polling executor under this key; creation, the
     * duplicate check and release all use it.
     */
    private static final String CHECK_SESSION_STATUS_KEY = "check_session_status";
    /**
     * Fixed id given to the local queue card, so the card keeps one constant identity across
     * updates.
     */
    private static final String QUEUE_CARD_MESSAGE_ID_KEY = "queue_card_message_id";

    /**
     * Last queue position shown on the card. 0 means no card yet, so a reported position of 0
     * while queued shows nothing.
     */
    private int queueNum = 0;
    /**
     * The one local queue card message, reused for every update; it is null when no card is shown.
     */
    private Message queueCardMessage;

    /**
     * The polling loop keeps calling checkoutSessionStatus every 5 seconds while the mode stays
     * INQUEUE, so its executor is released before the base teardown runs.
     */
    @Override
    public void onDestroyView() {
        // 销毁轮询线程池
        ThreadPoolHandler.getInstance().release(CHECK_SESSION_STATUS_KEY);
        super.onDestroyView();
    }

    /**
     * After the base class stores the conversation, a B2O one gets its title from the member that
     * ConversationUtils.getB2OTitle returns for the current sessionMode. Its session status is
     * then checked, which may start queue polling.
     */
    @Override
    public void setConversation(Conversation conversation) {
        super.setConversation(conversation);
        if (null != conversation && conversation.getDirection() == ConversationDirection.B2O) {
            ConversationUtils.getB2OTitle(conversation, sessionMode, true, new ResultCallBack<GroupMember>() {
                @Override
                public void onResult(StatusCode status, GroupMember result, String msg) {
                    if (null != result) {
                        // 设置到会话信息
                        String userNickName = result.getUserNickName();
                        // A member without a nickname is shown by its user id passed through
                        // StringUtils.encryptUID.
                        if (StringUtils.isEmpty(userNickName)) {
                            userNickName = StringUtils.encryptUID(result.getUserId());
                        }
                        GroupChatPresenter.this.conversation.setTitle(userNickName);
                        GroupChatPresenter.this.view.updateTitle(GroupChatPresenter.this.conversation);
                    }
                }
            });
            checkoutSessionStatus();
        }
    }

    /**
     * Looks the conversation up in the local cache first. On failure or a null result it asks the
     * network for the GROUP conversation, and only when that also fails does the view get
     * onConversationReady(null).
     */
    @Override
    public void getConversation(final String conversationId) {
        final ConversationService service = ServiceLocator.getService(ConversationService.class);
        // 优先使用本地缓存查询
        service.getConversation(conversationId, new ResultCallBack<Conversation>() {
            @Override
            public void onResult(StatusCode status, final Conversation result, String msg) {
                if (status == StatusCode.SUCCESS && null != result) {
                    setConversation(result);
                } else {
                    // 尝试从网络请求刷新缓存后查询
                    ServiceLocator.getService(ConversationService.class).requestConversation(ConversationType.GROUP, conversationId, new ResultCallBack<Conversation>() {
                        @Override
                        public void onResult(StatusCode status, final Conversation result, String msg) {
                            if (status == StatusCode.SUCCESS && null != result) {
                                setConversation(result);
                            } else if (null != view) {
                                view.onConversationReady(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * On success it stores the conversation and refreshes the group list; a failure reaches the
     * view as onConversationNotExist.
     */
    @Override
    public void createChatB2O(String sessiontoken, String clientInfo, String customerinfo,
                              String partnerId, String convId, String bindId, String extra2) {
        ServiceLocator.getService(ConversationService.class)
                .createChatB2O(sessiontoken, clientInfo, customerinfo, partnerId, convId, bindId, extra2,
                        new ResultCallBack<Conversation>() {
                            @Override
                            public void onResult(StatusCode status, Conversation result, String msg) {
                                if (status == StatusCode.SUCCESS && null != result) {
                                    setConversation(result);
                                    // 刷新群聊列表
                                    ServiceLocator.getService(ConversationService.class).requestConversations(ConversationType.GROUP, null);
                                    // extraStr1=1 就是直接发送FAQ
                                    if (StringUtils.isEquals("1", result.getExtraStr1())) {
                                        // An extraStr1 of exactly "1" makes the new chat send the
                                        // FAQ robot request at once.
                                        sendAIMessage("FAQ", null, "", "FAQ", "", null);
                                    }
                                } else if (null != view) {
                                    view.onConversationNotExist();
                                }
                            }
                        });
    }

    /**
     * Follows the same flow as createChatB2O, without the list refresh or the FAQ step.
     */
    @Override
    public void startChatB2C(String sessionToken, String tagId, String orderId, String osVersion, String appVersion,
                             String netType, String request, String extra1, String extra2) {
        ServiceLocator.getService(ConversationService.class)
                .startChatB2C(sessionToken, tagId, orderId, osVersion, appVersion, netType, request, extra1, extra2,
                        new ResultCallBack<Conversation>() {
                            @Override
                            public void onResult(StatusCode status, Conversation result, String msg) {
                                if (status == StatusCode.SUCCESS && null != result) {
                                    setConversation(result);
                                } else if (null != view) {
                                    view.onConversationNotExist();
                                }
                            }
                        });
    }

    /**
     * Asks the server for the session mode and applies it. Conversation must be set, since its
     * partner and customer ids are read here.
     */
    @Override
    public void checkoutSessionStatus() {
        ServiceLocator.getService(ChatService.class)
                .checkSessionStatus(conversation.getPartnerId(), conversation.getCustomerUid(), new ResultCallBack<SessionStatusInfo>() {
                    @Override
                    public void onResult(StatusCode status, SessionStatusInfo result, String msg) {
                        if (status == StatusCode.SUCCESS && result != null) {
                            String newMode = result.getMode();
                            // This is computed before sessionMode is overwritten and is true only
                            // on a change into ROBOT or INSERVICE. For example, INQUEUE to
                            // INSERVICE gives true, while INSERVICE to INSERVICE or ROBOT to
                            // INQUEUE gives false.
                            boolean needRefresh = !StringUtils.isEqualsIgnoreCase(newMode, sessionMode)
                                    && (StringUtils.isEqualsIgnoreCase(newMode, "ROBOT")
                                    || StringUtils.isEqualsIgnoreCase(newMode, "INSERVICE"));
                            if (StringUtils.isEquals("ROBOT", newMode)) {
                                //机器人
                                sessionMode = "ROBOT";
                                // Leaving the queue drops the card and releases the polling
                                // executor. The loop also ends on its next check, because
                                // sessionMode is no longer INQUEUE.
                                finishQueue(false);
                                ThreadPoolHandler.getInstance().release(CHECK_SESSION_STATUS_KEY);
                            } else if (StringUtils.isEquals("INQUEUE", newMode)) {
                                //排队中
                                sessionMode = "INQUEUE";
                                // A new queue position updates the card. startSessionStatusPolling
                                // is called on every INQUEUE reply, but it only starts a thread
                                // when none is registered under the key.
                                int newQueueNum = result.getQueueNum();
                                showQueueCard(newQueueNum);
                                startSessionStatusPolling();
                            } else if (StringUtils.isEquals("INSERVICE", newMode)) {
                                //人工
                                sessionMode = "INSERVICE";
                                finishQueue(false);
                                ThreadPoolHandler.getInstance().release(CHECK_SESSION_STATUS_KEY);
                            }
                            if (needRefresh) {
                                // Reloads members through requestGroupMembers, which then
                                // refreshes messages and resets the title.
                                requestContactInfo();
                            }
                        }
                    }
                });
    }

    /**
     * Swallows NBZ22 system messages (matched in any case) when the conversation is neither B2O
     * nor O2B. Returning true keeps the base logic from seeing them. Conversation must be non-null
     * here.
     */
    @Override
    protected boolean consumeMessage(Message msg) {
        if ((msg != null)
                && (conversation.getDirection() != ConversationDirection.B2O)
                && (conversation.getDirection() != ConversationDirection.O2B)
                && (msg.getContent() instanceof CustomSystemMessage)
                && (StringUtils.isEqualsIgnoreCase(((CustomSystemMessage) msg.getContent()).getAction(), "NBZ22"))) {
            return true;
        }

        return super.consumeMessage(msg);
    }

    /**
     * An expand click removes the message and re-inserts it at the same index. The message must be
     * in messageList, because indexOf gives -1 otherwise.
     */
    @Subscribe
    public void onEvent(QAMsgAgentClickEvent event) {
        if (event.isExpandClick) {
            int msgIndex = messageList.indexOf(event.message);
            messageList.remove(msgIndex);
            messageList.add(msgIndex, event.message);
        } else if (null != conversation && conversation.getStatus() == ConversationStatus.FINISH) {
            if (null != view) {
                view.showToast("会话已结束");
            }
        } else {
            // 发送转人工消息
            sendAIMessage("DirectAgent", null, "", "DirectAgent", "", new SendMessageCallBack() {
                @Override
                public void onSent(Message message, MessageSendStatus status, String ext) {
                    if (status != MessageSendStatus.SENT) {
                        if (null != view) {
                            view.showToast("转人工失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens a one-image gallery that uses the clicked url for both thumbnail and full image; an
     * empty url does nothing.
     */
    @Subscribe
    public void onEvent(QAMsgImageClickEvent event) {
        if (StringUtils.isNotEmpty(event.url)) {
            List<ImageItem> photos = new ArrayList<>();
            ImageItem imageItem = new ImageItem();
            imageItem.imageUrl = event.url;
            imageItem.thumbUrl = event.url;
            photos.add(imageItem);
            ImageGallery.with(view.getAttachActivity())
                    .setFullScreenMode(false)
                    .setImageList(photos)
                    .setCurrentPosition(0)
                    .setOnLongClickListener(null)
                    .show(null);
        }
    }

    @Subscribe
    public void onEvent(DropOutManualEvent event) {
        if (null != view) {
            view.showDropOutDialog();
        }
    }

    /**
     * Only B2O and O2B conversations whose business type allows scoring reach the score view.
     * Every other case ends in a toast, or silently when there is no conversation.
     */
    @Subscribe
    public void onEvent(CommentMessageClickEvent event) {
        if (null == conversation || (conversation.getDirection() != ConversationDirection.B2O  && conversation.getDirection() != ConversationDirection.O2B)) {
            return;
        }
        if (BizConfigManager.getInstance().isSupportScore(conversation.getBizType())) {
            Message message = event.message;
            if (null != message && message.getContent() instanceof CustomSystemMessage) {
                String contentExt = ((CustomSystemMessage) message.getContent()).getExt();
                try {
                    String agentUid = message.getMessageFromId();
                    // The ext JSON supplies scoreType, id (read as a long work sheet id) and
                    // sessionId. The agent is the message sender, and the score starts unassessed.
                    JSONObject contentObj = JSON.parseObject(contentExt);
                    ScoreStatusInfo scoreStatusInfo = new ScoreStatusInfo();
                    scoreStatusInfo.setAgentUid(agentUid);
                    scoreStatusInfo.setScoreType(contentObj.getString("scoreType"));
                    scoreStatusInfo.setWorkSheetId(StringUtils.toLong(contentObj.getString("id")));
                    scoreStatusInfo.setSessionId(contentObj.getString("sessionId"));
                    scoreStatusInfo.setAssessed(false);
                    if (null != view) {
                        view.showScoreView(scoreStatusInfo, agentUid);
                    }
                    return;
                } catch (Exception e) {
                    // Parse errors are logged and fall through to the same failure toast as a
                    // missing or non-system message.
                    L.exception(e);
                }
            }
            if (null != view) {
                view.showToast("评分失败");
            }
        } else {
            if (null != view) {
                view.showToast("不支持评分");
            }
        }
    }

    /**
     * Asks the server to take the user out of the queue and reports the outcome only as a toast.
     */
    @Override
    public void dropOutManual() {
        ServiceLocator.getService(ChatService.class)
                .dropOutManual(conversation.getSessionId(), conversation.getPartnerId(), new ResultCallBack() {
                    @Override
                    public void onResult(StatusCode status, Object result, String msg) {
                        if (status == StatusCode.SUCCESS) {
                            if (null != view) {
                                view.showToast("已处理退出排队");
                            }
                        } else {
                            if (null != view) {
                                view.showToast("退出排队失败");
                            }
                        }
                    }
                });
    }

    /**
     * Creates the C2O chat for the given request, and the progress dialog is closed on either
     * outcome. Success adds a local notice message and re-checks the session mode.
     */
    @Override
    public void inviteOperatorServer(StartChatC2ORequestParam param) {
        ServiceLocator.getService(ConversationService.class).createChatC2O(param, new ResultCallBack() {
            @Override
            public void onResult(StatusCode status, Object result, String msg) {
                view.dismissProgressDialog();
                if (status == StatusCode.SUCCESS) {
                    view.showToast("已为您邀请星旅客服");
                    //展示一条已邀请将系统消息
                    sendInviteSuccessMessage();
                    //检查会话状态
                    checkoutSessionStatus();
                } else {
                    view.showToast("邀请失败，请稍后重试");
                }
            }
        });
    }

    /**
     * 开启会话状态轮询
     */
    private void startSessionStatusPolling() {
        // Only one polling thread exists per key, because repeated INQUEUE replies find the
        // executor already registered and start nothing.
        if (!ThreadPoolHandler.getInstance().isContainsExecutor(CHECK_SESSION_STATUS_KEY)) {
            ThreadPoolHandler.getInstance().generatorExecutor(CHECK_SESSION_STATUS_KEY, 1).execute(new Runnable() {
                @Override
                public void run() {
                    // Rechecks every 5 seconds while queued. Each check may change sessionMode and
                    // so end the loop, and an interrupt ends it at once.
                    while (StringUtils.isEquals("INQUEUE", sessionMode)) {
                        try {
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                            L.exception(e);
                            break;
                        }
                        checkoutSessionStatus();
                    }
                }
            });
        }
    }

    /**
     * 展示排队卡片消息
     */
    private void showQueueCard(int queueNum) {
        // Unchanged positions are ignored: 3 then 3 does nothing, while 3 then 2 rewrites the
        // title to "前方排队2人". The field is updated even when conversation or messageList is
        // missing, so that position is not shown later.
        if (queueNum != this.queueNum) {
            this.queueNum = queueNum;
            if (null == conversation || null == messageList) {
                return;
            }
            JSONObject customContentObj = new JSONObject();
            // The card is a custom message built locally with action LOCAL_CBZ02 and isPresent
            // true.
            customContentObj.put("action", "LOCAL_CBZ02");
            customContentObj.put("title", "排队信息");
            customContentObj.put("isPresent", true);
            JSONObject ext = new JSONObject();
            ext.put("title", "前方排队" + queueNum + "人");
            ext.put("content", "抱歉，咨询人数较多，您可以先留言，客服稍后回复您哦");
            customContentObj.put("ext", ext);
            // The first card gets the fixed id and a send time of Long.MAX_VALUE - 1, which is
            // above any real millisecond timestamp.
            if (null == queueCardMessage) {
                queueCardMessage = MessageBuilder.creatCustomMessage(
                        ConversationType.GROUP, conversation.getPartnerId(), customContentObj.toJSONString());
                queueCardMessage.setMessageId(QUEUE_CARD_MESSAGE_ID_KEY);
                queueCardMessage.setSendTime(Long.MAX_VALUE - 1);
                addMessage(queueCardMessage, true, false, true, true);
            } else {
                // Later updates swap the content of the same object. If consumeMessage accepts it
                // the list is only refreshed; otherwise it is added again.
                queueCardMessage.setContent(CustomMessage.obtain(customContentObj.toJSONString()));
                if (consumeMessage(queueCardMessage)) {
                    refreshMessages(false);
                } else {
                    addMessage(queueCardMessage, true, false, true, true);
                }
            }
        }
    }

    /**
     * 发送转人工已成功消息
     */
    private void sendInviteSuccessMessage() {
        // Adds a local system notice saying an agent was invited, and skips this until
        // conversation and message list exist.
        if (null == conversation || null == messageList) {
            return;
        }
        Message message = MessageBuilder.createCustomSystemMessage(
                ConversationType.GROUP, conversation.getPartnerId(), "已为您邀请星旅客服", "LOCAL_NBZ03", "", true
        );
        addMessage(message, true, false, true, true);
    }

    /**
     * 处理排队状态
     */
    private void finishQueue(boolean sendStatusMsg) {
        // Resetting both fields lets a later INQUEUE reply build a fresh card, even when the
        // position equals the old one.
        removeMessage(queueCardMessage, true, sendStatusMsg);
        queueNum = 0;
        queueCardMessage = null;
    }

    /**
     * When the business type hides messages sent before joining the group, it asks the server for
     * older original messages instead of paging local history. The boolean field blocks
     * overlapping requests and is cleared in the callback whatever the status.
     */
    @Override
    protected void loadMoreMessages() {
        // 按业务配置决定是否可以查看进线前消息
        if (BizConfigManager.getInstance().isAllowViewMsgBeforeEnterGroup(conversation.getBizType())) {
            super.loadMoreMessages();
        } else {
            if (actionItemClickListener) {
                return;
            }
            actionItemClickListener = true;
            ServiceLocator.getService(ChatService.class)
                    .requestOldestOriginMsg(conversation.getType(), conversation.getPartnerId(), new ResultCallBack<Integer>() {
                        @Override
                        public void onResult(StatusCode status, Integer result, String msg) {
                            // A null count or one below 100 turns load-more off: 42 disables it
                            // and 100 leaves it on.
                            if (result == null || result < 100) {
                                if (null != view) {
                                    view.setLoadMoreEnabled(false);
                                }
                            }
                            actionItemClickListener = false;
                        }
                    });

        }
    }

    /**
     * Starts member loading at page 1 with 100 members per page.
     */
    @Override
    public void requestContactInfo() {
        requestGroupMembers(1, 100);
    }

    /**
     * Pages through group members recursively, and a full page asks for the next one; for example,
     * 100 then 100 then 37 makes three requests. The first short, empty or null page ends the
     * chain by refreshing messages and resetting the title. A failed request stops it with only a
     * log line.
     */
    public void requestGroupMembers(final int currentPage, final int pageSize) {
        ServiceLocator.getService(ContactService.class).requestGroupMembers(conversation.getPartnerId(), currentPage, pageSize,
                new ResultCallBack<List<MemberInfo>>() {
                    @Override
                    public void onResult(StatusCode status, List<MemberInfo> result, String msg) {
                        if (status == StatusCode.SUCCESS) {
                            if (null != result && result.size() == pageSize) {
                                requestGroupMembers(currentPage + 1, pageSize);
                            } else {
                                refreshMessages(false);
                                // Uses the same nickname rule as setConversation, but the view
                                // gets onConversationRefresh.
                                ConversationUtils.getB2OTitle(conversation, sessionMode, true, new ResultCallBack<GroupMember>() {
                                    @Override
                                    public void onResult(StatusCode status, GroupMember result, String msg) {
                                        if (null != result) {
                                            // 设置到会话信息
                                            String userNickName = result.getUserNickName();
                                            if (StringUtils.isEmpty(userNickName)) {
                                                userNickName = StringUtils.encryptUID(result.getUserId());
                                            }
                                            conversation.setTitle(userNickName);
                                            if (null != view) {
                                                view.onConversationRefresh(conversation);
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            L.e("requestGroupMembers error");
                        }
                    }
                });
    }

    /**
     * Chooses the group-wide latest-message sync or the origin-message sync, using the same
     * business flag as loadMoreMessages.
     */
    @Override
    public void syncLatestMsg() {
        // 按业务配置决定是否同步进线前消息
        if (BizConfigManager.getInstance().isAllowViewMsgBeforeEnterGroup(conversation.getBizType())) {
            ServiceLocator.getService(ChatService.class).requestGroupLatestMsg(conversation);
        } else {
            ServiceLocator.getService(ChatService.class)
                    .requestLatestOriginMsg(conversation.getType(), conversation.getPartnerId());
        }
    }

    /**
     * The base class handles the message first, and then control actions in it are acted on.
     */
    @Override
    public void onReceived(final Message msg) {
        if (msg != null) {
            super.onReceived(msg);

            if (null != conversation) {
                if (msg.getContent() instanceof CustomSystemMessage) {
                    if (conversation.getDirection() == ConversationDirection.B2O) {
                        // B2O
                        final String action = ((CustomSystemMessage) msg.getContent()).getAction();
                        L.d("onReceive system custom message action = " + action);
                        // These actions apply only to B2O. NBZ11 re-checks the session after 2000
                        // ms, and NBZ12 does so after 1000 ms while also refreshing the group
                        // list; both run on a background thread.
                        if (StringUtils.isEquals("NBZ11", action)) {
                            // 刷新会话状态及联系人信息
                            ThreadUtils.runOnBackgroundThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkoutSessionStatus();
                                }
                            }, 2000);
                        } else if (StringUtils.isEquals("NBZ12", action)) {
                            // 刷新会话状态及会话信息
                            ThreadUtils.runOnBackgroundThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkoutSessionStatus();
                                    ServiceLocator.getService(ConversationService.class).requestConversations(ConversationType.GROUP, null);
                                }
                            }, 1000);
                        }
                    }
                } else if (msg.getContent() instanceof CustomMessage) {
                    // Custom message content is parsed as JSON, and only an action of CBZ19 (any
                    // case) triggers work.
                    JSONObject content = JSON.parseObject(((CustomMessage) msg.getContent()).getContent());
                    if (null != content && content.containsKey("action")) {
                        String action = content.getString("action");
                        L.d("onReceive custom message action = " + action);
                        // B2O chats re-check status and refresh the conversation list, and every
                        // direction reloads members.
                        if (StringUtils.isEqualsIgnoreCase("CBZ19", action)) {
                            // 更新到会话成功,刷新标题和联系人信息
                            if (conversation.getDirection() == ConversationDirection.B2O) {
                                checkoutSessionStatus();
                                // 刷新会话列表缓存
                                ServiceLocator.getService(ConversationService.class).requestConversations(ConversationType.GROUP, null);
                            }
                            requestContactInfo();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the score view for an unassessed session. An assessed session, a failed request and a
     * null result all show the same already-rated toast, and nothing happens without a session id.
     */
    @Override
    public void checkScoreStatus(final String userTag) {
        if (null != conversation) {
            String sessionId = conversation.getSessionId();
            if (!StringUtils.isEmpty(sessionId)) {
                ServiceLocator.getService(ChatService.class)
                        .requestScoreStatus(sessionId, new ResultCallBack<ScoreStatusInfo>() {
                            @Override
                            public void onResult(StatusCode status, ScoreStatusInfo result, String msg) {
                                if (null != view) {
                                    if (status == StatusCode.SUCCESS && null != result) {
                                        boolean isAccessed = result.isAssessed();
                                        if (isAccessed) {
                                            view.showToast("已发表过评价");
                                        } else {
                                            view.showScoreView(result, userTag);
                                        }
                                    } else {
                                        view.showToast("已发表过评价");
                                    }
                                }
                            }
                        });
            }
        }
    }
}
