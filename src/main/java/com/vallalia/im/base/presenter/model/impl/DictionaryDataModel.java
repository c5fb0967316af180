/*
 * Reads and writes Dictionary entries, each found by an integer category plus a string key, in the
 * current user's database. Lookups build a WHERE clause that puts the category in as a bare number
 * and the key as an escaped quoted string. Without a DBManager, list reads return an empty list,
 * single reads return null, and writes and checks return false.
 */
package com.vallalia.im.base.presenter.model.impl;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.Dictionary;
import com.vallalia.im.base.presenter.model.IDictionaryDataModel;

import java.util.ArrayList;
import java.util.List;

public class DictionaryDataModel implements IDictionaryDataModel {

    // Doubles single quotes so a value can be embedded in an SQL string literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public List<Dictionary> getDictsByCategory(int category) {
        // Filters only by category. The no-manager fallback is an empty list, not null.
        return null != DBManager.getInstance(CurrentPreference.getInstance().getUserId()) ? DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(Dictionary.class).paginationSelect(0,0,null,false,"category=" + category) : new ArrayList<>(1);
    }

    @Override
    public Dictionary getDictOfCategoryByKey(String key, int category) {
        // For category 3 and key a'b the clause is category=3 AND key='a''b'.
        return null != DBManager.getInstance(CurrentPreference.getInstance().getUserId()) ? DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(Dictionary.class).selectByClause("category=" + category + " AND key=\'" + escapeSql(key) + "\'") : null;
    }

    @Override
    public boolean insertOrUpdateDicts(List<Dictionary> dicts) {
        return null != DBManager.getInstance(CurrentPreference.getInstance().getUserId()) ? DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(Dictionary.class).insertMutilDatas(dicts, true) : false;
    }

    @Override
    public boolean deleteDict(int category, String key) {
        boolean ret = false;
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Entries for the same key in other categories are kept.
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults("DELETE FROM DICTIONARY WHERE CATEGORY=" + category + " AND KEY=\'" + escapeSql(key) + "\';", false);
            // true only means the statement was issued. It does not mean that a row existed or was
            // removed.
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean isExistKey(int category, String key) {
        // Short-circuits to false without touching the helper when there is no manager.
        return null != DBManager.getInstance(CurrentPreference.getInstance().getUserId()) && DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(Dictionary.class).isExist("category=" + category + " AND key=\'" + escapeSql(key) + "\'");
    }

    @Override
    public boolean insertOrUpdateDict(Dictionary dict) {
        return null != DBManager.getInstance(CurrentPreference.getInstance().getUserId()) ? DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(Dictionary.class).insertEntity(dict) : false;
    }
}
