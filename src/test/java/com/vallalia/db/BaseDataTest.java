/*
 * Exercises the city and code databases on the real application. Each test clears the two database
 * helper singletons and runs the legacy initializer so the bundled database is copied. It waits
 * for that copy, sets up the update database, then feeds patch or list data through a DAO and
 * checks row counts and table versions. Clearing the helpers before and after each test keeps one
 * test's helper from carrying into the next. Small builders create the flight, hotel, hot-city and
 * prenum payloads the tests need.
 */
package com.vallalia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.db.update.CountryPrenumUpdateDBDao;
import com.vallalia.db.update.DBOpenUpdateHelper;
import com.vallalia.db.update.HotCitysUpdateDBDao;
import com.vallalia.model.CountryPreNum;
import com.vallalia.model.SimpleCity;
import com.vallalia.model.response.CountryPrenumResult;
import com.vallalia.db.update.FlightCityUpdateDBDao;
import com.vallalia.db.update.HotelCityUpdateDBDao;
import com.vallalia.model.response.FlightCitysUpdateResult;
import com.vallalia.model.response.HotCitysResult;
import com.vallalia.model.response.HotelCitysUpdateResult;

import java.lang.reflect.Field;

import legacy.LegacyModuleInitializer;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs on the real application, whose start (once the privacy terms are agreed) joins the older framework. */
@RunWith(RobolectricTestRunner.class)
public class BaseDataTest {

    /**
     * Runs after every test, and through workingCopy before each one. It nulls the private static
     * instance field of both helper classes by reflection.
     */
    @After
    public void dropHelpers() throws Exception {
        for (Class<?> c : new Class<?>[] {DBOpenHelper.class, DBOpenUpdateHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void firstRunCopiesBundledDatabaseAndFlightCityPatchApplies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // After login the patch goes into a working copy of the database, as QunarApp queues it.
        workingCopy(context);
        FlightCitysUpdateResult.FUCity city = flightCity(0, "拉萨", "中国");
        city.code = "LXA";
        ArrayList<FlightCitysUpdateResult.FUCity> patches = new ArrayList<>();
        patches.add(city);
        FlightCityUpdateDBDao dao = new FlightCityUpdateDBDao(context);
        // The second argument is the table version after the patch, which is why getTableVersion
        // must then read 3; exactly the one patched city is expected to be counted.
        assertTrue(dao.batchDealUpdateData(patches, 3));
        assertEquals(3, dao.getTableVersion());
        assertEquals(1, dao.getCount());
    }

    @Test
    public void flightPatchStartingPastTheLastCityApplies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        workingCopy(context);
        ArrayList<FlightCitysUpdateResult.FUCity> patches = new ArrayList<>();
        // Seq 5 lies past the last existing row, and the patch is still expected to be applied
        // rather than rejected.
        patches.add(flightCity(5, "拉萨", "中国"));
        FlightCityUpdateDBDao dao = new FlightCityUpdateDBDao(context);
        assertTrue(dao.batchDealUpdateData(patches, 3));
        assertEquals(1, dao.getCount());
    }

    @Test
    public void hotelPatchStartingPastTheLastCityApplies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        workingCopy(context);
        ArrayList<HotelCitysUpdateResult.HUCity> patches = new ArrayList<>();
        patches.add(hotelCity(2, "上海"));
        // Seqs 2 and 5 leave gaps, yet both rows are expected, giving a count of 2.
        patches.add(hotelCity(5, "杭州"));
        HotelCityUpdateDBDao dao = new HotelCityUpdateDBDao(context);
        assertTrue(dao.batchDealUpdateData(patches, 3));
        assertEquals(2, dao.getCount());
    }

    @Test
    public void flightPatchGivesLaterCitiesOfANewCountryThatCountry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        workingCopy(context);
        ArrayList<FlightCitysUpdateResult.FUCity> patches = new ArrayList<>();
        patches.add(flightCity(0, "北京", "中国"));
        patches.add(flightCity(1, "东京", "日本"));
        patches.add(flightCity(2, "大阪", "日本"));
        FlightCityUpdateDBDao dao = new FlightCityUpdateDBDao(context);
        // The first city is in one country and the next two are in another. One row is expected on
        // the true side of getCount and two on the false side, so the third city takes the second
        // country like the city before it.
        assertTrue(dao.batchDealUpdateData(patches, 3));
        assertEquals(1, dao.getCount(true));
        assertEquals(2, dao.getCount(false));
    }

    @Test
    public void hotCityListThatFailsKeepsTheCitiesBefore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        workingCopy(context);
        HotCitysDBDao dao = new HotCitysDBDao(context, null);
        HotCitysResult.HotCitysData data = hotCities(2, new SimpleCity("北京", "bj", null));
        assertTrue(dao.insertAll(data));
        // The next list holds an empty entry, so writing it fails part way.
        assertFalse(dao.insertAll(hotCities(3, new SimpleCity("上海", "sh", null), null)));
        // Only the single city of the earlier list remains and the version stays at 2, so a failed
        // write must leave both the rows and the version as they were.
        assertEquals(1, dao.getAllhotcitys(HotCitysDBDao.CITY_TYPE_FD).size());
        assertEquals(2, dao.getTableVersion());
    }

    @Test
    public void hotCityPatchThatFailsKeepsTheCitiesBefore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        workingCopy(context);
        HotCitysUpdateDBDao dao = new HotCitysUpdateDBDao(context);
        assertTrue(dao.insertAll(hotCities(2, new SimpleCity("北京", "bj", null))));
        // Same check on the update database's hot-city DAO: the partial second list must not leave
        // its first city behind.
        assertFalse(dao.insertAll(hotCities(3, new SimpleCity("上海", "sh", null), null)));
        assertEquals(1, dao.getAllhotcitys(HotCitysUpdateDBDao.CITY_TYPE_FD).size());
    }

    @Test
    public void prenumPatchThatFailsKeepsTheCodesBefore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        workingCopy(context);
        CountryPrenumUpdateDBDao dao = new CountryPrenumUpdateDBDao(context);
        assertTrue(dao.insertAll(prenums(2, CountryPreNum.getDefault())));
        // The null entry makes the second write fail. Counting rows with raw SQL on the update
        // database checks that the table still holds only the earlier entry.
        assertFalse(dao.insertAll(prenums(3, CountryPreNum.getDefault(), null)));
        SQLiteDatabase db = DBOpenUpdateHelper.getInstance(context).getReadableDatabase();
        try (Cursor rows = db.rawQuery("select * from " + CountryPrenumUpdateDBDao.TABLENAME, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    /**
     * Only ver and the fCityd list are set. The varargs are copied into the list as given, so a
     * null argument becomes a null element that makes the write fail.
     */
    private static HotCitysResult.HotCitysData hotCities(int ver, SimpleCity... cities) {
        HotCitysResult.HotCitysData data = new HotCitysResult.HotCitysData();
        data.ver = ver;
        data.fCityd = new ArrayList<>(Arrays.asList(cities));
        return data;
    }

    /**
     * Same shape for prenum payloads: version ver, with the arguments, nulls included, copied into
     * countryPrenumInfos.
     */
    private static CountryPrenumResult.CountryPrenumData prenums(int ver, CountryPreNum... codes) {
        CountryPrenumResult.CountryPrenumData data = new CountryPrenumResult.CountryPrenumData();
        data.ver = ver;
        data.countryPrenumInfos = new ArrayList<>(Arrays.asList(codes));
        return data;
    }

    /** Copies the bundled database as a first run does, then makes the working copy patches go into. */
    private void workingCopy(Context context) throws Exception {
        // Drops any helper left from an earlier test before the initializer runs, so the readiness
        // check below sees this application's database.
        dropHelpers();
        new LegacyModuleInitializer().init();
        // Polls isDBOK up to 200 times at 25 ms, about five seconds at most, since the copy may
        // finish after init returns; the assertion fails the test if it never does.
        for (int i = 0; i < 200 && !DBOpenHelper.isDBOK(context); i++) {
            Thread.sleep(25);
        }
        assertTrue(DBOpenHelper.isDBOK(context));
        // The patches in these tests go through DBOpenUpdateHelper, so its database is set up only
        // once the bundled copy is ready.
        DBOpenUpdateHelper.initDB();
    }

    /**
     * Every flight row is a create action ("c") flagged as an airport; only seq, name and country
     * vary, and the remaining fields keep their defaults.
     */
    private static FlightCitysUpdateResult.FUCity flightCity(int seq, String name, String country) {
        FlightCitysUpdateResult.FUCity city = new FlightCitysUpdateResult.FUCity();
        city.action = "c";
        city.seq = seq;
        city.name_cn = name;
        city.is_airport = "1";
        city.country = country;
        return city;
    }

    /**
     * Hotel counterpart with a create action; every row gets the same fixed country name.
     */
    private static HotelCitysUpdateResult.HUCity hotelCity(int seq, String name) {
        HotelCitysUpdateResult.HUCity city = new HotelCitysUpdateResult.HUCity();
        city.action = "c";
        city.seq = seq;
        city.cityName = name;
        city.countryzh = "中国";
        return city;
    }
}
