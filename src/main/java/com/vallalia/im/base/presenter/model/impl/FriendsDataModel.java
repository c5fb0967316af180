/*
 * Reads and writes the contact table through the DAOHelper of the current user's database,
 * building WHERE clauses as SQL text with single-quoted literals. Lookups go through select and
 * first, and the column maximum through max. Bulk writes either replace the whole table or add
 * rows, and deletes and single replacements run raw SQL on the writable database.
 */
package com.vallalia.im.base.presenter.model.impl;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DAOHelper;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.DepartmentItem;
import com.vallalia.im.base.presenter.model.IFriendsDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts (DepartmentItem rows) in the database of the current user. Without one, writes do
 * nothing, lists are empty and single lookups give null (numbers -1).
 */
public class FriendsDataModel implements IFriendsDataModel {

    /**
     * Looks up the database by the current user id each call, so a user switch is picked up; a
     * null manager gives a null helper, which every caller checks.
     */
    private static DAOHelper<DepartmentItem> helper() {
        DBManager manager = DBManager.getInstance(CurrentPreference.getInstance().getUserId());
        return manager == null ? null : manager.getDAOHelper(DepartmentItem.class);
    }

    // Doubles single quotes so a value can be embedded in an SQL string literal.
    private static String quote(String value) {
        return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
    }

    /**
     * Joins quoted values into an IN list, e.g. ["a", "b'c"] gives ('a','b''c'); an empty list
     * gives "()", so callers check for emptiness first.
     */
    private static String inClause(List<String> values) {
        StringBuilder in = new StringBuilder("(");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                in.append(',');
            }
            in.append(quote(values.get(i)));
        }
        return in.append(')').toString();
    }

    private static List<DepartmentItem> select(String where, String orderBy, int count) {
        DAOHelper<DepartmentItem> helper = helper();
        // Always starts at offset 0; count limits the rows, and the callers pass 0 to mean all
        // rows.
        return helper == null ? new ArrayList<DepartmentItem>() : helper.paginationSelect(0, count, orderBy, false, where);
    }

    private static DepartmentItem first(String where) {
        DAOHelper<DepartmentItem> helper = helper();
        // Returns whatever row selectByClause picks for the clause, or null when there is no
        // database.
        return helper == null ? null : helper.selectByClause(where);
    }

    /** The largest value of the column, or -1 when there are no rows. */
    private static int max(String column) {
        int max = -1;
        // Asks for one row ordered by the column descending, with id breaking ties; the loop keeps
        // the last row it sees, so with no rows max stays -1.
        for (DepartmentItem item : select(null, column + " DESC, id", 1)) {
            // For "id" a null id also yields -1; any other column name reads version, whatever the
            // name.
            max = "id".equals(column) ? (item.id == null ? -1 : item.id) : item.version;
        }
        return max;
    }

    @Override
    public List<DepartmentItem> selectAllFriends() {
        return select(null, null, 0);
    }

    @Override
    public int getMaxVersionOfDept() {
        return max("version");
    }

    @Override
    public void updateAllFriends(List<DepartmentItem> items) {
        DAOHelper<DepartmentItem> helper = helper();
        if (helper != null && items != null) {
            // Drops and recreates the table before inserting, so the stored contacts become
            // exactly the given list; a null list leaves the table untouched.
            helper.dropTable();
            helper.createTable();
            helper.insertMutilDatas(items, true);
        }
    }

    @Override
    public void incrementInsert(List<DepartmentItem> items) {
        DAOHelper<DepartmentItem> helper = helper();
        if (helper != null && items != null) {
            // Adds rows to the existing table without dropping it.
            helper.insertMutilDatas(items, false);
        }
    }

    @Override
    public void deleteByUserIds(List<String> userIds) {
        DAOHelper<DepartmentItem> helper = helper();
        if (helper != null && userIds != null && !userIds.isEmpty()) {
            // The table is created before the raw DELETE, which goes straight to the writable
            // database instead of through the helper's query methods.
            helper.createTable();
            helper.getDbHelper().getWritableDatabase().execSQL("DELETE FROM DepartmentItem WHERE userId IN " + inClause(userIds));
        }
    }

    /** All contacts, grouped by department and sorted by name within it. */
    @Override
    public List<DepartmentItem> getOrganizationOfFriends() {
        return select(null, "deptName, fullName", 0);
    }

    @Override
    public String getUidByFullname(String fullname) {
        DepartmentItem item = searchFriendByFullName(fullname);
        return item == null ? null : item.userId;
    }

    @Override
    public String getFullnameById(String uid) {
        DepartmentItem item = searchFriendByUID(uid);
        return item == null ? null : item.fullName;
    }

    /** Contacts whose name or jid contains the term, at most count (all when count is 0 or less). */
    @Override
    public List<DepartmentItem> getDeptItemsByTerm(String term, int count) {
        // The term is wrapped in % wildcards and then quoted, e.g. "an" becomes '%an%'; a % or _
        // inside the term still acts as a wildcard, and a null term becomes the text null.
        String like = quote("%" + term + "%");
        // A negative count is raised to 0, which select passes on as the all-rows value.
        return select("fullName LIKE " + like + " OR userId LIKE " + like, "fullName", Math.max(count, 0));
    }

    /** Replaces the stored contact of the same user with this one. */
    @Override
    public void updateSepcFriend(DepartmentItem item) {
        DAOHelper<DepartmentItem> helper = helper();
        if (helper != null && item != null) {
            helper.createTable();
            // Deleting by userId before inserting leaves one row for this user, the given item; an
            // item with a null userId deletes rows whose userId equals ''.
            helper.getDbHelper().getWritableDatabase().execSQL("DELETE FROM DepartmentItem WHERE userId = " + quote(item.userId));
            helper.insertEntity(item);
        }
    }

    @Override
    public int getLatestId() {
        return max("id");
    }

    @Override
    public List<DepartmentItem> getDeptItemsByUserIds(List<String> userIds) {
        // An empty or null list returns an empty result without touching the database, which also
        // keeps inClause from producing "()".
        if (userIds == null || userIds.isEmpty()) {
            return new ArrayList<>();
        }
        return select("userId IN " + inClause(userIds), null, 0);
    }

    /** Full names that contain the term. */
    @Override
    public List<String> fuzzyLookup(String fullnameTerm) {
        List<String> names = new ArrayList<>();
        for (DepartmentItem item : select("fullName LIKE " + quote("%" + fullnameTerm + "%"), "fullName", 0)) {
            names.add(item.fullName);
        }
        return names;
    }

    @Override
    public DepartmentItem searchFriendByFullName(String fullname) {
        // Exact match on the full name; a null name is compared as ''.
        return first("fullName = " + quote(fullname));
    }

    @Override
    public DepartmentItem searchFriendByUID(String uid) {
        return first("userId = " + quote(uid));
    }
}
