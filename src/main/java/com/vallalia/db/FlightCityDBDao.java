/*
 * Reads city rows from the fcitys table of the shared SQLite database and turns them into
 * FlightCity or SimpleCity objects, counts, or a 0/1 flag. Most methods first load the country
 * record named "中国" through CountryDBDao and compare each row's country column with its index:
 * equal means domestic, different means foreign. If that record is absent, those methods return
 * their empty default. Each public method gets a readable database from the single helper and
 * closes it in finally; findById closes it only when autoClose is true. Search results also pull
 * related entries from the recs table, keyed by the city's seq.
 */
package com.vallalia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vallalia.QunarApp;
import com.vallalia.model.SimpleCity;
import com.vallalia.utils.QLog;

import java.util.ArrayList;
import java.util.List;

import qunar.legoOld.utils.CheckUtils;

/**
 * 航班城市数据库访问
 */
public class FlightCityDBDao
{
	/**
	 * 中间匹配
	 */
	public static final int FLAG_MID_MATCH = 1;

	/**
	 * 国内市
	 */
	public static final int FLAG_DOMESTIC = 2;

	/**
	 * 国外市
	 */
	public static final int FLAG_FOREIGN = 4;

	/**
	 * One helper, obtained from the application context when the class loads, is used by every
	 * method; each method opens its own handle from it.
	 */
	private static final DBOpenHelper dbHelper = DBOpenHelper.getInstance(QunarApp.getContext());

	/**
	 * @param cityName1
	 * @param cityName2
	 * 根据城市名称判断两市中是否有国外城市, 1为至少一市在国外, 0为两市都不是国外城市
	 */
	public static int getNationType(String cityName1, String cityName2)
	{
		// Stays 0 if the database is missing, either name is empty, the China record is absent, or
		// the query throws.
		int isMutliCity = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null && CheckUtils.isExist(cityName1) && CheckUtils.isExist(cityName2))
		{
			Country country = new CountryDBDao(dbHelper).findCountryByName("中国", db);
			if (country != null)
			{
				Cursor cursor = null;
				QLog.i("feng", "cname");
				try
				{
					// Distinct query with limit "1", because only existence matters: a row
					// matching either name exactly, with a country index different from China's,
					// makes the result 1. For example, one domestic name and one foreign name
					// gives 1.
					cursor = db
							.query(true, "fcitys", null, "(cname=? or cname=?) and country<>?",
									new String[] { cityName1, cityName2, String.valueOf(country.index) }, null, null, null, "1");
					if (cursor.moveToFirst())
					{
						isMutliCity = 1;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (cursor != null)
					{
						cursor.close();
					}
					// Closing in finally releases the database even when the query throws.
					db.close();
				}
			}
		}

		return isMutliCity;
	}

	/**
	 * @param cityName
	 * 输入城市名称，判断是不是国际搜，1为国际，0为国内或未找到
	 */
	public static int getNationType(String cityName)
	{
		int isMutliCity = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null && CheckUtils.isExist(cityName))
		{
			Country country = new CountryDBDao(dbHelper).findCountryByName("中国", db);
			if (country != null)
			{
				Cursor cursor = null;
				try
				{
					// No wildcards are added, so the name is used as a LIKE pattern exactly as
					// given; a name containing % or _ can match other cities too.
					cursor = db.query(true, "fcitys", null, "cname like ? and country<>?",
							new String[] { cityName, String.valueOf(country.index) }, null, null, null, null);
					if (cursor.moveToFirst())
					{
						isMutliCity = 1;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (cursor != null)
					{
						cursor.close();
					}
					db.close();
				}
			}
		}
		return isMutliCity;
	}

	/**
	 * 取出所有机场城市
	 * 
	 * @param isCN 国内 国外 全部 (true 国内, false 国外, null 全部)
	 */
	public static List<SimpleCity> getAllSimpleCity(Boolean isCN)
	{
		List<SimpleCity> cityList = new ArrayList<SimpleCity>();
		Cursor c = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null)
		{
			Country country = new CountryDBDao(dbHelper).findCountryByName("中国", db);
			// With isCN null no country filter is used, so a missing China record only blocks the
			// filtered branches.
			if (isCN == null || country != null)
			{
				try
				{
					if (isCN == null)
					{
						// Only rows with isap=1 are taken, ordered by seq; columns 0 to 2 go, in
						// this order, to the SimpleCity constructor.
						c = db.rawQuery("select cname,jpy,searchKey from fcitys where isap=1 order by seq asc", null);
					}
					else
					{
						if (isCN)
						{
							c = db.rawQuery("select cname,jpy,searchKey from fcitys where country=? and isap=1 order by seq asc",
									new String[] { String.valueOf(country.index) });
						}
						else
						{
							c = db.rawQuery("select cname,jpy,searchKey from fcitys where country<>? and isap=1 order by seq asc",
									new String[] { String.valueOf(country.index) });
						}
					}
					while (c != null && c.moveToNext())
					{
						cityList.add(new SimpleCity(c.getString(0), c.getString(1), c.getString(2)));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (c != null)
					{
						c.close();
					}
					db.close();
				}
			}
		}
		return cityList;
	}

	/**
	 * Returns null when no row has this seq. With autoClose false the database stays open, so the
	 * caller can keep using the same handle.
	 */
	public static FlightCity findById(double id, boolean autoClose)
	{
		FlightCity city = null;
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null)
		{
			try
			{
				cursor = db.rawQuery("select * from fcitys where seq=?", new String[] { String.valueOf(id) });
				if (cursor.moveToFirst())
				{
					city = cursor2Obj(cursor);
					// Related entries from recs are loaded here only for rows whose isap is false;
					// the map key is recs.cname and the value is dis.
					if (!city.isap)
					{
						Cursor cursor2 = db.rawQuery("select * from recs where seq=?", new String[] { String.valueOf(city.seq) });
						while (cursor2.moveToNext())
						{
							city.recs.put(cursor2.getString(cursor2.getColumnIndex("cname")), cursor2.getString(cursor2.getColumnIndex("dis")));
						}
						cursor2.close();
					}
					CountryDBDao countryDao = new CountryDBDao(dbHelper);
					// cursor2Obj leaves the country holding only its index; this replaces it with
					// the full record from the same open database.
					Country country = countryDao.findCountryById(city.country.index, db);
					city.country = country;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				if (autoClose)
				{
					db.close();
				}
			}
		}
		return city;
	}

	/**
	 * @param key
	 * @param keyField 匹配的字段
	 * @param limit 最多返回条数
	 * @param kind
	 * @return 搜索某关键字的相关城市, 考虑到中间匹配和国家模式, kind的参数如下 :
	 *         国内中间匹配:<code>1 | 2 = 3</code>
	 *         国际中间匹配:<code>1 | 4 = 5</code>
	 */
	public static List<FlightCity> findByKey(String key, String keyField, int limit, int kind)
	{
		List<FlightCity> list = new ArrayList<FlightCity>();
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null)
		{
			CountryDBDao countryDao = new CountryDBDao(dbHelper);
			Country country = countryDao.findCountryByName("中国", db);
			if (country != null)
			{
				try
				{
					// The key is lowercased, and pre adds a leading % only for mid-match. For
					// example, key "Bei" with kind 3 (1|2) gives pattern "%bei%" limited to
					// China's index, while kind 2 gives "bei%".
					key = key.toLowerCase();
					String pre = ((kind & FLAG_MID_MATCH) != 0 ? "%" : "");
					// With both DOMESTIC and FOREIGN set, no country filter applies. If neither
					// bit is set, cursor stays null and an empty list is returned. keyField is
					// concatenated into the SQL, so it must be a column name of fcitys.
					if (((kind & FLAG_DOMESTIC) != 0) && ((kind & FLAG_FOREIGN) != 0))
					{
						// The limit string "0,limit" means offset 0 and at most limit rows, taken
						// in seq order.
						cursor = db.query(true, "fcitys", null, keyField + " like ?", new String[] { pre + key + "%" }, null, null,
								"seq asc", "0," + limit);
					}
					else if ((kind & FLAG_DOMESTIC) != 0)
					{
						cursor = db.query(true, "fcitys", null, keyField + " like ? and country=?",
								new String[] { pre + key + "%", String.valueOf(country.index) }, null, null, "seq asc", "0," + limit);
					}
					else if ((kind & FLAG_FOREIGN) != 0)
					{
						cursor = db.query(true, "fcitys", null, keyField + " like ? and country<>?",
								new String[] { pre + key + "%", String.valueOf(country.index) }, null, null, "seq asc", "0," + limit);
					}

					while (cursor != null && cursor.moveToNext())
					{
						FlightCity city = cursor2Obj(cursor);

						// Unlike findById, recs are read for every matched row whatever its isap
						// value.
						Cursor cursor2 = db.rawQuery("select * from recs where seq=?", new String[] { String.valueOf(city.seq) });
						while (cursor2.moveToNext())
						{
							city.recs.put(cursor2.getString(cursor2.getColumnIndex("cname")), cursor2.getString(cursor2.getColumnIndex("dis")));
						}
						cursor2.close();
						// When only the FLAG_DOMESTIC bit is set, every row gets the China record
						// already loaded above. Otherwise each row's full country is looked up by
						// its index.
						if ((kind & FLAG_DOMESTIC) != 0 && (kind & FLAG_FOREIGN) == 0)
						{
							city.country = country;
						}
						else
						{
							city.country = countryDao.findCountryById(city.country.index, db);
						}
						list.add(city);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (cursor != null)
					{
						cursor.close();
					}
					db.close();
				}
			}
		}
		return list;
	}

	/**
	 * 输入国家名称，输出该国家下的所有被允许搜索的城市
	 */
	public static List<SimpleCity> findByCountryName(String countryName)
	{

		List<SimpleCity> list = null;
		// An empty or null name returns null without opening the database. An unknown country also
		// returns null, while a known country with no airport cities gives an empty list.
		if (TextUtils.isEmpty(countryName))
			return list;
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		list = new ArrayList<SimpleCity>();
		if (db != null)
		{
			try
			{
				Country country = new CountryDBDao(dbHelper).findCountryByName(countryName, db);
				if (country == null)
				{
					return null;
				}
				// The country index is concatenated into the selection rather than bound, and only
				// isap=1 rows are returned.
				cursor = db.query(true, "fcitys", new String[] { "cname", "jpy", "searchKey" }, "country=" + country.index + " and isap=1",
						null, null, null, "seq asc", null);
				while (cursor.moveToNext())
				{
					list.add(new SimpleCity(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				db.close();
			}
		}
		return list;
	}

	/**
	 * Counts every row in fcitys regardless of country or isap; returns 0 on failure.
	 */
	public static int getCount()
	{
		Cursor cursor = null;
		int result = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null)
		{
			try
			{
				cursor = db.rawQuery("select count(*) from fcitys", null);
				if (cursor.moveToFirst())
				{
					result = cursor.getInt(0);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return result;
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				db.close();
			}
		}
		return result;
	}

	public static int getCount(boolean isCN)
	{
		Cursor cursor = null;
		int result = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null)
		{
			Country country = new CountryDBDao(dbHelper).findCountryByName("中国", db);
			if (country != null)
			{
				try
				{
					// Counts by country index only and ignores isap, unlike the list methods,
					// which require isap=1.
					if (isCN)
					{
						cursor = db.rawQuery("select count(*) from fcitys where country=?", new String[] { String.valueOf(country.index) });
					}
					else
					{
						cursor = db.rawQuery("select count(*) from fcitys where country<>?", new String[] { String.valueOf(country.index) });
					}
					if (cursor != null && cursor.moveToFirst())
					{
						result = cursor.getInt(0);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (cursor != null)
					{
						cursor.close();
					}
					db.close();
				}
			}
		}
		return result;
	}

	/**
	 * The cursor must be positioned on a row that has every column read here, as a "select *" on
	 * fcitys provides. isap becomes true only for the value 1. The country object carries just the
	 * index with a null second argument, so callers that need the full country replace it.
	 */
	public static FlightCity cursor2Obj(Cursor cursor)
	{
		FlightCity city = new FlightCity();
		city.seq = cursor.getDouble(cursor.getColumnIndex("seq"));
		city.cname = cursor.getString(cursor.getColumnIndex("cname"));
		city.ename = cursor.getString(cursor.getColumnIndex("ename"));
		city.qpy = cursor.getString(cursor.getColumnIndex("qpy"));
		city.jpy = cursor.getString(cursor.getColumnIndex("jpy"));
		city.code = cursor.getString(cursor.getColumnIndex("code"));
		city.isap = cursor.getInt(cursor.getColumnIndex("isap")) == 1;
		city.airport = cursor.getString(cursor.getColumnIndex("airport"));
		city.country = new Country(cursor.getInt(cursor.getColumnIndex("country")), null);
		city.searchKey = cursor.getString(cursor.getColumnIndex("searchKey"));
		return city;
	}

	public static int getTableVersion()
	{

		Cursor cursor = null;
		int result = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null)
		{
			try
			{
				// Takes the row named "fv" from the version table and reads its second column
				// (index 1) as the version; the result stays 0 when no row exists or the query
				// fails.
				cursor = db.rawQuery("select * from version where name=?", new String[] { "fv" });
				if (cursor.moveToFirst())
				{
					result = cursor.getInt(1);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				db.close();
			}
		}
		return result;
	}

}
