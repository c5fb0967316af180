package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import bus.BusObjectRegistry;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.reactnative.CRNProvider;
import ctrip.business.crn.module.NativeLocateModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationModelRegisterBusObjectTest {
    @Test
    public void busJobRegistersTheLocationTurboModule() {
        BusManager.init(new BusObjectRegistry());
        Application app = RuntimeEnvironment.getApplication();

        Bus.callData(app, "crnlocationmodel/registerLocationModel");

        ReactApplicationContext context = new ReactApplicationContext(app);
        assertTrue(CRNProvider.getTurboModule("Location", context) instanceof NativeLocateModule);
        assertEquals("Location", CRNProvider.getCRNTurboModules().get("Location").getReactModuleInfo().name());
    }
}
