/*
 * Keeps hotel cities in the hcitys table, each row keyed by a double seq whose ascending order
 * gives the list order, with the table version stored under hv. insertAll appends a whole list.
 * batchDealUpdateData applies server changes that address cities by integer position: it loads the
 * sorted seqs, maps each position to a seq, and gives inserts fractional seqs between neighbours
 * so other rows need no renumbering. Countries go to CountryUpdateDBDao, sharing this helper,
 * before cities are written, and findById joins the country back in. handleMsg gets progress
 * codes.
 */
package com.vallalia.db.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.db.Country;
import com.vallalia.db.HotelCity;
import com.vallalia.model.response.HotelCitysUpdateResult;
import com.vallalia.utils.QArrays;

import java.util.ArrayList;
import java.util.List;

public class HotelCityUpdateDBDao {

    private final DBOpenUpdateHelper dbHelper;

    /**
     * 最小精度
     */
    private final static double MINI_ACCURACY = 1.9073486328125e-06;

    public HotelCityUpdateDBDao(Context context) {
        dbHelper = DBOpenUpdateHelper.getInstance(context);
    }
    /***
     * 全量更新
     */
    public boolean insertAll(List<HotelCity> hcities) {
        boolean success = false;
        // Null or empty input returns false and writes nothing, countries included.
        if (hcities != null && !hcities.isEmpty()) {
            //向国家表中插入数据
            CountryUpdateDBDao countryDao = new CountryUpdateDBDao(dbHelper);
            // Countries are handled before the city transaction begins, so they are not undone if
            // the city inserts roll back.
            countryDao.dealHotelDatas(hcities);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                handleMsg(3003);
                db.beginTransaction();
                try {
                    // Rows are appended without clearing the table first, each keeping the seq it
                    // came with; one failing row rolls back all of them.
                    for (int i = 0; i < hcities.size(); i++) {
                        this.insertHCity(db, hcities.get(i));
                    }
                    db.setTransactionSuccessful();
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
            handleMsg(3005);
        }
        return success;
    }

    /**
     * 插入单行数据
     */
    protected void insertHCity(SQLiteDatabase db, HotelCity qCalendarPrice) {
        db.insert("hcitys", null, this.getContentValues(qCalendarPrice));
    }

    /**
     * Empty hook: callers pass progress codes here, and a subclass can override it to react to
     * them.
     */
    protected void handleMsg(int what) {
    }

    /**
     * 通过seq查询 酒店
     */
    public HotelCity findById(double index, boolean isClose) {
        // With isClose false the database stays open and the caller owns closing it.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HotelCity hotelCitys = null;
        if (db != null) {
            handleMsg(3006);
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from hcitys where seq=?", new String[]{String.valueOf(index)});
                // Only the first matching row is used; its index-only country is then replaced by
                // the full record, read through the same open db before any close.
                if (cursor.moveToFirst()) {
                    //封装酒店数据
                    hotelCitys = this.cursor2Obj(cursor);
                    //获取国家信息
                    hotelCitys.country = new CountryUpdateDBDao(dbHelper).findCountryById(hotelCitys.country.index, db);
                }
                handleMsg(3007);
            } catch (Exception e) {
                e.printStackTrace();
                handleMsg(3008);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (isClose) {
                    db.close();
                }
            }
        }
        return hotelCitys;
    }


    /**
     * 更新单条的数据
     */
    protected void updateHCity(SQLiteDatabase db, HotelCity hcity) {
        // Matches on hcity.seq, so the caller must first set seq to the stored value, as
        // batchDealUpdateData does for the u action.
        db.update("hcitys", this.getContentValues(hcity), "seq=?", new String[]{String.valueOf(hcity.seq)});
    }

    /**
     * 查询 数据条数
     */
    public int getCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int count = 0;
        if (db != null) {
            handleMsg(3006);
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select count(*) from hcitys", null);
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
     * 获取数据库版本号
     */
    public int getTableVersion() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // 0 is returned when no hv row exists or the read fails; batchDealUpdateData compares its
        // target version against this.
        int version = 0;
        if (db != null) {
            handleMsg(3006);
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from version where name=?", new String[]{"hv"});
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

    /**
     * 根据序列号删除酒店数据
     */
    protected void deleteHCity(double ind, SQLiteDatabase db) {
        // Deletes the row whose seq equals ind exactly.
        db.execSQL("delete from hcitys where seq=?", new Object[]{ind});
    }

    /***
     * 获取插入数据库的单条数据
     */
    public ContentValues getContentValues(HotelCity city) {
        // city.country must be non-null, since its index is stored as the country column.
        ContentValues values = new ContentValues();
        values.put("seq", city.seq);//序列号
        values.put("cname", city.cname);//汉字名
        values.put("ename", city.ename);//拼音名
        values.put("qpy", city.qpy);//全拼
        values.put("jpy", city.jpy);//简拼
        values.put("curl", city.cUrl);//URL
        values.put("alias", city.alias);//别名
        values.put("alias_qpy", city.alias_qpy);//别名全拼
        values.put("alias_jpy", city.alias_jpy);//别名简拼
        values.put("country", city.country.index);//国家信息关联表
        return values;
    }

    /**
     * 从游标中获取
     */
    public HotelCity cursor2Obj(Cursor cursor) {
        HotelCity city = new HotelCity();
        city.seq = cursor.getDouble(cursor.getColumnIndex("seq"));
        city.cname = cursor.getString(cursor.getColumnIndex("cname"));
        city.cUrl = cursor.getString(cursor.getColumnIndex("curl"));
        city.ename = cursor.getString(cursor.getColumnIndex("ename"));
        city.qpy = cursor.getString(cursor.getColumnIndex("qpy"));
        city.jpy = cursor.getString(cursor.getColumnIndex("jpy"));
        city.alias = cursor.getString(cursor.getColumnIndex("alias"));
        city.alias_qpy = cursor.getString(cursor.getColumnIndex("alias_qpy"));
        city.alias_jpy = cursor.getString(cursor.getColumnIndex("alias_jpy"));
        city.country = new Country(cursor.getInt(cursor.getColumnIndex("country")),null);//只含国家索引，完整信息需另行从数据库中获取
        return city;
    }
    /***
     * 批量处理数据更新
     */
    public boolean batchDealUpdateData(ArrayList<HotelCitysUpdateResult.HUCity> list, int version) {
        // A null or empty change list returns false even when the version has moved.
        if (QArrays.isEmpty(list)) {//数据为空
            return false;
        }
        //如果当前已经是最新数据了，那么返回true
        if (getTableVersion() == version) {
            return true;
        }
        boolean success = false;
        CountryUpdateDBDao countryDao = new CountryUpdateDBDao(dbHelper);
        countryDao.dealHotelDatas(list);
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        if (db != null) {
            handleMsg(3009);
            db.beginTransaction();
            try {
                //获取当前所有的索引数据
                ArrayList<Double> allSeqList = this.getAllIndexs(db);
                for (HotelCitysUpdateResult.HUCity huCity : list) {
                   HotelCity hCity = huCity.transformData();
                    if ("c".equalsIgnoreCase(huCity.action)) {//插入
                        // On an empty table the position itself becomes the seq.
                        if (allSeqList.size() == 0) {
                            hCity.seq = huCity.seq;
                        } else if (huCity.seq == 0) {
                            // Front insert: one below the current first seq, e.g. a first seq of
                            // 3.0 gives 2.0.
                            hCity.seq = allSeqList.get(0) - 1.0d;
                        } else if (huCity.seq >= allSeqList.size()) {
                            // A position at or past the end appends one above the last seq.
                            hCity.seq = allSeqList.get(allSeqList.size() - 1) + 1.0d;
                        } else {
                            // Otherwise the row goes between positions seq-1 and seq. Example:
                            // seqs [1.0, 2.0, 3.0] and position 1 give smaller 1.0, bigger 2.0,
                            // new seq 1.5, and the list becomes [1.0, 1.5, 2.0, 3.0].
                            double smaller = allSeqList.get(huCity.seq - 1);
                            double bigger = allSeqList.get(huCity.seq);
                            // 相邻序列号间隔过小时，将后面的序列号整体后移
                            if (bigger - smaller < MINI_ACCURACY) {
                                // Example: smaller 1.0 and bigger 1.000001 are closer than the
                                // threshold, so every seq above 1.0 moves up by 1, bigger becomes
                                // 2.000001 and the new seq is 1.5000005; the table update and the
                                // list loop apply the same shift so both stay aligned.
                                db.execSQL("update hcitys set seq=seq+1 where seq>?", new Object[]{smaller});
                                for (int index = huCity.seq; index < allSeqList.size(); ++index) {
                                    allSeqList.set(index, allSeqList.get(index) + 1.0d);
                                }
                                bigger += 1.0d;
                            }
                            hCity.seq = smaller / 2 + bigger / 2;
                        }
                        // Inserts at the same position, clamped to the end for the append case, so
                        // the list stays sorted.
                        allSeqList.add(Math.min(huCity.seq, allSeqList.size()), hCity.seq);
                        this.insertHCity(db, hCity);
                    } else if ("u".equalsIgnoreCase(huCity.action)) {//更新
                        // Update and delete use the position as a list index; a position out of
                        // range throws and rolls back the whole batch.
                        hCity.seq = allSeqList.get(huCity.seq);
                        this.updateHCity(db, hCity);
                    } else if ("d".equalsIgnoreCase(huCity.action)) {//删除
                        // remove(int) returns the removed seq, which identifies the row to delete,
                        // and moves later positions down by one.
                        hCity.seq = allSeqList.remove(huCity.seq);
                        this.deleteHCity(hCity.seq,db);
                    }
                }
                // The version changes in the same transaction as the data, so a failed batch keeps
                // the old version and the check above does not skip a retry; only an existing hv
                // row is changed, none is inserted.
                db.execSQL("update version set value=? where name=?", new Object[]{version, "hv"});
                db.setTransactionSuccessful();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        // 3011 is also reported when no database could be opened.
        handleMsg(success ? 3010 : 3011);
        return success;
    }

    /**
     * 获取所有的序列号
     */
    protected ArrayList<Double> getAllIndexs(SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<Double> result = new ArrayList<Double>();
        try {
            // The ascending order is what lets list indexes stand for positions in
            // batchDealUpdateData.
            cursor = db.rawQuery("select seq from hcitys order by seq asc", null);
            while (cursor != null && cursor.moveToNext()) {
                result.add(cursor.getDouble(0));
            }
        } catch (Exception e) {
            // A read error is only printed, and the seqs read so far are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
