/*
 * Checks that in-app navigation to a destination puts AMapNaviFragment into the screen's
 * container. A bare Activity calls NaviActivity.showNavi with a LatLngData destination and an
 * empty TaskInfo. The intent that call starts then builds NaviActivity through the full
 * Robolectric lifecycle.
 */
package com.preference.driver.ui.activity.workflow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.navi.NaviSetting;

import com.preference.driver.R;
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.response.TaskListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NaviActivityTest {

    /** DUI-29: in-app navigation to the destination shows the navigation fragment in its container. */
    @Test
    public void naviShowsNavigationFragment() {
        // The navigation SDK's privacy flags are recorded as shown and agreed before the screen is
        // built.
        NaviSetting.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true); // the driver agreed at first start
        NaviSetting.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NaviActivity.showNavi(caller, new LatLngData(31.2, 121.4, "虹桥站", 0), new TaskListResult.TaskInfo());
        Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
        NaviActivity navi = Robolectric.buildActivity(NaviActivity.class, next).setup().get();
        // findFragmentById looks the fragment up by the container's id, so this also checks where
        // the fragment was placed.
        assertTrue(navi.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AMapNaviFragment);
    }
}
