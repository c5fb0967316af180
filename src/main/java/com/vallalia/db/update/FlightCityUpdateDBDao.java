/*
 * Keeps flight cities in two tables. fcitys holds one row per city, keyed by a double seq that
 * sets their order, and recs holds each city's name-to-value map entries under the same seq.
 * insertAll loads a full list. batchDealUpdateData applies changes whose positions refer to the
 * current seq order, which getAllIndexs reads once and the loop keeps in step in memory. Write
 * paths run in one transaction and close the connection afterwards. handleMsg is an empty hook
 * that receives a status code at each stage.
 */
package com.vallalia.db.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.db.Country;
import com.vallalia.db.FlightCity;
import com.vallalia.model.response.FlightCitysUpdateResult;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.QLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlightCityUpdateDBDao {

	private final DBOpenUpdateHelper dbHelper;
	
	/**
	 * Smallest gap between two neighbouring seq values that still lets a new seq be placed between
	 * them by halving.
	 */
	private static final double MINI_ACCURACY = 1.9073486328125e-06;
	
	public FlightCityUpdateDBDao(Context context) {
		dbHelper = DBOpenUpdateHelper.getInstance(context);
	}
	
	/**
	 * Writes every city with the seq it already carries and does not consult existing rows. Any
	 * failure rolls back the whole list and returns false; the closing handleMsg call runs
	 * whatever the outcome.
	 */
	public boolean insertAll(List<FlightCity> datas) {
		if (datas==null||datas.isEmpty()) {
			return false;
		}
		new CountryUpdateDBDao(dbHelper).dealFlightDatas(datas);
		boolean result = true;
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			handleMsg(3003);
			db.beginTransaction();
			try {
				for (int i = 0; i < datas.size(); i++) {
					insertFCity(db, datas.get(i));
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
		handleMsg(3005);
		return result;
	}

	/**
	 * The recs rows go in first, each keyed by the city's seq, then the fcitys row; city.recs must
	 * be non-null.
	 */
	protected void insertFCity(final SQLiteDatabase db, FlightCity city) {
		final Set<Map.Entry<String, String>> set = city.recs.entrySet();
		final Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			db.insert("recs", null, getRecsContentValues(city.seq, it.next()));
		}
		
		db.insert("fcitys", null, getContentValues(city));
	}
	
	/**
	 * Returns true at once when the stored version already equals ver, and false for an empty list
	 * or when no connection opens. Each change carries a 0-based position in the current seq
	 * order, read against the list as already changed by earlier entries of the same batch.
	 */
	public boolean batchDealUpdateData(ArrayList<FlightCitysUpdateResult.FUCity> flightCitys, int ver) {
		boolean result = false;
		if (!QArrays.isEmpty(flightCitys)) {
			QLog.e("DBUpdate", "batchDealUpdateData flight citys");
			if (getTableVersion() == ver) {
				QLog.e("DBUpdate", "getTableVersion() == ver");
				return true;
			}
			new CountryUpdateDBDao(dbHelper).dealFlightDatas(flightCitys);
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				handleMsg(3009);
				db.beginTransaction();
				
				try {
					final ArrayList<Double> indexs = getAllIndexs(db);
					FlightCity city = null;
					for (FlightCitysUpdateResult.FUCity fuCity : flightCitys) {
						city = fuCity.transformData();
						if ("c".equalsIgnoreCase(fuCity.action)) {

							if (indexs.size()==0) {
								city.seq = fuCity.seq;
							} else {
								
								// Position 0 goes one below the smallest seq, and a position at or
								// past the end goes one above the largest: for seqs [1.0, 2.0,
								// 3.0], position 0 gives 0.0 and position 3 gives 4.0.
								if (fuCity.seq == 0) {
									city.seq = indexs.get(0).doubleValue() - 1;
								} else if (fuCity.seq >= indexs.size()) {
									city.seq = indexs.get(indexs.size()-1).doubleValue() + 1;
								} else {
									// Between them, the new seq is the midpoint of its two
									// neighbours: position 2 in [1.0, 2.0, 3.0] takes 2.0 and 3.0
									// and gives 2.5, so the list becomes [1.0, 2.0, 2.5, 3.0].
									double s1 = indexs.get(fuCity.seq-1).doubleValue();
									double s2 = indexs.get(fuCity.seq).doubleValue();
									// When the neighbours are too close to halve, the seqs above
									// s1 are first raised by 1, in both tables and in the
									// in-memory list, to open the gap: s1 2.0 and s2 2.000001
									// become 2.0 and 3.000001, giving 2.5000005.
									if (s2 - s1 < MINI_ACCURACY) {
										//更新所有大于 s1 的 SEQ ，+1
										db.execSQL("update fcitys set seq=seq+1 where seq>?", new Object[]{s1});
										db.execSQL("update recs set seq=seq+1 where seq>?", new Object[]{s1});
										s2 = s2 + 1;
										for (int i = fuCity.seq; i < indexs.size(); i++) {
											indexs.set(i, indexs.get(i).doubleValue() + 1);
										}
									}
									city.seq = s1/2 + s2/2;
								}
							}
							// Keeps the in-memory order in step so that later entries of the batch
							// see this insertion.
							indexs.add(Math.min(fuCity.seq, indexs.size()), Double.valueOf(city.seq));
							insertFCity(db, city);
							
						} else if ("u".equalsIgnoreCase(fuCity.action)) {
							// Reuses the seq of the row at that position, so the city keeps its
							// place and only its data and recs change.
							city.seq = indexs.get(fuCity.seq).doubleValue();
							updateFCity(db, city);
						} else if ("d".equalsIgnoreCase(fuCity.action)) {
							// Removing the position from the list shifts every later position down
							// by one for the rest of the batch.
							city.seq = indexs.remove(fuCity.seq).doubleValue();
							deleteFCity(city.seq, db);
						} 
					}
					
					// The version is written only after every action succeeded. An out-of-range
					// update or delete position throws and rolls back the whole batch.
					db.execSQL("update version set value=? where name=?", new Object[]{ver, "fv"});
					db.setTransactionSuccessful();
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
					result = false;
				} finally {
					db.endTransaction();
					db.close();
				}
			}
			handleMsg(result?3010:3011);
		}
		
		return result;
	}
	
	/**
	 * Empty here; a subclass can override it to receive the status codes.
	 */
	protected void handleMsg(int what) {}

	/**
	 * 获取当前表中所有的index 有序状态
	 */
	protected ArrayList<Double> getAllIndexs(final SQLiteDatabase db) {
		Cursor cursor = null;
		final ArrayList<Double> indexs = new ArrayList<Double>();
		try {
			cursor = db.rawQuery("select seq from fcitys order by seq asc", null);
			while (cursor!=null && cursor.moveToNext()) {
				indexs.add(Double.valueOf(cursor.getDouble(0)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return indexs;
	}
	
	/**
	 * Looks the city up by exact seq and returns null when it is absent or on error. recs are
	 * loaded only when isap is false. The country is then filled in from its index on the same
	 * connection, so pass closeDb false to keep using that connection.
	 */
	public FlightCity findById(double id, boolean closeDb) {
		FlightCity city = null;
		Cursor cursor = null;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			handleMsg(3006);
			try {
				cursor = db.rawQuery("select * from fcitys where seq=?", new String[] {String.valueOf(id)});
				if (cursor.moveToFirst()) {
					city = cursor2Obj(cursor);
					if (!city.isap) {
						final Cursor recsCursor = db.rawQuery("select * from recs where seq=?", new String[] {String.valueOf(city.seq)});
						while (recsCursor.moveToNext()) {
							city.recs.put(recsCursor.getString(recsCursor.getColumnIndex("cname")), recsCursor.getString(recsCursor.getColumnIndex("dis")));
						}
						recsCursor.close();
					}
					city.country = new CountryUpdateDBDao(dbHelper).findCountryById(city.country.index, db);
				}
				handleMsg(3007);
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(3008);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (closeDb) {
					db.close();
				}
			}
		}
		return city;
	}
	
	protected void updateFCity(final SQLiteDatabase db, FlightCity city) {
		// Deletes the old recs before the new entries go in, so keys dropped from the map do not
		// linger. The fcitys row is then updated in place under the same seq.
		db.execSQL("delete from recs where seq=?", new String[]{String.valueOf(city.seq)});
		final Set<Map.Entry<String, String>> set = city.recs.entrySet();
		final Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			db.insert("recs", null, getRecsContentValues(city.seq, it.next()));
		}
		
		db.update("fcitys", getContentValues(city), "seq=?", new String[] {String.valueOf(city.seq)});
	}
	
	protected void deleteFCity(double seq, final SQLiteDatabase db) {
		db.execSQL("delete from fcitys where seq=?", new Object[]{String.valueOf(seq)});
		db.execSQL("delete from recs where seq=?", new Object[]{String.valueOf(seq)});
	}
	
	/**
	 * 获取总数
	 */
	public int getCount() {
		int count = 0;
		Cursor cursor = null;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			handleMsg(3006);
			try {
				cursor = db.rawQuery("select count(*) from fcitys", null);
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(3008);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		
		return count;
	}
	
	/**
	 * Counts cities whose country index equals (true) or differs from (false) that of the country
	 * found by a fixed name. Returns 0 when that country is missing or the query fails.
	 */
	public int getCount(boolean zhong) {
		int count = 0;
		Cursor cursor = null;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			handleMsg(3006);
			final Country zhongguo = new CountryUpdateDBDao(dbHelper).findCountryByName("中国", db);
			if (zhongguo != null) {
				try {
					if (zhong) {
						cursor = db.rawQuery("select count(*) from fcitys where country=?", new String[] {String.valueOf(zhongguo.index)});
					} else {
						cursor = db.rawQuery("select count(*) from fcitys where country<>?", new String[] {String.valueOf(zhongguo.index)});
					}
					if (cursor!=null && cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handleMsg(3008);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					db.close();
				}
			} else {
				db.close();
			}
		}
		return count;
	}
	
	/**
	 * Reads the second column of the version row named fv; returns 0 when the row is missing or
	 * reading fails.
	 */
	public int getTableVersion() {
		int version = 0;
		Cursor cursor = null;
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			handleMsg(3006);
			try {
				cursor = db.rawQuery("select * from version where name=?", new String[] {"fv"});
				if (cursor.moveToFirst()) {
					version = cursor.getInt(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handleMsg(3008);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		return version;
	}
	
	/*********************************************** other  methods ***********************************************************************/
	
	public ContentValues getContentValues(FlightCity city) {
		ContentValues cv = new ContentValues();
		cv.put("seq", city.seq);
		cv.put("cname", city.cname);
		cv.put("ename", city.ename);
		cv.put("qpy", city.qpy);
		cv.put("jpy", city.jpy);
		cv.put("code", city.code);
		cv.put("isap", city.isap);
		cv.put("airport", city.airport);
		cv.put("country", city.country.index);
		cv.put("searchKey", city.searchKey);
		return cv;
	}
	
	public ContentValues getRecsContentValues(double seq, Map.Entry<String, String> entry) {
		ContentValues cv = new ContentValues();
		cv.put("seq", seq);
		cv.put("cname", entry.getKey());
		cv.put("dis", entry.getValue());
		return cv;
	}

	/**
	 * isap is true only for a stored 1. The country holds just its index and no name; findById
	 * replaces it with a full lookup.
	 */
	public FlightCity cursor2Obj(Cursor cursor) {
		FlightCity city = new FlightCity();
		city.seq =  cursor.getDouble(cursor.getColumnIndex("seq"));
		city.cname =  cursor.getString(cursor.getColumnIndex("cname"));
		city.ename =  cursor.getString(cursor.getColumnIndex("ename"));
		city.qpy =  cursor.getString(cursor.getColumnIndex("qpy"));
		city.jpy =  cursor.getString(cursor.getColumnIndex("jpy"));
		city.code =  cursor.getString(cursor.getColumnIndex("code"));
		city.isap =  cursor.getInt(cursor.getColumnIndex("isap"))==1 ? true : false;
		city.airport =  cursor.getString(cursor.getColumnIndex("airport"));
		city.country = new Country(cursor.getInt(cursor.getColumnIndex("country")), null);
		city.searchKey =  cursor.getString(cursor.getColumnIndex("searchKey"));
		return city;
	}

}
