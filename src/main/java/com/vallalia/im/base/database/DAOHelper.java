/*
 * Maps one record class onto one SQLite table by reflection. The constructor collects the instance
 * fields of the class and its superclasses, and each becomes a column of the same name, typed by
 * columnType. Reads and writes go through db(), which issues CREATE TABLE IF NOT EXISTS first, so
 * callers need not create the table. toValues writes fields into ContentValues and fill reads a
 * cursor row back into them, using the same encodings: dates as epoch milliseconds, booleans as 0
 * and 1. Where clauses and order columns are put into the SQL as given.
 */
package com.vallalia.im.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vallalia.im.base.module.BaseModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores one record class in one table of a database helper. Columns are the record's instance
 * fields by name (dates as milliseconds); the table is named after the class unless
 * setTableName says otherwise, and an "id" field is its primary key.
 */
public class DAOHelper<T extends BaseModel> {

    /**
     * Can be replaced with setDbHelper. The next db() call then uses the new helper and creates
     * the table in that database.
     */
    private SQLiteOpenHelper dbHelper;
    private final Class<T> clazz;
    /** Key for an encrypted database; the plain SQLite helpers here do not use it. */
    private final String secretKey;
    /**
     * This name is read on every call, so after setTableName, later operations and the table
     * creation in db() use the new name.
     */
    private String tableName;
    /**
     * Holds the class's own fields first, then each superclass's fields in turn. This order fixes
     * the column order of CREATE TABLE.
     */
    private final List<Field> fields = new ArrayList<>();
    /**
     * Null when no field is named "id". The table then has no primary key, and deleteEntity and
     * selectById return false.
     */
    private Field idField;

    public DAOHelper(SQLiteOpenHelper dbHelper, Class<T> clazz, String secretKey) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.secretKey = secretKey;
        this.tableName = clazz.getSimpleName();
        // Walks up to Object but not into it. Static, transient and synthetic fields are skipped,
        // so a compiler-added outer-instance reference never becomes a column.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                // Lets private fields be read and written later by f.get and f.set.
                f.setAccessible(true);
                fields.add(f);
                // If a class and its superclass both declare id, the superclass's field is seen
                // last and becomes the key.
                if ("id".equals(f.getName())) {
                    idField = f;
                }
            }
        }
    }

    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every access, so a dropped table is recreated empty on
     * the next read or write.
     */
    private SQLiteDatabase db() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        createTable(database);
        return database;
    }

    public void createTable() {
        createTable(dbHelper.getWritableDatabase());
    }

    public void createTable(SQLiteDatabase database) {
        // Example: a class Msg with fields id (long), text (String) and time (Date) gives CREATE
        // TABLE IF NOT EXISTS Msg (id INTEGER PRIMARY KEY, text TEXT, time INTEGER). An existing
        // table is left unchanged, so fields added later get no column, and fill skips the missing
        // columns.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(f.getName()).append(' ').append(columnType(f.getType()));
            if (f == idField) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(")");
        database.execSQL(sql.toString());
    }

    public void dropTable() {
        dbHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    public boolean insertEntity(T entity) {
        if (entity == null) {
            return false;
        }
        try {
            // CONFLICT_REPLACE overwrites a row with the same id. A return of -1 and any thrown
            // exception both yield false.
            return db().insertWithOnConflict(tableName, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Inserts all in one transaction. With replace, a row of the same id is overwritten; without,
     * it is kept and the new one skipped.
     */
    public boolean insertMutilDatas(List<T> entities, boolean replace) {
        if (entities == null) {
            return false;
        }
        // The table is created before the transaction begins.
        SQLiteDatabase database = db();
        // With CONFLICT_IGNORE, a row with a colliding id keeps its old values and the new entity
        // is skipped.
        int conflict = replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE;
        database.beginTransaction();
        try {
            for (T entity : entities) {
                if (entity != null) {
                    database.insertWithOnConflict(tableName, null, toValues(entity), conflict);
                }
            }
            // Null entries are skipped. An exception thrown inside the loop skips
            // setTransactionSuccessful, so endTransaction rolls back the whole batch.
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes the row with the entity's id; false when the class has no id or nothing matched. */
    public boolean deleteEntity(T entity) {
        Object id = idOf(entity);
        if (id == null) {
            return false;
        }
        // The id is bound as its string form, for example 42 as "42". Returns true only when at
        // least one row was removed.
        return db().delete(tableName, "id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /** Fills the entity from the row with its id; returns whether such a row exists. */
    public boolean selectById(T entity) {
        Object id = idOf(entity);
        if (id == null) {
            return false;
        }
        // The limit "1" means only the first matching row is read.
        Cursor cursor = db().query(tableName, null, "id=?", new String[]{String.valueOf(id)}, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                // fill sets only the fields whose columns the cursor has.
                fill(entity, cursor);
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /** Number of rows matching the where clause (all rows when it is empty). */
    public int getCountOfTableData(String where) {
        // where is appended as raw SQL; for example, "type=2" gives SELECT COUNT(*) FROM T WHERE
        // type=2.
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + tableName
                + (TextUtils.isEmpty(where) ? "" : " WHERE " + where), null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Deletes every row of one conversation (a message table's conversationID column). */
    public int deleteConversationMessage(String conversationId) {
        // The table needs a conversationID column. Returns the number of rows removed.
        return db().delete(tableName, "conversationID=?", new String[]{conversationId});
    }

    public T selectByClause(String where) {
        // Uses limit 1 with no ordering, so when several rows match, SQLite decides which one is
        // returned.
        List<T> list = query(where, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean isExist(String where) {
        return selectByClause(where) != null;
    }

    public List<T> getAll() {
        return query(null, null, null);
    }

    public List<T> getAllOrderBy(String orderBy, boolean desc) {
        return query(null, orderBy(orderBy, desc), null);
    }

    /**
     * Rows offset.. under where, sorted by orderBy (descending when desc); rows 0 means no limit.
     */
    public List<T> paginationSelect(int offset, int rows, String orderBy, boolean desc, String where) {
        // Example: offset 20 and rows 10 give "20,10". Rows 0 with offset 5 give "5,-1", where -1
        // sets no upper bound in SQLite. Rows 0 with offset 0 give no limit.
        String limit = rows > 0 ? offset + "," + rows : (offset > 0 ? offset + ",-1" : null);
        return query(where, orderBy(orderBy, desc), limit);
    }

    private static String orderBy(String orderBy, boolean desc) {
        // A blank or whitespace-only column means no ordering, whatever desc says.
        if (TextUtils.isEmpty(orderBy) || TextUtils.isEmpty(orderBy.trim())) {
            return null;
        }
        return orderBy.trim() + (desc ? " DESC" : " ASC");
    }

    private List<T> query(String where, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        // An empty where becomes null, which selects every row.
        Cursor cursor = db().query(tableName, null, TextUtils.isEmpty(where) ? null : where, null, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                // Each row builds a fresh entity, which needs a no-argument constructor reachable
                // from here.
                T entity = clazz.newInstance();
                fill(entity, cursor);
                result.add(entity);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(clazz.getName() + " needs a public no-argument constructor", e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private Object idOf(T entity) {
        if (entity == null || idField == null) {
            return null;
        }
        try {
            return idField.get(entity);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Booleans and dates share INTEGER with the integer types. Chars, enums and any other class
     * fall to TEXT.
     */
    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class
                || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /**
     * Null fields are stored as SQL NULL. Types not listed below go through String.valueOf, so an
     * enum stores its toString() text.
     */
    private ContentValues toValues(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                Object v = f.get(entity);
                String name = f.getName();
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Date) {
                    // Stored as epoch milliseconds, which matches the INTEGER column and the
                    // getLong read in fill.
                    values.put(name, ((Date) v).getTime());
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Integer || v instanceof Short) {
                    values.put(name, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    values.put(name, String.valueOf(v));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Fields whose columns are missing from the cursor are left as they are. A NULL column sets
     * primitive fields to 0 or false, and boxed or object fields to null.
     */
    private void fill(T entity, Cursor cursor) {
        try {
            for (Field f : fields) {
                int index = cursor.getColumnIndex(f.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> type = f.getType();
                boolean isNull = cursor.isNull(index);
                if (type == int.class) {
                    f.setInt(entity, isNull ? 0 : cursor.getInt(index));
                } else if (type == long.class) {
                    f.setLong(entity, isNull ? 0L : cursor.getLong(index));
                } else if (type == short.class) {
                    f.setShort(entity, isNull ? 0 : cursor.getShort(index));
                } else if (type == boolean.class) {
                    f.setBoolean(entity, !isNull && cursor.getInt(index) != 0);
                } else if (type == double.class) {
                    f.setDouble(entity, isNull ? 0d : cursor.getDouble(index));
                } else if (type == float.class) {
                    f.setFloat(entity, isNull ? 0f : cursor.getFloat(index));
                } else if (isNull) {
                    f.set(entity, null);
                } else if (type == Integer.class) {
                    f.set(entity, cursor.getInt(index));
                } else if (type == Long.class) {
                    f.set(entity, cursor.getLong(index));
                } else if (type == Short.class) {
                    f.set(entity, cursor.getShort(index));
                } else if (type == Boolean.class) {
                    f.set(entity, cursor.getInt(index) != 0);
                } else if (type == Double.class) {
                    f.set(entity, cursor.getDouble(index));
                } else if (type == Float.class) {
                    f.set(entity, cursor.getFloat(index));
                } else if (Date.class.isAssignableFrom(type)) {
                    // A Date field is given a java.sql.Timestamp, a Date subclass, built from the
                    // stored milliseconds.
                    f.set(entity, new java.sql.Timestamp(cursor.getLong(index)));
                } else if (type == String.class) {
                    // Fields of other types, such as enums, are not read back and keep their
                    // constructed value.
                    f.set(entity, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
