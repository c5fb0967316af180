package ctrip.business.crn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.preference.driver.crn.CRNPages;

import bus.BusObjectRegistry;
import ctrip.android.bus.BusManager;
import ctrip.android.map.adapter.crn.CRNAdapterMapModule;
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

    /** CTR-20: a map command for a view tag that no longer exists is ignored, not thrown on the UI thread. */
    @Test
    public void mapCommandForAGoneViewIsIgnored() {
        BusManager.init(new BusObjectRegistry());
        CRNBaseActivity page = CRNPages.open("/rn_map/_crn_config?CRNModuleName=Map&CRNType=1");

        CRNPages.<CRNAdapterMapModule>module(page, "CRNAdapterMap").removeOverlay(9901, "route");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
