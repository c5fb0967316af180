package com.vallalia.im.base.presenter.model.impl;

import android.text.TextUtils;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DAOHelper;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.module.IMMessageWrapper;
import com.vallalia.im.base.module.TupleModel;
import com.vallalia.im.base.presenter.model.IMessageRecordDataModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRecordDataModel implements IMessageRecordDataModel {
    public static final String SINGLE_MESSAGE_TABLE = "IM_Message";

    @Override
    public boolean insertSingleMessage(IMMessage msg, String tableSuffix) {
        boolean isSuccess = false;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            isSuccess = msgDAO.insertEntity(msg);
        }
        return isSuccess;
    }

    @Override
    public boolean insertSingleMessage(List<IMMessage> msgList, String tableSuffix) {
        boolean isSuccess = false;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            msgDAO.insertMutilDatas(msgList, true);
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public void delSingleMessage(IMMessage msg, String tableSuffix) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            msgDAO.deleteEntity(msg);
        }
    }

    @Override
    public boolean insertMultipleMsg(IMMessage msg, String tableSuffix) {
        boolean isSuccess = false;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            isSuccess = msgDAO.insertEntity(msg);
        }
        return isSuccess;
    }

    @Override
    public boolean insertMultipleMsg(List<IMMessage> msgList, String tableSuffix) {
        boolean isSuccess = false;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            msgDAO.insertMutilDatas(msgList, true);
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public void delMultipleMsg(IMMessage msg, String tableSuffix) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            msgDAO.deleteEntity(msg);
        }
    }

    @Override
    public IMMessage getLatestSingleMsg(String uId, boolean global) {
        IMMessage msg = null;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            List<IMMessage> lst = msgDAO.paginationSelect(0, 1, "time", true, global ? ((" type=0 AND isSuccess=1 AND body is not null")) : ("conversationID = '" + escapeSqlLiteral(uId) + "' AND isSuccess=1 AND body is not null"));
            if (lst.size() > 0) {
                msg = lst.get(0);
            }
        }
        return msg;
    }

    @Override
    public IMMessage getLatestMultipleMsg(String tId, boolean global) {
        IMMessage msg = null;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            List<IMMessage> lst = msgDAO.paginationSelect(0, 1, "time", true, global ? ((" type=1 AND body is not null")) : ("conversationID = '" + escapeSqlLiteral(tId) + "' AND body is not null"));
            if (lst.size() > 0) {
                msg = lst.get(0);
            }
        }
        return msg;
    }

    @Override
    public IMMessage getLatestMsg(String conversationId) {
        IMMessage msg = null;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            List<IMMessage> lst = msgDAO.paginationSelect(0, 1, "time", true, ("conversationID = '" + escapeSqlLiteral(conversationId) + "' AND body is not null"));
            if (lst.size() > 0) {
                msg = lst.get(0);
            }
        }
        return msg;
    }

    @Override
    public List<IMMessage> getSingleMsg(String uId, int startRow, int rows) {
        List<IMMessage> lst = new ArrayList<IMMessage>();
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            lst = msgDAO.paginationSelect(startRow, rows, "time", true, "conversationID = '" + escapeSqlLiteral(uId) + "' AND body is not null");
        }
        return lst;
    }

    @Override
    public IMMessage geMsgByMsgid(IMMessage msg) {
        IMMessage result = null;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            // selectById fills the given message in place
            msgDAO.selectById(msg);
            result = msg;
        }
        return result;
    }

    @Override
    public List<IMMessage> getMultipleMsg(String tId, int startRow, int rows) {
        List<IMMessage> lst = new ArrayList<IMMessage>();
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            lst = msgDAO.paginationSelect(startRow, rows, "time", true, "conversationID = '" + escapeSqlLiteral(tId) + "' AND body is not null");
        }
        return lst;
    }

    @Override
    public void updateChatroomMsg(String tId, String where) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            String condition = TextUtils.isEmpty(where) ? " conversationID = '" + escapeSqlLiteral(tId) + "'" : (" conversationID = '" + escapeSqlLiteral(tId) + "' AND " + where);
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults("update " + SINGLE_MESSAGE_TABLE + " set " + "isread" + " = 0  where " + condition, true);
        }
    }

    @Override
    public void updateSingleMsg(String uid,String whereStatement) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            String where = TextUtils.isEmpty(whereStatement) ? ("conversationID ='" + escapeSqlLiteral(uid)+"'") : ("conversationID = '" + escapeSqlLiteral(uid) + "' AND " + whereStatement);
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults("update " + SINGLE_MESSAGE_TABLE + " set " + "isread" + " = 0  where " + where, true);
        }
    }

    @Override
    public void updateSingleMsg(String where) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults("update " + SINGLE_MESSAGE_TABLE + " set " + "isread" + " = 0  where " + where, true);
        }
    }

    @Override
    public int getMultipleMsgCount(String condition) {
        int result = 0;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            result = msgDAO.getCountOfTableData(condition);
        }
        return result;
    }

    @Override
    public int getSingleMsgCount(String condition) {
        int result = 0;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            result = msgDAO.getCountOfTableData(condition);
        }
        return result;
    }

    @Override
    public void clearMultiMsg(String tId) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            msgDAO.deleteConversationMessage(tId);
        }
    }

    @Override
    public void clearSingleMsg(String tId) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            msgDAO.deleteConversationMessage(tId);
        }
    }

    @Override
    public void destroyMultiChat(String tId) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            msgDAO.deleteConversationMessage(tId);
        }
    }

    @Override
    public void destroySingleChat(String uId) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            msgDAO.deleteConversationMessage(uId);
        }
    }

    @Override
    public List<IMMessage> searchMsg(String uId, String keyWord, int rows) {
        List<IMMessage> lst = new ArrayList<IMMessage>();
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            // escape single quotes so the keyword stays inside the SQL literal
            String escapedKeyWord = keyWord == null ? null : keyWord.replace("'", "''");
            lst = msgDAO.paginationSelect(0, rows, "time", true, "conversationID ='" + escapeSqlLiteral(uId) + "' AND body like '%" + escapedKeyWord + "%' ");
        }
        return lst;
    }

    @Override
    public List<IMMessage> searchMsg(String uId, long msgTime, boolean isBefore, int rows) {
        return searchMsg(uId, msgTime, isBefore, rows, null);
    }

    @Override
    public List<IMMessage> searchMsg(String uId, long msgTime, boolean isBefore, int rows, String where) {
        List<IMMessage> lst = new ArrayList<IMMessage>();
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            String condition = isBefore ? ("conversationID ='" + escapeSqlLiteral(uId) + "'AND time <" + msgTime + " AND body is not null") : ("conversationID ='" + escapeSqlLiteral(uId) + "'AND time >" + msgTime + " AND body is not null");
            lst = msgDAO.paginationSelect(0, rows, "time", isBefore, null == where ? condition : (condition + " AND " + where));
        }
        return lst;
    }

    @Override
    public List<IMMessage> getAllMsgWithComment(String uId) {
        List<IMMessage> messages = new ArrayList<>();
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            List<Map<String, String>> datas = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQueryListSQL(
                    "SELECT M.id,M.type,M.fromID,M.fullname,M.toID,M.conversationID,M.body," +
                            "M.time,M.isRead,M.isSuccess,M.direction,M.msgType,M.maType,M.ext FROM " + SINGLE_MESSAGE_TABLE
                            + " AS M WHERE M.conversationID ='" + escapeSqlLiteral(uId) + "' AND M.id"
                            + " in (SELECT DISTINCT replyMsgId FROM CommentMessage WHERE conversationId ='" + escapeSqlLiteral(uId) + "') AND body is not null order by time desc;",
                    new String[]{"id", "type", "fromID",
                            "fullname", "toID", "conversationID",
                            "body", "time", "isRead",
                            "isSuccess", "direction", "msgType",
                            "maType", "ext"}, true);
            if (datas.size() > 0) {
                for (int j = 0; j < datas.size(); j++) {
                    Map<String, String> data = datas.get(j);
                    IMMessage message = new IMMessage();
                    message.setId(data.get("id"));
                    message.setConversationID(data.get("conversationID"));
                    message.setFromID(data.get("fromID"));
                    message.setDirection(Integer.parseInt(data.get("direction")));
                    String msgType = data.get("msgType");
                    message.setMsgType(TextUtils.isEmpty(msgType) ? 1 : Integer.parseInt(msgType));
                    message.setToID(data.get("toID"));
                    message.setBody(data.get("body"));
                    message.setExt(data.get("ext"));
                    message.setIsRead(Integer.parseInt(data.get("isRead")));
                    message.setIsSuccess(Integer.parseInt(data.get("isSuccess")));
                    message.setTime(new Timestamp(Long.parseLong(data.get("time"))));
                    message.setType(Integer.parseInt(data.get("type")));
                    message.setMaType(data.get("maType"));
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    @Override
    public int getUnreadMsgCount(String xmppId) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            String where = "conversationID" + "=";
            Map<String, String> map = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQuerySQL("SELECT COUNT(ID) AS C FROM " + SINGLE_MESSAGE_TABLE + " WHERE " + where + "'" + escapeSqlLiteral(xmppId) + "'" + " AND " + "isread" + "=1" + " AND body is not null", new String[]{"C"}, true);
            if (null != map && map.containsKey("C")) {
                try {
                    return Integer.parseInt(map.get("C"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    @Override
    public void resetReadStatusOfAllMsg() {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults("update " + SINGLE_MESSAGE_TABLE + " set " + "isread" + " = 0 where " + "isread" + " = 1", true);
        }
    }

    @Override
    public List<IMMessage> getUnreadSingleMsg(String userId) {
        List<IMMessage> listMessages = null;
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            listMessages = msgDAO.paginationSelect(0, 999, null, false, "conversationId = '" + escapeSqlLiteral(userId) + "' AND isread =1 AND type = 0 AND direction = 0 AND body is not null");
        }
        return listMessages;
    }

    @Override
    public List<IMMessage> getUnreadSingelMsg() {
        List<IMMessage> listMessages = null;
        DBManager dbManager = DBManager.getInstance(CurrentPreference.getInstance().getUserId());
        if (null != dbManager) {
            DAOHelper msgDAO = dbManager.getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            listMessages = msgDAO.paginationSelect(0, 999, null, false, "isread = 1 and type = 0");
        }
        return listMessages;
    }

    @Override
    public boolean insertMessage(IMMessage message) {
        boolean isSuccess = false;
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getMsgDAOHelper(IMMessage.class);
            msgDAO.setTableName(SINGLE_MESSAGE_TABLE);
            isSuccess = msgDAO.insertEntity(message);
        }
        return isSuccess;
    }

    @Override
    public List<TupleModel> getMsgEveryGroup() {
        List<TupleModel> lst = new ArrayList<>();
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            String groupSelect = "SELECT " + "conversationID" + "," + "MAX(time) AS time"
                    + " FROM " + SINGLE_MESSAGE_TABLE + "  WHERE " + "type" + "=1" + " AND "
                    + "isSuccess" + "=1" + " AND " + "body" + " is not null GROUP BY "
                    + "conversationID" + " ORDER BY " + "time" + " DESC";
            List<Map<String, String>> datas = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQueryListSQL(groupSelect,
                    new String[]{"conversationID", "time"}, true);
            if (datas.size() > 0) {
                for (int j = 0; j < datas.size(); j++) {
                    Map<String, String> data = datas.get(j);
                    TupleModel tm = new TupleModel();
                    tm.key = data.get("conversationID");
                    tm.value = data.get("time");
                    lst.add(tm);
                }
            }
        }
        return lst;
    }

    @Override
    public void updateBeforeDate(long time) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults("update " + SINGLE_MESSAGE_TABLE + " set " + "isread" + " = 0  where "
                    + " time <= " + time, true);
        }
    }

    @Override
    public void updateProcess2Failed() {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults("update " + SINGLE_MESSAGE_TABLE + " set " + "isSuccess" + "=0 where " + "isSuccess" + "=2;", true);
        }
    }

    @Override
    public Map<String, IMMessageWrapper> getConversationAdapterData(boolean isGroup) {
        Map<String, IMMessageWrapper> dest = new HashMap<>();
        DBManager manager = DBManager.getInstance(CurrentPreference.getInstance().getUserId());
        if (manager != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("select id,type,fromID,conversationID,body,isRead,msgType,time,sum(isRead) as unreadcount");
            sb.append(" from " + SINGLE_MESSAGE_TABLE);
            if (isGroup) {
                sb.append(" where type=1");
            } else {
                sb.append(" where type=0");
            }
            sb.append(" AND msgType<>1024 AND msgType<>1025 AND msgType<>15 AND body is not null");
            sb.append(" group by conversationId");
            sb.append(" having max(time)=time");
            List<Map<String, String>> data = manager.executeQueryListSQL(sb.toString(), new String[]{"id", "type", "fromID",
                            "conversationID", "body", "time", "isRead", "msgType", "unreadcount"},
                    true);
            if (data != null) {
                for (Map<String, String> tmp : data) {
                    IMMessageWrapper imMessageWrapper = new IMMessageWrapper();
                    IMMessage im = new IMMessage();
                    im.setId(tmp.get("id"));
                    im.setConversationID(tmp.get("conversationID"));
                    im.setFromID(tmp.get("fromID"));
                    String msgType = tmp.get("msgType");
                    im.setMsgType(TextUtils.isEmpty(msgType) ? 1 : Integer.parseInt(msgType));
                    im.setBody(tmp.get("body"));
                    im.setIsRead(Integer.parseInt(tmp.get("isRead")));
                    im.setTime(new Timestamp(Long.parseLong(tmp.get("time"))));
                    im.setType(Integer.parseInt(tmp.get("type")));
                    imMessageWrapper.message = im;
                    imMessageWrapper.unreadcount =
                            !TextUtils.isEmpty(tmp.get("unreadcount")) ? Integer.parseInt(tmp.get("unreadcount")) : 0;
                    dest.put(im.getConversationID(), imMessageWrapper);
                }
            }
        }
        return dest;
    }

    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
