/*
 * Replaces the stored holiday list with a new one and records its version. insertAll drops and
 * re-creates the holidays table, then inserts each holiday through getContentValues and finally
 * inserts or updates the holidayVer row of the version table. Every step after the table reset
 * runs inside one transaction.
 */
package com.vallalia.db.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.model.response.HolidaysResult;
import com.vallalia.utils.QArrays;

public class HolidaysUpdateDBDao {

	public static final int JIA = 0;
	public static final int ZHEN = 1;
	public static final String WORKDAYS = "workdays";
	public static final String WILLREST = "willRest";
	
	private final SQLiteOpenHelper dbHelper;
	
	public HolidaysUpdateDBDao(Context context) {
		dbHelper = DBOpenUpdateHelper.getInstance(context);
	}
	
	private final String TABLENAME = "holidays";
	private final String DATE = "date";
	private final String TITLE = "title";
	private final String DURATION = "duration";
	private final String MAIN = "main";
	private final String HOLIDAYVER = "holidayVer";
	
	/**
	 * Returns false for null data or an empty holiday list without touching the database, and
	 * false when any insert or the version write fails. A rollback then undoes the inserts and the
	 * version change, but not the drop and re-create, which run before the transaction starts.
	 */
	public boolean insertAll(HolidaysResult.HolidayData data) {
		if (data==null||QArrays.isEmpty(data.holidays)) {
			return false;
		}
		boolean result = true;
		final SQLiteOpenHelper helper = dbHelper;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS holidays");
		db.execSQL("CREATE TABLE holidays (date text, title text, duration integer, willRest integer, workdays text, main text)");
		if (db != null) {
			db.beginTransaction();
			Cursor cursor = null;
			try {
				for (HolidaysResult.Holiday holiday : data.holidays) {
					db.insert(TABLENAME, null, getContentValues(holiday));
				}
				cursor = db.rawQuery("select * from version where name=?", new String[] {HOLIDAYVER});
				int ver = -1;
				if (cursor.moveToFirst()) {
					ver = cursor.getInt(1);
				}

				// ver stays -1 only when no holidayVer row exists, so the first load inserts the
				// row and later loads overwrite it.
				if (ver == -1) {
					db.execSQL("insert into version(name,value) values('holidayVer',?)", new Object[]{data.ver});
				} else {
					db.execSQL("update version set value=? where name=?", new Object[] {data.ver, HOLIDAYVER});
				}

				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.endTransaction();
				db.close();
			}
		} else {
			result = false;
		}
		
		return result;
	}
	
	private ContentValues getContentValues(HolidaysResult.Holiday holiday) {
		ContentValues cv = new ContentValues();
		cv.put(DATE, holiday.date);
		cv.put(TITLE, holiday.title);
		cv.put(DURATION, holiday.duration);
		cv.put(MAIN, holiday.main);
		// The boolean is stored as 1 or 0 in the integer column.
		cv.put(WILLREST, holiday.willRest ? 1 : 0);
		cv.put(WORKDAYS, holiday.workdays);
		return cv;
	}
}
