/*
 * Sends a push intent to SchemeParseActivity with no hybrid pages open and expects it to start
 * MainTabActivity. The main tabs are then built from that intent; the test waits for a profile
 * request and for the driver name from the reply to appear, and checks the service button's label.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.LocalBackend;
import com.lantalio.atom.browser.HyActivityManager;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.hy.SchemeParseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    /** DUI-08/09: a push opens the main tabs, whose home tab asks for the driver's profile and shows it; off work, its button offers to start work. */
    @Test
    public void pushOpensHomeTabWithProfile() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // workStatus 2 is the state the test expects to put the start-work label on the switch
            // button.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"drvName\":\"李师傅\",\"welcomeTitle\":\"早上好\",\"workStatus\":2}}");
            HyActivityManager.getInstance().destroyAllActivity(); // no hybrid page open
            // The "action" extra set to "push" is what routes this launch to the main tabs.
            SchemeParseActivity scheme = Robolectric.buildActivity(SchemeParseActivity.class,
                    new Intent().putExtra("action", "push")).setup().get();
            Intent next = Shadows.shadowOf(scheme).getNextStartedActivity();
            assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

            MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
            // await returns the request body; a non-empty one shows the home tab asked for the
            // profile.
            assertTrue(backend.await("/proxy").length() > 0);
            TextView name = tabs.findViewById(R.id.driver_name);
            // Polls up to 50 times at 100 ms, about five seconds, idling the main looper so the
            // reply reaches the view.
            for (int i = 0; i < 50 && !"李师傅".contentEquals(name.getText()); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("李师傅", name.getText().toString());
            assertEquals("出车", ((TextView) tabs.findViewById(R.id.switch_service_btn)).getText().toString());
        }
    }
}
