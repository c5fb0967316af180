/*
 * Checks that DeviceInfoModule.getDeviceInfo resolves its promise with a map whose version entry
 * is the installed app version.
 */
package revision.driver.rnPlugins.device;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoModuleTest {

    /** QRN "DeviceInfoModule".getDeviceInfo reports the version the app is installed as. */
    @Test
    public void deviceInfoCarriesTheAppVersion() {
        DeviceInfoModule module = new DeviceInfoModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        Object[] answer = new Object[1];
        // The resolve callback stores the first argument, the map, in answer, and the reject
        // callback is null. Because answer is read right after this call, the promise has to be
        // resolved synchronously.
        module.getDeviceInfo(new PromiseImpl(args -> answer[0] = args[0], null));
        assertEquals("8.52.1", ((ReadableMap) answer[0]).getString("version"));
    }
}
