/*
 * Keeps the country table in step with incoming city data. Each dealing method loads every stored
 * country and gives each city the index of a country with the same name, or else the next free
 * index. New countries are appended to the in-memory list, and only that appended tail is
 * inserted. The index and name lookups work on a handle the caller supplies and leave it open.
 */
package com.vallalia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.model.response.FlightCitysUpdateResult;
import com.vallalia.model.response.HotelCitysUpdateResult;

import java.util.ArrayList;
import java.util.List;

public class CountryDBDao {
	private final DBOpenHelper dbHelper;
	public CountryDBDao(DBOpenHelper dbHelper){
		this.dbHelper = dbHelper;
	}
	
	/**
	 * Returns false only for a null list. When no new country appears, nothing is written and the
	 * result is true.
	 */
	public boolean dealFlightDatas(List<FlightCity> flightCitys){
		if(null == flightCitys){
			return false;
		}else{
			boolean result;
			ArrayList<Country> countrys = getAllCountrys();
			if(null == countrys){
				countrys = new ArrayList<Country>();
			}
			// New indices start at the current row count. Example: with 3 stored countries, an
			// existing "A" keeps its index and a new "X" gets 3, so dealBatchDatas(3, list)
			// inserts only "X" with seq 3.
			int oldSize = countrys.size();
			int lastIndex;
			int newIndex = oldSize;
			for(FlightCity city:flightCitys){
				if(null != city && null != city.country){
					// indexOf uses Country.equals, so a country repeated within one batch finds
					// the entry added for its first occurrence and shares its index.
					lastIndex = countrys.indexOf(city.country);
					if(lastIndex > -1){//说明已经存在
						// The stored index is written back into the city's own Country object, so
						// the caller sees it.
						city.country.index = countrys.get(lastIndex).index;
					}else{
						city.country.index = newIndex;
						countrys.add(city.country);
						newIndex += 1;
					}
				}
			}
			if(countrys.size() == oldSize){
				result = true;
			}else{
				result = dealBatchDatas(oldSize, countrys);
			}
			return result;
		}
	}
	
	public boolean dealFlightDatas(ArrayList<FlightCitysUpdateResult.FUCity> flightCitys){
		if(null == flightCitys){
			return false;
		}else{
			boolean result;
			ArrayList<Country> countrys = getAllCountrys();
			if(null == countrys){
				countrys = new ArrayList<Country>();
			}
			int oldSize = countrys.size();
			int lastIndex;
			int newIndex = oldSize;
			for(FlightCitysUpdateResult.FUCity city:flightCitys){
				// Rows whose action is "d" are skipped, so deleted cities neither look up nor add
				// a country.
				if(null != city && null != city.country && !("d".equalsIgnoreCase(city.action))){
					// The temporary index of 0 does not matter for the lookup, since equality uses
					// the name only; a country added below takes its new index.
					Country countryTemp = new Country(0,city.country);
					lastIndex = countrys.indexOf(countryTemp);
					if(lastIndex > -1){//说明已经存在
						city.countryIndex = countrys.get(lastIndex).index;
					}else{
						city.countryIndex = newIndex;
						countryTemp.index = newIndex;
						countrys.add(countryTemp);
						newIndex += 1;
					}
				}
			}
			if(countrys.size() == oldSize){
				result = true;
			}else{
				result = dealBatchDatas(oldSize, countrys);
			}
			return result;
		}
	}
	
	public boolean dealHotelDatas(List<HotelCity> datas){
		if(null == datas){
			return false;
		}else{
			boolean result;
			ArrayList<Country> countrys = getAllCountrys();
			if(null == countrys){
				countrys = new ArrayList<Country>();
			}
			int oldSize = countrys.size();
			int lastIndex;
			int newIndex = oldSize;
			for(HotelCity city:datas){
				if(null != city && null != city.country){
					lastIndex = countrys.indexOf(city.country);
					if(lastIndex > -1){//说明已经存在
						city.country.index = countrys.get(lastIndex).index;
					}else{
						city.country.index = newIndex;
						countrys.add(city.country);
						newIndex += 1;
					}
				}
			}
			if(countrys.size() == oldSize){
				result = true;
			}else{
				result = dealBatchDatas(oldSize, countrys);
			}
			return result;
		}
	}
	
	public boolean dealHotelDatas(ArrayList<HotelCitysUpdateResult.HUCity> flightCitys){
		if(null == flightCitys){
			return false;
		}else{
			boolean result;
			ArrayList<Country> countrys = getAllCountrys();
			if(null == countrys){
				countrys = new ArrayList<Country>();
			}
			int oldSize = countrys.size();
			int lastIndex;
			int newIndex = oldSize;
			for(HotelCitysUpdateResult.HUCity city:flightCitys){
				// Works like the flight update path, but is keyed by countryzh and writes the
				// result to countryId.
				if(null != city && null != city.countryzh && !("d".equalsIgnoreCase(city.action))){
					Country countryTemp = new Country(0,city.countryzh);
					lastIndex = countrys.indexOf(countryTemp);
					if(lastIndex > -1){//说明已经存在
						city.countryId = countrys.get(lastIndex).index;
					}else{
						city.countryId = newIndex;
						countryTemp.index = newIndex;
						countrys.add(countryTemp);
						newIndex += 1;
					}
				}
			}
			if(countrys.size() == oldSize){
				result = true;
			}else{
				result = dealBatchDatas(oldSize, countrys);
			}
			return result;
		}
	}
	
	/**
	 * 插入countrys到db，表格不清空
	 * @param countrys
	 * the countrys for insert to db
	 */
	public boolean dealBatchDatas(List<Country> countrys){
		return dealBatchDatas(0, countrys);
	}
	
	/**
	 * Inserts rows from startIndex to the end in one transaction. The seq column gets the list
	 * position, which for appended countries equals the index just assigned. Any exception rolls
	 * back the whole batch and returns false.
	 */
	public boolean dealBatchDatas(int startIndex, List<Country> countrys){
		if(null == countrys){
			return false;
		}else{
			boolean result = false;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()){
				db.beginTransaction();
				try{
					Country temp = null;
					for(int i = startIndex; i<countrys.size(); i++){
						temp = countrys.get(i);
						ContentValues cv = new ContentValues();
						cv.put(Country.INDEX, i);
						cv.put(Country.COUNTRY_NAME, temp.countryName);
						db.insert(Country.TABLENAME, null, cv);
					}
					db.setTransactionSuccessful();
					result = true;
				}catch(Exception e){
					e.printStackTrace();
				}finally{
						// Closing here also closes the handle that DBOpenHelper caches, so its
						// next getWritableDatabase call reopens it.
						db.endTransaction();
						db.close();
				}
			}
			return result;
		}
	}
	
	public Country cursor2Obj(Cursor cursor){
		Country temp = new Country();
		temp.index = cursor.getInt(cursor.getColumnIndex(Country.INDEX));
		temp.countryName = cursor.getString(cursor.getColumnIndex(Country.COUNTRY_NAME));
		return temp;
	}
	
	/**
	 * Returns the row whose seq equals id. It returns null when db is null, no row matches or the
	 * query fails. The caller keeps ownership of db.
	 */
	public Country findCountryById(int id,SQLiteDatabase db){
		Country res = null;
		Cursor c = null;
		if(db != null){
			try {
				c = db.rawQuery("select * from "+Country.TABLENAME+" where "+Country.INDEX+"=?", new String[]{id+""});
				if(c.moveToFirst()){
					res = cursor2Obj(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(null != c){
					c.close();
				}
			}
		}
		return res;
	}

	/**
	 * Never returns null: the list is empty when the database cannot be opened or the query fails.
	 * The handle is closed afterwards.
	 */
	private ArrayList<Country> getAllCountrys(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<Country> result = new ArrayList<Country>();
		if (null != db){
			Cursor c = null;
			try{
				c = db.rawQuery("select * from " + Country.TABLENAME, null);
				while(c.moveToNext()){
					result.add(cursor2Obj(c));
					}
			} catch (Exception e){
				e.printStackTrace();
			}finally{
				if(null != c){
					c.close();
					}
				db.close();
			}
		}
		return result;
	}
	/**
	 * Matches the stored name exactly and otherwise behaves like findCountryById.
	 */
	public Country findCountryByName(String countryName,SQLiteDatabase db){
		Country res = null;
		Cursor c = null;
		if(db != null){
			try {
				c = db.rawQuery("select * from "+Country.TABLENAME+" where "+Country.COUNTRY_NAME+"=?", new String[]{countryName});
				if(c.moveToFirst()){
					res = cursor2Obj(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(null != c){
					c.close();
				}
			}
		}
		return res;
	}

}
