/*
 * Implements AppDatabase on SQLite for a single table, amap_loc, whose rows hold an id, latitude,
 * longitude, timestamp, type and accuracy. createOpenHelper builds the helper; its delegate
 * creates, drops, opens and validates that table and stores the schema identity hash.
 * createInvalidationTracker watches the same table so observers learn of writes. aMapLocDao lazily
 * builds one DAO bound to this database, and clearAllTables empties the table. Each method first
 * calls the Robust PatchProxy hook; when it reports isSupported, the method returns the patched
 * result instead of running its own body.
 */
package com.preference.driver.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked null check in aMapLocDao sees an instance fully built by
     * another thread inside the synchronized block.
     */
    private volatile AMapLocDao _aMapLocDao;

    @Override
    public void clearAllTables() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6492, new Class[0]).isSupported) {
            return;
        }
        // Fails fast when called on the main thread, since the delete, checkpoint and VACUUM below
        // all block on disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Room's own transaction calls are used rather than _db directly, so Room's
            // invalidation tracking sees the delete.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `amap_loc`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if the delete throws; the transaction is then not marked successful and is
            // rolled back.
            super.endTransaction();
            // A full WAL checkpoint writes committed pages back to the main file before VACUUM
            // rebuilds it; the cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open and endTransaction above only closed a nested level.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6491, new Class[0]);
        if (proxyResult.isSupported) {
            return (InvalidationTracker) proxyResult.result;
        }
        // The empty maps mean no shadow tables and no views, so amap_loc is the only table
        // tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "amap_loc");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 6490, new Class[]{DatabaseConfiguration.class});
        if (proxyResult.isSupported) {
            return (SupportSQLiteOpenHelper) proxyResult.result;
        }
        // Context and file name come from configuration; the Delegate is built with schema version
        // 3. Of the two hash strings after the delegate, RoomOpenHelper compares the first with
        // the hash stored in the file to choose between create, migrate and validate.
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 6498, new Class[]{SupportSQLiteDatabase.class}).isSupported) {
                    return;
                }
                // Must match the columns expected in onValidateSchema exactly, or opening an
                // existing file fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `amap_loc` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `accuracy` REAL NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the identity hash into one fixed row; INSERT OR REPLACE keeps a single
                // row even when the tables are created again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '28e02bfc27cf6c9fcdebdc543ee35bb7')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 6499, new Class[]{SupportSQLiteDatabase.class}).isSupported) {
                    return;
                }
                // Only amap_loc is dropped; each registered callback is then told that a
                // destructive migration wiped the data.
                _db.execSQL("DROP TABLE IF EXISTS `amap_loc`");
                // mCallbacks is null when no callbacks were registered, so the loop is skipped.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 6500, new Class[]{SupportSQLiteDatabase.class}).isSupported) {
                    return;
                }
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 6501, new Class[]{SupportSQLiteDatabase.class}).isSupported) {
                    return;
                }
                // The database reference and the invalidation tracker are set before callbacks
                // run, so a callback's onOpen can already use this database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                if (PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 6502, new Class[]{SupportSQLiteDatabase.class}).isSupported) {
                    return;
                }
                // Removes any FTS sync triggers before migrations alter tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                PatchProxyResult validateResult = PatchProxy.proxy(new Object[]{_db}, this, changeQuickRedirect, false, 6503, new Class[]{SupportSQLiteDatabase.class});
                if (validateResult.isSupported) {
                    return (RoomOpenHelper.ValidationResult) validateResult.result;
                }
                // Expected shape of amap_loc: every column NOT NULL with no default, and only id
                // has primary key position 1, the rest 0.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(6);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                hashMap.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, 1));
                TableInfo _infoAMapLoc = new TableInfo("amap_loc", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Reads the columns, foreign keys and indices actually in the file; equality with
                // the expected TableInfo decides validity.
                TableInfo _existingAMapLoc = TableInfo.read(_db, "amap_loc");
                if (_infoAMapLoc.equals(_existingAMapLoc)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // On a mismatch the message shows both the expected and the found shapes, and
                // RoomOpenHelper refuses to open the database.
                return new RoomOpenHelper.ValidationResult(false, "amap_loc(com.preference.driver.data.db.AMapLoc).\n Expected:\n" + _infoAMapLoc + "\n Found:\n" + _existingAMapLoc);
            }
        }, "28e02bfc27cf6c9fcdebdc543ee35bb7", "3c66d85fc90802bbc0a957afb4dd352b")).build());
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{autoMigrationSpecs}, this, changeQuickRedirect, false, 6495, new Class[]{Map.class});
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // No auto migrations are defined, so the list is empty.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6494, new Class[0]);
        if (proxyResult.isSupported) {
            return (Set) proxyResult.result;
        }
        return new HashSet<>();
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6493, new Class[0]);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Lists the type converters the DAO needs, as reported by AMapLocDao_Impl, so Room can
        // check they were supplied.
        _typeConvertersMap.put(AMapLocDao.class, AMapLocDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override // com.preference.driver.data.db.AppDatabase
    public AMapLocDao aMapLocDao() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6496, new Class[0]);
        if (proxyResult.isSupported) {
            return (AMapLocDao) proxyResult.result;
        }
        // Double-checked locking: once built, the DAO is returned without locking; the re-check
        // under the lock stops two threads from each creating one.
        if (this._aMapLocDao != null) {
            return this._aMapLocDao;
        }
        synchronized (this) {
            if (this._aMapLocDao == null) {
                this._aMapLocDao = new AMapLocDao_Impl(this);
            }
            return this._aMapLocDao;
        }
    }
}
