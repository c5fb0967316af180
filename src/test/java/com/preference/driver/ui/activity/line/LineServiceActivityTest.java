/*
 * Checks the shuttle-line screens against LocalBackend answers on the proxy path. The first test
 * opens a line order, then the stop list in EmptyActivity, and polls until StationListFragment
 * fills the container. The second serves five of eight lines and lays the list out at its last
 * row. It then fires an idle scroll state and checks the next-page request. The third adds the
 * line map fragment to a bare host and feeds it a failed route search.
 */
package com.preference.driver.ui.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.amap.api.navi.NaviSetting;
import com.amap.api.services.core.AMapException;

import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.ui.activity.EmptyActivity;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LineServiceActivityTest {

    /** DUI-28: a shuttle-line order loads its detail; its detail button opens the stop list in the fragment container. */
    @Test
    public void lineOrderOpensItsStopList() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // saleType 2 in the answer marks the order as a line order.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"orderId\":\"L1\",\"orderStatus\":2,\"saleType\":2}}");
            TaskListResult.TaskInfo order = new TaskListResult.TaskInfo();
            order.orderId = "L1";
            // The navigation SDK needs its privacy flags set before a screen that uses it is
            // built.
            NaviSetting.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true); // the driver agreed at first start
            NaviSetting.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            LineServiceActivity.show(caller, order);
            Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
            LineServiceActivity line = Robolectric.buildActivity(LineServiceActivity.class, next).setup().get();
            // await returns what the screen sent; it must name the order id passed to show.
            assertTrue(backend.await("/proxy").contains("L1"));
            // No view change marks the detail as loaded, so the test sleeps and idles for a fixed
            // 2 s.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // past the double-tap guard
            line.findViewById(R.id.detail_btn).performClick();
            Intent stops = Shadows.shadowOf(line).getNextStartedActivity();
            EmptyActivity list = Robolectric.buildActivity(EmptyActivity.class, stops).setup().get();
            // Each round sleeps 100 ms and moves the main looper clock by 100 ms, for up to 50
            // rounds, until a fragment sits in the container.
            for (int i = 0; i < 50 && list.getSupportFragmentManager().findFragmentById(R.id.container) == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StationListFragment);
        }
    }

    /** DUI-28: the line list shows the server's first page and asks for the next one, after the last line it shows, when the driver's scroll comes to rest at its end. */
    @Test
    public void lineListAsksForTheNextPageAtItsEnd() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            StringBuilder page = new StringBuilder();
            for (int i = 1; i <= 5; i++) {
                page.append(i > 1 ? "," : "").append("{\"lineCode\":\"L").append(i).append("\",\"lineName\":\"线路").append(i).append("\"}");
            }
            // count 8 exceeds the five lines served, so more pages remain; lastLineCode L5 is the
            // last line on this page.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"count\":8,\"lastLineCode\":\"L5\",\"lineList\":[" + page + "]}}");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            EmptyActivity.showLineTipsList(caller);
            org.robolectric.android.controller.ActivityController<EmptyActivity> screen =
                    Robolectric.buildActivity(EmptyActivity.class, Shadows.shadowOf(caller).getNextStartedActivity()).setup();
            EmptyActivity list = screen.get();
            ListView lines = null;
            for (int i = 0; i < 100 && (lines == null || lines.getCount() < 5); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                // line_list is a ViewGroup whose first child is the ListView.
                lines = list.findViewById(R.id.line_list) == null ? null
                        : (ListView) ((android.view.ViewGroup) list.findViewById(R.id.line_list)).getChildAt(0);
            }
            assertEquals(5, lines.getCount());

            // Drops the first-page request so the request awaited next is the one the scroll
            // triggers.
            backend.requests.clear();
            // Selecting row 4 and laying the list out at 480x800 brings its last row into view,
            // the state the end-of-list check looks at.
            lines.setSelection(4);
            lines.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
            lines.layout(0, 0, 480, 800);
            // Calling the list's scroll listener with SCROLL_STATE_IDLE stands for the driver's
            // scroll coming to rest.
            Shadows.shadowOf(lines).getOnScrollListener().onScrollStateChanged(lines, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The request arrives URL-encoded; decoding lets it be checked for the list query and
            // for L5 as the point to continue from.
            String next = URLDecoder.decode(backend.await("/proxy"), "UTF-8");
            assertTrue(next, next.contains("linetips_queryLineList") && next.contains("L5"));
            screen.pause().stop().destroy();
        }
    }

    /** DUI-28: a route search that fails on the line map tells its error code and leaves the map open. */
    @Test
    public void failedRouteSearchOnTheLineMapShowsItsCode() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        AMapModeDetailFragment map = new AMapModeDetailFragment();
        // commitNow adds the fragment before the next line, so its callback runs on an attached
        // fragment.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        // A null result with an error code is how a failed drive-route search reaches the
        // fragment.
        map.onDriveRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        ShadowLooper.idleMainLooper();
        // The toast shows just the error code as text, and the fragment stays added.
        assertEquals(String.valueOf(AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER), ShadowToast.getTextOfLatestToast());
        assertTrue(map.isAdded());
    }
}
