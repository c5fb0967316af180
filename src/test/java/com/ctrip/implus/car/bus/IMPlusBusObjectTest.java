/*
 * Checks that, once the app SDKs are initialised, the IM bus answers
 * "implus/inquireChatActivityClass" with VendorChatActivity and answers "implus/startChatB2O" with
 * true. The start call must also launch that activity carrying every entry of the parameter map as
 * a string extra of the same name, plus a PARAM_TYPE of 4.
 */
package com.ctrip.implus.car.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ctrip.implus.car.view.activity.VendorChatActivity;

import java.util.HashMap;
import java.util.Map;

import app.bootstrap.AppInitializer;
import ctrip.android.bus.Bus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IM-04: other modules ask the IM bus for the chat page and start a vendor B2O group chat through it. */
@RunWith(RobolectricTestRunner.class)
public class IMPlusBusObjectTest {
    @Test
    public void busHandsOutTheChatPageAndStartsAB2OChat() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.initSdks(app); // as StaticPrivacyActivity does once the driver accepts the policy
        // With no parameters the bus hands back the class object itself, so equality here means
        // the very same Class.
        assertEquals(VendorChatActivity.class, Bus.callData(app, "implus/inquireChatActivityClass"));

        Map<String, String> params = new HashMap<>();
        params.put("vendorRefId", "v1");
        params.put("serviceType", "car");
        params.put("orderNo", "o9");
        params.put("groupTitle", "Trip");
        params.put("extParams", "{\"k\":1}");
        // The bus result is compared with a boxed Boolean.TRUE, so a String "true" or any other
        // non-Boolean answer fails.
        assertEquals(true, Bus.callData(app, "implus/startChatB2O", params));

        // Takes the oldest intent the application started that no earlier call has taken.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VendorChatActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 is returned when the extra is missing, so 4 can only come from the bus
        // call having set it.
        assertEquals(4, started.getIntExtra("PARAM_TYPE", 0));
        assertEquals("v1", started.getStringExtra("vendorRefId"));
        assertEquals("car", started.getStringExtra("serviceType"));
        assertEquals("o9", started.getStringExtra("orderNo"));
        assertEquals("Trip", started.getStringExtra("groupTitle"));
        assertEquals("{\"k\":1}", started.getStringExtra("extParams"));
    }
}
