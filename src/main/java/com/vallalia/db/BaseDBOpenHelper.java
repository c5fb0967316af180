/*
 * Wraps SQLiteOpenHelper so that opening a database returns null instead of throwing, except that
 * corruption on the writable path is passed on. Reads go through the writable path, which a
 * subclass may override.
 */
package com.vallalia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.utils.QLog;

public abstract class BaseDBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Subclasses pass this to the helper as the schema version, and DBOpenHelper also builds its
	 * file name from it.
	 */
	public static final int VERSION = 9;
	
	public static final String VERSION_TABLE_NAME = "version";
	public static final String VERSION_CODE = "value";
	public static final String VERSION_NAME = "name";
	
	public static final String FLIGHT_VERSION = "fv";
	public static final String HOTEL_VERSION = "hv";
	
	
	public BaseDBOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	
	/**
	 * Delegates to getWritableDatabase, so a subclass override of that method also serves reads.
	 * Any exception it throws, corruption included, is caught here and ends as null.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
		} catch (Exception e) {
			QLog.e("SQLiteDatabase Exception", e.getMessage());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// A handle that comes back closed is treated the same as a failure.
		if (db == null || !db.isOpen()) {
			db = null;
		}
		
		return db;
	}
	
	@Override
	public SQLiteDatabase getWritableDatabase() {
		QLog.e("getWritableDatabase");
		SQLiteDatabase db = null;
		try {
			db = super.getWritableDatabase();
		} catch (Exception e) {
			// Corruption, thrown directly or as the cause, is passed up so a subclass or caller can
			// recover. Every other failure is logged and ends as null.
			if (e instanceof SQLiteDatabaseCorruptException || e.getCause() instanceof SQLiteDatabaseCorruptException) {
				throw (SQLiteException)e;
			}
			
			QLog.e("SQLiteDatabase Exception", e.getMessage());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		if (db == null || !db.isOpen()) {
			db = null;
		}
		
		return db;
	}
}
