package com.preference.driver.ui.activity.line;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.navi.NaviSetting;

import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.ui.activity.EmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LineServiceActivityTest {

    /** DUI-28: a shuttle-line order loads its detail; its detail button opens the stop list in the fragment container. */
    @Test
    public void lineOrderOpensItsStopList() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"orderId\":\"L1\",\"orderStatus\":2,\"saleType\":2}}");
            TaskListResult.TaskInfo order = new TaskListResult.TaskInfo();
            order.orderId = "L1";
            NaviSetting.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true); // the driver agreed at first start
            NaviSetting.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            LineServiceActivity.show(caller, order);
            Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
            LineServiceActivity line = Robolectric.buildActivity(LineServiceActivity.class, next).setup().get();
            assertTrue(backend.await("/proxy").contains("L1"));
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // past the double-tap guard
            line.findViewById(R.id.detail_btn).performClick();
            Intent stops = Shadows.shadowOf(line).getNextStartedActivity();
            EmptyActivity list = Robolectric.buildActivity(EmptyActivity.class, stops).setup().get();
            for (int i = 0; i < 50 && list.getSupportFragmentManager().findFragmentById(R.id.container) == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StationListFragment);
        }
    }
}
