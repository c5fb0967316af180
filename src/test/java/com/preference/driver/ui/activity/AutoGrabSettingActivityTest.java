/*
 * One test loads the auto-grab settings from a LocalBackend and waits until the checked service
 * type is shown. It taps the auto-cancel switch, presses back and confirms the dialog. It then
 * checks that the second request saved autoCancel 0 with the checked type and that the page
 * closed. An @After hook clears the cached settings between tests.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.tools.OrderUtils;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class AutoGrabSettingActivityTest {

    /**
     * Runs after each test, even a failing one.
     */
    @After
    public void forgetSettings() {
        OrderUtils.saveSettings(null); // the settings stay cached in a static; later offers would be auto-grabbed
    }

    /** DUI-42: the auto-grab settings load from the backend; auto-cancel switched off is saved on a confirmed back, then the screen closes. */
    @Test
    public void changedSettingSavedOnConfirmedBack() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // First reply: autoCancel is 1 and only type "1" is checked, so the choice text
            // becomes "接机".
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"isValid\":1,\"autoCancel\":1,"
                    + "\"serviceTypeList\":[{\"name\":\"接机\",\"type\":\"1\",\"isChecked\":true},{\"name\":\"送机\",\"type\":\"2\"}]}}");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            AutoGrabSettingActivity.show(caller);
            AutoGrabSettingActivity page = Robolectric.buildActivity(AutoGrabSettingActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            // Blocks until the settings request for /proxy has arrived.
            backend.await("/proxy");
            TextView serviceTypes = page.findViewById(R.id.service_type_choice);
            // Polls up to about 5 s for the reply to reach the view.
            for (int i = 0; i < 100 && !serviceTypes.getText().toString().equals("接机"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("接机", serviceTypes.getText().toString());

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            // A non-zero width shows the switch was laid out.
            assertTrue(page.findViewById(R.id.auto_cancel_switch_btn).getWidth() > 0); // a switch that can be seen and tapped
            // Toggles auto-cancel from 1 to 0, which makes the settings count as changed.
            page.findViewById(R.id.auto_cancel_switch_btn).performClick();
            // Replaced before back so the save request gets a plain success answer.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0}}");
            page.onBackPressed();
            // With a change pending, back opens a confirmation dialog; its positive button
            // confirms the save.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 100 && !page.isFinishing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Index 0 is the settings load and index 1 is the save.
            String sent = URLDecoder.decode(backend.requests.get(1), "UTF-8");
            // The checked type from the first reply ("1") must be sent back with the new
            // autoCancel value.
            assertTrue(sent, sent.contains("\"autoCancel\":0") && sent.contains("\"serviceType\":\"1\""));
            assertTrue(page.isFinishing());
        }
    }
}
