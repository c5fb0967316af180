package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponse;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.LocalBackend;
import voip.sdk.config.VoipRequestConfig;
import voip.sdk.core.AppSession;

/** APP-25: an incoming-call push sets up the VoIP session for the caller and SBC of the push, as the signed-in driver. */
@RunWith(RobolectricTestRunner.class)
public class VoipIncomingCallTest {

    @After
    public void cleanUp() { // the session and the login outlive the test in this JVM
        AppSession.getInstance().initWithConfig(null, null);
        DriverApplication.getLoginEngine().reset();
    }

    @Test
    public void callPushConfiguresSessionForCaller() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            DriverApplication.getLoginEngine().setCtripUserId("u-301");

            VoipPushHandler.handlePushUrl("{\"jurl\":\"ctrip://wireless/voip_push?callid=7\",\"name\":\"Li\",\"sbcIP\":\"127.0.0.1\"}");

            VoipRequestConfig config = AppSession.getInstance().getConfig();
            assertEquals("Li", config.getDisplayName());
            assertEquals("127.0.0.1", config.getProxyIp());
            assertEquals("u-301", config.getUserId());
            assertFalse(config.isNotificationDisabled());

            // the call's own requests go out through the app's HTTP client
            HttpResponse[] response = new HttpResponse[1];
            config.getHttpRequest().doPostAsync(AppConstants.HOST_CTRIP + "/voipCall",
                    Collections.<String, Object>singletonMap("callid", "7"), r -> response[0] = r);
            assertTrue(backend.await("/voipCall").contains("\"callid\":\"7\""));
            assertEquals(200, response[0].getStatus());
        }
    }
}
