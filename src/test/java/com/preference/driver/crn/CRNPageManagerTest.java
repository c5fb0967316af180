/*
 * Tests CRNPageManager.openLoginPage. A logged-out driver gets CRNBaseActivity on the login URL, a
 * logged-in one gets the home page URL, and in both cases the URL ends with the app boot time as
 * launchTime. With a null activity, the page must still start, recorded on the application.
 */
package com.preference.driver.crn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.res.CrnUrlConfig;
import com.preference.driver.DriverApplication;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNURL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CRNPageManagerTest {

    /** The login entry opens in a CRN page while logged out; a logged-in driver goes to the home page instead. */
    @Test
    public void loginEntryOpensLoginOrHome() {
        // Login state is global on DriverApplication's login engine, so each test sets it before
        // calling.
        DriverApplication.getLoginEngine().setLoginSuccess(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Expected suffix, appended to whichever URL opens: a boot timestamp of 1000, for example,
        // gives "&launchTime=1000".
        String launch = "&launchTime=" + DriverApplication.getAppBootTimestamp();

        CRNPageManager.openLoginPage(activity, CrnUrlConfig.loginPage, "test");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CRNBaseActivity.class.getName(), opened.getComponent().getClassName());
        // The target URL travels as a serialized CRNURL under the ComponentName extra.
        assertEquals(CrnUrlConfig.loginPage + launch, ((CRNURL) opened.getSerializableExtra("ComponentName")).getUrl());

        DriverApplication.getLoginEngine().setLoginSuccess(true);
        // Same call with the same login URL argument; only the login flag differs, and the home
        // page URL is expected instead.
        CRNPageManager.openLoginPage(activity, CrnUrlConfig.loginPage, "test");
        assertEquals(CrnUrlConfig.HOME_PAGE_URL + launch,
                ((CRNURL) shadowOf(activity).getNextStartedActivity().getSerializableExtra("ComponentName")).getUrl());
    }

    /** With no activity in front (the caller passes none), the login page still opens, from the application. */
    @Test
    public void loginPageOpensWithNoActivityInFront() {
        DriverApplication.getLoginEngine().setLoginSuccess(false);
        // Builds and then destroys an activity, so no activity is in front when the call runs.
        Robolectric.buildActivity(Activity.class).setup().destroy();

        CRNPageManager.openLoginPage(null, CrnUrlConfig.loginPage, "test");
        // With no activity passed, the start is recorded on the application's shadow, not on an
        // activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CRNBaseActivity.class.getName(), opened.getComponent().getClassName());
    }
}
