/*
 * Opens the driver level screen through its show method against a local backend that answers the
 * proxy path with a service score of 80 out of 100 and one level point at 50 with its label. It
 * waits for the label layout to fill, then lets the main looper run on after the backend is
 * closed. The checks expect exactly one label, with the server's text, and no layout pass still
 * pending on it.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class DriverLevelActivityTest {

    /** DUI-55: the service score bar gets its level labels once, and the screen then stops re-laying itself out. */
    @Test
    public void levelLabelsPlacedOnce() throws Exception {
        // Declared outside the try so the screen can still be checked after the backend is closed.
        DriverLevelActivity level;
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"level\":2,\"service\":{\"state\":0,\"document\":\"继续加油\","
                    + "\"nowPoint\":80,\"totalPoint\":100,\"levelPoint\":[50],\"levelPointDocument\":[\"二星\"]}}}");
            Activity me = Robolectric.buildActivity(Activity.class).setup().get();
            DriverLevelActivity.show(me);
            level = Robolectric.buildActivity(DriverLevelActivity.class,
                    shadowOf(me).getNextStartedActivity()).setup().get();
            backend.await("/proxy");
            // Polls up to 100 times at 50 ms, about five seconds, until the label layout exists
            // and holds a child; each pass idles the main looper so work posted from the response
            // runs.
            for (int i = 0; i < 100 && (level.findViewById(R.id.degree_text_layout) == null
                    || ((ViewGroup) level.findViewById(R.id.degree_text_layout)).getChildCount() == 0); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }
        // One more second of main-looper time gives any repeated layout a chance to run before the
        // check that none is pending.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup labels = level.findViewById(R.id.degree_text_layout);
        assertEquals(1, labels.getChildCount());
        assertEquals("二星", ((TextView) labels.getChildAt(0)).getText().toString());
        assertFalse(labels.getChildAt(0).isLayoutRequested());
    }
}
