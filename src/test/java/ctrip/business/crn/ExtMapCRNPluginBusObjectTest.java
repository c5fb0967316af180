package ctrip.business.crn;

import static org.junit.Assert.assertTrue;

import com.preference.driver.crn.CRNPages;

import bus.BusObjectRegistry;
import ctrip.android.bus.BusManager;
import ctrip.android.reactnative.CRNBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtMapCRNPluginBusObjectTest {

    /** CTR-20: JS in a CRN page creates the map view that the bus hands over. */
    @Test
    public void mapViewOfTheBusIsCreatedInACrnPage() {
        BusManager.init(new BusObjectRegistry());
        CRNBaseActivity page = CRNPages.open("/rn_map/_crn_config?CRNModuleName=Map&CRNType=1");

        assertTrue(CRNPages.createView(page, 201, "CRNMapView", null).getClass().getName().contains("Map"));
    }
}
