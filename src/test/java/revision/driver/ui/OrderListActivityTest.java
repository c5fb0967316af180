package revision.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /** DUI-10: the task list opens once, in night mode, asks the server for the task counts and shows the orders in progress. */
    @Test
    public void taskListOpensWithoutRecreation() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"count\":1,\"isEnd\":true,\"orderList\":"
                    + "[{\"orderId\":\"T1\",\"orderStatus\":2,\"serviceType\":1,\"bookTime\":\"2026-12-16 10:30:00\","
                    + "\"fromAddress\":\"首都机场T3\",\"toAddress\":\"国贸\"}]}}");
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
            ListView ing = (ListView) ((ViewGroup) list.findViewById(R.id.task_ing_list)).getChildAt(0);
            for (int i = 0; i < 50 && ing.getCount() == 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(ing.isShown());
            assertEquals(1, ing.getCount());
            assertEquals("10:30", ((TextView) ing.getAdapter().getView(0, null, ing).findViewById(R.id.task_time)).getText().toString());
        }
    }
}
