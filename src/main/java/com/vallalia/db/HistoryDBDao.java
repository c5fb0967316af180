/*
 * Keeps a browsing history of url, title, post data and time in a SQLite table named history. The
 * constructor creates the table if it is missing. insert looks up rows for the url and either
 * rewrites the one whose stored time DateTimeUtils.getIntervalDays puts 0 days apart, or adds a
 * row through insertDB, which trims the oldest row first once the table is over its limit.
 * getAllByGroup reads every row newest first and buckets them by age under localized keys. The
 * constructor, insert, getAllByGroup and deleteAll each open a database from the shared
 * DBOpenHelper and close it before returning.
 */
package com.vallalia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.preference.driver.R;
import com.vallalia.HistoryItem;
import com.vallalia.QunarApp;
import com.vallalia.utils.QLog;

import java.util.ArrayList;
import java.util.HashMap;

import qunar.legoOld.utils.DateTimeUtils;

public class HistoryDBDao {
	
	private final String LOG_TAG = "Browser/HistoryDBDao";

	/**
	 * Helper from DBOpenHelper.getInstance; each method takes a database from it and closes that
	 * database itself.
	 */
	private final DBOpenHelper dbHelper;
	
	
	private static final String HISTORY_TABLE_NAME = "history"; //历史记录数据库表名
	
	private static final String FIELD_TIME = "time";
	private static final String FIELD_URL = "url";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_POST_DATA = "post";
	
	/**
	 * insertDB deletes a row only when the count is already above 500. With 500 rows an insert
	 * makes 501; at 501 one row is removed before the next insert, so the table stays at 501.
	 */
	private static final int MAX_NUMBER = 500; //数据库最大记录数条数
	
	
	/**
	 * Runs checkTable at once so the history table exists before any other method queries it.
	 */
	public HistoryDBDao(Context context){
		dbHelper = DBOpenHelper.getInstance(context);
		
		checkTable();
	}

	/**
	 * 添加一条历史记录 <br> 如果已存在这个url,且最后访问时间与本次为同一天,就只更新这条记录, 否则插入一条新记录
	 * 
	 * @param item
	 * @return
	 */
	public boolean insert(HistoryItem item){
		// Stays false for a null item or when any query, update or insert throws. It becomes true
		// only after the update or insert has finished.
		boolean result = false;
		if(item == null){
			QLog.d(LOG_TAG,"insert item is null");
			return result;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + HISTORY_TABLE_NAME + " WHERE url=?";
			// Matches the exact url, so a page visited on several days yields several rows, and
			// each is checked in turn.
			cursor = db.rawQuery(sql, new String[]{item.url});
			if(cursor != null && cursor.getCount() > 0){
				//表示数据库中 已经存在了这个url记录, 根据最后访问时间是否在同一天,决定是否更新最后访问时间
				boolean isUpdate = false;
				while(cursor.moveToNext()){
					HistoryItem locItem = cursor2Obj(cursor);
					// Compares the new time with each stored time. The first row giving 0 is
					// rewritten and the loop stops, so at most one row changes per call.
					int diff = DateTimeUtils.getIntervalDays(item.time, locItem.time);
					if(diff == 0){
						//与最后访问时间为同一天,只更新这条记录即可
						update(db,locItem,item);
						isUpdate = true;
						break;
					}
				}
				if(!isUpdate){
					//不是同一天,插入一条新记录
					insertDB(db, item);
				}
			}
			else{
				//表示数据库中无这个url记录,直接插入即可
				insertDB(db, item);
			}
			result = true;
		} catch (Exception e) {
			QLog.e(LOG_TAG, "exception when call insert(HistoryItem):"+e.getMessage());
			e.printStackTrace();
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
			// The database is closed on every path, including after an exception.
			if(db != null){
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 在事务中执行插入数据库操作.
	 * 插入之前如果记录数超过最大数,先删除最早的一条记录
	 * @param db
	 * @param item
	 * @throws Exception
	 */
	private boolean insertDB(SQLiteDatabase db,HistoryItem item) throws Exception{
		QLog.d(LOG_TAG, "insertDB");
		// The count check, the optional delete and the insert run in one transaction, so a failed
		// insert also undoes the trimmed row.
		db.beginTransaction(); //begin the transaction
		try {
			Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + HISTORY_TABLE_NAME, null);
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count > MAX_NUMBER){
					deleteTheOldest(db);
				}
				cursor.close();
			}
		
			Long rows = db.insert(HISTORY_TABLE_NAME, null, getContentValues(item));
			QLog.d(LOG_TAG,"insert influenced lines:"+rows);
			// SQLiteDatabase.insert returns -1 on failure. Throwing here skips
			// setTransactionSuccessful, so endTransaction rolls back and insert reports false.
			if(rows < 0){
				throw new Exception("insert operation is not return normally:"+rows);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return true;
	}
	
	/**
	 * 获取所有的历史记录
	 * @return
	 */
	private ArrayList<HistoryItem> getAll(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<HistoryItem> result = new ArrayList<HistoryItem>();
		if(db != null){
			Cursor cursor = null;
			try {
				// Newest first by the time column, which holds the millisecond value as text.
				String sql = "SELECT * FROM " + HISTORY_TABLE_NAME + " ORDER BY time DESC";
				cursor = db.rawQuery(sql, null);
				while(cursor.moveToNext()){
					result.add(cursor2Obj(cursor));
				}
				QLog.d(LOG_TAG,"getAll() complete, size is:"+result.size());
			} catch (Exception e) {
				QLog.e(LOG_TAG, "DB exception when call getAll():"+e.getMessage());
				e.printStackTrace();
			}
			finally{
				if(cursor != null){
					cursor.close();
				}
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 按访问时间对所有历史记录分组
	 * @return
	 */
	public HashMap<String, ArrayList<HistoryItem>> getAllByGroup(){
		// getAll returns an empty list on error, so every group may be empty.
		ArrayList<HistoryItem> result = getAll();
		
		//对所有数据进行分类
		HashMap<String, ArrayList<HistoryItem>> map = new HashMap<String, ArrayList<HistoryItem>>();
		ArrayList<HistoryItem> listToday = new ArrayList<HistoryItem>();
		ArrayList<HistoryItem> listYesterday = new ArrayList<HistoryItem>();
		ArrayList<HistoryItem> list1Week = new ArrayList<HistoryItem>();
		ArrayList<HistoryItem> list1Month = new ArrayList<HistoryItem>();
		ArrayList<HistoryItem> listBefore = new ArrayList<HistoryItem>();
		
		Long now = System.currentTimeMillis();
		for(HistoryItem item:result){
			// Buckets rows by the day gap from now: 0 is today, 1 yesterday, 2 to 6 the week, 7 to
			// 29 the month. Anything else, including 30 and above or a negative gap, lands in
			// listBefore. For example, a gap of 7 goes to list1Month, not list1Week.
			int diff = DateTimeUtils.getIntervalDays(now, item.time);
			if(diff == 0){
				//今天
				listToday.add(item);
			}
			else if(diff == 1){
				//昨天
				listYesterday.add(item);
			}
			else if(diff > 1 && diff < 7){
				//一周内
				list1Week.add(item);
			}
			else if(diff >= 7 && diff < 30){
				//一个月内
				list1Month.add(item);
			}
			else{
				//一个月前
				listBefore.add(item);
			}
		}
		QLog.d(LOG_TAG, "getAllByGroup complete, " +
				"listToday size:"+listToday.size()
				+ ", listYesterday size:"+listYesterday.size()
				+ ", list1Week size:"+list1Week.size()
				+ ", list1Month size:"+list1Month.size()
				+ ", listBefore size:"+listBefore.size());
		
		// Keys are string resources read through the application context, so callers must look
		// groups up with the same resources. Each list keeps the newest-first order of getAll.
		Context context = QunarApp.getContext();
		map.put(context.getString(R.string.key_today), listToday);
		map.put(context.getString(R.string.key_yesterday), listYesterday);
		map.put(context.getString(R.string.key_recent_week), list1Week);
		map.put(context.getString(R.string.key_recent_month), list1Month);
		map.put(context.getString(R.string.key_before), listBefore);
		return map;
	}
	
	/**
	 * 删除表中最早的一条时间数据 
	 * 需要在事务中完成
	 * @param db
	 * @return
	 * @throws Exception
	 */
	private boolean deleteTheOldest(SQLiteDatabase db) throws Exception{
		boolean result = false;
		HistoryItem item = null;
		
		// Ascending time with LIMIT 1 yields at most one row, so the loop sets item once or not at
		// all.
		Cursor cursor = db.rawQuery("SELECT * FROM " + HISTORY_TABLE_NAME + " ORDER BY time" + " LIMIT 1", null);
		while(cursor.moveToNext()){
			item = cursor2Obj(cursor);
		}
		if(cursor != null){
			cursor.close();
		}
		if(item != null){
			QLog.d(LOG_TAG, "delete the oldest, url="+item.url+", time="+item.time);
			// Deletes by url and time, so every row sharing that pair is removed. An empty table
			// leaves result false and deletes nothing.
			db.execSQL("DELETE FROM " + HISTORY_TABLE_NAME +" WHERE url=? AND time=?", new String[]{item.url,String.valueOf(item.time)});
			result = true;
		}
		return result;
	}
	
	public boolean deleteAll(){
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db != null){
			try {
				// Removes every row but keeps the table.
				db.delete(HISTORY_TABLE_NAME, null, null);
				result = true;
			} catch (Exception e) {
				QLog.e(LOG_TAG, "DB exception when call deleteAll():"+e.getMessage());
				e.printStackTrace();
			}
			finally{
				db.close();
			}
		}
		return result;
	}
	
	private boolean update(SQLiteDatabase db,HistoryItem oldItem,HistoryItem newItem) throws Exception{
		boolean result = false;
		if(oldItem == null){
			QLog.d(LOG_TAG,"update, oldItem is null");
		}
		else if(newItem == null){
			QLog.d(LOG_TAG, "update, newItem is null");
		}
		else{
			QLog.d(LOG_TAG,"update, oldItem=("+oldItem.title+",+"+oldItem.url+","+oldItem.time+")");
			QLog.d(LOG_TAG,"update, newItem=("+newItem.title+",+"+newItem.url+","+newItem.time+")");
			// Rows are found by the old url and the old time in its stored text form. The url
			// stays unchanged while time, title and post take the new values.
			db.execSQL(new StringBuilder().append("UPDATE ").append(HISTORY_TABLE_NAME)
					.append(" SET time=?,title=?,post=? WHERE ")
					.append("url=? AND time=?").toString(),
					new String[]{String.valueOf(newItem.time), newItem.title, newItem.postData,
						oldItem.url,String.valueOf(oldItem.time)});
			result = true;
		}
		return result;
	}
	
	/**
	 * 主要用于初始化表,如果表不存在,则创建
	 */
	private void checkTable(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db != null){
			try {
				// Every column is text, including time; readers convert time back with
				// Long.parseLong.
				String sql = "CREATE TABLE IF NOT EXISTS history"
						+"(time text,url text,title text,post text)";
				db.execSQL(sql);
			} catch (Exception e) {
				QLog.e(LOG_TAG, "DB exception when check table:"  +e.getMessage());
				e.printStackTrace();
			}
			finally{
				Cursor cursor = null;
				if(cursor != null){
					cursor.close();
				}
				db.close();
			}
		}
	}
	
	private ContentValues getContentValues(HistoryItem item){
		ContentValues cValues = new ContentValues();
		// Time is written as its decimal string to match the text column.
		cValues.put(FIELD_TIME, String.valueOf(item.time));
		cValues.put(FIELD_URL, item.url);
		cValues.put(FIELD_TITLE, item.title);
		cValues.put(FIELD_POST_DATA, item.postData);
		return cValues;
	}
	
	private HistoryItem cursor2Obj(Cursor cursor){
		HistoryItem item = new HistoryItem();
		// A time that is not a plain number makes parseLong throw; insert and getAll catch and log
		// it.
		item.time = Long.parseLong(cursor.getString(cursor.getColumnIndex(FIELD_TIME)));
		item.url = cursor.getString(cursor.getColumnIndex(FIELD_URL));
		item.title = cursor.getString(cursor.getColumnIndex(FIELD_TITLE));
		item.postData = cursor.getString(cursor.getColumnIndex(FIELD_POST_DATA));
		return item;
	}
}
