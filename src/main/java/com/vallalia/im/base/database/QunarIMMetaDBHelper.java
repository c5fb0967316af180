/*
 * Opens the per-account SQLite file through one shared helper object. getInstance creates it on
 * first use, with a lock-protected second check so two threads cannot both construct it. destroy
 * closes it and clears the slot, so the next getInstance opens a file for whichever account it is
 * given. When the file is first created, onCreate builds five tables, each through a DAOHelper
 * that gets this helper and the secret key.
 */
package com.vallalia.im.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.im.base.module.Config;
import com.vallalia.im.base.module.Dictionary;
import com.vallalia.im.base.module.PublishPlatform;
import com.vallalia.im.base.module.PublishPlatformNews;
import com.vallalia.im.base.module.RecentConversation;

/**
 * The per-account database of everything but messages (config, recent conversations, platforms,
 * dictionaries). Tables of other records are created when their DAOHelper first touches them.
 */
public class QunarIMMetaDBHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * this one is higher.
     */
    private static final int DB_VERSION = 1;

    /**
     * Volatile so a thread that skips the lock in getInstance still sees the object written inside
     * createInstance.
     */
    private static volatile QunarIMMetaDBHelper instance;

    String secretKey;
    String accountId;
    Context context;

    /**
     * Once an instance exists, its arguments are ignored, so a different account id or key has no
     * effect until destroy runs.
     */
    public static QunarIMMetaDBHelper getInstance(String accountId, Context context, String secretKey) {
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
        // Cleared even when close throws, so the next getInstance always builds a new helper.
        instance = null;
    }

    private static synchronized void createInstance(String accountId, Context context, String secretKey) {
        if (instance == null)
            instance = new QunarIMMetaDBHelper(accountId, context, secretKey);
    }

    private QunarIMMetaDBHelper(String accountId, Context context, String secretKey) {
        // For account id u1 the file is u1_meta.db; no cursor factory is passed.
        super(context, accountId + "_meta.db", null, DB_VERSION);
        this.accountId = accountId;
        this.context = context;
        this.secretKey = secretKey;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file does not exist yet, so the five tables are made once
        // per account file.
        new DAOHelper<>(this, Config.class, secretKey).createTable(database);
        new DAOHelper<>(this, RecentConversation.class, secretKey).createTable(database);
        new DAOHelper<>(this, PublishPlatform.class, secretKey).createTable(database);
        new DAOHelper<>(this, PublishPlatformNews.class, secretKey).createTable(database);
        new DAOHelper<>(this, Dictionary.class, secretKey).createTable(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
