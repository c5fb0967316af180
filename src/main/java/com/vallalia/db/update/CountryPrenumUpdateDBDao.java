package com.vallalia.db.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.model.CountryPreNum;
import com.vallalia.model.response.CountryPrenumResult;
import com.vallalia.utils.QArrays;

/**
 * Replaces the prenum table in the update database with a fresh list and records that list's
 * version under the name prenumv, all through the shared DBOpenUpdateHelper.
 */
public class CountryPrenumUpdateDBDao {
    private final SQLiteOpenHelper dbHelper;

    public CountryPrenumUpdateDBDao(Context context){
        dbHelper = DBOpenUpdateHelper.getInstance(context);
    }

    /**
     * Returns false without touching the database when the result or its list is null or empty.
     * Otherwise the table is dropped and recreated, so only the rows from this call remain; if
     * any step fails, the old table and version stay.
     */
    public boolean insertAll(CountryPrenumResult.CountryPrenumData cps){
        if(cps == null || QArrays.isEmpty(cps.countryPrenumInfos)){
            return false;
        }
        boolean flag = false;

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        if(database != null){
            database.beginTransaction();
            Cursor cursor = null;
            try{
                //清空表
                database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
                //创建表
                database.execSQL("CREATE TABLE " + TABLENAME + " (" + CNAME + " text, " + ENAME + " text, " + PINYIN + " text, " +
                        PRENUM + " text, " + ISHOT + " boolean)");
                for(CountryPreNum cp : cps.countryPrenumInfos){
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(CNAME, cp.cname);
                    contentValues.put(ENAME, cp.ename);
                    contentValues.put(PINYIN, cp.pinyin);
                    contentValues.put(PRENUM, cp.prenum);
                    contentValues.put(ISHOT, cp.ishot);

                    database.insert(TABLENAME, null, contentValues);
                }
                // ver stays -1 when no prenumv row exists, which chooses insert over update.
                int ver = -1;
                cursor = database.rawQuery("select * from version where name=?", new String[]{VERSION});
                if(cursor.moveToFirst()){
                    // Column 1 is read as the stored value, so the version table's second column
                    // must be value.
                    ver = cursor.getInt(1);
                }
                if(ver == -1) {
                    database.execSQL("insert into version(name,value) values('" + VERSION + "',?)", new Object[]{cps.ver});
                }else {
                    database.execSQL("update version set value=? where name=?", new Object[]{cps.ver, VERSION});
                }
                // Success is marked only after the version row is written, so the new table, its
                // rows and their version commit together.
                database.setTransactionSuccessful();
                flag = true;

            }catch(Exception e){
                e.printStackTrace();
                flag = false;
            }finally{
                if(cursor != null){
                    cursor.close();
                }
                database.endTransaction();
                // The helper reuses an open connection; closing it here makes the next caller
                // reopen.
                database.close();
            }

        }

        return flag;
    }

    public static final String TABLENAME = "prenum";
    public static final String CNAME = "cname";
    public static final String ENAME = "ename";
    public static final String PINYIN = "pinyin";
    public static final String PRENUM = "prenum";
    public static final String ISHOT = "ishot";
    public static final String VERSION = "prenumv";
}
