package revision.driver.rnPlugins.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.preference.driver.DriverApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverInfoModuleTest {

    @After
    public void logOut() {
        DriverApplication.getLoginEngine().onRestart();
    }

    /** DCORE-34: the driver QRN signs in with is what QRN reads back from getDriverInfo. */
    @Test
    public void signedInDriverIsReadBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        DriverInfoModule module = new DriverInfoModule(context);
        Object[] answer = new Object[2];

        module.setDriverInfo("{\"driverPhone\":\"13800000001\",\"driverId\":7001,\"phoneSign\":\"PS7001\","
                + "\"name\":\"王师傅\",\"carLicense\":\"京A12345\",\"cityCode\":\"010\",\"level\":3,"
                + "\"bUid\":\"b7001\",\"bTicket\":\"t7001\"}", new PromiseImpl(args -> answer[0] = args[0], null));
        module.getDriverInfo(new PromiseImpl(args -> answer[1] = args[0], null));

        assertNotNull(answer[0]);
        ReadableMap driver = (ReadableMap) answer[1];
        assertEquals("PS7001", driver.getString("phoneSign"));
        assertEquals(7001, driver.getInt("drivId"));
        assertEquals("13800000001", driver.getString("userPhone"));
        assertEquals("京A12345", driver.getString("carLicense"));
    }
}
