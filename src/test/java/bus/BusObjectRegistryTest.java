package bus;

import static org.junit.Assert.assertTrue;

import ctrip.android.bus.BusManager;
import ctrip.android.bus.BusObjectProvider;
import ctrip.android.devtool.bus.WebDevToolsBus;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusObjectRegistryTest {

    /** APP-03: the devtools host of the registry the app hands BusManager gives the dev tools bus object. */
    @Test
    public void devtoolsHostGivesItsBusObject() throws Exception {
        Field provider = BusManager.class.getDeclaredField("provider");
        provider.setAccessible(true);
        Object before = provider.get(null); // other tests' bus objects stay as they were
        try {
            BusObjectRegistry registry = new BusObjectRegistry();
            BusManager.init(registry); // as AppInitializer.initBus does once the privacy terms are accepted
            assertTrue(registry.findBusObject("devtools") instanceof WebDevToolsBus);
        } finally {
            BusManager.init((BusObjectProvider) before);
        }
    }
}
