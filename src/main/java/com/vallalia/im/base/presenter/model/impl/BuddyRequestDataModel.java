/*
 * Keeps the current user's friend requests in a BuddyRequest table inside that user's database,
 * resolved again from CurrentPreference on each call. Reads and saves go through the BuddyRequest
 * DAO helper, listing requests ordered on time and optionally filtered by direction. Deletes by id
 * or by age use hand-built SQL against the same table. A full clear drops and recreates the table
 * so it stays usable afterwards.
 */
package com.vallalia.im.base.presenter.model.impl;

import android.text.TextUtils;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DAOHelper;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.BuddyRequest;
import com.vallalia.im.base.presenter.model.IBuddyRequestDatamodel;

import java.util.List;

/**
 * 请求好友申请的实现
 */
public class BuddyRequestDataModel implements IBuddyRequestDatamodel {
    /**
     * Used only in the hand-built DELETE statements, so it has to name the same table the DAO
     * helper manages for BuddyRequest.
     */
    private final static String tableName = "BuddyRequest";

    private static DBManager getUserDBManager() {
        return DBManager.getInstance(CurrentPreference.getInstance().getUserId());
    }

    private static DAOHelper<BuddyRequest> getBuddyRequestDAOHelper() {
        DBManager userDBManager = getUserDBManager();
        if (userDBManager != null) {
            return userDBManager.getDAOHelper(BuddyRequest.class);
        }
        return null;
    }

    @Override
    public List<BuddyRequest> getAllBuddyRequest(int isprocess) {
        List<BuddyRequest> ulist = null;
        if (getBuddyRequestDAOHelper() != null) {
            String condition = null;
            String orderField = " time ";
            // A negative argument applies no filter and lists every request; zero or more filters
            // on the direction column, e.g. 1 gives ' direction = 1'.
            if (isprocess >= 0) {
                condition = " direction = " + isprocess;
            }
            // Both paging arguments are -1 and rows are ordered on time; the list stays null when
            // no helper is available.
            ulist = getBuddyRequestDAOHelper().paginationSelect(-1, -1, orderField, true, condition);
        }
        return ulist;
    }


    @Override
    public boolean deleteBuddyRequest(String jid) {
        boolean ret = false;
        // Null or empty ids return false with no SQL; true means the DELETE ran, not that a row
        // was removed.
        if (!TextUtils.isEmpty(jid)) {
            DBManager userDBManager = getUserDBManager();
            if (userDBManager != null) {
                StringBuilder sql = new StringBuilder();
                sql.append("DELETE FROM ").append(tableName);
                sql.append(" WHERE ").append("id").append(" = ");
                // 转义单引号，避免SQL注入
                sql.append("'").append(jid.replace("'", "''")).append("'");
                userDBManager.execSqlWithoutResults(sql.toString(), false);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean selectBuddyRequest(BuddyRequest inbuddyrequest) {
        boolean ret = false;
        if (!TextUtils.isEmpty(inbuddyrequest.getId())) {
            DAOHelper<BuddyRequest> getBuddyrequest = BuddyRequestDataModel.getBuddyRequestDAOHelper();
            if (getBuddyrequest != null) {
                // The result is the helper's selectById for this request; it is false when the id
                // is empty or there is no helper.
                ret = getBuddyrequest.selectById(inbuddyrequest);
            }
        }
        return ret;
    }

    @Override
    public boolean insertOrUpdateBuddyRequest(BuddyRequest buddyRequest) {
        boolean ret = false;
        if (buddyRequest != null) {
            DAOHelper<BuddyRequest> daoHelper = BuddyRequestDataModel.getBuddyRequestDAOHelper();
            if (daoHelper != null) {
                ret = daoHelper.insertEntity(buddyRequest);
            }
        }
        return ret;
    }

    @Override
    public boolean insertOrUpdateBuddyRequests(List<BuddyRequest> buddyRequests) {
        boolean ret = false;
        if (buddyRequests != null) {
            DAOHelper<BuddyRequest> daoHelper = BuddyRequestDataModel.getBuddyRequestDAOHelper();
            if (daoHelper != null) {
                // Passes true for the flag that BuddyDataModel forwards as dropBeforeInsert, and
                // returns true once the list is handed over without checking the helper's outcome.
                daoHelper.insertMutilDatas(buddyRequests, true);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean deleteBuddyRequest(long beforeDate) {
        boolean ret = false;
        DBManager userDBManager = getUserDBManager();
        if (userDBManager != null) {
            // Positive dates delete strictly older rows: with 1000, a request at time 999 goes and
            // one at 1000 stays. Zero or negative clears everything by dropping and recreating the
            // table, and that branch returns false only when no helper exists.
            if (beforeDate > 0) {
                StringBuilder sql = new StringBuilder();
                sql.append("DELETE FROM ").append(tableName);
                sql.append(" WHERE ").append("time").append(" < ").append(beforeDate);
                userDBManager.execSqlWithoutResults(sql.toString(), false);
            } else {
                DAOHelper<BuddyRequest> daoHelper = BuddyRequestDataModel.getBuddyRequestDAOHelper();
                if (daoHelper != null) {
                    daoHelper.dropTable();
                    daoHelper.createTable();
                } else {
                    return ret;
                }
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public BuddyRequest getLatestRequest() {
        if (getBuddyRequestDAOHelper() != null) {
            // Takes the first row of a one-row page ordered on time, with the same order flag as
            // getAllBuddyRequest.
            List<BuddyRequest> list = getBuddyRequestDAOHelper().paginationSelect(0, 1, " time ", true, null);
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        // Falls back to a new empty BuddyRequest instead of null when no row or no helper is
        // found, so callers must check its fields rather than test for null.
        return new BuddyRequest();
    }
}
