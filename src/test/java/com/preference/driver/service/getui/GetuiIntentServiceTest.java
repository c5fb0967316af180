/*
 * Checks that GetuiIntentService uploads a GeTui client id for a logged-in driver. The test logs a
 * driver in and points AppConstants.HOST_CTRIP at a local ServerSocket answered once by
 * LocalBackend. It then calls onReceiveClientId and expects the request line of a POST to
 * /uploadGetuiCid. The finally block clears the shared login flag.
 */
package com.preference.driver.service.getui;

import static org.junit.Assert.assertEquals;

import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.tools.LocalBackend;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DCORE-07: a GeTui client id reaching the intent service is uploaded for a logged-in driver. */
@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {

    @Test
    public void clientIdOfLoggedInDriverIsUploaded() throws Exception {
        DriverApplication.getLoginEngine().login("13800000000", 7, "sign", "Wang", "A12345", "", 1, 1, "2", 1, "");
        // The service is created before the host is redirected; only the onReceiveClientId call
        // needs the local backend.
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();
        try (ServerSocket server = new ServerSocket(0)) {
            // The canned reply carries rcode "200" so that the upload counts as answered.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"resstatus\":{\"rcode\":\"200\"}}");
            AppConstants.HOST_CTRIP = "http://127.0.0.1:" + server.getLocalPort();
            // The service acts as its own Context argument.
            service.onReceiveClientId(service, "cid-42");
            assertEquals("POST /uploadGetuiCid HTTP/1.1", request.get(10, TimeUnit.SECONDS));
        } finally {
            DriverApplication.getLoginEngine().setLoginSuccess(false);
        }
    }
}
