/*
 * Exercises two dialogs shown over a bare FragmentActivity. The first calls
 * PermissionHelper.showPermissionDialog directly and follows its button to the location settings
 * intent. The second signs in through the shared login engine and serves /queryNativeConfig from a
 * LocalBackend with rcode 1012. It then triggers the fetch with a time-changed broadcast and polls
 * the fragment manager for the notice dialog. It taps the verify button and checks that a face
 * verification screen starts and the notice is removed. The finally block resets the login engine
 * so the signed-in state does not reach other tests.
 */
package com.preference.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;
import driver.app.common.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    /** DUI-60: the permission dialog's one button reads "去设置" and opens the location settings. */
    @Test
    public void permissionDialogOpensSettings() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionHelper.showPermissionDialog(screen, "请开启定位权限", true);
        // getLatestDialog returns the most recently shown dialog, which here is the one the call
        // above just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请开启定位权限", ((TextView) dialog.findViewById(R.id.alert_dialog_title)).getText().toString());
        Button settings = dialog.findViewById(R.id.alert_dialog_1btn_primary);
        assertEquals("去设置", settings.getText().toString());
        settings.performClick();
        // The shadow records the started intent instead of launching it, so its action can be
        // compared with the location source settings action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** DUI-60, DCORE-17: a request refused for face verification (1012) shows the server's notice, whose "去验证" starts the face verification. */
    @Test
    public void faceVerifyNoticeStartsVerification() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // The canned reply is a resstatus with rcode 1012 and the message the notice must
            // display.
            backend.replies.put("/queryNativeConfig", "{\"resstatus\":{\"rcode\":\"1012\",\"rmsg\":\"请先完成人脸验证\"}}");
            // Puts the login engine into a signed-in state before the fetch; the finally block
            // undoes it.
            DriverApplication.getLoginEngine().onLoginSuccess("13800000000", 7, "sign7", "王师傅", "", "",
                    "", "", 1, 1, 0, "010", "login");
            FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // A clock change re-fetches the native config (TimeSetReceiver).
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
            // Blocks until the backend has received the request, so polling starts only once the
            // reply is on its way.
            backend.await("/queryNativeConfig");
            // The response arrives asynchronously, so this polls up to 50 times, 50 ms apart
            // (about 2.5 s), idling the main looper each time until the tagged dialog appears.
            for (int i = 0; i < 50 && screen.getSupportFragmentManager().findFragmentByTag("FaceVerifyNoticeDialog") == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            DialogFragment notice = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FaceVerifyNoticeDialog");
            assertEquals("请先完成人脸验证", ((TextView) notice.getView().findViewById(R.id.descTV)).getText().toString());
            TextView verify = notice.getView().findViewById(R.id.right);
            assertEquals("去验证", verify.getText().toString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            verify.performClick();
            // Runs the work posted by the click, including the dialog's removal, before the
            // checks.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The started intent carries an "initProps" bundle whose qInitView names the
            // verification view.
            assertEquals("FaceVerifyView", next.getBundleExtra("initProps").getString("qInitView"));
            assertNull(screen.getSupportFragmentManager().findFragmentByTag("FaceVerifyNoticeDialog"));
        } finally {
            DriverApplication.getLoginEngine().reset();
        }
    }
}
