/*
 * Stores the current user's friend list in that user's own database and reads it back, alone or
 * joined with vCards. Every method resolves the DBManager again from the current user id, so after
 * a user switch the same instance reads the other user's data. When no manager exists, each method
 * returns its fallback: false, -1 or an empty list. Writes go through the Buddy DAO helper or
 * hand-built SQL whose string values pass through escapeSqlValue. vCard reads join Buddy with
 * UserVCard, and also with DepartmentItem names when ImGlobals.debugEnabled is set.
 */
package com.vallalia.im.base.presenter.model.impl;

import android.text.TextUtils;

import com.vallalia.im.core.ImGlobals;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DAOHelper;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.Buddy;
import com.vallalia.im.base.module.UserVCard;
import com.vallalia.im.base.presenter.model.IBuddyDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录好友数据请求实现
 */
public class BuddyDataModel implements IBuddyDataModel {

    /**
     * Opens the database of whoever CurrentPreference reports as the current user; callers treat a
     * null result as no user database and fall back.
     */
    private static DBManager getUserDBManager() {
        return DBManager.getInstance(CurrentPreference.getInstance().getUserId());
    }

    /**
     * Null when there is no user database, so every caller checks the helper before use.
     */
    private static DAOHelper<Buddy> getBuddyDAOHelper() {
        DBManager userDBManager = getUserDBManager();
        if (userDBManager != null) {
            return userDBManager.getDAOHelper(Buddy.class);
        }
        return null;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSqlValue(String value) {
        // Doubling each quote keeps the value inside its quoted literal, e.g. O'Neil ends up as
        // 'O''Neil' in the SQL; a null passes through, and StringBuilder then appends the text
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public int getMaxVersion() {
        // 取最新数据版本号
        int latestVersion = -1;
        // DESC with LIMIT 1 yields the single largest version: for stored versions 3, 5 and 5 the
        // query returns 5.
        StringBuilder sqlVer = new StringBuilder();
        sqlVer.append("SELECT ").append("DISTINCT").append(" version");
        sqlVer.append(" FROM ").append("Buddy");
        sqlVer.append(" ORDER BY version DESC");
        sqlVer.append(" LIMIT 1");
        DBManager userDBManager = getUserDBManager();
        if (userDBManager != null) {
            Map<String, String> map = userDBManager.executeQuerySQL(sqlVer.toString(), new String[]{"version"}, false);
            // The result stays -1 when there is no manager, no row, a null value, or text that
            // Integer.valueOf rejects, since the NumberFormatException is swallowed; callers must
            // read -1 as no known version.
            if (map != null && map.containsKey("version")) {
                String ver = map.get("version");
                try {
                    if (ver != null) {
                        latestVersion = Integer.valueOf(ver);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        return latestVersion;
    }

    @Override
    public int getMinVersion() {
        // 取最小版本号
        int lastestVersion = -1;
        // Mirror of getMaxVersion with ASC order: for versions 3, 5 and 5 it returns 3, and -1 in
        // the same failure cases.
        StringBuilder sqlVer = new StringBuilder();
        sqlVer.append("SELECT ").append("DISTINCT").append(" version");
        sqlVer.append(" FROM ").append("Buddy");
        sqlVer.append(" ORDER BY version ASC");
        sqlVer.append(" LIMIT 1");
        DBManager userDBManager = getUserDBManager();
        if(userDBManager != null) {
            Map<String, String> map = userDBManager.executeQuerySQL(sqlVer.toString(), new String[]{"version"}, false);
            if (map != null && map.containsKey("version")) {
                String ver = map.get("version");
                try {
                    if(ver != null) {
                        lastestVersion = Integer.valueOf(ver);
                    }
                } catch (NumberFormatException e) {

                }
            }
        }
        return lastestVersion;
    }

    @Override
    public boolean insertBuddy(Buddy buddy) {
        boolean ret = false;
        if (buddy != null) {
            DAOHelper<Buddy> daoHelper = BuddyDataModel.getBuddyDAOHelper();
            if (daoHelper != null) {
                // True only for a non-null buddy, an available helper and a successful
                // insertEntity; every other path leaves false.
                if(daoHelper.insertEntity(buddy)){
                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean insertBuddies(List<Buddy> buddyList, boolean dropBeforeInsert) {
        boolean ret = false;
        DAOHelper<Buddy> daoHelper = BuddyDataModel.getBuddyDAOHelper();
        if(buddyList != null && daoHelper != null) {
            // The flag is forwarded unchanged and the helper's outcome is not checked, so true
            // only means that a non-null list, even an empty one, was handed over.
            daoHelper.insertMutilDatas(buddyList, dropBeforeInsert);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean deleteBuddy(String id) {
        boolean ret = false;
        // Null or empty ids return false without touching the database; true afterwards means the
        // DELETE was issued, not that a matching row existed.
        if(!TextUtils.isEmpty(id)) {
            DBManager userDBManager = getUserDBManager();
            if (userDBManager != null) {
                StringBuilder sql = new StringBuilder();
                sql.append("DELETE FROM ").append("Buddy");
                sql.append(" WHERE ").append("id").append(" = ");
                sql.append("'").append(escapeSqlValue(id)).append("'");
                userDBManager.execSqlWithoutResults(sql.toString(), false);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean deleteAllBuddy() {
        boolean ret = false;
        DAOHelper<Buddy> daoHelper = BuddyDataModel.getBuddyDAOHelper();
        if(daoHelper != null) {
            // Dropping then recreating leaves an empty Buddy table, so later inserts and queries
            // still find it; without createTable they would run against a missing table.
            daoHelper.dropTable();
            daoHelper.createTable();
            ret =true;
        }
        return ret;
    }

    @Override
    public List<Buddy> selectAllBuddies() {
        DAOHelper<Buddy> daoHelper = BuddyDataModel.getBuddyDAOHelper();
        // Starts as an empty list so a missing helper yields an empty result rather than null;
        // otherwise the helper's getAll list is returned as is.
        List<Buddy> entities = new ArrayList<>();
        if(daoHelper != null) {
            entities = daoHelper.getAll();
        }
        return entities;
    }

    @Override
    public List<UserVCard> selectMyFriendsVCard() {
        DBManager userDBManager = getUserDBManager();
        UserVCard vard;
        List<UserVCard> vardList = new ArrayList<UserVCard>();
        if(userDBManager != null) {
            StringBuilder sqlFriendKey = new StringBuilder();
            sqlFriendKey.append("SELECT ");
            sqlFriendKey.append("A.").append("id").append(",");
            sqlFriendKey.append("B.").append("gravantarUrl").append(",");
            sqlFriendKey.append("B.").append("nickname");
            // The LEFT OUTER JOIN keeps every Buddy row, so a friend with no matching vCard still
            // appears, with null gravantarUrl and nickname.
            sqlFriendKey.append(" FROM ");
            //好友id列表
            sqlFriendKey.append("Buddy").append(" A LEFT OUTER JOIN ");
            //好友vCard
            if(ImGlobals.debugEnabled){
                // With debugging on, B is a subquery limited to vCards whose id is in Buddy,
                // joined to DepartmentItem so that nickname is the department fullName; otherwise
                // B is UserVCard itself with its own nickname.
                sqlFriendKey.append(" (select ");
                sqlFriendKey.append("UserVCard").append(".").append("id").append(",");
                sqlFriendKey.append("UserVCard").append(".").append("gravantarUrl").append(",");
                sqlFriendKey.append("DepartmentItem").append(".").append("fullName").append(" as ");
                sqlFriendKey.append("nickname").append(" from ");
                sqlFriendKey.append("UserVCard").append(" LEFT OUTER JOIN ").append("DepartmentItem");
                sqlFriendKey.append(" ON ").append("UserVCard.id").append(" = ").append("DepartmentItem.userId");
                sqlFriendKey.append(" where ").append("UserVCard");
                sqlFriendKey.append(".").append("id").append(" in");
                sqlFriendKey.append(" (select ").append("id").append(" from ").append("Buddy").append(")) B ");
            }else{
                sqlFriendKey.append("UserVCard").append(" B ");
            }

            // Both branches expose id, gravantarUrl and nickname under B, so this ON clause and
            // the projection below work either way.
            sqlFriendKey.append("ON A.").append("id").append(" = B.").append("id");

            String[] projectsListData = new String[]{"id", "gravantarUrl", "nickname"};
            List<Map<String, String>> userList = userDBManager.executeQueryListSQL(sqlFriendKey.toString(), projectsListData, false);
            for (Map<String, String> user : userList) {
                vard = new UserVCard();
                vard.id = user.get("id");
                vard.gravantarUrl = user.get("gravantarUrl");
                vard.nickname = user.get("nickname");
                vardList.add(vard);
            }
        }
        return vardList;
    }

    @Override
    public boolean isExistBuddy(String id) {
        boolean ret = false;
        DBManager userDBManager = getUserDBManager();
        if (userDBManager != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ").append("id");
            sql.append(" FROM ").append("Buddy");
            sql.append(" WHERE ");
            sql.append("id").append(" = ");
            sql.append("'").append(escapeSqlValue(id)).append("'");
            Map<String, String> map = userDBManager.executeQuerySQL(sql.toString(),
                    new String[]{"id"},
                    false);
            // A row counts only if one is returned and it carries a non-null id.
            if (!map.isEmpty() && map.get("id") != null) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public List<UserVCard> fuzzySearch(String keywords) {
        DBManager userDBManager = getUserDBManager();
        List<UserVCard> uselectvcard = new ArrayList<UserVCard>();
        UserVCard v;
        if(userDBManager != null){
            // Escaped once and reused in both LIKE patterns: the keyword an gives nickname like
            // '%an%' OR id like '%an%'.
            String escapedKeywords = escapeSqlValue(keywords);
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            sql.append("A.id as id,");
            sql.append("A.gravantarUrl as gravantarUrl,");
            sql.append("A.nickname as nickname");
            sql.append(" FROM ");
            sql.append("(select ").append("id").append(",").append("gravantarUrl").append(",").append("nickname");
            sql.append(" from ").append("UserVcard").append(" where nickname like ");
            // Joining the matches with Buddy on id discards every matched vCard whose owner is not
            // a friend, e.g. a nickname hit for a stranger.
            sql.append("'%").append(escapedKeywords).append("%' OR ").append("id").append(" like ").append("'%").append(escapedKeywords).append("%') AS A,").append("Buddy").append(" AS B");
            sql.append(" WHERE ");
            sql.append("A.").append("id").append(" = B.").append("id");
            String[] projects = new String[]{"id", "gravantarUrl", "nickname"};
            List<Map<String, String>> usearchlist = userDBManager.executeQueryListSQL(sql.toString(), projects, false);
            for (Map<String, String> usearch : usearchlist) {
                v = new UserVCard();
                v.id = usearch.get("id");
                v.gravantarUrl = usearch.get("gravantarUrl");
                v.nickname = usearch.get("nickname");
                uselectvcard.add(v);
            }
        }
        return uselectvcard;
    }
}
