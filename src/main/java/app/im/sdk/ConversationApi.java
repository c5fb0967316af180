package app.im.sdk;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.LanguageInfo;
import com.ctrip.implus.lib.model.SearchInfo;
import com.ctrip.implus.lib.model.StartChatC2ORequestParam;
import com.ctrip.implus.lib.model.StartChatExtInfo;
import com.ctrip.implus.lib.network.model.GetConListResp;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;

import java.util.List;

import listener.ConversationChangeListener;
import listener.MessageArrivalListener;

/**
 * 会话相关接口
 * 包含会话管理、搜索等功能
 */
public interface ConversationApi {
    /**
     * 获取消息同步时间
     *
     * @return 返回上一次同步消息的时间
     */
    long getLastSyncTime();

    /**
     * 获取总计未读数目
     *
     * @param type 会话类型
     * @return 总计未读数目
     */
    long getUnreadCountByType(ConversationType type);

    /**
     * 清除所有会话
     */
    void clearConversations();

    /**
     * 重置所有会话
     */
    void resetConversations();

    /**
     * 清除指定类型的会话
     *
     * @param type 会话类型
     */
    void clearConversationsByType(ConversationType type);

    /**
     * 获取会话 获取指定ID的会话
     *
     * @param conversationId 会话ID
     */
    void getConversation(String conversationId, ResultCallBack<Conversation> callBack);

    /**
     * 根据会话Id获取会话
     *
     * @param conversationType
     * @param conversationId
     * @param callBack
     */
    void getConversationByType(ConversationType conversationType, String conversationId, ResultCallBack<Conversation> callBack);

    /**
     * 发起会话 创建新的会话
     *
     * @param type            会话类型
     * @param serverGroupId  队列组ID
     * @param creator         创建者
     * @param callback        回调
     */
    void createConversation(String type, String serverGroupId, String creator, ResultCallBack<?> callback);

    /**
     * The outcome arrives through the callback as a String, not as the Conversation that the
     * lookups in this interface return. Calls go to the ConversationChangeNotifier registered in
     * IMPlusClient.initServices, or to a ServiceProxy if none is registered.
     */
    void transferConversation(String toAccount, Conversation conversation, String type, List<String> members, ResultCallBack<String> callback);

    /**
     * 添加会话成员 为指定会话添加新的成员
     *
     * @param conversation 会话对象
     * @param invitor      邀请人
     * @param members      成员列表
     * @param callback     回调
     */
    void addConversationMembers(Conversation conversation, String invitor, List<String> members, ResultCallBack<?> callback);

    /**
     * 开始会话
     *
     * @param bid          业务id
     * @param fromUserType 效验
     * @param serverGroupId   队列组id
     * @param toUserId   对话发起方
     * @param shuntKey    分流ID
     * @param isVip       是否VIP
     * @param reportType       来源名称
     * @param callback    回调
     */
    void startChat(String bid, String fromUserType, String serverGroupId, String toUserId, String shuntKey, String isVip, String reportType, ResultCallBack<Conversation> callback);
    /**
     * 开始会话
     *
     * @param fromUserType 效验
     * @param serverGroupId   队列组id
     * @param toUserId   对话发起方
     * @param shuntKey    分流ID
     * @param isVip       是否VIP
     * @param reportType       来源名称
     * @param serverGroupStrategyKey       分流自定义队列策略参数
     * @param callback    回调
     */
    void startChatWithParams(String fromUserType, String serverGroupId, String toUserId, String shuntKey, String isVip, String reportType, String serverGroupStrategyKey, ResultCallBack<Conversation> callback);



    /**
     * 开始当前usr与op的会话
     *
     * @param fromUserType 效验
     * @param serverGroupId   队列组id
     * @param toUserId   对话发起方
     * @param callback    回调
     */
    void startC2OChat(String bid, String fromUserType, String serverGroupId, String toUserId, String shuntKey, String isVip, String reportType, String memo, String category, String type, String ownerId, ResultCallBack<Conversation> callback);



    /**
     * 开始当前usr与op的会话
     *
     * @param startChatC2ORequestParam   请求参数
     * @param callback    回调
     */
    void startC2OSession(StartChatC2ORequestParam startChatC2ORequestParam,ResultCallBack<?> callback);

    /**
     * 设置会话状态 更新会话的状态
     *
     * @param conversation 会话对象
     * @param newState     会话状态
     * @param callback     回调
     */
    void setConversationStatus(Conversation conversation, int newState, ResultCallBack<?> callback);

    /**
     * 设置会话语言 更新会话交互的语言
     *
     * @param conversation 会话
     * @param languageInfo 语言
     * @param callback     回调
     * @see LanguageInfo
     */
    void setConversationLanguage(Conversation conversation, LanguageInfo languageInfo, ResultCallBack<Conversation> callback);

    /**
     * 重新激活已关闭的会话，以指定语言继续服务
     *
     * @param conversation 会话
     * @param languageInfo 语言
     * @param callback     回调，返回重新激活后的会话
     */
    void restartConversation(Conversation conversation, LanguageInfo languageInfo, ResultCallBack<Conversation> callback);

    /**
     * 添加会话变更监听器
     *
     * @param accountId 账号ID
     * @param listener  会话变更监听器
     */
    void addConversationListener(String accountId, ConversationChangeListener listener);

    /**
     * 移除会话变更监听器
     *
     * @param accountId 账号ID
     * @param listener  会话变更监听器
     */
    void removeConversationListener(String accountId, ConversationChangeListener listener);

    /**
     * 添加消息到达监听器
     *
     * @param listener 消息到达监听器
     */
    void addChatListener(MessageArrivalListener listener);

    /**
     * 移除消息到达监听器
     *
     * @param listener 消息到达监听器
     */
    void removeChatListener(MessageArrivalListener listener);

    /**
     * 更新会话名称
     *
     * @param conversation 会话
     * @param value 新名称
     * @param callback           回调
     */
    void updateConversationName(Conversation conversation, String value, ResultCallBack<?> callback);

    /**
     * 获取会话列表
     *
     * @param timestamp             时间戳
     * @param index             页数
     * @param type                  会话类型
     * @param ConversationStatus  会话状态
     * @param pageSize              页面大小
     * @param callback              回调
     */
    void getConversationList(long timestamp, int index, ConversationType type, ConversationStatus ConversationStatus, int pageSize, ResultCallBack<List<Conversation>> callback);

    /**
     *  获取会话列表
     *
     * @param timestamp  时间戳
     * @param index 索引
     * @param ConversationStatus 会话状态
     * @param callback           回调
     */
    void getConversationListByStatus(long timestamp, int index, ConversationStatus ConversationStatus, ResultCallBack<List<Conversation>> callback);

    /**
     * 获取会话列表
     *
     * @param conversationType      会话类型
     * @param callback              回调
     */
    void getConversationListResp(ConversationType conversationType, ResultCallBack<GetConListResp> callback);



    /**
     * 获取开始会话的扩展信息
     *
     * @param callback 回调
     */
    void getStartChatExtInfo(String fdIm, String accessCode, ResultCallBack<StartChatExtInfo> callback);


    /**
     * 搜索会话 通过时间、关键字进行检索
     *
     * @param bizType      BIZ_TYPE
     * @param keywords     关键字
     * @param messageType  搜索的消息类型
     * @param pageSize     页面大小
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param callback     回调
     */
    void searchConversations(int bizType, String keywords, int messageType, int pageSize, long startTime, long endTime, ResultCallBack<SearchInfo> callback);


    /**
     * Takes members out of a session of the conversation (the first step of deleting group
     * members; the group itself is changed through GroupApi afterwards).
     */
    void removeSessionMembers(Conversation conversation, String sessionId, List<String> members, ResultCallBack<?> callback);

    /** Hands the group's master service over to the member userId. */
    void transferOwner(Conversation conversation, String userId, ResultCallBack<?> callback);

    /** Ends the service session of the conversation; reason may be null. */
    void finishConversation(Conversation conversation, String sessionId, String reason, ResultCallBack<?> callback);

    /** Hands the master service over to userId and leaves the group. */
    void transferAndExitGroup(Conversation conversation, String userId, ResultCallBack<?> callback);
}
