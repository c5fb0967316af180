/*
 * Maps IBULocale objects to rows of a three-column table (_id, LOCALE, RANK) and back. Writes bind
 * the columns at statement positions 1 to 3, and reads take them from the cursor at offset plus 0
 * to 2. The Properties ordinals follow the same order, so adding or moving a column means changing
 * all three together.
 */
package com.ctrip.ibu.localization.site.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ctrip.ibu.localization.site.model.IBULocale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO access to the IBU_LOCALE table of the site database (one row per offered locale). */
public class IBULocaleDao extends AbstractDao<IBULocale, Long> {

    public static final String TABLENAME = "IBU_LOCALE";

    /**
     * Column metadata in table order; only Id is marked as the primary key, and it maps to the
     * "_id" column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Locale = new Property(1, String.class, "locale", false, "LOCALE");
        public static final Property Rank = new Property(2, int.class, "rank", false, "RANK");
    }

    public IBULocaleDao(DaoConfig config) {
        super(config);
    }

    public IBULocaleDao(DaoConfig config, org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement adds IF NOT EXISTS, so running it on a database that
     * already has the table leaves that table as it is.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IBU_LOCALE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"LOCALE\" TEXT,\"RANK\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, IBULocale entity) {
        // Bindings are cleared first because a null id or locale is skipped, and its slot must
        // then go in as NULL rather than an earlier entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(2, locale);
        }
        stmt.bindLong(3, entity.getRank());
    }

    /**
     * Same binding as above for the platform statement type; keep the two in step.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, IBULocale entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(2, locale);
        }
        stmt.bindLong(3, entity.getRank());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected IBULocale readEntity(Cursor cursor, int offset) {
        // RANK is read with getInt and no null check, which its NOT NULL column allows.
        return new IBULocale(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2));
    }

    @Override
    protected void readEntity(Cursor cursor, IBULocale entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setLocale(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRank(cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(IBULocale entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity, so a later update or delete finds the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(IBULocale entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(IBULocale entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
