package app.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.NaviSetting;
import com.preference.driver.ui.activity.DriverSchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.LocalBackend;
import driver.app.common.PushManager2;
import navi.monitor.NaviSession;

/** APP-11: the guide scheme opens AMap navigation to the order's point; the route is uploaded and guidance state is on. */
@RunWith(RobolectricTestRunner.class)
public class AmapNavManagerTest {

    @Test
    public void guideSchemeStartsNavigationToOrderPoint() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // AMap privacy as set by AppInitializer.initSdks once the driver accepted the policy
            NaviSetting.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
            NaviSetting.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
            Uri uri = Uri.parse("qunaraphone://guide?isNavi=true&oid=o-77&customeroid=c-1&fromLatitude=31.20&fromLongitude=121.40"
                    + "&toLatitude=31.25&toLongitude=121.48&toAddress=People%27s%20Square");
            Robolectric.buildActivity(DriverSchemeActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();

            Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AmapRouteActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("31.25", NaviSession.INSTANCE.getDestinationLat());

            ActivityController<AmapRouteActivity> route = Robolectric.buildActivity(AmapRouteActivity.class, page).setup();
            String path = backend.await("/uploadEstimatedPath");
            assertTrue(path.contains("\"oid\":\"o-77\"") && path.contains("\"uploadType\":\"calculateRouteSuccess\""));
            backend.await("/querySecuritySettings"); // safety-centre icon of the order (APP-13)
            assertTrue(NaviSession.INSTANCE.isInNavi());
            assertTrue(PushManager2.getInstance().isNavigationActive());

            route.pause().stop().destroy(); // leaving the page ends the nav state
            assertFalse(PushManager2.getInstance().isNavigationActive());
        }
    }

    @Test
    public void guideSchemeWithoutStartPointStillOpensNavigation() {
        // a page that has no location yet writes its start point as null
        NaviSetting.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        NaviSetting.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        Uri uri = Uri.parse("qunaraphone://guide?isNavi=true&oid=o-79&customeroid=c-2&fromLatitude=null&fromLongitude=null"
                + "&toLatitude=31.26&toLongitude=121.47&toAddress=Bund");
        Robolectric.buildActivity(DriverSchemeActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the start waits 2 s while a page closed just before is released

        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AmapRouteActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("31.26", NaviSession.INSTANCE.getDestinationLat());
    }
}
