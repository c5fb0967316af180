/*
 * Stores and queries chat rooms and their members in the database that DBManager returns for the
 * current user id. Most methods look that manager up again on each call and check it for null
 * first; when it is null, reads return an empty list, an empty string or a fixed count, and writes
 * do nothing. Plain saves, loads and deletes go through the DAOHelper for ChatRoom or
 * ChatRoomMember. Search, member listing, counting and targeted deletes build SQL text instead,
 * with string values passed through escapeSql. joinChatRoom also calls the messaging layer and
 * writes the room locally only after that join returns a chat.
 */
package com.vallalia.im.base.presenter.model.impl;

import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DAOHelper;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.ChatRoom;
import com.vallalia.im.base.module.ChatRoomMember;
import com.vallalia.im.base.org.jivesoftware.smackx.muc.MultiUserChat;
import com.vallalia.im.base.presenter.model.IChatRoomDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatRoomDataModel implements IChatRoomDataModel {

    // Doubles single quotes so a value can be embedded in an SQL string literal.
    private static String escapeSql(String value) {
        // For example O'Brien becomes O''Brien. A null value stays null, and string concatenation
        // then puts the four letters null into the SQL text.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void selectChatroomById(ChatRoom c) {
        // Nothing is returned and the helper's result is dropped, so the caller reads whatever was
        // loaded from c itself.
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoom.class).selectById(c);
        }
    }

    @Override
    public void updateIsJoined(List<ChatRoom> rooms) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // A missing manager skips the write silently, so the caller gets no sign that the
            // rooms were not stored.
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoom.class).insertMutilDatas(rooms,true);
        }
    }

    @Override
    public List<ChatRoom> getLocalChatRooms() {
        if (null == DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            return new ArrayList<>();
        } else {
            // Returns every stored room, whether or not its isJoined flag is set.
            return DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoom.class).getAll();
        }
    }

    @Override
    public MultiUserChat joinChatRoom(String lastSpeackTime, ChatRoom room) {
        // The join uses the room's jid and password, with lastSpeackTime handed through to the
        // messaging layer unchanged.
        MultiUserChat muc = IMLogic.instance().getInstantMessageIsolation().joinMultiUserChat(lastSpeackTime, room.getJid(), room.getPassword());
        // Only a successful join (a non-null chat) of a room still marked 0 is stored. A room
        // already marked joined is returned without any database write.
        if ((null != muc) && (room.getIsJoined() == 0)) {
            DAOHelper helper = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoom.class);
            room.setIsJoined(1);
            // The stored subject comes from the live chat, not from the value the room object
            // carried in.
            room.setSubject(muc.getSubject());
            helper.insertEntity(room);
        }
        return muc;
    }

    @Override
    public void updateChatRoom(ChatRoom room) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoom.class).insertEntity(room);
        }
    }

    @Override
    public void clearTemporaryRoom() {
    }

    @Override
    public List<ChatRoom> fuzzySearch(String chatName, int num) {

        if (null == DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            return new ArrayList<>();
        } else {
            // Matches rooms whose name contains chatName anywhere: for chatName ab the clause is
            // name like '%ab%'. A % or _ inside chatName still acts as a LIKE wildcard, because
            // escapeSql only doubles quotes.
            String sql =
                    "select name,id,description,picUrl,version,subject,isJoined,password,isSubjectModifiable,isMembersOnly,isModerated,isNonanonymous,isPasswordProtected,isPersistent from ChatRoom where name like " + "'%" + escapeSql(chatName) + "%' ";

            // With num 10 the query gets " limit 10". Zero or a negative num leaves it unlimited.
            if (num > 0)
                sql += " limit " + num;

            sql += ";";
            // The names array must list the same columns as the select, because each one becomes a
            // key in every row map read below.
            List<Map<String, String>> mapList =
                    DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQueryListSQL(sql, new String[]{"name", "id", "description", "picUrl", "version", "subject", "isJoined", "password", "isSubjectModifiable", "isMembersOnly", "isModerated", "isNonanonymous", "isPasswordProtected", "isPersistent"}, false);
            List<ChatRoom> rooms = new ArrayList<>();
            // A null or empty result gives an empty list rather than null.
            if (null != mapList && mapList.size() > 0) {
                for (Map<String, String> dicMap : mapList) {
                    ChatRoom room = new ChatRoom();
                    // The room's jid is filled from the id column.
                    room.setJid(dicMap.get("id"));
                    room.setName(dicMap.get("name"));
                    room.setSubject(dicMap.get("subject"));
                    // Integer.valueOf throws NumberFormatException on null or non-numeric text, so
                    // every flag column read this way must hold an integer.
                    room.setIsJoined(Integer.valueOf(dicMap.get("isJoined")));
                    room.setDescription(dicMap.get("description"));
                    room.setPicUrl(dicMap.get("picUrl"));

                    room.setVersion(Integer.valueOf(dicMap.get("version")));
                    room.setPassword(dicMap.get("password"));
                    room.setIsSubjectModifiable(Integer.valueOf(dicMap.get("isSubjectModifiable")));
                    room.setIsMembersOnly(Integer.valueOf(dicMap.get("isMembersOnly")));
                    room.setIsModerated(Integer.valueOf(dicMap.get("isModerated")));
                    room.setIsNonanonymous(Integer.valueOf(dicMap.get("isNonanonymous")));
                    room.setIsPasswordProtected(Integer.valueOf(dicMap.get("isPasswordProtected")));
                    room.setIsPersistent(Integer.valueOf(dicMap.get("isPersistent")));
                    rooms.add(room);
                }
            }

            return rooms;
        }
    }

    @Override
    public void saveMembersOfChatroom(List<ChatRoomMember> members) {
        // A null or empty list does nothing, so the room's existing member rows stay as they are.
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId()) && members != null && members.size() > 0) {
            // The room id comes from the first member only. Only that room's rows are cleared, so
            // every member in the list is expected to share it.
            String roomId = members.get(0).getRoomId();
            // Deleting before inserting replaces the room's whole member set, so members missing
            // from the list disappear. Reversing the order would delete the rows just written.
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults("DELETE FROM ChatRoomMember WHERE roomId = \'" + escapeSql(roomId) + "\'", false);
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoomMember.class).insertMutilDatas(members, false);
        }
    }

    @Override
    public void saveMemberOfChatroom(ChatRoomMember member) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoomMember.class).insertEntity(member);
        }
    }

    @Override
    public boolean saveMemeberWithoutClr(List<ChatRoomMember> members) {
        boolean ret = false;
        // The result is true whenever a manager exists. It does not reflect what the helper call
        // did.
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Unlike saveMembersOfChatroom, no rows are deleted first, so members not in the list
            // keep their rows.
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoomMember.class).insertMutilDatas(members, true);
            ret = true;
        }
        return ret;
    }

    @Override
    public List<ChatRoomMember> getMembersOfChatroomSortByPower(ChatRoom room) {
        if (null == DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            return new ArrayList<>();
        } else {
            List<ChatRoomMember> members = new ArrayList<>();
            if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
                // order by powerLevel sorts ascending by default. Members with equal levels come
                // back in whatever order the database chooses.
                String sql = "SELECT roomId,nickName,jid,fuzzy,powerLevel FROM ChatRoomMember WHERE roomId = \'" + escapeSql(room.getJid()) + "\' order by powerLevel";
                List<Map<String, String>> mapList = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQueryListSQL(sql, new String[]{"roomId", "nickName", "jid", "fuzzy", "powerLevel"}, false);
                if (mapList.size() > 0) {
                    for (Map<String, String> dic : mapList) {
                        ChatRoomMember member = new ChatRoomMember();
                        member.setRoomId(dic.get("roomId"));
                        member.setJid(dic.get("jid"));
                        member.setNickName(dic.get("nickName"));
                        member.setFuzzy(dic.get("fuzzy"));
                        // parseInt throws if powerLevel is null or not a number.
                        member.setPowerLevel(Integer.parseInt(dic.get("powerLevel")));

                        members.add(member);
                    }
                }
            }

            return members;
        }
    }

    @Override
    public int getCountOfJoinedChatRoom() {
        // Stays 99 when there is no manager or the query returns a null or empty map.
        int ret = 99;
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Counts rooms whose isJoined is 1, which is the value joinChatRoom sets.
            String sql = "SELECT COUNT(ID) AS JOINED FROM ChatRoom WHERE isJoined = 1";

            Map<String, String> count = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQuerySQL(sql, new String[]{"JOINED"}, false);
            if (null != count && count.size() > 0) {
                ret = Integer.valueOf(count.get("JOINED"));
            }
        }

        return ret;
    }

    @Override
    public void deleteChatroom(ChatRoom room) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoom.class).deleteEntity(room);
        }
    }

    @Override
    public String selectRoomIdByName(String roomName) {
        // The empty string is returned when there is no manager or no room has that exact name.
        String roomId = "";

        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // This is an exact match, not the LIKE search used by fuzzySearch. executeQuerySQL
            // yields a single map, so one id comes back even if several rooms share the name.
            String sql = "SELECT id FROM ChatRoom WHERE name =\'" + escapeSql(roomName) + "\';";

            Map<String, String> rm = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQuerySQL(sql, new String[]{"id"}, false);

            if (null != rm && rm.size() > 0) {
                roomId = rm.get("id");
            }
        }

        return roomId;
    }

    @Override
    public void deleteChatroomMember(String roomId, String jid) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Removes one member from one room. The same jid in other rooms is left alone.
            String sql = "DELETE FROM ChatRoomMember WHERE roomId =\'" + escapeSql(roomId) + "\' AND jid=\'" + escapeSql(jid) + "\';";
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults(sql, false);
        }
    }

    @Override
    public void truncateChatRoomMember() {
        // Drops and recreates the ChatRoomMember table.
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // This clears the members of every room, unlike the per-room DELETE in
            // saveMembersOfChatroom. The table must be dropped before it is created again.
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoomMember.class).dropTable();
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatRoomMember.class).createTable();
        }
    }
}
