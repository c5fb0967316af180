/*
 * Room data-access implementation for the amap_loc table, mapping each AMapLoc to a row of id,
 * latitude, longitude, timestamp, type and accuracy. The constructor builds three statement
 * adapters over the shared RoomDatabase: insert-or-replace, delete by id, and update-or-abort by
 * id. insert, delete and update each run their adapter inside a transaction that commits only if
 * no exception escapes. The query methods acquire a pooled RoomSQLiteQuery, run it through
 * DBUtil.query, rebuild AMapLoc objects column by column, and close the cursor and release the
 * statement in finally. Each public method first lets PatchProxy.proxy answer in its place when
 * isSupported is set.
 */
package com.preference.driver.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AMapLocDao_Impl implements AMapLocDao {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Database handle shared by the three adapters and every query; it owns the transactions these
   * methods open and close.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AMapLoc> __insertionAdapterOfAMapLoc;

  private final EntityDeletionOrUpdateAdapter<AMapLoc> __deletionAdapterOfAMapLoc;

  private final EntityDeletionOrUpdateAdapter<AMapLoc> __updateAdapterOfAMapLoc;

  public AMapLocDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row whose id already exists is removed and replaced by the new
    // values instead of failing. The bind indexes 1 to 6 must follow the column order in the query
    // string.
    this.__insertionAdapterOfAMapLoc = new EntityInsertionAdapter<AMapLoc>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `amap_loc` (`id`,`latitude`,`longitude`,`timestamp`,`type`,`accuracy`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AMapLoc value) {
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getType());
        // Accuracy is bound as a double but read back below with getFloat, so only float precision
        // survives a round trip.
        stmt.bindDouble(6, value.getAccuracy());
      }
    };
    // Rows are matched on id alone; the other fields of the passed object play no part in the
    // delete.
    this.__deletionAdapterOfAMapLoc = new EntityDeletionOrUpdateAdapter<AMapLoc>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `amap_loc` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AMapLoc value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAMapLoc = new EntityDeletionOrUpdateAdapter<AMapLoc>(__db) {
      @Override
      public String createQuery() {
        // The row is located by the seventh placeholder. Under OR ABORT, a constraint conflict
        // aborts this statement instead of replacing another row.
        return "UPDATE OR ABORT `amap_loc` SET `id` = ?,`latitude` = ?,`longitude` = ?,`timestamp` = ?,`type` = ?,`accuracy` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AMapLoc value) {
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getType());
        stmt.bindDouble(6, value.getAccuracy());
        // The WHERE id uses the same getId() as the first placeholder, so an update never changes
        // a row's id. If no row has that id, nothing changes.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  /**
   * Without a patch this returns an empty list, meaning Room needs no type converters for this
   * DAO.
   */
  @SuppressWarnings("unchecked")
  public static List<Class<?>> getRequiredConverters() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6465, new Class[0]);
    if (result.isSupported) {
      return (List<Class<?>>) result.result;
    } else {
      return Collections.emptyList();
    }
  }

  @Override
  public void insert(final AMapLoc loc) {
    if (PatchProxy.proxy(new Object[]{loc}, this, changeQuickRedirect, false, 6457, new Class[]{AMapLoc.class}).isSupported) {
      return;
    } else {
      // assertNotSuspendingTransaction throws if called inside a suspending transaction.
      // setTransactionSuccessful is reached only when the insert did not throw, so endTransaction
      // in finally commits on success and rolls back otherwise.
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        // Runs the INSERT OR REPLACE built in the constructor, bound from this object's fields.
        __insertionAdapterOfAMapLoc.insert(loc);
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    }
  }

  @Override
  public void delete(final AMapLoc loc) {
    if (PatchProxy.proxy(new Object[]{loc}, this, changeQuickRedirect, false, 6458, new Class[]{AMapLoc.class}).isSupported) {
      return;
    } else {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        // Runs the DELETE bound by the object's id; the affected-row count that handle returns is
        // ignored.
        __deletionAdapterOfAMapLoc.handle(loc);
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    }
  }

  @Override
  public void update(final AMapLoc loc) {
    if (PatchProxy.proxy(new Object[]{loc}, this, changeQuickRedirect, false, 6459, new Class[]{AMapLoc.class}).isSupported) {
      return;
    } else {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        // Runs the UPDATE for this object; whether any row matched is not reported to the caller.
        __updateAdapterOfAMapLoc.handle(loc);
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    }
  }

  @Override
  public AMapLoc getById(final long id) {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, false, 6460, new Class[]{long.class});
    if (patchResult.isSupported) {
      return (AMapLoc) patchResult.result;
    } else {
      // Acquires a pooled statement with one bind slot. It must be released in finally so the pool
      // can reuse it.
      final String _sql = "SELECT * FROM amap_loc WHERE id = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      __db.assertNotSuspendingTransaction();
      // The returned cursor must be closed on every path, which the finally block below guarantees
      // even when reading a column throws.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
        // table missing any of these six columns fails here before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
        final AMapLoc _result;
        // Only the first row is read; when no row has this id, the result is null and callers must
        // handle that.
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          final float _tmpAccuracy;
          _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
          // Constructor arguments go in the order id, latitude, longitude, timestamp, type,
          // accuracy, matching the column indexes looked up above.
          _result = new AMapLoc(_tmpId,_tmpLatitude,_tmpLongitude,_tmpTimestamp,_tmpType,_tmpAccuracy);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }
  }

  @Override
  public AMapLoc getOldestOne() {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6461, new Class[0]);
    if (patchResult.isSupported) {
      return (AMapLoc) patchResult.result;
    } else {
      // Orders by ascending id, so with ids 4, 9 and 12 stored this returns the row with id 4, and
      // it returns null on an empty table.
      final String _sql = "SELECT * FROM amap_loc ORDER BY id ASC LIMIT 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
        final AMapLoc _result;
        if(_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          final float _tmpAccuracy;
          _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
          _result = new AMapLoc(_tmpId,_tmpLatitude,_tmpLongitude,_tmpTimestamp,_tmpType,_tmpAccuracy);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }
  }

  @Override
  public int getCount() {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6462, new Class[0]);
    if (patchResult.isSupported) {
      return (Integer) patchResult.result;
    } else {
      // COUNT(*) yields exactly one row even on an empty table, where the value read is 0; the
      // else branch only covers a cursor with no rows.
      final String _sql = "SELECT COUNT(*) FROM amap_loc";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        if(_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<AMapLoc> getAll() {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6463, new Class[0]);
    if (patchResult.isSupported) {
      return (List<AMapLoc>) patchResult.result;
    } else {
      // There is no ORDER BY, so the list follows whatever order SQLite returns, which callers
      // should not rely on.
      final String _sql = "SELECT * FROM amap_loc";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
        // The list is presized to the cursor's row count. moveToNext starts before the first row,
        // so each row is visited once and an empty table gives an empty list.
        final List<AMapLoc> _result = new ArrayList<AMapLoc>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final AMapLoc _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          final float _tmpAccuracy;
          _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
          _item = new AMapLoc(_tmpId,_tmpLatitude,_tmpLongitude,_tmpTimestamp,_tmpType,_tmpAccuracy);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<AMapLoc> getLastN(final int maxCount) {
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Integer.valueOf(maxCount)}, this, changeQuickRedirect, false, 6464, new Class[]{int.class});
    if (patchResult.isSupported) {
      return (List<AMapLoc>) patchResult.result;
    } else {
      // Highest id first: with ids 1 to 10 and maxCount 3, the result holds ids 10, 9, 8 in that
      // order. SQLite treats a negative LIMIT as no limit, so -1 returns every row, while 0
      // returns an empty list.
      final String _sql = "SELECT * FROM amap_loc ORDER BY id DESC LIMIT ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // The int maxCount is widened to long for bindLong; any int value binds without loss.
      _statement.bindLong(_argIndex, maxCount);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
        final List<AMapLoc> _result = new ArrayList<AMapLoc>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final AMapLoc _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          final float _tmpAccuracy;
          _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
          _item = new AMapLoc(_tmpId,_tmpLatitude,_tmpLongitude,_tmpTimestamp,_tmpType,_tmpAccuracy);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }
  }
}
