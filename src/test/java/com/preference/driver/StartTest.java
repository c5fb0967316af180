/*
 * Checks the launch path in two tests. In the first, the launcher activity is
 * StaticPrivacyActivity, which shows a consent dialog when created; pressing the dialog's positive
 * button starts WelcomeActivity, finishes the activity and stores the accept flag in the
 * "CRNBridge" preferences. In the second, WelcomeActivity is started on its own and must open the
 * login page, passed as a CRNURL under the "ComponentName" extra, and then finish.
 */
package com.preference.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.preference.driver.ui.activity.StaticPrivacyActivity;
import com.preference.driver.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.res.CrnUrlConfig;
import ctrip.android.reactnative.CRNURL;

/** DUI-01: the launcher shows the privacy consent on the real DriverApplication; accepting opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentAcceptedLeadsToSplash() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DriverApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package manager resolves the launch intent from the manifest's launcher entry.
        assertEquals(StaticPrivacyActivity.class.getName(), launch.getComponent().getClassName());

        StaticPrivacyActivity activity = Robolectric.buildActivity(StaticPrivacyActivity.class, launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.common_boot_permission_content_tv);
        // The dialog's content view must contain the given policy title string.
        assertTrue(content.getText().toString().contains("《畅游伙伴个人信息保护政策》"));

        dialog.findViewById(R.id.common_boot_permission_positive_btn).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Mode 0 is MODE_PRIVATE; with false as the default, true can only come from a written
        // flag.
        assertTrue(app.getSharedPreferences("CRNBridge", 0).getBoolean("kDriver_Agreement_Accept", false));
    }

    /** DUI-02: a new user's splash shows the logo for 2.5 s, then opens the CRN login page and closes. */
    @Test
    public void splashOpensLoginPageForNewUser() throws InterruptedException {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Nothing is started right after setup, so the splash waits before moving on.
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
        // The splash waits on the wall clock, in 100 ms steps.
        for (int i = 0; i < 50 && Shadows.shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        CRNURL page = (CRNURL) next.getSerializableExtra("ComponentName");
        // The URL is the login page followed by a launchTime parameter whose value changes from
        // run to run, so only the prefix is compared.
        assertTrue(page.getUrl().startsWith(CrnUrlConfig.loginPage + "&launchTime="));
        assertTrue(splash.isFinishing());
    }
}
