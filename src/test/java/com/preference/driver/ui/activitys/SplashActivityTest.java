/*
 * Robolectric tests drive the splash screen with an ad intent built by skippableAdFor3Seconds,
 * advancing the paused main looper in fixed steps so the one-second countdown text can be checked.
 * One test skips the ad and expects an activity start afterwards. The other destroys the screen
 * mid-countdown and expects no start even after the whole countdown time has passed. Both rely on
 * the shared login engine being reset first, so the splash runs signed out.
 */
package com.preference.driver.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.AppAdsResult;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** DUI-04: the ad splash counts down with a skip button; skipping leaves for the sign-in page. */
    @Test
    public void adCountsDownAndSkipOpensSignIn() {
        Intent intent = skippableAdFor3Seconds();
        // setup() runs create, start and resume, so the countdown is already running and shows its
        // first value, taken from the ad's show time of 3.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        TextView skip = splash.findViewById(R.id.btn_action);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_tip).getVisibility());
        assertEquals("3 跳过", skip.getText().toString());
        // Advancing the looper clock by one second runs the pending countdown tick, so 3 becomes
        // 2.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2 跳过", skip.getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        skip.performClick();
        assertTrue(splash.isFinishing());
        // Runs two more seconds of queued work, so a start posted with a delay after finish() has
        // happened before the check.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
    }

    /** DUI-04: leaving the ad splash before its countdown ends opens no screen afterwards. */
    @Test
    public void leavingDuringTheAdOpensNothingLater() {
        Intent intent = skippableAdFor3Seconds();
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity splash = screen.get();
        assertEquals("3 跳过", ((TextView) splash.findViewById(R.id.btn_action)).getText().toString());

        screen.pause().stop().destroy();
        // Six seconds is twice the 3-second ad time, so any countdown tick or delayed start still
        // scheduled would have run by now.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    /** Signed out, the splash started with a 3-second ad that may be skipped. */
    private static Intent skippableAdFor3Seconds() {
        // Resetting the shared login engine keeps an earlier test's sign-in from reaching this
        // splash run.
        DriverApplication.getLoginEngine().reset();
        AppAdsResult.Data.AdConfigBean ad = new AppAdsResult.Data.AdConfigBean();
        ad.setAdShowPicUrl("http://127.0.0.1:9/ad.png");
        ad.setAdShowTime(3);
        ad.setAdJumpUrl("");
        ad.setWhetherToSkip(1);
        // The ad reaches the splash as the "adConfigBean" extra, so AdConfigBean must be
        // Serializable or Parcelable for putExtra to take it.
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("adConfigBean", ad);
    }
}
