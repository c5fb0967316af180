/*
 * Opens the order CRN page and calls its Log plugin's logTrace with a trace name and an info map.
 * It then scans the UBT-tagged log for one line that carries the name, the info entry and the
 * page's product name.
 */
package com.preference.driver.crn;

import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import ctrip.android.reactnative.CRNBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CRNLogPluginTest {

    /** DCORE-16: JS Log.logTrace in a CRN page sends the trace with the page's product to UBT. */
    @Test
    public void traceCarriesThePageProduct() {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        JavaOnlyMap info = new JavaOnlyMap();
        info.putString("orderId", "o-9");
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("traceName", "order_detail_show");
        params.putMap("info", info);

        // The call goes through the same plugin manager JS uses, and the main looper is idled, so
        // the trace has been logged before the scan.
        CRNPages.plugin(page, "Log", "logTrace", params);

        boolean sent = false;
        // One matching line is enough: it starts with the trace name and a space, has info as
        // key=value, and has the product rn_order, the first path segment of ORDER_PAGE.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UBT")) {
            sent |= item.msg.startsWith("order_detail_show ") && item.msg.contains("orderId=o-9")
                    && item.msg.contains("__product_name=rn_order");
        }
        // On failure, the message lists every UBT line seen.
        assertTrue(String.valueOf(ShadowLog.getLogsForTag("UBT")), sent);
    }
}
