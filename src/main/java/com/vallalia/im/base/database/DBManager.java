/*
 * Gives process-wide access to two per-account SQLite databases, a metadata database and a message
 * database, each opened through its own helper singleton. The constructor opens both files at
 * once; getDAOHelper and getMsgDAOHelper hand out cached typed DAO helpers bound to one or the
 * other, and the query methods run raw SQL against either, chosen by an isMsg flag. destroy closes
 * both helpers so the next getInstance can open another account's files.
 */
package com.vallalia.im.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vallalia.im.base.common.QunarIMApp;
import com.vallalia.im.base.module.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库管理类，提供getInstance,方便获取数据库
 */
public class DBManager {

    private QunarIMMetaDBHelper metaDbHelper;

    private IMMessageDbHelper msgDbHelper;
    private static volatile DBManager instance;
    private Context context;


    /**
     * Passed to both helper singletons and to every DAOHelper created here, so all of them receive
     * the same value.
     */
    private final String databaseKey = "secrect_key";//数据库密钥


    //保存数据库查询DAO
    private Map<String, DAOHelper> daoHelperMap = new HashMap<>();

    private String accountId;

    private DBManager(String accountId) {
        context = QunarIMApp.getContext();
        this.accountId = accountId;
        metaDbHelper = QunarIMMetaDBHelper.getInstance(accountId, context, databaseKey);
        msgDbHelper = IMMessageDbHelper.getInstance(accountId, context, databaseKey);
        // Opening a writable database here makes SQLiteOpenHelper run onCreate or onUpgrade during
        // construction rather than on the first query.
        metaDbHelper.getWritableDatabase();//初始化
        msgDbHelper.getWritableDatabase();
    }

    public static synchronized void reCreateDB(String accountId) {
        if (!TextUtils.isEmpty(accountId) && instance == null) {
            instance = new DBManager(accountId);
        }
    }

    public static synchronized void destroy() {
        if (instance != null) {
            QunarIMMetaDBHelper.destroy();
            IMMessageDbHelper.destroy();
            instance = null;
        }
    }

    /**
     * The accountId only matters when no instance exists: an existing instance is returned even
     * for a different account until destroy is called, and an empty id leaves the result null.
     */
    public static synchronized DBManager getInstance(String accountId) {
        if (instance == null) {
            reCreateDB(accountId);
        }
        return instance;

    }


    public <T extends BaseModel> DAOHelper<T> getDAOHelper(Class<T> clazz) {
        // Both DAO getters share this map keyed by class name, so a class has one helper; the
        // check below repoints it to the metadata database even if getMsgDAOHelper last bound it
        // to the message database.
        if (!daoHelperMap.containsKey(clazz.getName())) {
            DAOHelper daoHelper = new DAOHelper<T>(metaDbHelper, clazz, databaseKey);
            daoHelperMap.put(clazz.getName(), daoHelper);
        }
        DAOHelper<T> helper = daoHelperMap.get(clazz.getName());
        if (helper.getDbHelper() != metaDbHelper) {
            helper.setDbHelper(metaDbHelper);
        }
        return helper;
    }

    public <T extends BaseModel> DAOHelper<T> getMsgDAOHelper(Class<T> clazz) {
        if (!daoHelperMap.containsKey(clazz.getName())) {
            DAOHelper daoHelper = new DAOHelper<T>(msgDbHelper, clazz, databaseKey);
            daoHelperMap.put(clazz.getName(), daoHelper);
        }
        DAOHelper<T> helper = daoHelperMap.get(clazz.getName());
        if (helper.getDbHelper() != msgDbHelper) {
            helper.setDbHelper(msgDbHelper);
        }
        return helper;
    }

    public Map<String, String> executeQuerySQL(String sql, String[] columns, boolean isMsg) {
        Cursor cursor = null;
        Map<String, String> resultMap = new HashMap<>();
        SQLiteDatabase database = isMsg ? msgDbHelper.getReadableDatabase() : metaDbHelper.getReadableDatabase();
        try {
            cursor = database.rawQuery(sql, null);
            // Only the first row is read; with no rows the map stays empty, and an exception is
            // caught so the caller gets whatever was put before it.
            if (cursor != null && cursor.moveToFirst()) {
                for (String column : columns) {
                    int index = cursor.getColumnIndex(column);
                    resultMap.put(column, cursor.getString(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return resultMap;
    }

    public List<Map<String, String>> executeQueryListSQL(String sql, String[] columns, boolean isMsg) {
        Cursor cursor = null;
        List<Map<String, String>> result = new ArrayList<>();
        SQLiteDatabase database = isMsg ? msgDbHelper.getReadableDatabase() : metaDbHelper.getReadableDatabase();
        try {
            cursor = database.rawQuery(sql, null);
            // Each row becomes its own map, added in cursor order; after a caught exception the
            // rows collected so far are still returned.
            while (cursor != null && cursor.moveToNext()) {
                Map<String, String> resultMap = new HashMap<>();
                for (String column : columns) {
                    int index = cursor.getColumnIndex(column);
                    resultMap.put(column, cursor.getString(index));
                }
                result.add(resultMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Unlike the query methods, this one does not catch errors, so a failing statement throws to
     * the caller.
     */
    public void execSqlWithoutResults(String sql, boolean isMsg) {
        SQLiteDatabase database = isMsg ? msgDbHelper.getReadableDatabase() : metaDbHelper.getReadableDatabase();
        database.execSQL(sql);
    }
}
