/*
 * Checks the driver caste screen against a one-shot local HTTP server. Each test serves a canned
 * JSON answer on a free port and points ApiConfig.PROXY_URL at it before building
 * DriverCasteActivity. It then idles the main looper until the views bound from the answer exist.
 * The first test reads the level name, order count, privilege cell and task row, then taps the
 * task to open the order hall. The second runs on a phone-sized screen and checks that the
 * all-tasks link below the list gets a height.
 */
package com.preference.driver.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.tools.LocalBackend;
import com.preference.driver.ui.activity.DriverCasteActivity;
import com.preference.driver.ui.activity.OrderHallActivity;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** DUI-54: the caste screen shows the level, privileges and task progress from the server; an order task leads to the order hall. */
@RunWith(RobolectricTestRunner.class)
public class DriverCasterTaskFragmentTest {

    @Test
    public void casteScreenShowsTasksAndAnOrderTaskOpensTheHall() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DriverCasteActivity.show(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        DriverCasteActivity caste;
        // Port 0 lets the system pick a free port; try-with-resources closes the socket once the
        // answer has been served.
        try (ServerSocket server = new ServerSocket(0)) {
            // The future completes with the request line the screen sent, which is checked against
            // a POST to the proxy path.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{"
                    + "\"driverLevel\":2,\"levelName\":\"银牌\",\"totalOrder\":30,\"driverScore\":88.5,\"tasks\":"
                    + "[{\"type\":2,\"title\":\"本月完单\",\"progress\":3,\"upLimit\":10,\"unit\":\"单\"}],"
                    + "\"privilege\":[{\"type\":1,\"title\":\"加油优惠\"}]}}");
            // PROXY_URL is static and read when the screen makes its request, so it must be set
            // before the activity is built.
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            caste = Robolectric.buildActivity(DriverCasteActivity.class, intent).setup().get();
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            // The list view appears only once the answer has been bound on the main thread: up to
            // 100 rounds of 50 ms (about 5 s) of sleeping and idling the looper.
            for (int i = 0; i < 100 && caste.findViewById(R.id.list) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // totalOrder 30 from the answer is shown as 已完成30单.
        assertEquals("已完成30单", ((TextView) caste.findViewById(R.id.order_count)).getText().toString());
        assertEquals("银牌", ((TextView) caste.findViewById(R.id.caste_name)).getText().toString());
        GridView privileges = caste.findViewById(R.id.gridview);
        // The adapter is asked for cell 0 directly, so the check does not depend on the grid's own
        // layout.
        ViewGroup cell = (ViewGroup) privileges.getAdapter().getView(0, null, privileges);
        assertEquals(2, cell.getChildCount()); // a privilege cell holds just its icon and title
        assertEquals("加油优惠", ((TextView) cell.findViewById(R.id.txt)).getText().toString());
        assertNotNull(((ImageView) cell.findViewById(R.id.img)).getDrawable());

        RecyclerView list = caste.findViewById(R.id.list);
        // A RecyclerView creates its rows only during layout; measuring and laying it out at
        // 480x800 makes row 0 exist for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("本月完单", ((TextView) row.findViewById(R.id.task_title)).getText().toString());
        // progress 3 and upLimit 10 come back formatted as 3.0 and 10.0, so the screen formats
        // them as floating-point numbers.
        assertEquals("当前进度: 3.0单/10.0单", ((TextView) row.findViewById(R.id.task_desc)).getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        row.performClick();
        // The only task has type 2; tapping its row starts OrderHallActivity.
        assertEquals(OrderHallActivity.class.getName(),
                shadowOf(caste).getNextStartedActivity().getComponent().getClassName());
    }

    /** DUI-54: on a phone-sized screen the task tab keeps room below its list for 查看全部任务. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void allTasksLinkShowsBelowTheTaskList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DriverCasteActivity.show(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<DriverCasteActivity> controller;
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{"
                    + "\"driverLevel\":2,\"levelName\":\"银牌\",\"totalOrder\":30,\"driverScore\":88.5,\"tasksUrl\":\"https://task.example/all\",\"tasks\":"
                    + "[{\"type\":2,\"title\":\"本月完单\",\"progress\":3,\"upLimit\":10,\"unit\":\"单\"},"
                    + "{\"type\":3,\"title\":\"完成培训\",\"progress\":0,\"upLimit\":1,\"unit\":\"次\"},"
                    + "{\"type\":5,\"title\":\"拨打电话\",\"progress\":1,\"upLimit\":-1,\"unit\":\"次\"}],"
                    + "\"privilege\":[{\"type\":1,\"title\":\"加油优惠\"}]}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            // The controller is kept so the activity can be torn down at the end.
            controller = Robolectric.buildActivity(DriverCasteActivity.class, intent).setup();
            request.get(10, TimeUnit.SECONDS);
            // Polls for the all-tasks link, which exists only after the answer carrying tasksUrl
            // and the three tasks has been bound.
            for (int i = 0; i < 100 && controller.get().findViewById(R.id.jump_task_url) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // One more idle after the socket closes gives the pending layout pass a chance to run, so
        // the link's height is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View all = controller.get().findViewById(R.id.jump_task_url);
        assertTrue(all.getHeight() > 0);
        // The screen is taken through pause, stop and destroy so it is torn down before the next
        // test.
        controller.pause().stop().destroy();
    }
}
