/*
 * Calls two methods of a CRN page's Business native module directly, each with a callback that
 * stores its arguments in answer. initGlobalHotel must answer status 0. getSignClientKey, given a
 * request_value, must then answer status 0 and a result of 64 lowercase hex digits.
 */
package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.preference.driver.crn.CRNPages;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.business.crn.module.NativeBusinessModule;
import app.bootstrap.AppInitializer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CRNBusinessPluginTest {
    /**
     * Last callback arguments: index 0 is the status map and index 1 the result map; they are read
     * right after each call, so the callbacks are expected to have run by the time the call
     * returns.
     */
    private Object[] answer;

    /** CTR-13: JS Business.initGlobalHotel then getSignClientKey in a CRN page signs the request value. */
    @Test
    public void initGlobalHotelThenSignClientKeySignsTheRequestValue() {
        // as once the driver accepted the policy
        AppInitializer.initFoundationLib(RuntimeEnvironment.getApplication());
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        NativeBusinessModule business = CRNPages.module(page, "Business");

        business.initGlobalHotel(new JavaOnlyMap(), args -> answer = args);
        assertEquals(0, ((ReadableMap) answer[0]).getInt("status"));

        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("request_value", "orderId=42");
        business.getSignClientKey(params, args -> answer = args);
        assertEquals(0, ((ReadableMap) answer[0]).getInt("status"));
        String key = ((ReadableMap) answer[1]).getString("result");
        // Only the form is checked, 64 hex digits or 32 bytes, not the value; the key itself is
        // the failure message.
        assertTrue(key, key.matches("[0-9a-f]{64}"));
    }
}
