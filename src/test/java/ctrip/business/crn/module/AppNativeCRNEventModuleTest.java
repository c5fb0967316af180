/*
 * Subscribes a CRN page's event module to an app event, then sends that event through the app's
 * event center. Exactly one JS call must follow, carrying the event name and the JSON payload as a
 * string under data. After invalidate, a second send must add no JS call.
 */
package ctrip.business.crn.module;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.preference.driver.crn.CRNPages;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.reactnative.CRNBaseActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppNativeCRNEventModuleTest {
    /** CTR-18: events JS subscribed to in a CRN page reach it until the module is torn down. */
    @Test
    public void appEventsReachJsUntilTheModuleIsTornDown() throws Exception {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        ReactContext context = CRNPages.context(page);
        AppNativeCRNEventModule module = CRNPages.module(page, "CRNEvent");
        module.addEventListener("orderChanged");
        // Counting from here keeps any JS calls made while the page opened out of the check.
        int before = context.getJSCalls().size();

        CtripEventCenter.getInstance().sendMessage("orderChanged", new JSONObject("{\"id\":7}"));
        assertEquals(before + 1, context.getJSCalls().size());
        // Element 2 of the recorded call is its argument array: event name first, then the payload
        // map.
        Object[] args = (Object[]) context.getJSCalls().get(before)[2];
        assertEquals("orderChanged", args[0]);
        // The JSON object arrives as its compact text under data, not as a nested map.
        assertEquals("{\"id\":7}", ((ReadableMap) args[1]).getString("data"));

        module.invalidate();
        CtripEventCenter.getInstance().sendMessage("orderChanged", new JSONObject());
        assertEquals(before + 1, context.getJSCalls().size());
    }
}
