/*
 * Caches hot-city lists from a server result in a hotcitys table, tagging each row with a type
 * code, and records the data version in the shared version table. insertAll replaces the whole
 * table and the version row in one transaction. getAllhotcitys and getHotcitiesByCountry read rows
 * back by type, and getTableVersion returns the stored version, or -1. insertAll and the three
 * queries each open a database from DBOpenHelper and close it before returning.
 */
package com.vallalia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.vallalia.model.SimpleCity;
import com.vallalia.model.response.HotCitysResult;
import com.vallalia.utils.QArrays;

import java.util.ArrayList;

public class HotCitysDBDao {
    /**
     * Type codes stored in the type column; insertAll writes one code per source list, and readers
     * filter by it. HD and HI are the only codes whose rows get searchKey filled on read.
     */
    public static final int CITY_TYPE_FD = 1;
    public static final int CITY_TYPE_FD_A = 11;
    public static final int CITY_TYPE_FI = 2;
    public static final int CITY_TYPE_FI_A = 22;
    public static final int CITY_TYPE_HD = 3;
    public static final int CITY_TYPE_HI = 4;

    private final String TABLENAME = "hotcitys";

    /**
     * Name of this table's row in the version table.
     */
    private final String HOTCITYVER = "hotcv";

    private final String CITY_TYPE = "type";
    private final String CITY_NAME = "cname";
    private final String CITY_COUNTRY = "country";
    private final String CITY_URL = "curl";

    private final Handler handler;

    private final DBOpenHelper dbHelper;

    public HotCitysDBDao(Context context, Handler handler) {
        dbHelper = DBOpenHelper.getInstance(context);
        this.handler = handler;
    }

    /**
     * 根据服务器返回的结果，填充数据
     *
     * @param data
     * @return
     */
    public boolean insertAll(HotCitysResult.HotCitysData data) {
        // A null result is rejected before any database work, so the existing table and version
        // stay as they are.
        if (data == null) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            // The rebuilt table, all inserts and the version change commit together, or none of
            // them do.
            db.beginTransaction();
            Cursor cursor = null;
            try {
                //先重建表格
                db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
                // Dropping and recreating clears old rows of every type, so a list that is empty
                // in data leaves no rows of its type afterwards.
                db.execSQL("CREATE TABLE " + TABLENAME + " ("
                        + CITY_TYPE + " integer, "
                        + CITY_NAME + " text, "
                        + CITY_COUNTRY + " text, "
                        + CITY_URL + " text)");
                //新城市数据
                if (!QArrays.isEmpty(data.fCityd)) {
                    // Each list is written under its own code. fCitydArrive uses 11 and
                    // fCityiArrive uses 22, which keeps them apart from 1 and 2.
                    for (SimpleCity c : data.fCityd) {
                        db.insert(TABLENAME, null, getContentValues(c, CITY_TYPE_FD));
                    }
                }
                if (!QArrays.isEmpty(data.fCitydArrive)) {
                    for (SimpleCity c : data.fCitydArrive) {
                        db.insert(TABLENAME, null, getContentValues(c, CITY_TYPE_FD_A));
                    }
                }
                if (!QArrays.isEmpty(data.fCityi)) {
                    for (SimpleCity c : data.fCityi) {
                        db.insert(TABLENAME, null, getContentValues(c, CITY_TYPE_FI));
                    }
                }
                if (!QArrays.isEmpty(data.fCityiArrive)) {
                    for (SimpleCity c : data.fCityiArrive) {
                        db.insert(TABLENAME, null, getContentValues(c, CITY_TYPE_FI_A));
                    }
                }
                if (!QArrays.isEmpty(data.hCityd)) {
                    for (SimpleCity c : data.hCityd) {
                        db.insert(TABLENAME, null, getContentValues(c, CITY_TYPE_HD));
                    }
                }
                if (!QArrays.isEmpty(data.hCityi)) {
                    for (SimpleCity c : data.hCityi) {
                        db.insert(TABLENAME, null, getContentValues(c, CITY_TYPE_HI));
                    }
                }
                //更新版本
                cursor = db.rawQuery("select * from version where name=?", new String[]{HOTCITYVER});
                boolean isExist = cursor.moveToFirst();
                // A missing row reads as -1 and takes the insert path; otherwise the existing
                // row's value is replaced.
                int ver = isExist ? cursor.getInt(1) : -1;
                if (ver == -1) {
                    // The name is built into the SQL text, while the version is a bound argument.
                    db.execSQL("insert into version(name,value) values('" + HOTCITYVER + "',?)", new Object[]{data.ver});
                } else {
                    db.execSQL("update version set value=? where name=?", new Object[]{data.ver, HOTCITYVER});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still runs endTransaction without setTransactionSuccessful, so
                // the rebuild, the inserts and the version change are rolled back.
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.endTransaction();
                db.close();
            }
            // Reached only when the transaction committed.
            return true;
        }
        // Returned when getWritableDatabase gives null.
        return false;
    }

    /**
     * 根据类型,获取对应的数据集合
     *
     * @param type
     * @return
     */
    public ArrayList<SimpleCity> getAllhotcitys(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<SimpleCity> result = new ArrayList<SimpleCity>();
        if (db != null) {
            Cursor cursor = null;
            try {
                String sql = "select * from " + TABLENAME + " where type=?";
                // type is bound as a string, and rows come back in table order with no sorting.
                cursor = db.rawQuery(sql, new String[]{String.valueOf(type)});
                while (cursor.moveToNext()) {
                    // Only hotel types carry searchKey; other types return cities with name and
                    // country only.
                    result.add(cursor2Obj(cursor, type == CITY_TYPE_HD || type == CITY_TYPE_HI));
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
     * 根据国家名获取对应的城市列表
     *
     * @param type    该参数对应上面的CITY_TYPE常量
     * @param country
     * @return
     */
    public ArrayList<SimpleCity> getHotcitiesByCountry(int type, String country) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<SimpleCity> result = new ArrayList<SimpleCity>();
        if (db != null) {
            Cursor cursor = null;
            try {
                String sql = "select * from " + TABLENAME + " where type=? and country=?";
                // Filters by both type and exact country text. No match gives an empty list, as
                // does an exception.
                cursor = db.rawQuery(sql, new String[]{String.valueOf(type), country});
                while (cursor.moveToNext()) {
                    result.add(cursor2Obj(cursor, type == CITY_TYPE_HD || type == CITY_TYPE_HI));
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

    public SimpleCity cursor2Obj(Cursor cursor, boolean isHotel) {
        SimpleCity city = new SimpleCity();
        city.cityName = cursor.getString(cursor.getColumnIndex(CITY_NAME));
        city.country = cursor.getString(cursor.getColumnIndex(CITY_COUNTRY));
        if (isHotel) {
            // curl holds the value getContentValues stored from searchKey.
            city.searchKey = cursor.getString(cursor.getColumnIndex(CITY_URL));
        }
        return city;
    }

    private ContentValues getContentValues(SimpleCity city, int type) {
        ContentValues cValues = new ContentValues();
        cValues.put(CITY_TYPE, type);
        cValues.put(CITY_NAME, city.cityName);
        cValues.put(CITY_COUNTRY, city.country);
        // searchKey is stored for every type, though only hotel reads load it back.
        cValues.put(CITY_URL, city.searchKey);
        return cValues;
    }

    public int getTableVersion() {
        int ver = -1;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                String sql = "select * from version where name=?";
                cursor = db.rawQuery(sql, new String[]{HOTCITYVER});
                if (cursor.moveToFirst()) {
                    // Second column of the version row; -1 when the row is absent or the query
                    // fails.
                    ver = cursor.getInt(1);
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
        return ver;
    }

}
