package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.RecentConversation;

import java.util.List;

/**
 * Recent conversations kept locally. selectRecentConvById returns only a boolean for the passed
 * conversation. resetUnreadMsg and updateUnreadCount act on one sender given as from, and
 * resetAllConv takes no argument.
 */
public interface IRecentConvDataModel {
    /**
     * 获取本地会话
     * @return
     */
    List<RecentConversation> loadRecentConv4mLocal();

    /**
     * 保存最近会话到本地
     * @param recentConversation
     */
    void insertRecentConvToLocal(RecentConversation recentConversation);

    /**
     * 选择最近会话
     * @param recentConversation
     * @return
     */
    boolean selectRecentConvById(RecentConversation recentConversation);

    /**
     * 删除最近会话
     * @param recentConversation
     */
    void deleteRecentConvById(RecentConversation recentConversation);

    /**
     * 获取单聊群聊
     * @return
     */
    List<RecentConversation> loadChating4mLocal();

    /**
     * 获取单聊记录
     * @return
     */
    List<RecentConversation> loadSingleChating4mLocal();

    /**
     * 获取未读会话
     * @return
     */
    List<RecentConversation> loadRecentUnReadConv4mLocal();

    /**
     * 获取未读总数
     * @return
     */
    int getTotalOfUnread();

    /**
     * 重置未读
     * @param from
     */
    void resetUnreadMsg(String from);

    /**
     * 重置已读
     */
    void resetAllConv();

    /**
     * 更新未读
     * @param from
     */
    void updateUnreadCount(String from);

    /**
     * 已置顶会话数量
     * @return
     */
    int getCountOfTop();

    /**
     * 批量插入
     * @param recentConversations
     */
    void insertRecentConvs(List<RecentConversation> recentConversations);
}
