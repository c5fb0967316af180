package app.common;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.preference.driver.DriverApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.res.CrnUrlConfig;
import ctrip.android.reactnative.CRNURL;

/** APP-09: an account error stops location upload and shows a dialog whose button goes back to login. */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorHelperTest {

    @After
    public void signOut() { // the session outlives the test in this JVM
        DriverApplication.getLoginEngine().reset();
    }

    @Test
    public void accountErrorDialogLeadsToLogin() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        AccountErrorHelper.showAccountError(activity, "账号已在其他设备登录");

        assertTrue(DriverApplication.getLoginEngine().isUploadBlocked());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Shadows.shadowOf(dialog).getMessage().toString().contains("账号已在其他设备登录"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(((CRNURL) next.getSerializableExtra("ComponentName")).getUrl().startsWith(CrnUrlConfig.LOGIN_PAGE_URL));
        assertTrue(activity.isFinishing());
    }
}
