/*
 * Base SQLite helper that opens a database file at schema version 9 and turns open failures into a
 * null result instead of an exception. The one exception is corruption, which getWritableDatabase
 * rethrows. getReadableDatabase goes through getWritableDatabase, including any subclass override,
 * and swallows that corruption error too, so callers on the read path must check for null.
 */
package com.vallalia.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.utils.D;

public abstract class AbstractDbHelper extends SQLiteOpenHelper {

	public AbstractDbHelper(Context context, String dbName) {
		// Version 9 is handed to SQLiteOpenHelper, which calls onUpgrade or onDowngrade when the
		// file's stored version differs.
		super(context, dbName, null, 9);
	}

	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;
		try {
			// Reads get the writable handle; a rethrown corruption exception lands in the catch
			// below and becomes null.
			db = getWritableDatabase();
		} catch (Exception e) {
			D.e();
			db = null;
		} catch (Throwable t) {
			t.printStackTrace();
			db = null;
		}

		// A handle already closed by another caller is also reported as null.
		if (db == null || !db.isOpen()) {
			return null;
		} else {
			return db;
		}
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		D.trace();

		SQLiteDatabase db = null;

		try {
			db = super.getWritableDatabase();
		} catch (Exception e) {
			// Corruption, thrown directly or as the cause, is rethrown so subclasses can recover;
			// other failures give null.
			if (e instanceof SQLiteDatabaseCorruptException
					|| e.getCause() instanceof SQLiteDatabaseCorruptException) {
				throw (SQLiteException) e;
			}

			D.e();
			db = null;
		} catch (Throwable t) {
			db = null;
			t.printStackTrace();
		}

		if (db == null || !db.isOpen()) {
			return null;
		} else {
			return db;
		}

	}
}
