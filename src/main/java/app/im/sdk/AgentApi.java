package app.im.sdk;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.SortInfo;
import com.ctrip.implus.lib.network.model.AgentAboveWords;
import com.ctrip.implus.lib.network.model.FastReplyContent;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.ctrip.implus.lib.network.model.LocaleInfo;
import com.ctrip.implus.lib.network.model.TimeZoneListInfo;
import com.ctrip.implus.lib.network.model.WorkingScheduleInfo;
import com.ctrip.implus.lib.sdkenum.AgentState;

import java.util.List;

import listener.AgentStateListener;

/**
 * 客服相关API接口 包含客服状态管理、快捷回复、工作时间设置等功能
 */
public interface AgentApi {
    /**
     * 获取当前登录的坐席信息
     *
     * @param callback 回调
     */
    void getAgentInfo(ResultCallBack<AgentInfo> callback);

    /**
     * 刷新坐席信息
     * 
     * @param callback 回调
     */
    void refreshAgentInfo(ResultCallBack<AgentInfo> callback);
    
    /**
     * 获取当前坐席状态
     *
     * @return 坐席状态枚举值
     * @see AgentState
     */
    AgentState getAgentState();

    /**
     * 设置坐席状态
     *
     * @param state    坐席状态
     * @param callback 回调
     * @see AgentState
     */
    void setAgentState(AgentState state, ResultCallBack<?> callback);

    /**
     * 设置自动应答
     *
     * @param autoReply 是否自动应答
     * @param callback  回调
     */
    void setAutoReply(boolean autoReply, ResultCallBack<?> callback);

    /**
     * 设置自动接入
     *
     * @param autoAccept 是否自动接入
     * @param callback   回调
     */
    void setAutoAccept(boolean autoAccept, ResultCallBack<?> callback);

    /**
     * 获取客服属性
     *
     * @param type     属性类型
     * @param callback 回调
     */
    void getAgentAttribute(String type ,ResultCallBack<String> callback);

    /**
     * Result arrives through the callback as one AgentAboveWords value, and no type key is passed,
     * unlike getAgentAttribute. Calls reach the AgentManager registered for AgentApi in
     * IMPlusClient.initServices. Before that runs, or after destroy clears the map,
     * IMPlusClient.getService hands out a ServiceProxy for this interface instead.
     */
    void getAgentAboveWords(ResultCallBack<AgentAboveWords> callback);

    /**
     * 设置坐席工作制
     *
     * @param workingSchedule 坐席工作排班
     * @param callback        回调
     * @see WorkingScheduleInfo
     */
    void setWorkingSchedule(WorkingScheduleInfo workingSchedule, ResultCallBack<?> callback);

    /**
     * 获取坐席工作制
     *
     * @param agentId  坐席id
     * @param callback 回调
     * @see WorkingScheduleInfo
     */
    void getWorkingSchedule(String agentId, ResultCallBack<WorkingScheduleInfo> callback);

    /**
     * 获取时区列表
     *
     * @param callback 回调
     * @see TimeZoneListInfo
     */
    void getTimeZoneList(ResultCallBack<List<TimeZoneListInfo>> callback);


    /**
     * 获取本地化语言列表
     *
     * @param callback 回调
     * @see LocaleInfo
     */
    void getLocaleList(ResultCallBack<List<LocaleInfo>> callback);

    /**
     * 设置坐席工作语言
     *
     * @param locale   语言代码，取自 {@link LocaleInfo#getLocale()}
     * @param callback 回调
     */
    void setWorkLocale(String locale, ResultCallBack<?> callback);

    /**
     * 获取快捷回复分组列表
     *
     * @param callback 回调
     * @see FastReplyGroup
     */
    void getFastReplyGroups(ResultCallBack<List<FastReplyGroup>> callback);

    /**
     * 获取快捷回复组 获取指定ID的快速回复内容组信息
     *
     * @param id       快捷回复组id
     * @param callback 回调
     * @see FastReplyGroup
     */
    void getFastReplyGroup(String id, ResultCallBack<FastReplyGroup> callback);

    /**
     * 获取快捷回复组中的快捷回复内容列表
     *
     * @param id            快捷回复组id
     * @param userType       用户类型
     * @param callback 回调
     * @see FastReplyGroup
     * @see FastReplyContent
     */
    void getFastReplyContents(String id, String userType,ResultCallBack<List<FastReplyContent>> callback);

    /**
     * 获取快捷回复数目
     *
     * @param id       快捷回复组id
     * @param userType       用户类型
     * @param callback 回调
     * @see FastReplyGroup
     */
    void countFastReplies(String id,String userType ,ResultCallBack<Integer> callback);

    /**
     * 修改快捷回复组的排序
     *
     * @param sorts    快捷回复组排序信息
     * @param callback 回调
     */
    void sortFastReplyGroups(List<SortInfo> sorts, ResultCallBack<?> callback);

    /**
     * 删除快捷回复组 删除指定ID的快捷回复内容组
     *
     * @param id       快捷回复组id
     * @param callback 回调
     */
    void deleteFastReplyGroup(String id, ResultCallBack<?> callback);

    /**
     * 重命名快捷回复组
     *
     * @param id       快捷回复组id
     * @param callback 回调
     */
    void renameFastReplyGroup(String id, String name, ResultCallBack<?> callback);

    /**
     * 修改快捷回复
     *
     * @param id       快捷回复组id
     * @param frcId    快捷回复组映射表的id
     * @param callback 回调
     * @see FastReplyGroup
     * @see FastReplyContent
     */
    void updateFastReply(String id, String frcId, ResultCallBack<?> callback);

    /**
     * 修改快捷回复内容
     *
     * @param id       快捷回复内容ID
     * @param content  新内容
     * @param callback 回调
     * @see FastReplyContent
     */
    void updateFastReplyContent(String id, String content, String groupCode, ResultCallBack<?> callback);

    /**
     * 删除快捷回复内容
     *
     * @param id       快捷回复内容ID
     * @param callback 回调
     * @see FastReplyContent
     */
    void deleteFastReplyContent(long id, ResultCallBack<?> callback);

    /**
     * 排序快捷回复
     *
     * @param sorts    排序条件
     * @param callback 回调
     * @see SortInfo
     */
    void sortFastReplies(List<SortInfo> sorts, ResultCallBack<?> callback);

    /**
     * 向快捷回复组中添加快捷回复
     *
     * @param id           快捷回复组id
     * @param type         快捷回复通道
     * @param replyContent 快捷回复内容
     * @param callback     回调
     * @see FastReplyGroup
     * @see FastReplyContent
     */
    void addFastReply(String name, String avatarUrl, ResultCallBack<?> callback);

    /**
     * 获取指定ID列表中的联系人信息
     *
     * @param ids      联系人ID列表
     * @param callback 回调
     */
    void getContactsByIds(List<String> ids, ResultCallBack<List<Contact>> callback);

    /**
     * 获取未读数目
     *
     * @param id       ID
     * @param callback 回调
     */
    void getUnreadCount(String id,ResultCallBack<Integer> callback);

    /**
     * 设置坐席监听器
     *
     * @param conversationListener 监听器
     */
    void setAgentListener(AgentStateListener conversationListener);

    /**
     * 移除坐席监听器
     *
     * @param conversationListener 监听器
     */
    void removeAgentListener(AgentStateListener conversationListener);
    /**
     * 修改个人签名
     *
     * @param type 修改类型
     * @param desc 签名内容
     */
    void updateAgentProfile(String type,String desc, ResultCallBack<?> callback);

    /**
     * 修改联系微信
     *
     * @param type 修改类型
     * @param wechat 微信内容
     */
    void updateAgentSettings(String type,String wechat, ResultCallBack<?> callback);
}
