/*
 * Declares message-record storage for one-to-one chats, keyed by buddy id or table name, and for
 * group chats, keyed by chat-room id: inserting, reading, counting, searching, marking read or
 * failed, and deleting messages, plus per-conversation data for the conversation list. Several
 * operations come as overloads that differ only in which key or extra bound they take.
 */
package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.module.IMMessageWrapper;
import com.vallalia.im.base.module.TupleModel;

import java.util.List;
import java.util.Map;

public interface IMessageRecordDataModel {
    List<TupleModel> getMsgEveryGroup();

    void clearSingleMsg(String buddyID);

    void destroySingleChat(String tableName);

    void updateChatroomMsg(String roomId, String newnick);

    void resetReadStatusOfAllMsg();

    boolean insertSingleMessage(IMMessage msg, String buddyID);

    void updateSingleMsg(String buddyID, String readtag);

    /**
     * Batch counterpart of the single insert above; this overload takes a table name where the
     * single form takes a buddy id.
     */
    boolean insertSingleMessage(List<IMMessage> msgs, String tableName);

    void updateSingleMsg(String buddyID);

    void updateBeforeDate(long beforeDate);

    List<IMMessage> getAllMsgWithComment(String keywords);

    IMMessage getLatestSingleMsg(String buddyID, boolean showMsgTag);

    List<IMMessage> getUnreadSingleMsg(String tableName);

    List<IMMessage> getUnreadSingelMsg();

    IMMessage getLatestMsg(String keywords);

    void updateProcess2Failed();

    IMMessage geMsgByMsgid(IMMessage message);

    Map<String, IMMessageWrapper> getConversationAdapterData(boolean showMsgTag);

    List<IMMessage> getMultipleMsg(String buddyID, int limit, int broadCastMaxCount);

    void clearMultiMsg(String chatRoomId);

    boolean insertMultipleMsg(List<IMMessage> msgs, String chatRoomId);

    /**
     * The searchMsg overloads differ in scope: this one takes a date bound, an exact-match flag
     * and a limit, another adds a table name, and a third takes only a key, a table name and a
     * limit.
     */
    List<IMMessage> searchMsg(String key, long beforeDate, boolean accuracySearch, int limit);

    void delSingleMessage(IMMessage msg, String buddyID);

    List<IMMessage> getSingleMsg(String tableName, int limit, int broadCastMaxCount);

    void destroyMultiChat(String tableName);

    void delMultipleMsg(IMMessage msg, String chatRoomId);

    IMMessage getLatestMultipleMsg(String chatRoomId, boolean showMsgTag);

    int getMultipleMsgCount(String broadCastNum);

    int getSingleMsgCount(String tableName);

    List<IMMessage> searchMsg(String key, String tableName, int limit);

    int getUnreadMsgCount(String tabName);

    List<IMMessage> searchMsg(String key, long beforeDate, boolean accuracySearch, int limit, String tableName);

    boolean insertMessage(IMMessage msg);

    boolean insertMultipleMsg(IMMessage msg, String roomid);
}
