/*
 * Drives DriverInfoModule under Robolectric along three paths. It stores a driver from a JSON
 * string and reads it back as a ReadableMap. It builds the finish-order request from locations
 * saved through DbHelper. It answers false when an order has nothing to send. Each test builds a
 * ReactApplicationContext on a fresh Activity and resumes it before creating the module. Promises
 * are PromiseImpl objects whose resolve callback writes its first argument into an array slot, so
 * results are checked after the calls return.
 */
package revision.driver.rnPlugins.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.LocalBackend;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.preference.driver.DriverApplication;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.database.DbHelper;

import java.net.URLDecoder;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverInfoModuleTest {

    /**
     * JUnit runs this after every test, failed ones included, so the login engine's onRestart
     * happens even when an assertion throws.
     */
    @After
    public void logOut() {
        DriverApplication.getLoginEngine().onRestart();
    }

    /** DCORE-34: the driver QRN signs in with is what QRN reads back from getDriverInfo. */
    @Test
    public void signedInDriverIsReadBack() {
        // The module works against a resumed host: onHostResume makes this activity the context's
        // current one.
        Activity activity = Robolectric.setupActivity(Activity.class);
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        DriverInfoModule module = new DriverInfoModule(context);
        // Slot 0 takes what setDriverInfo resolves with and slot 1 the map getDriverInfo resolves
        // with; a lambda cannot assign a local variable, hence the array.
        Object[] answer = new Object[2];

        module.setDriverInfo("{\"driverPhone\":\"13800000001\",\"driverId\":7001,\"phoneSign\":\"PS7001\","
                + "\"name\":\"王师傅\",\"carLicense\":\"京A12345\",\"cityCode\":\"010\",\"level\":3,"
                + "\"bUid\":\"b7001\",\"bTicket\":\"t7001\"}", new PromiseImpl(args -> answer[0] = args[0], null));
        // No looper is idled between the two calls, so the stored driver has to be readable as
        // soon as setDriverInfo returns.
        module.getDriverInfo(new PromiseImpl(args -> answer[1] = args[0], null));

        // Only that setDriverInfo resolved with some value is checked, not what the value is.
        assertNotNull(answer[0]);
        ReadableMap driver = (ReadableMap) answer[1];
        assertEquals("PS7001", driver.getString("phoneSign"));
        // The keys read back differ from the ones sent: driverId comes back as drivId and
        // driverPhone as userPhone, so the module renames fields between storing and reading.
        assertEquals(7001, driver.getInt("drivId"));
        assertEquals("13800000001", driver.getString("userPhone"));
        assertEquals("京A12345", driver.getString("carLicense"));
    }

    /** DCORE-34: finishing an order sends the last location stored for that order, and its row id as the read end. */
    @Test
    public void finishOrderSendsTheLastStoredLocationOfTheOrder() throws Exception {
        // Two rows for order 9101 and one for 9102; the second 9101 row, latitude 31.21, is the
        // latest for that order.
        String[][] rows = {{"9101", "31.20"}, {"9101", "31.21"}, {"9102", "31.90"}};
        for (String[] row : rows) {
            LocationInfo info = new LocationInfo();
            info.orderId = row[0];
            info.latitude = row[1];
            info.longitude = "121.40";
            DbHelper.getInstance().save(info);
        }
        // Waits for the 9102 row, saved last, so all three rows are readable before the count
        // check; up to 100 tries 50 ms apart, about 5 s, idling the main looper each round.
        for (int i = 0; i < 100 && DbHelper.getInstance().getAllByOrderId(LocationInfo.class, "9102").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list order is relied on below: stored.get(1) is taken as the latest 9101 row, whose
        // id must come back as readEndIndex.
        List<LocationInfo> stored = DbHelper.getInstance().getAllByOrderId(LocationInfo.class, "9101");
        assertEquals(2, stored.size());
        Activity activity = Robolectric.setupActivity(Activity.class);
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        // PROXY_URL is a static field seen by every test in the process, so its old value is kept
        // here and put back in finally.
        String proxy = ApiConfig.PROXY_URL;
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/qb/drivui/proxy";
            // The promise callback is empty; only the request the module sends is checked.
            new DriverInfoModule(context).getFinishOrderParam("9101", new PromiseImpl(args -> { }, null));

            String body = URLDecoder.decode(backend.await("/qb/drivui/proxy"), "UTF-8");
            // The JSON payload follows the "&b=" marker, so its 3 characters are skipped; for a
            // body ending in "&b={...}" the substring starts at the opening brace.
            JSONObject sent = JSON.parseObject(body.substring(body.indexOf("&b=") + 3));
            assertEquals("9101", sent.getString("orderId"));
            assertEquals(stored.get(1).id, sent.getIntValue("readEndIndex"));
            // location is a JSON-array string whose first element must be the 31.21 row, the
            // latest of order 9101, not the older 31.20 one.
            assertEquals("31.21", JSON.parseArray(sent.getString("location")).getJSONObject(0).getString("latitude"));
        } finally {
            ApiConfig.PROXY_URL = proxy;
        }
    }

    /** DCORE-34: with no location stored for the order and no current fix, finishing it answers false. */
    @Test
    public void finishOrderWithoutAnyLocationAnswersFalse() {
        // Order 9199 is never saved in this class, so once the location is cleared here the module
        // has no stored row and no current position to use.
        DriverApplication.getTransferEngine().clearLocation();
        Activity activity = Robolectric.setupActivity(Activity.class);
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        Object[] answer = new Object[1];

        new DriverInfoModule(context).getFinishOrderParam("9199", new PromiseImpl(args -> answer[0] = args[0], null));

        // The promise must resolve with false itself; a rejection or no answer would leave the
        // slot null and fail this check.
        assertEquals(false, answer[0]);
    }
}
