/*
 * Reads hotel cities from SQLite through the shared DBOpenHelper and returns full HotelCity
 * objects or lighter SimpleCity ones. Query methods open a readable database and post 3006 to the
 * optional Handler before querying. Most also post 3007 after success and 3008 when an exception
 * is caught, then close the cursor and the database in finally. Domestic and foreign filters look
 * up the country named "中国" with CountryDBDao and compare each city's country column with that
 * country's index. Full rows go through cursor2Obj, and their placeholder country is then swapped
 * for CountryDBDao.findCountryById on the same open database. Exceptions are caught and printed,
 * so callers receive an empty list, null or 0 rather than an error.
 */
package com.vallalia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.vallalia.model.SimpleCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店城市DB
 */
public class HotelCityDBDao {

    private final DBOpenHelper dbHelper;
    /**
     * May be null, and handleMsg then sends nothing.
     */
    private final Handler handler;
    /**
     * Bit flags, so SCOPE_BOTH is 0x03. findByKey with a scope compares by equality, so only these
     * three exact values select a query.
     */
    public static final int SCOPE_DOMESTIC = 0x01;
    public static final int SCOPE_FOREIGN = 0x02;
    public static final int SCOPE_BOTH = SCOPE_DOMESTIC | SCOPE_FOREIGN;

    public HotelCityDBDao(Context context, Handler handler) {
        dbHelper = DBOpenHelper.getInstance(context);
        this.handler = handler;
    }


    /**
     * A null isDomestic returns every city, true returns cities whose country equals the domestic
     * index, and false returns all other cities. Each case is ordered by seq ascending.
     */
    public List<SimpleCity> getAllSimpleCity(Boolean isDomestic) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<SimpleCity> cities = new ArrayList<SimpleCity>();
        Cursor cursor = null;

        if (db != null) {

            handleMsg(3006);
            CountryDBDao dao = new CountryDBDao(dbHelper);
            Country domestic = dao.findCountryByName("中国", db);

            // When a filter is requested but no country named "中国" exists, the database is closed
            // and an empty list comes back after 3006 alone, with no 3007 or 3008. A null
            // isDomestic skips this check, because the query does not use domestic.
            if (isDomestic != null && domestic == null) {
                db.close();
                return cities;
            }

            try {

                if (isDomestic == null) {
                    cursor = db.rawQuery("select cname,jpy,curl from "
                            + HotelCity.TABLENAME + " order by "
                            + HotelCity.INDEX + " asc", null);
                } else if (isDomestic) {
                    cursor = db.rawQuery("select cname,jpy,curl from "
                                    + HotelCity.TABLENAME + " where "
                                    + HotelCity.COUNTRY + "=?"
                                    + "  order by " + HotelCity.INDEX + " asc",
                            new String[]{String.valueOf(domestic.index)});
                } else {
                    cursor = db.rawQuery("select cname,jpy,curl from "
                                    + HotelCity.TABLENAME + " where "
                                    + HotelCity.COUNTRY + "<>?"
                                    + "  order by " + HotelCity.INDEX + " asc",
                            new String[]{String.valueOf(domestic.index)});
                }

                // The null check keeps the loop from running when no query produced a cursor.
                while (cursor != null && cursor.moveToNext()) {
                    cities.add(new SimpleCity(cursor.getString(0), cursor
                            .getString(1), cursor.getString(2)));
                }

                handleMsg(3007);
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

        return cities;
    }


    /**
     * Sends an empty message carrying only msgId as its what value.
     */
    protected void handleMsg(int msgId) {

        if (handler != null) handler.sendEmptyMessage(msgId);

    }

    /**
     * Passing isClose false leaves the database from getReadableDatabase open after the call,
     * while true closes it like the other methods do.
     */
    public HotelCity findById(int seq, boolean isClose) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HotelCity hotelCity = null;
        Cursor cursor = null;

        if (db != null) {

            handleMsg(3006);

            try {

                cursor = db.rawQuery("select * from " + HotelCity.TABLENAME
                        + " where " + HotelCity.INDEX + "=?", new String[]{String
                        .valueOf(seq)});

                // Only the first matching row is used. With no match, hotelCity stays null, and
                // 3007 is still sent.
                if (cursor.moveToFirst()) {
                    hotelCity = cursor2Obj(cursor);
                    CountryDBDao dao = new CountryDBDao(dbHelper);
                    // The country lookup reuses db while it is still open, before any close in
                    // finally.
                    hotelCity.country = dao
                            .findCountryById(hotelCity.country.index, db);
                }

                handleMsg(3007);
            } catch (Exception e) {
                e.printStackTrace();
                handleMsg(3008);
            } finally {

                if (cursor != null) {
                    cursor.close();
                }

                if (isClose)
                    db.close();
            }

        }

        return hotelCity;
    }

    /**
     * Prefix search: the key is lowercased and given a trailing %, so "Bei" becomes "bei%" and
     * matches values in column keyName that start with bei. The limit string "0,"+limit asks for
     * at most limit rows from offset 0, and distinct is requested.
     */
    public List<HotelCity> findByKey(String key, String keyName, int limit) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<HotelCity> cities = new ArrayList<HotelCity>();
        Cursor cursor = null;
        if (db != null) {

            handleMsg(3006);

            try {

                cursor = db.query(true, HotelCity.TABLENAME, null, keyName
                        + " like ?", new String[]{key.toLowerCase() + "%"}, null,
                        null, HotelCity.INDEX + " asc", "0," + limit);

                CountryDBDao dao = new CountryDBDao(dbHelper);
                HotelCity temp;

                // Each row triggers a separate country lookup on the same database.
                while (cursor.moveToNext()) {
                    temp = cursor2Obj(cursor);
                    temp.country = dao
                            .findCountryById(temp.country.index, db);
                    cities.add(temp);
                }

                handleMsg(3007);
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

        return cities;
    }

    /**
     * 通过国家名获取对应的城市列表(只获取cname,jpy,curl三个字段)
     */
    public List<SimpleCity> findByCountryName(String countryName) {

        // A null or empty name returns null, not an empty list. An unknown country returns an
        // empty list after 3006, without 3007.
        if (TextUtils.isEmpty(countryName)) return null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<SimpleCity> cities = new ArrayList<SimpleCity>();
        Cursor cursor = null;

        if (db != null) {

            handleMsg(3006);

            try {

                CountryDBDao dao = new CountryDBDao(dbHelper);
                Country country = dao.findCountryByName(countryName, db);
                if (country != null) {
                    // Only cname, jpy and curl are projected, so this cursor cannot be passed to
                    // cursor2Obj, which reads every column by name.
                    cursor = db.query(true, HotelCity.TABLENAME, new String[]{HotelCity.CNAME, HotelCity.JPY, HotelCity.CURL}, HotelCity.COUNTRY +
                            "=" + country.index, null, null, null, HotelCity.INDEX + " asc", null);

                    SimpleCity temp;

                    while (cursor.moveToNext()) {
                        temp = new SimpleCity(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                        cities.add(temp);
                    }

                    handleMsg(3007);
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

        return cities;
    }

    /**
     * 通过关键字查询城市列表
     *
     * @param key     关键字
     * @param keyName 关键字段
     * @param limit   查询条数
     * @param scope   城市范围(国内,国外,全部)
     */
    public List<HotelCity> findByKey(String key, String keyName, int limit,
                                     int scope) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<HotelCity> cities = new ArrayList<HotelCity>();
        Cursor cursor = null;
        if (db != null) {

            CountryDBDao dao = new CountryDBDao(dbHelper);
            Country country = dao.findCountryByName("中国", db);

            if (country != null) {

                handleMsg(3006);

                try {

                    // The key is lowercased once here, and all three queries use it as a prefix
                    // pattern.
                    key = key.toLowerCase();
                    if (scope == SCOPE_DOMESTIC) {
                        cursor = db.query(true, HotelCity.TABLENAME, null,
                                keyName + " like ? and "
                                        + HotelCity.COUNTRY + "='" + country.index
                                        + "'", new String[]{key + "%"}, null, null, HotelCity.INDEX
                                        + " asc", "0," + limit);
                    } else if (scope == SCOPE_FOREIGN) {
                        cursor = db.query(true, HotelCity.TABLENAME, null,
                                keyName + " like ? and "
                                        + HotelCity.COUNTRY + "<>'" + country.index
                                        + "'", new String[]{key + "%"}, null, null, HotelCity.INDEX
                                        + " asc", "0," + limit);
                    } else if (scope == SCOPE_BOTH) {
                        cursor = db.query(true, HotelCity.TABLENAME, null,
                                keyName + " like ?", new String[]{key + "%"}, null,
                                null, HotelCity.INDEX + " asc", "0," + limit);
                    } else
                        cursor = null;

                    HotelCity temp;
                    while (cursor.moveToNext()) {
                        temp = cursor2Obj(cursor);
                        temp.country = dao.findCountryById(temp.country.index,
                                db);
                        cities.add(temp);
                    }

                    handleMsg(3007);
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

        return cities;
    }

    /**
     * 获取数目
     */
    public int getCount() {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        Cursor c = null;
        if (db != null) {
            handleMsg(3006);
            try {
                c = db.rawQuery("select count(*) from " + HotelCity.TABLENAME, null);
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleMsg(3008);
            } finally {
                if (c != null)
                    c.close();
                db.close();
            }

        }

        return count;
    }

    /**
     * true counts rows whose country equals the domestic index, and false counts all others. If no
     * country named "中国" exists, the result is 0 after 3006, with the database closed.
     */
    public int getCount(boolean isDomestic) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        Cursor c = null;
        if (db != null) {
            handleMsg(3006);
            CountryDBDao dao = new CountryDBDao(dbHelper);
            Country domestic = dao.findCountryByName("中国", db);

            if (domestic != null) {
                try {

                    if (isDomestic) {
                        c = db.rawQuery("select count(*) from "
                                + HotelCity.TABLENAME + " where "
                                + HotelCity.COUNTRY + "=?", new String[]{String
                                .valueOf(domestic.index)});
                    } else {
                        c = db.rawQuery("select count(*) from "
                                + HotelCity.TABLENAME + " where "
                                + HotelCity.COUNTRY + "<>?", new String[]{String
                                .valueOf(domestic.index)});
                    }

                    if (c.moveToFirst()) {
                        count = c.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleMsg(3008);
                } finally {
                    if (c != null)
                        c.close();

                    db.close();
                }

            } else {
                db.close();
            }

        }

        return count;
    }

    /**
     * Reads the row named "hv" from the version table and takes its second column (index 1) as an
     * int. With no such row or on failure, the result is 0.
     */
    public int getTableVersion() {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int version = 0;
        Cursor c = null;
        if (db != null) {
            handleMsg(3006);
            try {
                c = db.rawQuery("select * from version where name=?",
                        new String[]{"hv"});
                if (c.moveToFirst()) {
                    version = c.getInt(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleMsg(3008);
            } finally {
                if (c != null)
                    c.close();
                db.close();
            }

        }

        return version;
    }


    /**
     * Needs a cursor carrying every column of the table, such as one from select * or a query with
     * a null projection, because each field is fetched by column name. The Country built here
     * holds only the stored index and a null second argument, and callers replace it with the full
     * record.
     */
    public HotelCity cursor2Obj(Cursor cursor) {

        HotelCity city = new HotelCity();
        city.seq = cursor.getDouble(cursor.getColumnIndex(HotelCity.INDEX));
        city.cname = cursor.getString(cursor.getColumnIndex(HotelCity.CNAME));
        city.cUrl = cursor.getString(cursor.getColumnIndex(HotelCity.CURL));
        city.ename = cursor.getString(cursor.getColumnIndex(HotelCity.ENAME));
        city.qpy = cursor.getString(cursor.getColumnIndex(HotelCity.QPY));
        city.jpy = cursor.getString(cursor.getColumnIndex(HotelCity.JPY));
        city.alias = cursor.getString(cursor.getColumnIndex(HotelCity.ALIAS));
        city.alias_qpy = cursor.getString(cursor.getColumnIndex(HotelCity.ALIAS_QPY));
        city.alias_jpy = cursor.getString(cursor.getColumnIndex(HotelCity.ALIAS_JPY));
        city.country = new Country(cursor.getInt(cursor
                .getColumnIndex(HotelCity.COUNTRY)), null);

        return city;
    }
}
