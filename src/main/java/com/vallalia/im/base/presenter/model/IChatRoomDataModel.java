package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.ChatRoom;
import com.vallalia.im.base.module.ChatRoomMember;
import com.vallalia.im.base.org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.List;

/**
 * Local store for group chats and their members. saveMemeberWithoutClr keeps existing member rows
 * and reports a boolean, while saveMembersOfChatroom returns nothing.
 * getMembersOfChatroomSortByPower takes a whole ChatRoom even though its parameter is named
 * chatRoomId.
 */
public interface IChatRoomDataModel {
    /**
     * 获取本地存储的聊天室
     * @return
     */
    List<ChatRoom> getLocalChatRooms();

    /**
     * 删除聊天室
     * @param chatRoom
     */
    void deleteChatroom(ChatRoom chatRoom);

    /**
     * 删除群成员
     * @param chatRoomId
     * @param username
     */
    void deleteChatroomMember(String chatRoomId, String username);

    /**
     * 根据群id从本地获取群
     * @param chatRoom
     */
    void selectChatroomById(ChatRoom chatRoom);

    /**
     * 更新群信息
     * @param chatRoom
     */
    void updateChatRoom(ChatRoom chatRoom);

    /**
     * 已加入群数量
     * @return
     */
    int getCountOfJoinedChatRoom();

    /**
     * 更新是否加入
     * @param chatRooms
     */
    void updateIsJoined(List<ChatRoom> chatRooms);

    /**
     * 模糊查询群
     * @param param
     * @param count
     * @return
     */
    List<ChatRoom> fuzzySearch(String param, int count);

    /**
     * 根据群名获取群id
     * @param roomName
     * @return
     */
    String selectRoomIdByName(String roomName);

    /**
     * 清除临时群
     */
    void clearTemporaryRoom();

    /**
     * 获取按权限排序的群成员
     * @param chatRoomId
     * @return
     */
    List<ChatRoomMember> getMembersOfChatroomSortByPower(ChatRoom chatRoomId);

    /**
     * 保存群成员信息，不清除已有数据
     * @param list
     */
    boolean saveMemeberWithoutClr(List<ChatRoomMember> list);

    /**
     * 保存群成员信息
     * @param list
     */
    void saveMembersOfChatroom(List<ChatRoomMember> list);

    /**
     * 清除群成员表
     */
    void truncateChatRoomMember();

    /**
     * 保存单个群成员
     * @param chatroomMember
     */
    void saveMemberOfChatroom(ChatRoomMember chatroomMember);

    /**
     * 加入群聊
     * @param roomJid 房间jid
     * @param chatRoom 加入房间
     * @return
     */
    MultiUserChat joinChatRoom(String roomJid, ChatRoom chatRoom);
}
