package bus;

import static org.junit.Assert.assertNotNull;

import ctrip.android.bus.BusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusObjectRegistryTest {

    /** APP-03: each host of the registry the app hands BusManager at start-up gives a bus object. */
    @Test
    public void everyRegisteredHostGivesItsBusObject() {
        BusObjectRegistry registry = new BusObjectRegistry();
        BusManager.init(registry); // as AppInitializer.initBus does once the privacy terms are accepted
        for (String host : new String[] {"reactnative", "crnplugin", "crnlocationmodel", "hybirdplugin", "hybird", "devtools"}) {
            assertNotNull(host, registry.findBusObject(host));
        }
    }
}
