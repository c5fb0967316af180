/*
 * Reads every row of the prenum table into CountryPreNum objects, and reads that table's version
 * from the shared version table. Each read closes the database handle when it finishes.
 */
package com.vallalia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.vallalia.model.CountryPreNum;

import java.util.ArrayList;

public class CountryPrenumDBDao {
	private final DBOpenHelper dbHelper;
	private final Handler handler;
	
	public static final String TABLENAME = "prenum";
	public static final String CNAME = "cname";
	public static final String ENAME = "ename";
	public static final String ISHOT = "ishot";
	public static final String PRENUM = "prenum";
	public static final String PINYIN = "pinyin";
	public static final String VERSION = "prenumv";
	
	/**
	 * The helper is the shared singleton, so this context is ignored if an instance already
	 * exists.
	 */
	public CountryPrenumDBDao(Context context, Handler handler){
		this.dbHelper = DBOpenHelper.getInstance(context);
		this.handler = handler;
	}
	
	/**
	 * Returns an empty list when the database cannot be opened or the query fails.
	 */
	public ArrayList<CountryPreNum> getAllCountryPrenums(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<CountryPreNum> result = new ArrayList<CountryPreNum>();
		if (null != db){
			Cursor c = null;
			try{
				c = db.rawQuery("select * from " + CountryPrenumDBDao.TABLENAME, null);
				while(c.moveToNext()){
					result.add(cursor2Obj(c));
					}
			} catch (Exception e){
				e.printStackTrace();
			}finally{
				if (null != c){
					c.close();
				}
				db.close();
			}
		}
		return result;
	}

	public CountryPreNum cursor2Obj(Cursor cursor){
		CountryPreNum temp = new CountryPreNum();
		temp.cname = cursor.getString(cursor.getColumnIndex(CNAME));
		temp.ename = cursor.getString(cursor.getColumnIndex(ENAME));
		// The hot flag is stored as an integer, and only 1 maps to true.
		temp.ishot = cursor.getInt(cursor.getColumnIndex(ISHOT)) == 1;
		temp.prenum = cursor.getString(cursor.getColumnIndex(PRENUM));
		temp.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN));
		return temp;
	}
	
	/**
	 * Finds the version row named "prenumv" and reads its second column by position, so the
	 * version table's column order matters. The result is -1 when there is no row, no database or
	 * a failed query.
	 */
	public int getTableVersion(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int result = -1;
		if (null != db){
			Cursor c = null;
			try{
				c = db.rawQuery("select * from " + BaseDBOpenHelper.VERSION_TABLE_NAME + " where " + BaseDBOpenHelper.VERSION_NAME + "=?", new String[]{VERSION});
				if (c.moveToFirst()){
					result = c.getInt(1);
				}
			} catch (Exception e){
				e.printStackTrace();
			}finally{
				if (null != c){
					c.close();
				}
				db.close();
			}
		}
		return result;
	}
}
