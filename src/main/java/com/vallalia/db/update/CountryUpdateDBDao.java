/*
 * Merges countries named by flight and hotel city lists into the country table of the update
 * database, giving each country a sequence number. Each deal method loads the stored countries,
 * walks the incoming cities, reuses the index of a country already in the list or appends it at
 * the end, and passes only the appended tail to dealBatchDatas, which inserts it in one
 * transaction. getAllCountrys and dealBatchDatas open and close their own connection through the
 * helper. The two find methods and cursor2Obj read rows through a database the caller supplies and
 * leave it open.
 */
package com.vallalia.db.update;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.db.Country;
import com.vallalia.db.FlightCity;
import com.vallalia.db.HotelCity;
import com.vallalia.model.response.FlightCitysUpdateResult;
import com.vallalia.model.response.HotelCitysUpdateResult;

import java.util.ArrayList;
import java.util.List;

public class CountryUpdateDBDao {

    /**
     * Shared helper for the update database. Its getters may wait and then return null while the
     * database file is being copied; dealBatchDatas then returns false.
     */
    private final DBOpenUpdateHelper dbHelper;

    public CountryUpdateDBDao(DBOpenUpdateHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Sets an index on each city's Country object in place and inserts any countries not yet
     * stored. Returns false only for a null list or a failed insert, and true when nothing new was
     * found. Countries are matched through indexOf, so by Country.equals. A country repeated
     * within the list is appended once, and later repeats reuse its index.
     */
    public boolean dealFlightDatas(List<FlightCity> flightCityList){
        boolean flighting = false;
        if(flightCityList == null){
            flighting = false;
        } else {
            ArrayList<Country> allCountrys = getAllCountrys();
            //数据都放在allCountrys中，最后只需要insert新的即可
            if(allCountrys == null){//国家表不存在,也会有空的表
                allCountrys = new ArrayList<Country>();
            }
            //1.遍历新数据，放入集合
            int totalCount = allCountrys.size();
            // totalCount marks where the appended countries start. Example: with 3 stored
            // countries, a city naming a new country gives it index 3 and appends it, and a later
            // city naming that country reuses 3. dealBatchDatas(3, list) then inserts one row with
            // seq 3.
            for(FlightCity flightCity : flightCityList){
                if(flightCity != null && flightCity.country != null){
                    Country curCountry = flightCity.country;
                    int countryIndex = allCountrys.indexOf(curCountry);
                    if(countryIndex > -1){//之前存在过
                        // The incoming object takes the index already in the list, so the caller
                        // sees the same number that the table holds for that country.
                        curCountry.index = allCountrys.get(countryIndex).index;
                    } else {
                        // A new country's index equals its position in the list, and
                        // dealBatchDatas writes that position as seq.
                        curCountry.index = allCountrys.size();
                        allCountrys.add(curCountry);
                    }
                }
            }
            //2.将新数据入到数据库
            if(allCountrys.size() == totalCount){
                // With no new country, nothing is written and the call still counts as success.
                flighting = true;
            }else{
                //此时的allCountrys中存储了本地和已更新的数据
                flighting = dealBatchDatas(totalCount, allCountrys);
            }
        }
        return flighting;
    }

    /**
     * Same merge for update records. Cities whose action is "d" (case ignored) are skipped. The
     * Country being compared is built from the record's country field, and the chosen index is
     * written to the record's countryIndex.
     */
    public boolean dealFlightDatas(ArrayList<FlightCitysUpdateResult.FUCity> fuCityList){
        boolean flighting = false;
        if(fuCityList == null){
            flighting = false;
        } else {
            ArrayList<Country> allCountrys = getAllCountrys();
            //数据都放在allCountrys中，最后只需要insert新的即可
            if(allCountrys == null){//国家表不存在,也会有空的表
                allCountrys = new ArrayList<Country>();
            }
            //1.遍历新数据，放入集合
            int totalCount = allCountrys.size();
            for(FlightCitysUpdateResult.FUCity flightCity : fuCityList){
                if(flightCity != null &&flightCity.country != null && !"d".equalsIgnoreCase(flightCity.action)){
                    // Index 0 here is only for comparison until the country is added; dealBatchDatas
                    // writes the list position as seq, not this field.
                    Country curCountry = new Country(0, flightCity.country);
                    int countryIndex = allCountrys.indexOf(curCountry);
                    if(countryIndex > -1){//之前存在过
                        flightCity.countryIndex = allCountrys.get(countryIndex).index;
                    } else {
                        // Set before appending, so the record's countryIndex and the new Country's
                        // index match the seq it will be written under.
                        flightCity.countryIndex = allCountrys.size();
                        curCountry.index = flightCity.countryIndex;
                        allCountrys.add(curCountry);
                    }
                }
            }
            //2.将新数据入到数据库
            if(allCountrys.size() == totalCount){
                flighting = true;
            }else{
                //此时的allCountrys中存储了本地和已更新的数据
                flighting = dealBatchDatas(totalCount, allCountrys);
            }
        }
        return flighting;
    }

    /**
     * Hotel counterpart of the FlightCity version, with the same matching and indexing rules.
     */
    public boolean dealHotelDatas(List<HotelCity> hotelCityList){
        boolean hoteling = false;
        if(hotelCityList == null){
            hoteling = false;
        } else {
            ArrayList<Country> allCountrys = getAllCountrys();
            //数据都放在allCountrys中，最后只需要insert新的即可
            if(allCountrys == null){//国家表不存在,也会有空的表
                allCountrys = new ArrayList<Country>();
            }
            //1.遍历新数据，放入集合
            int totalCount = allCountrys.size();
            for(HotelCity hotelCity : hotelCityList){
                if(hotelCity != null && hotelCity.country != null){
                    Country curCountry = hotelCity.country;
                    int countryIndex = allCountrys.indexOf(curCountry);
                    if(countryIndex > -1){//之前存在过
                        curCountry.index = allCountrys.get(countryIndex).index;
                    } else {
                        curCountry.index = allCountrys.size();
                        allCountrys.add(curCountry);
                    }
                }
            }
            //2.将新数据入到数据库
            if(allCountrys.size() == totalCount){
                hoteling = true;
            }else{
                //此时的allCountrys中存储了本地和已更新的数据
                hoteling = dealBatchDatas(totalCount, allCountrys);
            }
        }
        return hoteling;
    }

    /**
     * For hotel update records: skips action "d", builds the Country from countryzh and stores the
     * chosen index in countryId.
     */
    public boolean dealHotelDatas(ArrayList<HotelCitysUpdateResult.HUCity> huCityList){
        boolean hoteling = false;
        if(huCityList == null){
            hoteling = false;
        } else {
            ArrayList<Country> allCountrys = getAllCountrys();
            //数据都放在allCountrys中，最后只需要insert新的即可
            if(allCountrys == null){//国家表不存在,也会有空的表
                allCountrys = new ArrayList<Country>();
            }
            //1.遍历新数据，放入集合
            int totalCount = allCountrys.size();
            for(HotelCitysUpdateResult.HUCity hotelCity : huCityList){
                if(hotelCity != null && hotelCity.countryzh != null && !"d".equalsIgnoreCase(hotelCity.action)){
                    Country curCountry = new Country(0, hotelCity.countryzh);
                    int countryIndex = allCountrys.indexOf(curCountry);
                    if(countryIndex > -1){//之前存在过
                        hotelCity.countryId = allCountrys.get(countryIndex).index;
                    } else {
                        hotelCity.countryId = allCountrys.size();
                        curCountry.index = hotelCity.countryId;
                        allCountrys.add(curCountry);
                    }
                }
            }
            //2.将新数据入到数据库
            if(allCountrys.size() == totalCount){
                hoteling = true;
            }else{
                //此时的allCountrys中存储了本地和已更新的数据
                hoteling = dealBatchDatas(totalCount, allCountrys);
            }
        }
        return hoteling;
    }

    /**
     * Inserts the whole list, writing each element's position as seq starting from 0.
     */
    public boolean dealBatchDatas(List<Country> countryList){
        return dealBatchDatas(0, countryList);
    }

    /**
     * Inserts the elements from offset to the end in one transaction, using the position i as seq
     * and ignoring each Country's own index field. Returns false for a null list, a null or closed
     * connection, or any exception; on an exception the transaction rolls back and no row from
     * this call is kept. An offset at or past the list size inserts nothing and returns true.
     */
    public boolean dealBatchDatas(int offset, List<Country> countryList){
        boolean flag = false;
        if(countryList == null){
            return false;
        }

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if(database != null && database.isOpen()){
            database.beginTransaction();
            try {
                for (int i = offset; i < countryList.size(); i++) {
                    Country country = countryList.get(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("seq", i);
                    contentValues.put("country", country.countryName);
                    database.insert("country", null, contentValues);
                }
                database.setTransactionSuccessful();
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            } finally {
                database.endTransaction();
                // Closes the helper's cached connection. DBOpenUpdateHelper.getWritableDatabase
                // reopens it on the next call because it checks isOpen.
                database.close();
            }
        }

        return flag;
    }

    /**
     * 获得所有的国家
     */
    private ArrayList<Country> getAllCountrys(){
        // This is null while the file is being copied, and an empty list is then returned.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<Country> countryList = new ArrayList<Country>();
        Cursor cursor = null;
        if(db != null){
            try{
                // Rows come back unsorted. A query error keeps, in the returned list, whatever
                // rows were read before it.
                cursor = db.rawQuery("select * from country", null);
                while(cursor.moveToNext()){
                    countryList.add(cursor2Obj(cursor));
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(cursor != null){
                    cursor.close();
                }
                db.close();
            }
        }
        return countryList;
    }
    /**
     * 由index查找国家
     */
    public Country findCountryById(int index, SQLiteDatabase db){
        // Returns the first row whose seq equals index, or null when no row matches or the query
        // fails. db stays open for the caller.
        Country country = null;
        if(db != null){
            Cursor c = null;
            try{
                c = db.rawQuery("select * from country where seq=?", new String[]{index+""});
                if(c.moveToFirst()){
                    country = this.cursor2Obj(c);
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(c != null){
                    c.close();
                }
            }
        }
        return country;
    }

    /**
     * 封装cursor为Country对象
     */
    public Country cursor2Obj(Cursor cursor){
        Country country = new Country();
        // Columns are looked up by name, so the query must return seq and country. getColumnIndex
        // gives -1 for a missing column, which makes the get call throw.
        country.index = cursor.getInt(cursor.getColumnIndex("seq"));
        country.countryName = cursor.getString(cursor.getColumnIndex("country"));
        return country;
    }
    /**
     * 由国家名称查找对应country实体，没有返回null
     */
    public Country findCountryByName(String name, SQLiteDatabase db){
        // Returns the first row with this exact name, or null. Like findCountryById, it leaves db
        // open.
        Country country = null;
        if(db != null){
            Cursor c = null;
            try{
                c = db.rawQuery("select * from country where country=?",new String[]{name});
                if(c.moveToFirst()){
                    country = this.cursor2Obj(c);
                }
            }catch(Exception e){
                e.printStackTrace();
            } finally{
                if(c != null){
                    c.close();
                }
            }
        }
        return country;
    }
}
