/*
 * Logs a driver in through DriverApplication's LoginManager, then calls the IM logout listener
 * kept in DriverApplication's static field. It checks that a POST to /logout reaches a one-shot
 * local backend and that the engine ends up logged out.
 */
package com.preference.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.login.LoginManager;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.tools.LocalBackend;
import ctrip.business.messagecenter.unread.IMLogoutListener;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DriverApplicationTest {

    /** DCORE-02: the IM logout signal that the app's start registers logs the driver out through /logout. */
    @Test
    public void imLogoutSignalLogsDriverOut() throws Exception {
        LoginManager engine = DriverApplication.getLoginEngine();
        engine.login("13800000000", 7, "sign", "Wang", "A12345", "", 1, 1, "2", 1, "");
        assertTrue(engine.isLoggedIn());
        IMLogoutListener listener = ReflectionHelpers.getStaticField(DriverApplication.class, "imLogoutListener");
        try (ServerSocket server = new ServerSocket(0)) {
            // Port 0 picks a free port; HOST_CTRIP is pointed at it so the logout request goes to
            // LocalBackend, which answers once with rcode 200 and completes the future with the
            // request line.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"resstatus\":{\"rcode\":\"200\"}}");
            AppConstants.HOST_CTRIP = "http://127.0.0.1:" + server.getLocalPort();
            listener.onIMLogout();
            assertEquals("POST /logout HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            // Waits up to 100 rounds of 50 ms, 5 s in all, idling the main looper each round so
            // that work posted by the logout can run.
            for (int i = 0; i < 100 && engine.isLoggedIn(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertFalse(engine.isLoggedIn());
    }
}
