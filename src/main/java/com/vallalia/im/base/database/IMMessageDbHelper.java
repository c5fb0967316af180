/*
 * Opens and migrates the per-account message database, a file named after the account id plus
 * "_msg.db", held as a lazily created singleton. onCreate builds the IM_Message table through a
 * DAOHelper from the IMMessage class and indexes it on conversationID and time. onUpgrade ends
 * every upgrade from below version 16 with that same fresh, empty table.
 */
package com.vallalia.im.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.im.base.module.IMMessage;

public class IMMessageDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so each raise
     * needs a matching oldVersion block below.
     */
    private static final int DB_VERSION = 16;

    private static volatile IMMessageDbHelper instance;

    String secretKey;
    String accountId;
    Context context;


    /**
     * An unsynchronized first check is followed by a synchronized recheck in createInstance; once
     * created, the instance is returned whatever accountId is passed until destroy runs.
     */
    public static IMMessageDbHelper getInstance(String accountId, Context context, String secretKey) {
        if (instance == null)
            createInstance(accountId, context, secretKey);
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            try {
                instance.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        instance = null;
    }

    private static synchronized void createInstance(String accountId, Context context, String secretKey) {
        if (instance == null)
            instance = new IMMessageDbHelper(accountId, context, secretKey);
    }

    private IMMessageDbHelper(String accountId, Context context, String secretKey) {
        super(context, accountId + "_msg.db", null, DB_VERSION);
        this.accountId = accountId;
        this.context = context;
        this.secretKey = secretKey;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("PRAGMA cache_size = 8000;");
        database.execSQL("PRAGMA temp_store = MEMORY;");
        DAOHelper<IMMessage> daoHelper = new DAOHelper<>(this, IMMessage.class, secretKey);
        daoHelper.setTableName("IM_Message");
        daoHelper.createTable(database);
        database.execSQL("CREATE INDEX idx_cid ON IM_Message(conversationID);");
        database.execSQL("CREATE INDEX idx_time ON IM_Message(time);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // A read-only database cannot be altered, so the migration is skipped.
        if (database.isReadOnly()) {
            return;
        }
        if (oldVersion < 11) {
            database.execSQL("DROP INDEX IF EXISTS idx_cid");
            database.execSQL("DROP INDEX IF EXISTS idx_time");
            database.execSQL("DROP TABLE IF EXISTS IM_Message");
            onCreate(database);
        }

        if(oldVersion < 12) {
            // onCreate above may already have created these indexes
            database.execSQL("CREATE INDEX IF NOT EXISTS idx_cid ON IM_Message(conversationID);");
            database.execSQL("CREATE INDEX IF NOT EXISTS idx_time ON IM_Message(time);");
        }
        // Example: a database at version 10 is rebuilt by the first block, meets only no-op index
        // statements in the second, and is dropped and rebuilt again here; one at version 13
        // reaches only this block.
        if (oldVersion < 16) {
            // 每次新增字段都会删除之前的数据。
            database.execSQL("DROP INDEX IF EXISTS idx_cid");
            database.execSQL("DROP INDEX IF EXISTS idx_time");
            database.execSQL("DROP TABLE IF EXISTS IM_Message");
            DAOHelper<IMMessage> daoHelper = new DAOHelper<>(this, IMMessage.class, secretKey);
            daoHelper.setTableName("IM_Message");
            daoHelper.createTable(database);
            database.execSQL("CREATE INDEX idx_cid ON IM_Message(conversationID);");
            database.execSQL("CREATE INDEX idx_time ON IM_Message(time);");
        }
    }
}
