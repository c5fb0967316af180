/*
 * Two tests open the driver home portal with an intent captured from show(). A raw ServerSocket
 * answers its single request with a category list. The first checks that two categories are shown
 * and that tapping the exam category starts ExamContainerActivity. The second, on a 360×640 dp
 * screen, lists seven categories and checks that the last grid cell can be scrolled into view.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.tools.LocalBackend;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DriverHomeActivityTest {

    /** DUI-51: the driver-home portal shows the categories the backend lists; the exam category opens the exam. */
    @Test
    public void showsCategoriesAndOpensExam() throws Exception {
        // The start intent is captured before the server exists; only building the activity below
        // sends the request.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DriverHomeActivity.show(caller);
        Intent start = shadowOf(caller).getNextStartedActivity();
        DriverHomeActivity home;
        try (ServerSocket server = new ServerSocket(0)) {
            // The answer is armed before PROXY_URL is set and the activity built, so the first
            // request finds a listener.
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{\"bannerList\":[],"
                    + "\"categoryIdList\":[{\"categoryId\":3,\"name\":\"在线考试\"},{\"categoryId\":5,\"name\":\"常见问题\",\"targetUrl\":\"https://help.example/qa\"}]}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            home = Robolectric.buildActivity(DriverHomeActivity.class, start).setup().get();
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            // gridView is read as a field of the activity; the loop waits up to about 5 s for both
            // categories.
            for (int i = 0; i < 100 && home.gridView.getAdapter().getCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(2, home.gridView.getAdapter().getCount());
        // Builds the first item's view straight from the adapter, without relying on the grid
        // having laid out its children.
        View exam = home.gridView.getAdapter().getView(0, null, home.gridView);
        assertEquals("在线考试", ((TextView) exam.findViewById(R.id.textview)).getText().toString());
        // Clicking position 0, categoryId 3, starts the exam screen, which is read back from the
        // started-activity queue.
        home.gridView.performItemClick(exam, 0, 0);
        assertEquals(ExamContainerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** All the categories the portal knows fit on a phone: the last one can be scrolled to and is shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void lastCategoryReachable() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DriverHomeActivity.show(caller);
        ActivityController<DriverHomeActivity> opened;
        try (ServerSocket server = new ServerSocket(0)) {
            // Seven categories, ids 2 to 8; the last is 油卡.
            LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{\"bannerList\":[],\"categoryIdList\":["
                    + "{\"categoryId\":2,\"name\":\"培训\"},{\"categoryId\":3,\"name\":\"在线考试\"},{\"categoryId\":4,\"name\":\"活动\"},"
                    + "{\"categoryId\":5,\"name\":\"常见问题\"},{\"categoryId\":6,\"name\":\"问答\"},{\"categoryId\":7,\"name\":\"奖励\"},"
                    + "{\"categoryId\":8,\"name\":\"油卡\"}]}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            opened = Robolectric.buildActivity(DriverHomeActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
            // Waits up to about 5 s until all seven are in the adapter.
            for (int i = 0; i < 100 && opened.get().gridView.getAdapter().getCount() < 7; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Idles once more after the socket closes so the grid lays out all its children.
        shadowOf(Looper.getMainLooper()).idle();
        // The last laid-out child must be the seventh category, so every category got a cell.
        View last = opened.get().gridView.getChildAt(opened.get().gridView.getChildCount() - 1);
        assertEquals("油卡", ((TextView) last.findViewById(R.id.textview)).getText().toString());
        // Asks scrolling parents to bring the whole cell into view at once.
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // A visible rectangle with positive height shows part of the cell really is on screen.
        assertTrue(last.getGlobalVisibleRect(shown) && shown.height() > 0);
        // Tears the activity down through its lifecycle.
        opened.pause().stop().destroy();
    }
}
