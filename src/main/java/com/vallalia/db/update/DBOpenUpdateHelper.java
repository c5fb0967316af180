/*
 * Opens a working copy of the app's main database, kept in a separate file, and holds back access
 * while that copy is being made. initDB sets a shared flag, copies the main database file over the
 * working file and clears the flag. Both getters poll that flag for a bounded time and return null
 * if the copy has not finished. Schema creation and upgrades do nothing, so the tables come only
 * from the copied file. The writable getter keeps one connection and, when the helper reports
 * corruption, opens the file directly by path instead.
 */
package com.vallalia.db.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import com.vallalia.QunarApp;
import com.vallalia.db.BaseDBOpenHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DBOpenUpdateHelper extends BaseDBOpenHelper {
    //单例模式
    private static DBOpenUpdateHelper instance = null;
    public static final String DBNAME = "temp.db";
    /**
     * Cached writable connection, reused by getWritableDatabase until a caller closes it.
     */
    private SQLiteDatabase database = null;

    /**
     * True only while initDB runs. It is volatile so that polling threads see the change.
     */
    private static volatile boolean copying = false;

    /**
     * Creates the helper from the first context passed; later contexts are ignored.
     */
    public static DBOpenUpdateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBOpenUpdateHelper(context);
        }
        return instance;
    }

    private DBOpenUpdateHelper(Context context) {
        super(context, DBNAME, null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {
    }

    /**
     * Called from DBUpdateManager.addTask before the first queued task. A connection requested
     * during the copy waits up to about 1.5 seconds and then gets null.
     */
    public static void initDB() {
        copying = true;
        File qv7DBFile = QunarApp.getContext().getDatabasePath("qunar_v9.db");
        File tmpDBFile = QunarApp.getContext().getDatabasePath(DBNAME);
        copyFile(qv7DBFile, tmpDBFile);
        copying = false;
    }

    /**
     * Deletes dest first, then streams source into it in 5 KB chunks. Errors are printed rather
     * than thrown, so a missing source or a failed write leaves dest absent or partial without the
     * caller being told.
     */
    public static void copyFile(File source, File dest) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            try {
                if (dest.exists()) {
                    dest.delete();
                }
                bis = new BufferedInputStream(new FileInputStream(source));
                bos = new BufferedOutputStream(new FileOutputStream(dest));

                byte[] buf = new byte[5 * 1024];
                int len = -1;
                while ((len = bis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }

                bos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Checks five times, 300 ms apart, for up to 1.5 seconds in total, and does not wait when
        // no copy is running.
        for (int i = 0; i < 5; i++) {
            if (copying) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // If the copy is still running after the wait, null is returned instead of opening a
        // half-written file.
        if (!copying) {
            return super.getReadableDatabase();
        } else {
            return null;
        }
    }

    /**
     * Guards only the corruption fallback, so concurrent callers open the file by path once.
     */
    private Object lock = new Object();

    /**
     * 复用同一个可写连接；若报告数据库损坏，则直接按文件路径打开
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        for (int i = 0; i < 5; i++) {
            if (copying) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!copying) {
            try {
                // Reopens when a caller such as CountryUpdateDBDao.dealBatchDatas has closed the
                // cached connection.
                if (database == null || !database.isOpen()) {
                    database = super.getWritableDatabase();
                }
            } catch (SQLiteException e) {
                // Only corruption, thrown directly or as the cause, triggers opening the file
                // directly by path, which skips the helper's version handling. Other SQLite errors
                // are rethrown.
                if (e instanceof SQLiteDatabaseCorruptException || e.getCause() instanceof SQLiteDatabaseCorruptException) {
                    if (database == null || !database.isOpen()) {
                        synchronized (lock) {
                            if (database == null || !database.isOpen()) {
                                File file = QunarApp.getContext().getDatabasePath(DBNAME);
                                // Opens read-write with the NO_LOCALIZED_COLLATORS flag. The
                                // helper's version check, onCreate and onUpgrade do not run on
                                // this path.
                                database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                            }
                        }
                    }
                } else {
                    throw e;
                }
            }
            return database;
        }
        return null;
    }


}
