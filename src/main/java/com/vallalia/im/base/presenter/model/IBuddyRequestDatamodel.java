package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.BuddyRequest;

import java.util.List;

/**
 * Friend request store. In BuddyRequestDataModel a negative direction lists every request, and
 * getLatestRequest returns an empty BuddyRequest rather than null when there is none.
 */
public interface IBuddyRequestDatamodel {
    /**
     * 获取好友申请列表
     * @param direction
     * @return
     */
    List<BuddyRequest> getAllBuddyRequest(int direction);

    /**
     * 删除好友申请
     * @param id
     * @return
     */
    boolean deleteBuddyRequest(String id);

    /**
     * 删除指定时间之前的好友申请，time不大于0时删除全部
     * @param time
     * @return
     */
    boolean deleteBuddyRequest(long time);

    /**
     * 查询指定好友申请
     * @param buddyRequest
     * @return
     */
    boolean selectBuddyRequest(BuddyRequest buddyRequest);

    /**
     * 插入或更新好友申请
     * @param buddyRequest
     * @return
     */
    boolean insertOrUpdateBuddyRequest(BuddyRequest buddyRequest);

    /**
     * 插入或更新多个好友申请
     * @param buddyRequests
     * @return
     */
    boolean insertOrUpdateBuddyRequests(List<BuddyRequest> buddyRequests);

    /**
     * 获取最新请求
     * @return
     */
    BuddyRequest getLatestRequest();
}
