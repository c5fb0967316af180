/*
 * Maps plain objects to SQLite tables by reflection, with one shared instance per database name.
 * Each operation first goes through db, which creates the class's table once per instance. Rows
 * are then built by values on the way in, and objects are rebuilt by set on the way out, with
 * every value read back as text. The tables set is the shared state: dropTable and dropDb clear
 * names from it so the next use recreates the table.
 */
package com.preference.driver.git.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.preference.driver.git.db.annotation.sqlite.Id;
import com.preference.driver.git.db.annotation.sqlite.Table;
import com.preference.driver.git.db.annotation.sqlite.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 注解驱动的 SQLite 存取: 每个实体类一张表 (@Table 或类名), 每个非 static / 非 @Transient 字段一列,
 * 另有自增 _id 列; 复杂类型以 json 保存. 表在首次用到时建立.
 */
public class FinalDb {
    /**
     * Keyed by database name only, so a later create with the same name returns the cached
     * instance and ignores its version.
     */
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();
    private final SQLiteOpenHelper helper;
    /**
     * Names of tables this instance has already created, so CREATE TABLE runs at most once per
     * name until a drop removes it.
     */
    private final Set<String> tables = new HashSet<>();

    private FinalDb(Context context, String name, int version) {
        helper = new SQLiteOpenHelper(context, name, null, version) {
            // Left empty because each table is created lazily by db on its first use.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Drops every table listed in sqlite_master except SQLite's own and android_metadata,
            // so older data is discarded rather than migrated; db recreates the tables on their
            // next use.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
                while (c.moveToNext()) {
                    db.execSQL("DROP TABLE IF EXISTS " + c.getString(0));
                }
                c.close();
            }
        };
    }

    /** listener 未用 (升级时清空所有表) */
    public static synchronized FinalDb create(Context context, String dbName, int version, Object listener) {
        FinalDb db = INSTANCES.get(dbName);
        if (db == null) {
            db = new FinalDb(context.getApplicationContext(), dbName, version);
            INSTANCES.put(dbName, db);
        }
        return db;
    }

    /**
     * Removes this instance's map entry and closes the helper, so the next create with that name
     * builds a fresh instance.
     */
    public synchronized void clearInstance() {
        INSTANCES.values().remove(this);
        helper.close();
    }

    private static String table(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        return t != null ? t.name() : clazz.getName().replace('.', '_').replace('$', '_');
    }

    /**
     * Walks from the class up to, but not including, Object, so inherited fields become columns
     * too, subclass fields first. A field named _id is skipped because that name is the
     * auto-increment key.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || f.isSynthetic() || f.getAnnotation(Transient.class) != null
                        || f.getName().equals("_id")) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String column(Field f) {
        Id id = f.getAnnotation(Id.class);
        return id != null && id.column().length() > 0 ? id.column() : f.getName();
    }

    /** The column type of a field, so that where-clauses compare numbers with numbers. */
    private static String type(Field f) {
        Class<?> t = f.getType();
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        // Every other primitive (boolean and char included), every Number subclass and Boolean get
        // INTEGER; anything else, including JSON-stored objects, is TEXT.
        return t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class ? "INTEGER" : "TEXT";
    }

    private synchronized SQLiteDatabase db(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String name = table(clazz);
        // add returns false for a name already recorded, so CREATE runs only on first use. Because
        // of IF NOT EXISTS, an existing table keeps its old columns, and a field added to the
        // class later has no column until the table is dropped.
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(clazz)) {
                sql.append(", \"").append(column(f)).append("\" ").append(type(f));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static ContentValues values(Object o) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(o.getClass())) {
            try {
                Object v = f.get(o);
                String col = column(f);
                // Numbers are written as text and rely on the column's INTEGER or REAL type to be
                // stored as numbers; booleans become 1 or 0, and other non-string objects become
                // fastjson text.
                if (v == null) cv.putNull(col);
                else if (v instanceof Number) cv.put(col, v.toString());
                else if (v instanceof Boolean) cv.put(col, (Boolean) v ? 1 : 0);
                else if (v instanceof String) cv.put(col, (String) v);
                else cv.put(col, JSON.toJSONString(v));
            } catch (IllegalAccessException ignored) {
            }
        }
        return cv;
    }

    /**
     * Every column arrives as a string. Integral types parse through Double and truncate, so "3.0"
     * or "3.7" both give 3, and booleans are true only for "1" or "true". A null leaves a
     * primitive field unchanged, and unlisted types such as a List<Item> are rebuilt from JSON
     * using the field's generic type.
     */
    private static void set(Object o, Field f, String s) throws Exception {
        Class<?> t = f.getType();
        if (s == null) {
            if (!t.isPrimitive()) f.set(o, null);
        } else if (t == String.class) f.set(o, s);
        else if (t == int.class || t == Integer.class) f.set(o, (int) Double.parseDouble(s));
        else if (t == long.class || t == Long.class) f.set(o, (long) Double.parseDouble(s));
        else if (t == double.class || t == Double.class) f.set(o, Double.parseDouble(s));
        else if (t == float.class || t == Float.class) f.set(o, Float.parseFloat(s));
        else if (t == boolean.class || t == Boolean.class) f.set(o, "1".equals(s) || "true".equals(s));
        else if (t == short.class || t == Short.class) f.set(o, (short) Double.parseDouble(s));
        else f.set(o, JSON.parseObject(s, f.getGenericType()));
    }

    private synchronized <T> List<T> query(Class<T> clazz, String where, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        Cursor c = db(clazz).query(table(clazz), null, where, null, null, null, orderBy, limit);
        try {
            List<Field> fs = fields(clazz);
            while (c.moveToNext()) {
                // Each row needs a no-argument constructor. Any exception ends the loop and is
                // printed, but the rows built so far are still returned.
                T o = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fs) {
                    int i = c.getColumnIndex(column(f));
                    // Fields without a matching column, such as ones added after the table was
                    // made, keep the constructor's value.
                    if (i >= 0) set(o, f, c.getString(i));
                }
                list.add(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return list;
    }

    public void save(Object o) {
        long rowId = db(o.getClass()).insert(table(o.getClass()), null, values(o));
        for (Field f : fields(o.getClass())) {
            if (f.getAnnotation(Id.class) != null || f.getName().equals("id")) {
                try {
                    Object v = f.get(o);
                    if ((v == null || (v instanceof Number && ((Number) v).longValue() == 0)) && (f.getType() == int.class || f.getType() == Integer.class
                            || f.getType() == long.class || f.getType() == Long.class)) {
                        set(o, f, String.valueOf(rowId));
                        ContentValues cv = new ContentValues();
                        cv.put(column(f), rowId);
                        db(o.getClass()).update(table(o.getClass()), cv, "_id=" + rowId, null);
                    }
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }

    /** 按 @Id / id 字段更新 */
    public void update(Object o) {
        // The key value is quoted as text, e.g. id 7 gives "id"='7', which still matches an
        // INTEGER column because SQLite converts the text for the comparison. A class with no @Id
        // or id field is not updated.
        for (Field f : fields(o.getClass())) {
            if (f.getAnnotation(Id.class) != null || f.getName().equals("id")) {
                try {
                    update(o, "\"" + column(f) + "\"=" + android.database.DatabaseUtils.sqlEscapeString(String.valueOf(f.get(o))));
                } catch (IllegalAccessException ignored) {
                }
                return;
            }
        }
    }

    public void update(Object o, String where) {
        db(o.getClass()).update(table(o.getClass()), values(o), where, null);
    }

    public void delete(Object o) {
        for (Field f : fields(o.getClass())) {
            if (f.getAnnotation(Id.class) != null || f.getName().equals("id")) {
                try {
                    deleteByWhere(o.getClass(), "\"" + column(f) + "\"=" + android.database.DatabaseUtils.sqlEscapeString(String.valueOf(f.get(o))));
                } catch (IllegalAccessException ignored) {
                }
                return;
            }
        }
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        db(clazz).delete(table(clazz), where, null);
    }

    public synchronized int count(Class<?> clazz) {
        Cursor c = db(clazz).rawQuery("SELECT COUNT(*) FROM " + table(clazz), null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, orderBy, null);
    }

    public <T> List<T> findAll(Class<T> clazz, int limit, String orderBy) {
        return query(clazz, null, orderBy, String.valueOf(limit));
    }

    /** where 可带 " LIMIT n" */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        String limit = null;
        // Finds the last " LIMIT " case-insensitively, so "state=1 limit 20" splits into where
        // "state=1" and limit "20"; 7 is the length of " LIMIT ". A null where reads the whole
        // table.
        int i = where == null ? -1 : where.toUpperCase().lastIndexOf(" LIMIT ");
        if (i >= 0) {
            limit = where.substring(i + 7).trim();
            where = where.substring(0, i);
        }
        return query(clazz, where, null, limit);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, int size) {
        return query(clazz, where, null, String.valueOf(size));
    }

    public synchronized void dropTable(Class<?> clazz) {
        helper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + table(clazz));
        tables.remove(table(clazz));
    }

    public synchronized void dropDb() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        try {
            while (c.moveToNext()) {
                // Adds the names found on disk to the remembered ones, so tables of classes this
                // instance never used are dropped too.
                tables.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String t : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + t);
        }
        tables.clear();
    }
}
