package com.preference.driver.ui.activity.crmfragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.navi.NaviSetting;

import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CRMOverlayMapActivityTest {

    /** DUI-25: serving an order fetches its detail and, before pickup, shows the first wait step on the map screen. */
    @Test
    public void orderBeforePickupShowsFirstWaitStep() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"orderId\":\"A1\",\"orderStatus\":2}}");
            NaviSetting.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true); // the driver agreed at first start
            NaviSetting.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            CRMOverlayMapActivity.show(caller, "A1");
            Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
            CRMOverlayMapActivity map = Robolectric.buildActivity(CRMOverlayMapActivity.class, next).setup().get();
            assertTrue(URLDecoder.decode(backend.await("/proxy"), "UTF-8").contains("\"orderId\":\"A1\""));
            for (int i = 0; i < 50 && map.getSupportFragmentManager().findFragmentById(R.id.framelayout) == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof FirstWaitForFragment);
        }
    }
}
