/*
 * Reads holiday rows from the holidays table and a version row from the version table, turning
 * them into maps, sets and lists for calendar lookups. Each query opens a readable database from
 * the shared DBOpenHelper and closes the cursor and database in finally. The holiday queries
 * convert rows through cursor2Obj. An exception inside a loop stops it, and whatever was gathered
 * so far is returned. holidaysOfMonth builds on getAllHolidays, and no method here writes to
 * either table.
 */
package com.vallalia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.vallalia.model.response.HolidaysResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import qunar.legoOld.utils.DateTimeUtils;

public class HolidaysDBDao {
	private final String TABLENAME = "holidays";
	
	private final String DATE = "date";
	private final String TITLE = "title";
	private final String DURATION = "duration";
	private final String MAIN = "main";
	private final String HOLIDAYVER = "holidayVer";
	
	private final Handler handler;
	
	private final DBOpenHelper dbHelper;
	
	public HolidaysDBDao(Context context, Handler handler) {
		dbHelper = DBOpenHelper.getInstance(context);
		this.handler = handler;
	}
	
	/**
	 * key:节日日期<br>
	 *	value:假日名称
	 * @return
	 */
	public HashMap<String, String> getHolidayMap(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		HashMap<String, String> result = new HashMap<String, String>();
		if (db != null) {
			Cursor cursor = null;
			try {
				String sql = "select * from " + TABLENAME;
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					HolidaysResult.Holiday h = cursor2Obj(cursor);
					// Keyed by main, so two rows with the same main keep only the later row's
					// title.
					result.put(h.main, h.title);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 获取所有需要放假的日期集合,结果包含节假日,不包含调休安排上班的日期
	 * @return
	 */
	public HashSet<String> getRecessSet(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		HashSet<String> result = new HashSet<String>();
		if (db != null) {
			Cursor cursor = null;
			try {
				String sql = "select * from " + TABLENAME;
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					HolidaysResult.Holiday h = cursor2Obj(cursor);
					// Only rows flagged willRest contribute. The run starts at date and covers
					// duration days: duration 3 adds the start day and the next two as yyyy-MM-dd
					// strings, while duration 0 adds none.
					if(h.willRest){
						Calendar c = DateTimeUtils.getCalendar(h.date);
						for(int i = 0 ; i < h.duration ; i++){
							result.add(DateTimeUtils.printCalendarByPattern(c, "yyyy-MM-dd"));
							// Adding to DAY_OF_MONTH rolls over month and year ends.
							c.add(Calendar.DAY_OF_MONTH, 1);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 获取需要上班的所有周末日期集合,结果只包含不放假,需要上班的
	 * @return
	 */
	public HashSet<String> getWorkdaySet(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		HashSet<String> result = new HashSet<String>();
		if (db != null) {
			Cursor cursor = null;
			try {
				String sql = "select * from " + TABLENAME;
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					HolidaysResult.Holiday h = cursor2Obj(cursor);
					// workdays holds a JSON array of date strings. The set merges them from all
					// rows and drops duplicates.
					List<String> dateList = JSONArray.parseArray(h.workdays, String.class);
					result.addAll(dateList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 获取所有的节假日
	 * @return
	 */
	public ArrayList<HolidaysResult.Holiday> getAllHolidays(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<HolidaysResult.Holiday> result = new ArrayList<HolidaysResult.Holiday>();
		if (db != null) {
			Cursor cursor = null;
			try {
				String sql = "select * from " + TABLENAME;
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					HolidaysResult.Holiday h = cursor2Obj(cursor);
					result.add(h);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 拆分节假日,分别形成当月的所有节假日
	 * @return
	 */
	public HashMap<String, List<String>> holidaysOfMonth(){
		HashMap<String, List<String>> result = null;
		ArrayList<HolidaysResult.Holiday> all = getAllHolidays();
		result = new HashMap<String, List<String>>();
		
		try {
			for(int i = 0 ; i < all.size() ; i++){
				HolidaysResult.Holiday h = all.get(i);
				// The first seven characters of main form the month key, so main must be at least
				// that long. A shorter or null value throws, and the whole result becomes null.
				String month = h.main.substring(0, 7);
				if(result.get(month) == null){
					result.put(month, new ArrayList<String>());
				}
				Calendar c = DateTimeUtils.getCalendar(h.main);
				// Each entry is the month and day, then a colon and the title, in row order.
				result.get(month).add(DateTimeUtils.printCalendarByPattern(c, "MM月dd日")+":"+h.title);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null on any failure, but an empty map when the table has no rows.
			result = null;
		}
		
		return result;
	}
	
	public HolidaysResult.Holiday cursor2Obj(Cursor cursor){
		HolidaysResult.Holiday holiday = new HolidaysResult.Holiday();
		holiday.date = cursor.getString(cursor.getColumnIndex(DATE));
		holiday.duration = cursor.getInt(cursor.getColumnIndex(DURATION));
		holiday.title = cursor.getString(cursor.getColumnIndex(TITLE));
		holiday.main = cursor.getString(cursor.getColumnIndex(MAIN));
		// Stored as an integer; only 1 counts as a rest holiday.
		holiday.willRest = cursor.getInt(cursor.getColumnIndex("willRest")) == 1? true:false;
		holiday.workdays = cursor.getString(cursor.getColumnIndex("workdays"));
	    return holiday;
	}
	
	public int getTableVersion(){
		int ver = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db != null){
			Cursor cursor = null;
			try {
				String sql = "select * from version where name=?";
				cursor = db.rawQuery(sql, new String[]{HOLIDAYVER});
				if(cursor.moveToFirst()){
					// Reads the second column of the matching version row. -1 remains when no row
					// exists or the query fails.
					ver = cursor.getInt(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				if(cursor != null){
					cursor.close();
				}
				db.close();
			}
		}
		return ver;
	}
}
