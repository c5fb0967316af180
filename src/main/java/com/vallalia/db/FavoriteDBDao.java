/*
 * Keeps browser favorites as rows of time, url, title and post data in a SQLite table reached
 * through the shared DBOpenHelper. The constructor creates the table if it is missing. insert
 * looks the url up first and either adds a row, pruning the oldest one when the table is over its
 * cap, or rewrites that row's time, title and post data. Each public method opens its own database
 * handle and closes it before returning. Double quotes in urls become single quotes on every write
 * and lookup, so stored and queried forms match.
 */
package com.vallalia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vallalia.FavoriteItem;
import com.vallalia.utils.QLog;

import java.util.ArrayList;

public class FavoriteDBDao {
    private final String LOG_TAG = "Browser/FavoriteDBDao";
    private final DBOpenHelper dbHelper;
    // 表名称
    private static final String FAVORITE_TABLE_NAME = "favorites";

    // 最大存储条目数，请务必谨慎修改。
    private static final int MAX_NUMBER = 200;

    // 字段定义
    private static final String FIELD_TIME = "time";
    /**
     * The table has no key or unique constraint; one row per url is kept only by insert checking
     * before it writes.
     */
    private static final String FIELD_URL = "url";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_POST_DATA = "post";

    public FavoriteDBDao(Context context) {
        this.dbHelper = DBOpenHelper.getInstance(context);
        checkTable();
    }

    /**
     * Returns false for a null item or url, or when any step throws, since the exception is caught
     * here; otherwise it returns the result of the add or update.
     */
    public boolean insert(FavoriteItem item) {
        boolean result = false;
        if (item == null || item.url == null) {
            QLog.d(LOG_TAG, "insert item is null");
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cur = null;
            try {
                String sql = "SELECT * FROM " + FAVORITE_TABLE_NAME + " WHERE " + FIELD_URL + "=?";
                // The url gets the same quote replacement as getContentValues, so a url holding a
                // double quote still matches its stored row.
                cur = db.rawQuery(sql, new String[] {item.url.replaceAll("\"","\'")});
                // No row means the url is new; an existing row is refreshed instead of duplicated.
                if (!cur.moveToNext()) {
                    insertDB(db, item);
                    result = true;
                } else {
                    result = update(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
                db.close();
            }
        }
        return result;
    }

    /**
     * Count, prune and insert run in one transaction, so if the insert fails the pruning delete is
     * rolled back as well.
     */
    private boolean insertDB(SQLiteDatabase db, FavoriteItem item) throws Exception {
        QLog.d(LOG_TAG, "insertDB");
        db.beginTransaction();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT COUNT(*) FROM " + FAVORITE_TABLE_NAME, null);
            if (cur.moveToNext()) {
                int preCount = cur.getInt(0);
                // The check is strictly greater than: with 200 rows nothing is pruned and the
                // table grows to 201; at 201 rows the oldest goes first, so the count stays at
                // 201.
                if (preCount > MAX_NUMBER) {
                    deleteTheOldest(db);
                }
            }
            Long rowId = db.insert(FAVORITE_TABLE_NAME, null, getContentValues(item));
            QLog.d(LOG_TAG, "insert influenced lines:" + rowId);
            // SQLiteDatabase.insert returns -1 on failure; throwing skips
            // setTransactionSuccessful, so endTransaction rolls back.
            if (rowId < 0) {
                throw new Exception("insert operation is not return normally:" + rowId);
            }
            db.setTransactionSuccessful();
        } finally {
            if (cur != null) {
                cur.close();
            }
            db.endTransaction();
        }
        return true;
    }

    /**
     * Returns a non-null list that is empty when the database is unavailable; it is ordered newest
     * first.
     */
    public ArrayList<FavoriteItem> getAll() {
        ArrayList<FavoriteItem> favorites = null;
        Cursor cur = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        favorites = new ArrayList<FavoriteItem>();
        if (db != null) {
            try {
                String sql = "SELECT * FROM " + FAVORITE_TABLE_NAME + " ORDER BY " + FIELD_TIME + " DESC";
                cur = db.rawQuery(sql, null);
                // If cursor2Obj throws partway, the catch below logs it and the rows read so far
                // are still returned.
                while (cur.moveToNext()) {
                    FavoriteItem item = cursor2Obj(cur);
                    favorites.add(item);
                }
                QLog.d(LOG_TAG, "getAll() complete, size is:" + favorites.size());
            } catch (Exception e) {
                QLog.e(LOG_TAG, "DB exception when call getAll():" + e.getMessage());
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
                db.close();
            }
        }
        return favorites;
    }

    /**
     * 删除时间戳最旧的一条记录
     */
    private boolean deleteTheOldest(SQLiteDatabase db) throws Exception {
        // The time column is text, so the ascending order compares the decimal timestamp strings;
        // the first row is the oldest by that order.
        Boolean result = false;

        String url = null;
        String sql = "SELECT * FROM " + FAVORITE_TABLE_NAME + " ORDER BY " + FIELD_TIME + " LIMIT 1";
        Cursor cur = db.rawQuery(sql, null);
        if (cur.moveToNext()) {
            url = cur.getString(cur.getColumnIndex(FIELD_URL));
            cur.close();
        }

        // Deleting by url removes every row holding that url, not just the one selected.
        if (url != null) {
            QLog.d(LOG_TAG, "delete the oldest,url=" + url);
            sql = "DELETE FROM " + FAVORITE_TABLE_NAME + " WHERE " + FIELD_URL + "=?";
            db.execSQL(sql, new Object[] {url});
            result = true;
        }

        return result;
    }

    public boolean delete(FavoriteItem item) {
        boolean result = false;
        if (item == null) {
            QLog.v(LOG_TAG, "delete item is null");
        } else {
            // A null url falls through to the empty check in delete(String) and yields false.
            result = delete(item.url);
        }
        return result;
    }

    /**
     * Returns true whenever the statement runs, even if no row matched, because execSQL reports no
     * affected-row count.
     */
    public boolean delete(String url) {
        boolean result = false;
        QLog.d(LOG_TAG, "delete: url = " + url);
        if (!TextUtils.isEmpty(url)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                try {
                    String sql = "DELETE FROM " + FAVORITE_TABLE_NAME + " WHERE " +
                            FIELD_URL + "=?";
                    db.execSQL(sql, new Object[] {url.replaceAll("\"","\'")});
                    result = true;
                } catch (Exception e) {
                    QLog.e(LOG_TAG, "DB exception when call delete(url):" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    db.close();
                }
            }
        }
        return result;
    }

    public boolean deleteAll() {
        boolean result = false;
        QLog.d(LOG_TAG, "delete all");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            try {
                // A null where clause makes the delete remove every row while keeping the table.
                db.delete(FAVORITE_TABLE_NAME, null, null);
                result = true;
            } catch (Exception e) {
                QLog.e(LOG_TAG, "DB exception when call deleteAll():" + e.getMessage());
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return result;
    }

    /**
     * Called only from insert after the url has been checked for null; it returns true even when
     * no row matched.
     */
    private boolean update(FavoriteItem item) {
        boolean result = false;
        QLog.d(LOG_TAG, "update");
        if (item == null) {
            QLog.v(LOG_TAG, "item is null");
        } else {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            try {
                // The url is only used to pick the row; time, title and post data are overwritten
                // with the item's values.
                String sql = "UPDATE " + FAVORITE_TABLE_NAME + " SET " + FIELD_TIME + "=?," + FIELD_TITLE + "=?,"
                        + FIELD_POST_DATA + "=?" + " WHERE " + FIELD_URL + "=?";
                db.execSQL(
                        sql,
                        new String[] {String.valueOf(item.time), item.title, item.postData,
                                item.url.replaceAll("\"","\'")});
                result = true;
            } catch (Exception e) {
                QLog.e(LOG_TAG, "DB exception when call update(FavoriteItem):" + e.getMessage());
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return result;
    }

    /**
     * A null url throws on replaceAll inside the try, which is caught, so the result is false.
     */
    public boolean contains(String url) {
        boolean result = false;
        Cursor cursor = null;
        // Creates the table again if it is missing, so a lookup never fails for lack of the table.
        checkTable();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null) {
            try {
                url = url.replaceAll("\"","\'");
                QLog.d("zqxtest","url:" + url);
                String sql = "SELECT * FROM " + FAVORITE_TABLE_NAME + " WHERE " + FIELD_URL + "=?";
                cursor = db.rawQuery(sql, new String[] {url});
                result = cursor.moveToNext();
            } catch (Exception e) {
                QLog.e(LOG_TAG, "DB exception when call contains(url):" + e.getMessage());
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
        return result;
    }

    private void checkTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            try {
                // All four columns are text; time is written as the decimal string of the long and
                // parsed back in cursor2Obj.
                String sql = "CREATE TABLE IF NOT EXISTS " + FAVORITE_TABLE_NAME + "(" + FIELD_TIME
                        + " text," + FIELD_URL + " text," + FIELD_TITLE + " text,"
                        + FIELD_POST_DATA + " text)";
                db.execSQL(sql);
            } catch (Exception e) {
                QLog.e(LOG_TAG, "DB exception when check table:" + e.getMessage());
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
    }

    /**
     * Assumes item.url is non-null; insert checks this before the call.
     */
    private ContentValues getContentValues(FavoriteItem item) {
        ContentValues values = new ContentValues();
        values.put(FIELD_TIME, String.valueOf(item.time));
        values.put(FIELD_URL, item.url.replaceAll("\"","\'"));
        values.put(FIELD_TITLE, item.title);
        values.put(FIELD_POST_DATA, item.postData);
        return values;
    }

    private FavoriteItem cursor2Obj(Cursor cursor) {
        FavoriteItem item = new FavoriteItem();
        // A stored time that is not a decimal long throws NumberFormatException here, which ends
        // the caller's read loop.
        item.time = Long.valueOf(cursor.getString(cursor.getColumnIndex(FIELD_TIME)));
        item.url = cursor.getString(cursor.getColumnIndex(FIELD_URL)).replaceAll("\"","\'");
        item.title = cursor.getString(cursor.getColumnIndex(FIELD_TITLE));
        item.postData = cursor.getString(cursor.getColumnIndex(FIELD_POST_DATA));
        return item;
    }
}
