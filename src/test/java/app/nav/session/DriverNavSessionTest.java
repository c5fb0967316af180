/*
 * Checks that switching from visible AMap navigation to map-less navigation closes the open route
 * page and moves the session's UI mode from VISIBLE to UI_LESS. It also checks that stopping the
 * map-less service sets the mode to NONE. Navigation is started only through scheme URLs fed to
 * DriverSchemeActivity, and the route page is built by hand from the intent the first scheme
 * started. Both schemes share the order and coordinates in POINTS.
 */
package app.nav.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.NaviSetting;
import com.preference.driver.nav.NavUiMode;
import com.preference.driver.nav.uiless.UILessNavService;
import com.preference.driver.ui.activity.DriverSchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.common.ActivityStack;

/** APP-12: map-less navigation takes over from the visible navigation page, which is closed. */
@RunWith(RobolectricTestRunner.class)
public class DriverNavSessionTest {
    /**
     * This query string is shared by both schemes and carries the order id plus the start and end
     * coordinates.
     */
    private static final String POINTS = "?oid=o-78&fromLatitude=31.20&fromLongitude=121.40&toLatitude=31.25&toLongitude=121.48";

    @Test
    public void uiLessGuideClosesVisiblePageAndRuns() throws Exception {
        ActivityStack.finishAll(); // pages other tests of this JVM left open
        // AMap privacy as set by AppInitializer.initSdks once the driver accepted the policy
        NaviSetting.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        // Both privacy calls run before the first scheme, so the route page starts with consent
        // already recorded.
        NaviSetting.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        scheme("qunaraphone://guide" + POINTS + "&isNavi=true");
        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records started activities, so the route page is built from the
        // recorded intent to make it the visible page.
        ActivityController<AmapRouteActivity> visible = Robolectric.buildActivity(AmapRouteActivity.class, page).setup();
        assertEquals(NavUiMode.VISIBLE, DriverNavSession.getUiMode());

        scheme("qunaraphone://uilessguide" + POINTS);
        ShadowLooper.idleMainLooper();
        // The map-less scheme must finish the visible page; idling the main looper first lets the
        // work it posted run.
        assertTrue(visible.get().isFinishing());
        // The finished page is taken through its teardown before the mode is polled.
        visible.pause().stop().destroy();
        // Polls up to 10 times, each a 100 ms sleep plus 100 ms of looper time, because the switch
        // to UI_LESS can land after the teardown.
        for (int i = 0; i < 10 && DriverNavSession.getUiMode() != NavUiMode.UI_LESS; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(NavUiMode.UI_LESS, DriverNavSession.getUiMode());
        // stopNavi returns true while a map-less session runs, and the mode must drop back to
        // NONE.
        assertTrue(UILessNavService.stopNavi(RuntimeEnvironment.getApplication(), "test_end"));
        assertEquals(NavUiMode.NONE, DriverNavSession.getUiMode());
    }

    private static void scheme(String url) {
        // Each call sets up a new scheme activity from a VIEW intent that carries the URL.
        Robolectric.buildActivity(DriverSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
    }
}
