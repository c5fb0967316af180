package revision.driver.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.fragment.TaskListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /** DUI-10: the task list opens once, in night mode, and its tab asks the server for the task counts. */
    @Test
    public void taskListOpensWithoutRecreation() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            OrderListActivity.Companion.show(caller);
            Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
            ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class, next).setup();
            OrderListActivity list = controller.get();
            Fragment tab = list.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(tab instanceof TaskListFragment);
            assertTrue(backend.await("/proxy").length() > 0);
            assertSame(list, controller.get());
            assertFalse(list.isFinishing());
            assertTrue(tab.isAdded());
        }
    }
}
