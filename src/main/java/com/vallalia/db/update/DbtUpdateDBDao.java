/*
 * Stores one text record per model key in the dbt table and reads it back. insert creates the
 * table on first use, asks getDbt whether the model already has a row, and then either updates
 * that row or inserts a new one, all inside one transaction. getContentValues and cursor2Obj map
 * between the record's fields and the table columns in both directions.
 */
package com.vallalia.db.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vallalia.model.response.DbtResult;

public class DbtUpdateDBDao {

	private final SQLiteOpenHelper dbHelper;
	
	public DbtUpdateDBDao(Context context) {
		dbHelper = DBOpenUpdateHelper.getInstance(context);
	}
	
	private final static String TABLENAME = "dbt";
	private final static String MODEL = "model";
	private final static String TITLE1 = "title1";
	private final static String TITLE2 = "title2";
	private final static String CONTENT = "content";
	private final static String EXT = "ext";
	private final static String VER = "ver";
	
	public static final String HOTEL = "hotel";
	public static final String FLIGHT = "flight";
	
	/**
	 * Returns false without touching the database when data is null, its content is empty or model
	 * is empty; otherwise returns true only if the transaction committed. Any exception rolls the
	 * whole write back and yields false.
	 */
	public boolean insert(DbtResult.Dbt data, String model) {
		if (data==null||TextUtils.isEmpty(data.content)||TextUtils.isEmpty(model)) {
			return false;
		}
		
		boolean result = true;
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			db.beginTransaction();
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("+MODEL+" text, "+TITLE1+" text, "+TITLE2+" text, "+CONTENT+" text, "+EXT+" text, "+VER+" integer)");
				// getDbt gets closeDb false so that it leaves this open connection and transaction
				// alone. A row whose content is empty counts as absent here. The update matches
				// every row with this model.
				if (getDbt(model, false) != null) {
					db.update(TABLENAME, getContentValues(data, model), MODEL+"=?", new String[]{model});
				} else {
					db.insert(TABLENAME, null, getContentValues(data, model));
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} finally {
				db.endTransaction();
				db.close();
			}
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns the first row for model, or null when there is none, when its content is empty, or
	 * when opening or querying the database fails. Pass closeDb false when the caller still needs
	 * the same connection, as insert does.
	 */
	public DbtResult.Dbt getDbt(String model, boolean closeDb) {
		DbtResult.Dbt data = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDatabase();
        } catch (Exception e) {
        	e.printStackTrace();
        }
		if (db != null) {
			try {
				cursor = db.rawQuery("select * from " + TABLENAME + " where " + MODEL + "=?", new String[] { model });
				if (cursor.moveToFirst()) {
					data = cursor2Obj(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (closeDb) {
					db.close();
				}
			}
		}
		
		return data != null && !TextUtils.isEmpty(data.content) ? data : null;
	}
	
	private DbtResult.Dbt cursor2Obj(Cursor cursor) {
		final DbtResult.Dbt data = new DbtResult.Dbt();
		data.title1 = cursor.getString(cursor.getColumnIndex(TITLE1));
		data.title2 = cursor.getString(cursor.getColumnIndex(TITLE2));
		data.content = cursor.getString(cursor.getColumnIndex(CONTENT));
		data.extN = cursor.getString(cursor.getColumnIndex(EXT)); 
		data.ver = cursor.getInt(cursor.getColumnIndex(VER));
		return data;
	}
	
	private ContentValues getContentValues(DbtResult.Dbt data, String model) {
		ContentValues cv = new ContentValues();
		cv.put(MODEL, model);
		cv.put(TITLE1, data.title1);
		cv.put(TITLE2, data.title2);
		cv.put(CONTENT, data.content);
		cv.put(EXT, data.extN);
		cv.put(VER, data.ver);
		return cv;
	}
}
