/*
 * Stores browser favorites in a favorites table (time, url, title, post) inside the shared
 * QunarDatabase. The table is created on construction and again before each contains2 check. URLs
 * are written and matched with double quotes turned into single quotes, so insert, update2,
 * deleteByUrl and contains2 agree on the key. insert either refreshes an existing row through
 * update2 or, in a transaction, evicts the oldest row once the table is over 200 rows and then
 * adds the new one.
 */
package com.vallalia.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vallalia.FavoriteItem;
import com.vallalia.utils.D;

import java.util.ArrayList;

public final class FavoriteDao {

	private final String tag = "Browser/FavoriteDBDao";

	private final QunarDatabase helper;

	public FavoriteDao(Context context) {
		this.helper = QunarDatabase.getInstance(context);

		createTable();
	}

	/*
	 * True--该记录已成功添加到表中 False--添加失败
	 */
	public final boolean insert(FavoriteItem aItem) {
		boolean result = false;

		// 在favorites表中写入一条新的收藏记录
		if (aItem.url == null) {
			D.i();
			return result;
		}

		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = null;
		try {
			// The lookup uses the same quote-replaced URL that gets stored, so a saved URL is
			// found again.
			c = db.rawQuery("SELECT * FROM favorites WHERE url=?",
					new String[] { aItem.url.replaceAll("\"", "\'") });
			if (c.moveToNext()) {
				// An already saved URL has its time, title and post overwritten, keeping one row
				// per URL.
				update2(aItem);
			} else {
				D.i();
				db.beginTransaction();
				// 检查数据库表中的收藏数据是否已超过200条
				Cursor tepCCursor = db.rawQuery(
						"SELECT COUNT(*) FROM favorites", null);
				// Eviction needs more than 200 rows: with 201 rows the oldest is deleted and the
				// insert brings it back to 201, while with 200 rows nothing is deleted and the
				// insert also reaches 201.
				if (tepCCursor.moveToNext() && tepCCursor.getInt(0) > 200) {
					// Oldest means smallest time, and because time is a text column, ORDER BY
					// compares the stored strings.
					Cursor tempCursor = db.rawQuery(
							"SELECT * FROM favorites ORDER BY time LIMIT 1",
							null);
					String oldestUrl = null;
					if (tempCursor.moveToNext()) {
						oldestUrl = tempCursor.getString(tempCursor
								.getColumnIndex("url"));
						tempCursor.close();
					}
					if (oldestUrl != null) {
						D.i();
						db.execSQL("DELETE FROM favorites WHERE url=?",
								new Object[] { oldestUrl });
					}
				}
				tepCCursor.close();

				// 向数据库表里插数据
				ContentValues values = new ContentValues();
				// Saved as a decimal string; getAll2 parses it back with Long.valueOf.
				values.put("time", String.valueOf(aItem.timestamp));
				// URL中的双引号替换成单引号
				values.put("url", aItem.url.replaceAll("\"", "\'"));
				values.put("title", aItem.title);
				values.put("post", aItem.postData);
				Long line = db.insert("favorites", null, values);

				D.i();
				// A negative row id means the insert failed; throwing skips
				// setTransactionSuccessful, so the endTransaction in finally rolls back the
				// eviction as well.
				if (line < 0L)
					throw new Exception(
							"insert operation is not return normally:" + line);
				db.setTransactionSuccessful();
				db.endTransaction();
			}

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			// Ends a transaction left open by an exception; after a normal commit inTransaction is
			// false and this is skipped.
			if (db.inTransaction())
				db.endTransaction();
			db.close();
		}
		return result;
	}

	public final ArrayList<FavoriteItem> getAll2() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;

		ArrayList<FavoriteItem> result = new ArrayList<FavoriteItem>();

		if (db != null) {
			try {
				c = db.rawQuery("SELECT * FROM favorites ORDER BY time DESC",
						null);
				FavoriteItem item;
				while (c.moveToNext()) {
					item = new FavoriteItem();
					// A time that is not a whole number throws NumberFormatException, and the
					// catch then returns the rows read so far.
					item.timestamp = Long.valueOf(c.getString(c
							.getColumnIndex("time")));
					// URL中的双引号替换成单引号
					item.url = c.getString(c.getColumnIndex("url")).replaceAll(
							"\"", "\'");
					item.title = c.getString(c.getColumnIndex("title"));
					item.postData = c.getString(c.getColumnIndex("post"));
					result.add(item);
				}
				D.i();
			} catch (Exception e) {
				D.e();
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
				db.close();
			}
		}
		return result;
	}

	/*
	 * 返回值-True--删除成功
	 */
	public final boolean remove(FavoriteItem item) {
		// Delegates to deleteByUrl, so a null item, or an item with a null or empty URL, gives
		// false.
		boolean ret;
		if (item == null) {
			D.w();
			ret = false;
		} else {
			/**** 按照URL删除 ***/
			ret = deleteByUrl(item.url);
		}
		return ret;
	}

	/*
	 * 返回值-True--删除成功
	 */
	public final boolean deleteByUrl(String aUrl) {
		boolean result = false;

		D.i();
		// A null or empty URL returns false without opening the database.
		if (TextUtils.isEmpty(aUrl)) {
			return result;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			try {
				aUrl = aUrl.replaceAll("\"", "\'");
				db.execSQL("DELETE FROM favorites WHERE url=?",
						new Object[] { aUrl });
				// True means the statement ran, even when no row had that URL.
				result = true;
			} catch (Exception e) {
				D.e();
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return result;
	}

	/*
	 * 返回值-True--删除成功
	 */
	public final boolean deleteAll2() {
		boolean result = false;

		D.i();
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			try {
				// Removes every row but keeps the table.
				db.delete("favorites", null, null);
				result = true;
			} catch (Exception e) {
				D.e();
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return result;
	}

	private boolean update2(FavoriteItem fvi) {
		boolean result = false;
		D.i();

		if (fvi == null) {
			D.w();
			return result;
		}
		// getReadableDatabase still returns the writable handle, so the UPDATE can run.
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// Rows matching the URL get the new time, title and post; the stored URL is unchanged.
			db.execSQL(
					"UPDATE favorites SET time=?,title=?,post=? WHERE url=?",
					new String[] { String.valueOf(fvi.timestamp), fvi.title,
							fvi.postData, fvi.url.replaceAll("\"", "\'") });

			result = true;
		} catch (Exception e) {
			D.e();
			e.printStackTrace();
		} finally {
			db.close();
		}

		return result;
	}

	public final boolean contains2(String aUrl) {
		// 确保表已经存在
		createTable();

		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		if (db != null) {
			try {
				// A null aUrl throws NullPointerException here, which the catch turns into false.
				aUrl = aUrl.replaceAll("\"", "\'");
				D.i();
				c = db.rawQuery("SELECT * FROM favorites WHERE url=?",
						new String[] { aUrl });
				if (c.moveToNext())
					result = true;
				else
					result = false;
			} catch (Exception e) {
				D.e();
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
				db.close();
			}
		}
		return result;
	}

	private void createTable() {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			try {
				// IF NOT EXISTS makes repeated calls harmless, which the constructor and contains2
				// rely on.
				db.execSQL("CREATE TABLE IF NOT EXISTS "
						+ "favorites(time text,url text,title text,post text)");
			} catch (Exception e) {
				D.e();
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}
}
