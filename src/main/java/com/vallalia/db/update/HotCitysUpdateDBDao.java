/*
 * Keeps the hot-city list in its own SQLite table and its version number in the shared version
 * table. insertAll rebuilds the table from one server result and tags each city with the type code
 * of the list it came from. It records the result's version in the same transaction.
 * getAllhotcitys reads back the cities of one type code, and getTableVersion reports the stored
 * version or -1. Each public method takes the database from the helper and closes it before
 * returning.
 */
package com.vallalia.db.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.model.SimpleCity;
import com.vallalia.model.response.HotCitysResult;
import com.vallalia.utils.QArrays;

import java.util.ArrayList;

/**
 * 热门城市表的存取，以及热门城市版本号的读写
 */
public class HotCitysUpdateDBDao {


    /*城市分类表  begin */
    private final String TABLENAME = "hotcitys";//热门城市表

    /**
     * Key of this table's row in the version table; insertAll writes it and getTableVersion reads
     * it.
     */
    private final String HOTCITYVER = "hotcv";//热门城市版本号

    /**
     * Column holding one of the CITY_TYPE_* codes, which is the only filter getAllhotcitys
     * applies.
     */
    private final String CITY_TYPE = "type";//热门城市类型

    private final String CITY_NAME = "cname";//热门城市名称

    private final String CITY_COUNTRY = "country";//热门城市所属国家

    /**
     * Stored for every row but read back only for the hotel types 3 and 4, as searchKey in
     * cursor2Obj.
     */
    private final String CITY_URL = "curl";//热门城市url

    /*城市分类表  end*/
    private final  SQLiteOpenHelper  dbHelper;
    /**
     * Each code marks which list of HotCitysData a row came from; codes 3 and 4 also make
     * cursor2Obj fill searchKey from the url column.
     */
    public static final int CITY_TYPE_FD = 1;// 1:国内-出发热门 11:国内-出发到达热门
    public static final int CITY_TYPE_FD_A = 11;// 1:国内-出发热门 11:国内-出发到达热门
    public static final int CITY_TYPE_FI = 2;// 2:国际-出发热门 22:国际-出发到达热门
    public static final int CITY_TYPE_FI_A = 22;// 2:国际-出发热门 22:国际-出发到达热门
    public static final int CITY_TYPE_HD = 3;// 3:国内(机+酒)
    public static final int CITY_TYPE_HI = 4;// 4:国际(机+酒)

    /**
     * Takes its helper from DBOpenUpdateHelper.getInstance rather than building its own.
     */
    public HotCitysUpdateDBDao(Context context) {
        this.dbHelper = DBOpenUpdateHelper.getInstance(context);
    }

    /**存储给定版本号的热门城市信息**/
    public  boolean insertAll(HotCitysResult.HotCitysData  hotCitysData) {
        // Null input returns false without touching the table, so the old rows and version stay as
        // they were.
        if (hotCitysData == null) {
            return false;
        }
        boolean success = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        if (db != null) {
            db.beginTransaction();
            try {
                // Drop and create run inside the transaction. If a later step fails, the old
                // table and its rows come back with the rollback.
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
                StringBuilder sql = new StringBuilder();
                sql.append("CREATE TABLE ").append(TABLENAME).append(" (")//
                        .append(CITY_TYPE).append(" integer, ")//
                        .append(CITY_NAME).append(" text, ")//
                        .append(CITY_COUNTRY).append(" text, ")//
                        .append(CITY_URL).append(" text)");
                db.execSQL(sql.toString());
                // Six lists are written in a fixed order, each tagged with its own type code; a
                // list that QArrays.isEmpty reports empty is skipped, leaving no rows of that
                // type.
                if (!QArrays.isEmpty(hotCitysData.fCityd)){
                    for (SimpleCity scity:hotCitysData.fCityd){
                        db.insert(TABLENAME, null,  getContentValues(scity,CITY_TYPE_FD));
                    }
                }
                if (!QArrays.isEmpty(hotCitysData.fCitydArrive)){
                    for (SimpleCity scity:hotCitysData.fCitydArrive){
                        db.insert(TABLENAME, null,  getContentValues(scity,CITY_TYPE_FD_A));
                    }
                }

                if (!QArrays.isEmpty(hotCitysData.fCityi)){
                    for (SimpleCity scity:hotCitysData.fCityi){
                        db.insert(TABLENAME, null,  getContentValues(scity,CITY_TYPE_FI));
                    }
                }
                if (!QArrays.isEmpty(hotCitysData.fCityiArrive)){
                    for (SimpleCity scity:hotCitysData.fCityiArrive){
                        db.insert(TABLENAME, null,  getContentValues(scity,CITY_TYPE_FI_A));
                    }
                }

                if (!QArrays.isEmpty(hotCitysData.hCityd)){
                    for (SimpleCity scity:hotCitysData.hCityd){
                        db.insert(TABLENAME, null,  getContentValues(scity,CITY_TYPE_HD));
                    }
                }

                if (!QArrays.isEmpty(hotCitysData.hCityi)){
                    for (SimpleCity scity:hotCitysData.hCityi){
                        db.insert(TABLENAME, null,  getContentValues(scity,CITY_TYPE_HI));
                    }
                }
                // Looks up the existing version row to choose between insert and update; -1 stands
                // for no row found, and the second column is read as the value.
                int version = -1;
                cursor = db.rawQuery("select * from version where name=?", new String[]{HOTCITYVER});
                if (cursor.moveToFirst()) {
                    version = cursor.getInt(1);
                }
                if (version == -1) {
                    // The key is a constant spliced into the SQL text; only the version itself is
                    // bound.
                    db.execSQL("insert into version(name,value) values('" +HOTCITYVER + "',?)", new Object[]{hotCitysData.ver});
                } else {
                    db.execSQL("update version set value=? where name=?", new Object[]{hotCitysData.ver, HOTCITYVER});
                }
                // success is set before setTransactionSuccessful; if anything throws, the catch
                // resets it to false.
                success = true;
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // endTransaction commits only if setTransactionSuccessful ran; the database is
                // then closed whatever the outcome.
                db.endTransaction();
                db.close();
            }
        }
        return success;
    }
    /**获得所有的热门城市**/
    public ArrayList<SimpleCity> getAllhotcitys(int type){
        // A null database or a failed query yields an empty list rather than null.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<SimpleCity> citysList = new ArrayList<SimpleCity>();
        Cursor cursor = null;
        if (db != null) {
            try {
                // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
                cursor = db.rawQuery("select * from " + TABLENAME
                        + " where " + CITY_TYPE+"=?",new String[]{String.valueOf(type)});
                while (cursor.moveToNext()) {
                    // Only the hotel codes 3 and 4 carry a search key; for the flight codes
                    // searchKey is left unset.
                    citysList.add(cursor2Obj(cursor,type == CITY_TYPE_HD || type == CITY_TYPE_HI));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return citysList;
    }

    /**
     * Columns are looked up by name, so the table's column order does not matter here.
     */
    public SimpleCity cursor2Obj(Cursor cursor,boolean hotel) {
        SimpleCity city = new SimpleCity();
        city.cityName=cursor.getString(cursor.getColumnIndex(CITY_NAME));
        city.country=cursor.getString(cursor.getColumnIndex(CITY_COUNTRY));
        if (hotel)
        city.searchKey=cursor.getString(cursor.getColumnIndex(CITY_URL));
        return city;
    }
    private ContentValues getContentValues(SimpleCity city,int type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CITY_TYPE, type);
        contentValues.put(CITY_NAME, city.cityName);
        contentValues.put(CITY_COUNTRY, city.country);
        contentValues.put(CITY_URL,city.searchKey);
        return contentValues;
    }
    /**
     * 获取数据库版本号
     *
     */
    public int getTableVersion() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // -1 means no version row, a null database or a failed query, the same sentinel insertAll
        // checks for.
        int version = -1;
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from version where name=?", new String[]{HOTCITYVER});
                if (cursor.moveToFirst()) {
                    version = cursor.getInt(1);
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
        return version;
    }
}
