package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.Buddy;
import com.vallalia.im.base.module.UserVCard;

import java.util.List;

/**
 * Friend list store for the current user. In BuddyDataModel both version getters return -1 when
 * nothing can be read, and insertBuddies hands isDrop straight to the batch insert.
 */
public interface IBuddyDataModel {
    /**
     * 获取最高版本号
     * @return
     */
    int getMaxVersion();

    /**
     * 获取最低版本号
     * @return
     */
    int getMinVersion();

    /**
     * 插入单个好友
     * @param buddy
     * @return
     */
    boolean insertBuddy(Buddy buddy);

    /**
     * 插入多个好友
     * @param buddies
     * @param isDrop
     * @return
     */
    boolean insertBuddies(List<Buddy> buddies, boolean isDrop);

    /**
     * 删除某个好友
     * @param buddyId
     * @return
     */
    boolean deleteBuddy(String buddyId);

    /**
     * 删除所有好友
     * @return
     */
    boolean deleteAllBuddy();

    /**
     * 获取所有好友
     * @return
     */
    List<Buddy> selectAllBuddies();

    /**
     * 获取好友的名片列表
     * @return
     */
    List<UserVCard> selectMyFriendsVCard();

    /**
     * 判断需要的好友是否存在
     * @param id
     * @return
     */
    boolean isExistBuddy(String id);

    /**
     * 当前用户模糊查询
     * @param params
     * @return
     */
    List<UserVCard> fuzzySearch(String params);
}
