/*
 * Reads the version stored under the name "prenumv" in the version table of the shared
 * QunarDatabase. Returns -1 when the database is unavailable, no row exists or the query fails.
 */
package com.vallalia.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

public final class PreNumVersionDao {

	private final QunarDatabase helper;
	private final Handler handler;

	public PreNumVersionDao(Context ctx, Handler handler) {
		this.helper = QunarDatabase.getInstance(ctx);
		this.handler = handler;
	}

	public final int getVersion() {
		int version = -1;
		Cursor cursor = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db != null) {
			try {
				cursor = db.rawQuery("select * from version where name=?",
						new String[] { "prenumv" });
				if (cursor.moveToFirst()) {
					// The value is taken from the second column by position.
					version = cursor.getInt(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				// Closing the shared handle is undone on the next request, because QunarDatabase
				// reopens a closed handle.
				db.close();
			}
		}
		return version;
	}
}
