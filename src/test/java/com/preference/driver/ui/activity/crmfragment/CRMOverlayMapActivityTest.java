/*
 * Drives the order-serving map screen through its step fragments, each placed in R.id.framelayout,
 * while an AMapFragment tagged map stays added alongside. The first test starts from orderStatus 2
 * on FirstWaitForFragment, clicks each step's action container to reach SecondArrivedFragment and
 * ThirdWaitForFragment, then calls actionSuccess with DRIVE_EXECUTE to reach FourArrivedFragment
 * with the map shown. The second starts from orderStatus 5 on FourArrivedFragment, delivers an
 * order-changed event, expects a new step instance, and checks that back leaves the activity
 * running. Both set the navigation privacy flags before the screen is built.
 */
package com.preference.driver.ui.activity.crmfragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.amap.api.navi.NaviSetting;

import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.git.event.Event;
import com.preference.driver.ui.activity.crm.ActionClickListener;
import com.preference.driver.ui.activity.workflow.AMapFragment;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CRMOverlayMapActivityTest {

    /** DUI-25: serving an order fetches its detail, shows the first wait step, and goes on past pickup and "到达上车点", each step over its map. */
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
            // The detail request must name order A1 once URL-decoded.
            assertTrue(URLDecoder.decode(backend.await("/proxy"), "UTF-8").contains("\"orderId\":\"A1\""));
            // Polls up to 50 rounds of a 100 ms sleep and a looper idle until a step fragment sits
            // in the frame.
            for (int i = 0; i < 50 && map.getSupportFragmentManager().findFragmentById(R.id.framelayout) == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof FirstWaitForFragment);

            // Looked up again on each call, since each step replaces the fragment in the frame.
            Supplier<Fragment> step = () -> map.getSupportFragmentManager().findFragmentById(R.id.framelayout);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            step.get().getView().findViewById(R.id.acttion_container).performClick(); // 去接乘客
            // Waits for SecondArrivedFragment to take the first step's place.
            for (int i = 0; i < 50 && !(step.get() instanceof SecondArrivedFragment); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(step.get() instanceof SecondArrivedFragment);
            // The map fragment is found by its tag, apart from the step frame.
            assertTrue(map.getSupportFragmentManager().findFragmentByTag("map") instanceof AMapFragment);
            // Idles one more second so the next click falls outside the double-tap guard.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            step.get().getView().findViewById(R.id.acttion_container).performClick(); // 到达上车点
            for (int i = 0; i < 50 && !(step.get() instanceof ThirdWaitForFragment); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(step.get() instanceof ThirdWaitForFragment);
            // The map must still be added after the step change.
            assertTrue(map.getSupportFragmentManager().findFragmentByTag("map").isAdded());
            map.actionSuccess(ActionClickListener.OrderStatus.DRIVE_EXECUTE); // the start-service reply
            ShadowLooper.idleMainLooper();
            assertTrue(step.get() instanceof FourArrivedFragment);
            // At the fourth step the map's view must be shown, not only added.
            assertTrue(map.getSupportFragmentManager().findFragmentByTag("map").getView().isShown());
        }
    }

    /** An order change while the passenger is aboard rebuilds the step; back still asks before leaving the trip. */
    @Test
    public void backAfterOrderChangeOnBoardStillAsks() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // orderStatus 5 opens the screen on FourArrivedFragment, which the loop below waits
            // for.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"orderId\":\"A5\",\"orderStatus\":5}}");
            NaviSetting.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
            NaviSetting.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            CRMOverlayMapActivity.show(caller, "A5");
            CRMOverlayMapActivity map = Robolectric.buildActivity(CRMOverlayMapActivity.class,
                    Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
            backend.await("/proxy");
            Supplier<Fragment> step = () -> map.getSupportFragmentManager().findFragmentById(R.id.framelayout);
            for (int i = 0; i < 50 && !(step.get() instanceof FourArrivedFragment); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // Kept so the step after the event can be compared by identity.
            Fragment before = step.get();
            assertTrue(before instanceof FourArrivedFragment);

            TaskListResult.TaskInfo changed = new TaskListResult.TaskInfo();
            changed.orderId = "A5";
            changed.orderStatus = 5;
            // Delivers the change straight through onEvent with the same id and status as before.
            map.onEvent(new Event.OrderChangedEvent(changed, false));
            ShadowLooper.idleMainLooper();
            // Even with an unchanged status the step must be a new instance.
            assertNotSame(before, step.get());
            map.onBackPressed();
            // Back must not finish the activity, so the trip is not left at once.
            assertFalse(map.isFinishing());
        }
    }
}
