/*
 * Runs the order-list and main-tab screens under Robolectric against LocalBackend, whose replies
 * map is filled with canned JSON per path and whose requests list is inspected. Every test points
 * ApiConfig.PROXY_URL at the /proxy path, sets a reply, and starts the screen from the intent
 * another activity launched. It then polls, sleeping and idling the main looper until the expected
 * rows, text or request appear, because replies come back asynchronously. Order rows are read by
 * asking the list adapter for a view.
 */
package revision.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.ui.activity.MainTabActivity;
import com.preference.driver.ui.activity.crm.WaitFUserPayActivity;
import com.preference.driver.ui.activity.fragment.TaskListFragment;

import java.util.concurrent.TimeUnit;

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
            // One reply serves every request to /proxy: its data carries both count and orderList,
            // so the same body answers the count query and the list query.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"count\":1,\"isEnd\":true,\"orderList\":"
                    + "[{\"orderId\":\"T1\",\"orderStatus\":2,\"serviceType\":1,\"bookTime\":\"2026-12-16 10:30:00\","
                    + "\"fromAddress\":\"首都机场T3\",\"toAddress\":\"国贸\"}]}}");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // show starts OrderListActivity from the caller; the recorded intent builds the
            // activity below as the system would.
            OrderListActivity.Companion.show(caller);
            Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
            // setup drives create, start, resume and visible in one call.
            ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class, next).setup();
            OrderListActivity list = controller.get();
            Fragment tab = list.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(tab instanceof TaskListFragment);
            // Waits for a request at /proxy and checks that its body is not empty.
            assertTrue(backend.await("/proxy").length() > 0);
            // The controller still holds the same instance, and it is not finishing, so setup did
            // not replace or tear down the activity.
            assertSame(list, controller.get());
            assertFalse(list.isFinishing());
            assertTrue(tab.isAdded());
            // The ListView is the first child of the task_ing_list container, not the container
            // itself.
            ListView ing = (ListView) ((ViewGroup) list.findViewById(R.id.task_ing_list)).getChildAt(0);
            // Up to 50 polls 100 ms apart, about 5 s, until the adapter has a row.
            for (int i = 0; i < 50 && ing.getCount() == 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(ing.isShown());
            assertEquals(1, ing.getCount());
            // getView with no convertView inflates a fresh row; its task_time shows only the hour
            // and minute of bookTime, 10:30 for the order given.
            assertEquals("10:30", ((TextView) ing.getAdapter().getView(0, null, ing).findViewById(R.id.task_time)).getText().toString());
        }
    }

    /** DUI-10: on the main screen's task tab (opened by its link) a 待支付 row opens the wait-for-pay screen, which shows the amounts it fetches. */
    @Test
    public void waitForPayRowShowsTheFetchedAmounts() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"count\":1,\"isEnd\":true,\"orderList\":[{\"orderId\":\"T7\","
                    + "\"orderStatus\":7,\"totalFee\":90,\"serviceType\":1,\"bookTime\":\"2026-12-16 11:00:00\",\"fromAddress\":\"西单\",\"toAddress\":\"南站\"}]}}");
            MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("qunardriver://home/task"))).setup().get();
            // Idling runs what setup posted to the main looper before the radio button is clicked.
            ShadowLooper.idleMainLooper();
            tabs.findViewById(R.id.waiting_for_pay_radio).performClick();
            ListView waiting = (ListView) ((ViewGroup) tabs.findViewById(R.id.waiting_for_pay_list)).getChildAt(0);
            for (int i = 0; i < 100 && waiting.getCount() == 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // The reply is swapped only after the list has loaded, so the wait-for-pay screen's
            // fetch gets this body with standTotalFee 88.5 and orderCharge 80.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"orderId\":\"T7\",\"orderStatus\":7,\"standTotalFee\":88.5,\"orderCharge\":80}}");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            // Clicking the row's task_entry_root starts the wait-for-pay screen from the tabs
            // activity; that recorded intent builds it below.
            waiting.getAdapter().getView(0, null, waiting).findViewById(R.id.task_entry_root).performClick();
            WaitFUserPayActivity pay = Robolectric.buildActivity(WaitFUserPayActivity.class,
                    Shadows.shadowOf(tabs).getNextStartedActivity()).setup().get();
            TextView total = pay.findViewById(R.id.total_money);
            // contentEquals compares with the CharSequence on screen; the loop stops once the
            // fetched total shows.
            for (int i = 0; i < 100 && !"88.50".contentEquals(total.getText()); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("88.50", total.getText().toString());
            // Both amounts show two decimals: 88.5 as 88.50 and 80 as 80.00.
            assertEquals("80.00", ((TextView) pay.findViewById(R.id.user_money)).getText().toString());
        }
    }

    /** DUI-10: a payment finished elsewhere (the wait-for-pay list changed) makes the open task list ask for its counts again. */
    @Test
    public void waitForPayChangeRefreshesTheCounts() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            OrderListActivity.Companion.show(caller);
            ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class,
                    Shadows.shadowOf(caller).getNextStartedActivity()).setup();
            // First waits for the request that opening the list sends, whose body contains
            // car_qb_driv_task_count.
            for (int i = 0; i < 100 && backend.requests.stream().noneMatch(r -> r.contains("car_qb_driv_task_count")); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // A fixed half second plus one more idle make it less likely that requests from
            // opening land after the clear below.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            backend.requests.clear();
            // After the clear, posting this event on the default EventBus is the only trigger, so
            // a count request seen next is taken as its result.
            EventBus.getDefault().post(new Event.TaskWait4PayListListStatusChanged());
            for (int i = 0; i < 100 && backend.requests.stream().noneMatch(r -> r.contains("car_qb_driv_task_count")); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(backend.requests.stream().anyMatch(r -> r.contains("car_qb_driv_task_count")));
            // Takes the activity through pause, stop and destroy before the backend is closed.
            controller.pause().stop().destroy();
        }
    }
}
