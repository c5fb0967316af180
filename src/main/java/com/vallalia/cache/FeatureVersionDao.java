/*
 * Reads the feature version stored under the name "fv" in the version table of the shared
 * QunarDatabase. The database is obtained once, in a static initializer, from the application
 * context. Returns 0 when the database, the row or the query is unavailable.
 */
package com.vallalia.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.QunarApp;

public final class FeatureVersionDao {

	private final static QunarDatabase database;

	static {
		database = QunarDatabase.getInstance(QunarApp.getContext());
	}

	public static int getVersion() {
		int version = 0;
		Cursor cursor = null;
		SQLiteDatabase db = database.getReadableDatabase();
		if (db != null) {
			try {
				cursor = db.rawQuery("select * from version where name=?",
						new String[] { "fv" });
				if (cursor.moveToFirst()) {
					// Column 1 is read by position, so the result depends on the version table's
					// column order.
					version = cursor.getInt(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				db.close();
			}
		}
		return version;
	}
}
