/*
 * Looks up a per-model version number in the dbt table through the shared QunarDatabase handle.
 * Returns -1 when the database is unavailable, no row matches or the query fails.
 */
package com.vallalia.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

public final class DbtVersionDao {

	private final QunarDatabase helper;
	private final Handler handler;

	public DbtVersionDao(Context ctx, Handler handler) {
		this.helper = QunarDatabase.getInstance(ctx);
		this.handler = handler;
	}

	public final int getVersionByModel(String model) {
		int version = -1;
		Cursor cursor = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db != null) {
			try {
				cursor = db.rawQuery("select * from dbt where model=?",
						new String[] { model });
				if (cursor.moveToFirst()) {
					// Only the first matching row is used, and the ver column is located by name.
					version = cursor.getInt(cursor.getColumnIndex("ver"));
				}
			} catch (Exception e) {
				// 查询失败时返回-1
			} finally {
				if (cursor != null)
					cursor.close();
				// Closes the shared handle; QunarDatabase opens a new one on the next request
				// because it checks isOpen.
				db.close();
			}
		}
		return version;
	}

}
