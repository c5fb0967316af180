/*
 * Covers the sign-in screen in three tests, each of which first resets the login engine so that no
 * earlier sign-in carries over. The first types a phone number, taps the verification-code button
 * and scans LocalBackend's requests for the send-code call carrying the number. It also checks
 * that the pager has two pages. The second only checks that a tap ticks the agreement box. The
 * third signs in with the number, a code and the ticked box, and waits until the login engine
 * holds the phone sign from the reply. It then opens the exam screen and expects its exam check
 * request to carry that sign.
 */
package com.preference.driver.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import app.LocalBackend;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /** DUI-06: a signed-out driver types the phone number on the sign-in tab and asks for the SMS code. */
    @Test
    public void phoneNumberAsksForSmsCode() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            DriverApplication.getLoginEngine().reset();
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // Launcher.show takes a Uri, and the test only follows the intent that it starts.
            SignInActivity.Launcher.show(caller, Uri.parse("qunardriver://login"));
            Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
            SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper();

            EditText phone = screen.findViewById(R.id.phone_input_et);
            phone.setText("13800001111");
            // The phone-number area must be shown, meaning the screen opened on the sign-in tab.
            assertTrue(screen.findViewById(R.id.phoneNum).isShown());
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // performClick returns true only when a click listener ran, so this also proves the
            // button is wired.
            assertTrue(screen.findViewById(R.id.get_verify_code).performClick());

            String sent = "";
            // Polls up to 50 times at 100 ms. Each round rescans every recorded request and keeps
            // the decoded one that mentions sendvcode, and the loop stops once that request names
            // car_qb_driv_sendvcode.
            for (int i = 0; i < 50 && !sent.contains("car_qb_driv_sendvcode"); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                for (String r : backend.requests) {
                    if (r.contains("sendvcode")) sent = URLDecoder.decode(r, "UTF-8");
                }
            }
            assertTrue(sent, sent.contains("car_qb_driv_sendvcode"));
            assertTrue(sent.contains("13800001111"));
            assertEquals(2, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.view_pager)).getAdapter().getCount());
        }
    }

    /** A tap on the agreement box ticks it, so the driver can go on to sign in. */
    @Test
    public void tapOnAgreementBoxTicksIt() {
        DriverApplication.getLoginEngine().reset();
        // Built without an intent, which is enough for the checkbox to exist and take a tap.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        CheckBox box = screen.findViewById(R.id.check_box);
        box.performClick();
        assertTrue(box.isChecked());
    }

    /** DUI-06, DCORE-17: once the driver signs in with the SMS code, each request carries the phone sign the backend handed out. */
    @Test
    public void requestsAfterSignInCarryThePhoneSign() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // The reply's phoneSign PS42 is the value that the engine must hold after login.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"driverPhone\":\"13800001111\",\"driverId\":42,"
                    + "\"phoneSign\":\"PS42\",\"name\":\"李师傅\",\"isEnterHome\":true}}");
            DriverApplication.getLoginEngine().reset();
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            SignInActivity.Launcher.show(caller, Uri.parse("qunardriver://login"));
            SignInActivity screen = Robolectric.buildActivity(SignInActivity.class,
                    Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            ((EditText) screen.findViewById(R.id.phone_input_et)).setText("13800001111");
            ((EditText) screen.findViewById(R.id.code_input_et)).setText("1234");
            ((CheckBox) screen.findViewById(R.id.check_box)).setChecked(true);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            screen.findViewById(R.id.go_login).performClick();
            // Polls for about five seconds at most until getPhoneSign returns PS42.
            for (int i = 0; i < 50 && !"PS42".equals(DriverApplication.getLoginEngine().getPhoneSign()); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("PS42", DriverApplication.getLoginEngine().getPhoneSign());

            ExamContainerActivity.show(screen); // its exam check sends no sign of its own
            // Only setup is needed here, because the exam screen's request is caught on the
            // backend side.
            Robolectric.buildActivity(ExamContainerActivity.class, Shadows.shadowOf(screen).getNextStartedActivity()).setup();
            String check = "";
            // Scans every recorded request in each round and keeps the decoded exam check request
            // once it appears.
            for (int i = 0; i < 50 && check.isEmpty(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                for (String r : backend.requests) {
                    if (r.contains("car_qb_drivlevel_exam_checktest")) check = URLDecoder.decode(r, "UTF-8");
                }
            }
            assertTrue(check, check.contains("\"phoneSign\":\"PS42\""));
        } finally {
            // Resetting in finally keeps the signed-in state from leaking into other tests, even
            // when an assertion fails.
            DriverApplication.getLoginEngine().reset();
        }
    }
}
