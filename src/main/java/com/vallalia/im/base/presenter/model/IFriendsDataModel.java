package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.DepartmentItem;

import java.util.List;

/**
 * Friends kept as DepartmentItem rows. updateAllFriends works on the whole set while
 * incrementInsert only adds rows. getUidByFullname and getFullnameById map between full name and
 * user id in opposite directions. Lookups by term take a count argument; lookups by user id take a
 * list.
 */
public interface IFriendsDataModel {
    /**
     * 查询所有好友列表
     * @return
     */
    List<DepartmentItem> selectAllFriends();

    /**
     * 获取部门最大版本号
     * @return
     */
    int getMaxVersionOfDept();

    /**
     * 更新所有好友
     * @param items
     */
    void updateAllFriends(List<DepartmentItem> items);

    /**
     * 增量插入好友
     * @param items
     */
    void incrementInsert(List<DepartmentItem> items);

    /**
     * 删除部分好友
     * @param userIds
     */
    void deleteByUserIds(List<String> userIds);

    /**
     * 获取好友的组织结构
     * @return
     */
    List<DepartmentItem> getOrganizationOfFriends();

    /**
     * 根据全称获取用户id
     * @param fullname
     * @return
     */
    String getUidByFullname(String fullname);

    /**
     * 获取全称
     * @param uid
     * @return
     */
    String getFullnameById(String uid);

    /**
     * 根据参数获取好友
     * @param term
     * @param count
     * @return
     */
    List<DepartmentItem> getDeptItemsByTerm(String term, int count);

    /**
     * 修改指定好友
     * @param item
     */
    void updateSepcFriend(DepartmentItem item);

    /**
     * 获取最大id
     * @return
     */
    int getLatestId();

    /**
     * 根据用户id列表获取好友
     * @param userIds
     * @return
     */
    List<DepartmentItem> getDeptItemsByUserIds(List<String> userIds);

    /**
     * 模糊查询好友
     * @param fullnameTerm
     * @return
     */
    List<String> fuzzyLookup(String fullnameTerm);

    /**
     * 根据姓名获取好友
     * @param fullname
     * @return
     */
    DepartmentItem searchFriendByFullName(String fullname);

    /**
     * 根据id获取好友
     * @param uid
     * @return
     */
    DepartmentItem searchFriendByUID(String uid);

}
