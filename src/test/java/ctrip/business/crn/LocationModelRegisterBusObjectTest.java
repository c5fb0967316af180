/*
 * Calls the bus job that registers the Location module, then opens a CRN page and checks that its
 * module named Location is a NativeLocateModule. The registration happens before the page opens,
 * and the bus is first given the registry that holds the job.
 */
package ctrip.business.crn;

import static org.junit.Assert.assertTrue;

import com.preference.driver.crn.CRNPages;

import bus.BusObjectRegistry;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.business.crn.module.NativeLocateModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationModelRegisterBusObjectTest {
    /** CTR-21: the bus job registers "Location", which JS then finds in a CRN page. */
    @Test
    public void locationModuleIsFoundInACrnPage() {
        BusManager.init(new BusObjectRegistry());
        Bus.callData(RuntimeEnvironment.getApplication(), "crnlocationmodel/registerLocationModel");

        assertTrue(CRNPages.module(CRNPages.open("/rn_trip/_crn_config?CRNModuleName=Trip&CRNType=1"), "Location") instanceof NativeLocateModule);
    }
}
