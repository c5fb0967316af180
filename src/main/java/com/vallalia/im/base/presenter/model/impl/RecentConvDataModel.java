/*
 * Maintains the current user's RecentConversation table, which holds recent chats with their
 * unread counts and top values. Every method looks up the user's DBManager, and when that is null
 * it does nothing or returns an empty list, false or 0. Whole-entity loads, inserts and deletes go
 * through the DAOHelper. The chat lists, unread resets and counts use hand-written SQL, whose rows
 * come back as maps from column name to string and are parsed into objects here. Ids go through
 * escapeSql before they are placed into SQL text.
 */
package com.vallalia.im.base.presenter.model.impl;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.presenter.model.IRecentConvDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentConvDataModel implements IRecentConvDataModel {
    /**
     * Puts higher top values first and then orders by lastMsgTime; getAllOrderBy receives this
     * together with a true flag.
     */
    private static final String defaultOrderBy = "top desc,lastMsgTime";
    

    @Override
    public List<RecentConversation> loadRecentConv4mLocal() {
        List<RecentConversation> datas = new ArrayList<>();
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            datas = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(RecentConversation.class).getAllOrderBy(defaultOrderBy,true);
        }
        return datas;
    }

    @Override
    public List<RecentConversation> loadRecentUnReadConv4mLocal() {
        List<RecentConversation> result = new ArrayList<>();
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Keeps only conversations whose unread_msg_cont is above zero, in the same
            // top-then-lastMsgTime order.
            result = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(RecentConversation.class).paginationSelect(0, 0, "top DESC,lastMsgTime",true, "unread_msg_cont>0");
        }
        return  result;
    }

    @Override
    public List<RecentConversation> loadChating4mLocal() {
        List<RecentConversation> list;
        if (null == DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            list = new ArrayList<>();
        } else {
            // Both halves of the UNION ALL read the same table, first for conversationType 1 and
            // then for 0. The trailing ORDER BY sorts the combined rows, higher top first and then
            // newest lastMsgTime. Conversations of any other type are left out.
            String sql = "SELECT id,conversationType,fullname,lastMsgTime,lastMsg,top FROM RecentConversation WHERE conversationType=1 " +
                    "UNION ALL " +
                    "SELECT id,conversationType,fullname,lastMsgTime,lastMsg,top FROM RecentConversation WHERE conversationType=0 " +
                    "ORDER BY top DESC,lastMsgTime DESC";
            // Names the map keys whose values are read back in the loop below.
            String[] selectionArgs = {"id", "conversationType", "fullname", "lastMsgTime", "lastMsg"};
            List<Map<String, String>> data = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQueryListSQL(sql, selectionArgs, false);
            list = new ArrayList<>();
            if (data != null) {
                for (Map<String, String> map : data) {
                    RecentConversation conv = new RecentConversation();
                    conv.setId(map.get("id"));
                    // Each value arrives as a string, so the type and the time are parsed into
                    // numbers here.
                    conv.setConversationType(Integer.valueOf(map.get("conversationType")));
                    conv.setFullname(map.get("fullname"));
                    conv.setLastMsgTime(Long.parseLong(map.get("lastMsgTime")));
                    conv.setLastMsg(map.get("lastMsg"));
                    list.add(conv);
                }
            }

        }
        return list;
    }

    @Override
    public synchronized void insertRecentConvToLocal(RecentConversation conv) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(RecentConversation.class).insertEntity(conv);
        }
    }

    @Override
    public void insertRecentConvs(List<RecentConversation> reConv) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(RecentConversation.class).insertMutilDatas(reConv,true);
        }
    }

    @Override
    public boolean selectRecentConvById(RecentConversation conv) {
        if (null == DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            return false;
        }
        // The helper receives the caller's object, and the boolean reports whether a row with its
        // id was found.
        return DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(RecentConversation.class).selectById(conv);
    }

    @Override
    public void deleteRecentConvById(RecentConversation conv) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(RecentConversation.class).deleteEntity(conv);
        }
    }

    @Override
    public void updateUnreadCount(String id) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId()))
        {
            // Sets the unread count of one conversation to zero by id; resetUnreadMsg below runs
            // the same update.
            String SQL = "UPDATE RecentConversation SET unread_msg_cont = 0 where " + "id" + "='" + escapeSql(id) + "'";
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults(SQL, false);
        }
    }

    @Override
    public void resetUnreadMsg(String conversationId) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            String sql = "UPDATE RecentConversation SET unread_msg_cont=0 where id='" + escapeSql(conversationId) + "';";
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults(sql, false);
        }
    }

    @Override
    public int getCountOfTop() {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Counts the conversations whose top is above zero.
            String sql = "SELECT COUNT(ID) AS C FROM RecentConversation WHERE top > 0";
            String[] selectionArg = {"C"};
            Map<String, String> result = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQuerySQL(sql, selectionArg, false);
            // If column C is missing, or its value fails to parse, the method falls through to 0
            // and only prints the parse error.
            if (result != null && result.containsKey("C")) {
                try {
                    return Integer.parseInt(result.get("C"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return 0;
    }

    @Override
    public List<RecentConversation> loadSingleChating4mLocal() {
        List<RecentConversation> list;
        if (null == DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            list = new ArrayList<>();
        } else {
            // Loads only single chats, conversationType 0, with top first and newest lastMsgTime
            // next. Each row carries the unread count, hasAtMsg and top instead of the name and
            // last message.
            String sql = "SELECT id,unread_msg_cont,conversationType,hasAtMsg,top FROM RecentConversation WHERE conversationType=0 ORDER BY top DESC,lastMsgTime DESC";
            String[] selectionArgs = {"id", "unread_msg_cont", "conversationType", "hasAtMsg", "top"};
            List<Map<String, String>> data = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQueryListSQL(sql, selectionArgs, false);
            list = new ArrayList<>();
            if (data != null) {
                for (Map<String, String> map : data) {
                    RecentConversation conv = new RecentConversation();
                    conv.setId(map.get("id"));
                    conv.setUnread_msg_cont(Integer.valueOf(map.get("unread_msg_cont")));
                    conv.setConversationType(Integer.valueOf(map.get("conversationType")));
                    conv.setHasAtMsg(map.get("hasAtMsg"));
                    conv.setTop(Integer.valueOf(map.get("top")));
                    list.add(conv);
                }
            }

        }
        return list;
    }

    @Override
    public void resetAllConv() {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId()))
        {
            // There is no WHERE clause, so this clears the unread count on every conversation.
            String sql = "UPDATE RecentConversation SET unread_msg_cont = 0";
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults(sql, false);
        }
    }

    @Override
    public int getTotalOfUnread() {
        int num = 0;
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Sums the unread counts of all conversations except those whose id appears in
            // ChatingExtention with dnd = 1. For example, with counts 3 and 5 where the 5 belongs
            // to a dnd conversation, C is 3.
            String sql = "SELECT sum(unread_msg_cont) AS C FROM RecentConversation AS A WHERE A.id not in (SELECT id FROM ChatingExtention WHERE dnd = 1)";
            String[] selectionArg = {"C"};
            Map<String, String> result = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQuerySQL(sql, selectionArg, false);
            if (result != null && result.containsKey("C")) {
                try {
                    // SUM over no rows gives SQL NULL, so if C comes back null, num stays 0.
                    if (result.get("C") != null)
                        num = Integer.parseInt(result.get("C"));
                    return num;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return num;
    }

    // doubles single quotes so a value cannot break out of an SQL string literal
    private static String escapeSql(String value) {
        // Null passes through unchanged, and for example a'b becomes a''b inside the quoted
        // literal.
        return value == null ? null : value.replace("'", "''");
    }
}
