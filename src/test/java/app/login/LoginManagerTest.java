/*
 * Drives a full logout under Robolectric. A driver is logged in locally, then logoutAndExit is
 * called with a callback that runs the local logout once the server has answered. The test then
 * checks the login page that was started and the cleared state. The local backend answers /logout,
 * and the page is read from the CRN URL in the started intent's ComponentName extra.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.response.BaseResultForCtrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.LocalBackend;
import app.res.CrnUrlConfig;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.reactnative.CRNURL;

/** APP-09: logout ends the session on the server, opens the login page and clears the stored driver. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void logoutCallsServerOpensLoginAndClearsSession() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            final LoginManager engine = DriverApplication.getLoginEngine();
            // Logging in with driver id 42 and a phone number means that -1 and an empty phone
            // afterwards show the state was cleared, not never set.
            engine.login("13800001111", 42, "sign", "Li", "A123", "", 1, 2, "SH", 0, "");
            // A real FragmentActivity gives logoutAndExit something to start the login page from,
            // and its shadow records that intent.
            Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

            // As DriverApplication does on an IM logout: local logout once the server answered.
            assertTrue(engine.logoutAndExit(activity, false, new CTHTTPCallback<BaseResultForCtrip>() {
                // Only the success path logs out locally; onError leaves the session as it is.
                public void onResponse(CTHTTPResponse<BaseResultForCtrip> response) {
                    engine.logout("loginOut", "success");
                }

                public void onError(CTHTTPError error) {
                }
            }));
            // The /logout request must reach the backend; the checks below expect its callback to
            // have cleared the session.
            backend.await("/logout");

            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            CRNURL page = (CRNURL) next.getSerializableExtra("ComponentName");
            assertTrue(page.getUrl().startsWith(CrnUrlConfig.LOGIN_PAGE_URL));
            assertFalse(engine.isLoggedIn());
            // A fresh getInstance reads the stored driver, and -1 means none is stored.
            assertEquals(-1, LoginManager.getInstance(activity).getDriverId());
            assertEquals("", engine.getUserPhone());
        }
    }
}
