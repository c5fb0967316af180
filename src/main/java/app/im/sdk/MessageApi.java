/*
 * Declares the message operations of the SDK; IMPlusClient.getService(MessageApi.class) returns
 * IMPlusChatManager's instance for it once initServices has run. Results arrive through
 * ResultCallBack or AiMessageCallback rather than return values. Several calls, such as
 * markConversationRead, resendMessage and cancelMessage, take no callback and report nothing back.
 * Listeners are registered per conversation id.
 */
package app.im.sdk;

import androidx.annotation.NonNull;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.InputPrediction;
import com.ctrip.implus.lib.model.ScoreStatusInfo;
import com.ctrip.implus.lib.model.SessionStatusInfo;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.network.model.CardMessageInfo;
import com.ctrip.implus.lib.network.model.ChatDetailItemInfo;
import com.ctrip.implus.lib.network.model.ShortcutInfo;
import com.ctrip.implus.lib.sdkenum.ConversationType;

import java.util.List;

import callback.AiMessageCallback;
import listener.ChatPageListener;
import listener.UnreadCountListener;

/**
 * 消息相关API接口 包含消息发送、接收、搜索、管理等功能
 */
public interface MessageApi {
    /**
     * 添加监听器
     * @param lister 监听器
     */
    void setMessageStatusListener(String conversationId, ChatPageListener lister);

    /**
     * Registers an UnreadCountListener for one conversation id; removeMessageListener takes the
     * same id and listener pair to undo it.
     */
    void setConversationListener(String conversationId, UnreadCountListener lister);
    /**
     * 移除添加的监听器
     * @param lister 监听器
     */
    void removeMessageListener(String conversationId, UnreadCountListener lister);


    /**
     * 发送消息
     *
     * @param message 发送消息
     * @param callback 回调
     */
    void sendMessage(Message message, AiMessageCallback callback);

    /**
     * 转发消息
     *
     * @param groupId 目标群ID
     * @param conversation 转发的会话
     * @param messages 需要转发的消息
     */
    void forwardMessage(String groupId, Conversation conversation,
                        Message messages, Message relatedMessage, Object fileItem, AiMessageCallback callback);

    /**
     * 发送撤回消息
     *
     * @param message 撤回消息
     * @param callback 回调
     */
    void revokeMessage(Message message, ResultCallBack<Message> callback);

    /**
     * 获取会话消息
     *
     * @param conversation 获取会话
     */
    void getMessageIds(Conversation conversation, ResultCallBack<List<String>> callback);

    /**
     * 获取聊天页左上角评价信息
     *
     * @param accessCode       业务类型
     */
    void getScoreStatus(String accessCode, ResultCallBack<ScoreStatusInfo> callback);

    /**
     * Looks up session status by user type and conversation id; the result arrives through the
     * callback as SessionStatusInfo.
     */
    void getSessionStatus(String fromUserType, String conversationId, ResultCallBack<SessionStatusInfo> callback);

    /**
     * 搜索消息
     *
     * @param conversationIds   会话id
     * @param conversation   会话
     * @param keywords   关键词
     * @param exactMatch   是否完全匹配
     */
    void translate(List<String> conversationIds, Conversation conversation, String keywords, boolean exactMatch, ResultCallBack<List<Message>> callback);

    /**
     * 拉取历史消息
     *
     * @param conversationId   会话id
     * @param size            拉取的条数
     * @param msgId           拉取的消息id
     */
    void loadHistoryMessages(String conversationId, int size, long msgId, ResultCallBack<List<Message>> callback);

    /**
     * 标记消息已读
     *
     * @param conversation 需要标记的会话
     */
    void markConversationRead(Conversation conversation);

    /**
     * The answer comes back as a Boolean through the callback, so callers must not assume a value
     * until the callback fires.
     */
    void hasUnreadMessage(String antarctica, ResultCallBack<Boolean> callBack);

    void isConversationPinned(Conversation conversation, ResultCallBack<Boolean> callBack);
    void getInputPredictions(String context, Conversation conversation, ChatDetailItemInfo chatParam, ResultCallBack<List<InputPrediction>> callback);
    /**
     * Takes a boxed Boolean and no callback, so the caller learns the outcome only by asking
     * isConversationMuted afterwards.
     */
    void setConversationMuted(Conversation conversation, Boolean status);
    void isConversationMuted(Conversation conversation, ResultCallBack<Boolean> callBack);
    void isConversationTop(Conversation conversation, ResultCallBack<Boolean> callBack);
    /**
     * Deletes by id alone, while clearConversation needs the conversation type as well;
     * deleteConversationMessages takes the Conversation object and no callback.
     */
    void deleteConversation(String conversationId, ResultCallBack<?> callback);
    void deleteConversationMessages(Conversation conversation);
    void cancelMessage(Message message);
    void clearConversation(String conversationId, ConversationType conversationType, ResultCallBack<?> callback);
    void isMessageSendable(Message message, ResultCallBack<Boolean> callback);
    /**
     * Unlike sendMessage, resending takes no callback, so the outcome is not reported to the
     * caller through this call.
     */
    void resendMessage(Message message);
    void clearMessageCache(String account);
    void getShortcuts(Conversation conversation, ResultCallBack<List<ShortcutInfo>> callback);
    void getCardMessage(String type, String rule, ResultCallBack<CardMessageInfo> callback);
    /**
     * Attaches metaData to a message identified by its id; the callback's result type is left
     * open.
     */
    void setMessageExtra(String messageId, String metaData, ResultCallBack<?> callback);


    /**
     * 检查后续消息
     *
     * @param conversation   会话
     * @param msgId           消息id
     */
    void hasMessageAfter(@NonNull Conversation conversation, long msgId, ResultCallBack<Boolean> callback);
}
