/*
 * Drives the account-error path twice. In one test a backend reply with an account-error code
 * arrives after login; in the other the error dialog is shown directly. Both check that location
 * upload is blocked, and the dialog test checks that its button starts the CRN login page and
 * finishes the page. The @After hook clears the login and the static upload flag so each test
 * starts signed out with upload on.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.preference.driver.DriverApplication;
import com.preference.driver.service.LocationLogService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.LocalBackend;

import app.res.CrnUrlConfig;
import ctrip.android.reactnative.CRNURL;

/** APP-09: an account error stops location upload and shows a dialog whose button goes back to login. */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorHelperTest {

    @After
    public void signOut() { // the session outlives the test in this JVM
        DriverApplication.getLoginEngine().reset();
        // A static flag, so a value left set here would carry over into later tests.
        LocationLogService.uploadDisabled = false;
    }

    /** DCORE-17: once the driver has logged in, an account-error code from the backend signs the session out. */
    @Test
    public void accountErrorCodeAfterLoginSignsOut() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The error code comes with a message, which the test later expects to see as the
            // latest toast.
            backend.replies.put("/queryNativeConfig", "{\"resstatus\":{\"rcode\":\"1011\",\"rmsg\":\"账号已在其他设备登录\"}}");
            // Logs in first so there is a session for the error to sign out.
            DriverApplication.getLoginEngine().onLoginSuccess("13800000000", 7, "sign7", "王师傅", "", "",
                    "", "", 1, 1, 0, "010", "login");
            // A clock change re-fetches the native config (TimeSetReceiver).
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
            // Only confirms that the config request was made; the app's handling of the reply may
            // still be running.
            backend.await("/queryNativeConfig");
            // Polls up to 50 × 50 ms, about 2.5 s, idling the looper each round and stopping as
            // soon as upload is disabled.
            for (int i = 0; i < 50 && !LocationLogService.uploadDisabled; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }
        // Asserted after the backend has closed; the state checked lives in statics, not in the
        // server.
        assertTrue(LocationLogService.uploadDisabled);
        assertTrue(DriverApplication.getLoginEngine().isUploadBlocked());
        assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountErrorDialogLeadsToLogin() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Called directly with the message, with no backend involved.
        AccountErrorHelper.showAccountError(activity, "账号已在其他设备登录");

        assertTrue(DriverApplication.getLoginEngine().isUploadBlocked());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Shadows.shadowOf(dialog).getMessage().toString().contains("账号已在其他设备登录"));
        // Clicks the positive button, then idles so the work it posts runs before the next
        // activity is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // The login page is opened as a CRN page, so its URL is the one checked.
        assertTrue(((CRNURL) next.getSerializableExtra("ComponentName")).getUrl().startsWith(CrnUrlConfig.LOGIN_PAGE_URL));
        assertTrue(activity.isFinishing());
    }
}
