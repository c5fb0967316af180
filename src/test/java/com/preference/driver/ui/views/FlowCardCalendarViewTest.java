/*
 * Opens the flow-card time detail screen against a LocalBackend that answers the proxy path with a
 * canned month list. It then checks the month title, location name, day grid, month stepping and
 * the order list that a tapped day leads to. openJanuary does the shared launch: it points
 * ApiConfig.PROXY_URL at the backend and starts the screen through its Launcher from a plain
 * activity. It then waits for the request and polls until the title reaches January 2021. Because
 * PROXY_URL is a static field, every test sets it before the request it needs.
 */
package com.preference.driver.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.FlowCardListResult;
import com.preference.driver.ui.activitys.FlowCardOrderListActivity;
import com.preference.driver.ui.activitys.FlowCardTimeDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

/** DUI-57: the flow-card calendar opens on the current month between the card's dates; a tapped day opens the list of its orders. */
@RunWith(RobolectricTestRunner.class)
public class FlowCardCalendarViewTest {

    @Test
    public void opensOnTheCurrentMonthAndOpensATappedDay() throws Exception {
        // The reply's nowDate of 2021-01-15 picks January as the month shown, even though its
        // month list also holds November and March.
        FlowCardTimeDetailActivity detail = openJanuary("[]").get();
        TextView title = detail.findViewById(R.id.month_tv);
        assertEquals("2021年01月", title.getText().toString());
        assertEquals("上海", ((TextView) detail.findViewById(R.id.location_name)).getText().toString());

        // January 2021 starts on a Friday: 5 blank cells, then 31 days
        GridView january = grid((ViewGroup) detail.findViewById(R.id.viewPager), 36);
        // Position 14 is 5 blanks plus 9, the tenth day cell. That cell is 2021-01-10, the one day
        // with an order id in the reply, so tapping it must start the order list.
        january.performItemClick(january, 5 + 9, 0);
        Intent orders = shadowOf(detail).getNextStartedActivity();
        assertEquals(FlowCardOrderListActivity.class.getName(), orders.getComponent().getClassName());

        // The right button steps one month forward, and the title must move to February even
        // though the reply has no February entry.
        detail.findViewById(R.id.right_month_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2021年02月", title.getText().toString());

        // A fresh backend is needed because the one in openJanuary closed when it returned.
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":[{\"orderId\":\"o1\",\"bookTime\":\"2021-01-10 09:30:00\",\"fromAddress\":\"虹桥机场\",\"toAddress\":\"人民广场\"}]}");
            // The list screen is built from the intent the day tap started, and the request it
            // sends must contain o1.
            FlowCardOrderListActivity list = Robolectric.buildActivity(FlowCardOrderListActivity.class, orders).setup().get();
            assertTrue(backend.await("/proxy").contains("o1"));
            ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.order_list_layout)).getChildAt(0);
            // Sleeps and idles up to 100 times, 50 ms apart, about five seconds in all, until the
            // reply has filled the adapter.
            for (int i = 0; i < 100 && rows.getAdapter().getCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, rows.getAdapter().getCount());
        }
    }

    /** The month title and the day pager below it both get room on a phone-sized screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void monthTitleAndDayPagerShown() throws Exception {
        // On a 360 by 640 dp screen, the title must get a height and some of the pager must be
        // visible.
        ActivityController<FlowCardTimeDetailActivity> opened = openJanuary("[]");
        FlowCardTimeDetailActivity detail = opened.get();
        View pager = detail.findViewById(R.id.viewPager);
        // Asks any scrolling parent to bring the whole pager into view at once, so a pager that
        // starts below the fold can still count as shown.
        pager.requestRectangleOnScreen(new Rect(0, 0, pager.getWidth(), pager.getHeight()), true);
        ShadowLooper.idleMainLooper();
        assertTrue(detail.findViewById(R.id.month_tv).getHeight() > 0);
        Rect shown = new Rect();
        assertTrue(pager.getGlobalVisibleRect(shown) && shown.height() > 0);
        // Takes the controller through pause, stop and destroy, so the screen ends inside the
        // test.
        opened.pause().stop().destroy();
    }

    /** A month that the server sends without a day list still leaves the calendar on the current month. */
    @Test
    public void monthWithoutDayListStillShowsTheCalendar() throws Exception {
        // Passes the literal null as November's day list. openJanuary does not fail if January
        // never appears, so this assertion carries the check.
        TextView title = openJanuary("null").get().findViewById(R.id.month_tv);
        assertEquals("2021年01月", title.getText().toString());
    }

    /** november: the day list the server sends for the first month, "[]" or "null". */
    private static ActivityController<FlowCardTimeDetailActivity> openJanuary(String november) throws Exception {
        // Declared outside the try so the controller outlives the backend, which closes once the
        // request has been served.
        ActivityController<FlowCardTimeDetailActivity> detail;
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // The month list holds 2020-11, 2021-01 and 2021-03. Only January has a day:
            // 2021-01-10 with status 3 and order o1. November's day list is spliced in raw from
            // the argument, so "null" yields a JSON null.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"nowDate\":\"2021-01-15\",\"totalDay\":30,\"doneDay\":12,"
                    + "\"orderServiceTypeNames\":[],\"orderLocationNames\":[\"上海\"],\"orderCaryTypeNames\":[],\"monthList\":["
                    + "{\"months\":\"2020-11\",\"driverFlowCardCalendarList\":" + november + "},"
                    + "{\"months\":\"2021-01\",\"driverFlowCardCalendarList\":[{\"ymdKey\":\"2021-01-10\",\"status\":3,\"orderIds\":[\"o1\"]}]},"
                    + "{\"months\":\"2021-03\",\"driverFlowCardCalendarList\":[]}]}}");
            // A plain activity acts as the caller, so the intent that Launcher.show starts can be
            // read back from its shadow and used to build the detail screen.
            Activity cards = Robolectric.buildActivity(Activity.class).setup().get();
            FlowCardListResult.DriverFlowCardFrameBaseInfo period = new FlowCardListResult.DriverFlowCardFrameBaseInfo();
            period.frameBaseId = 4L;
            FlowCardTimeDetailActivity.Launcher.show(cards, period, 9L, 1);
            detail = Robolectric.buildActivity(FlowCardTimeDetailActivity.class, shadowOf(cards).getNextStartedActivity()).setup();
            // Waiting inside the try keeps the backend open until the screen has asked for its
            // data.
            backend.await("/proxy");
        }
        TextView title = detail.get().findViewById(R.id.month_tv);
        // Polls up to 100 times, 50 ms apart, and ends without failing if the title never changes.
        // contentEquals compares directly with the CharSequence from getText.
        for (int i = 0; i < 100 && !"2021年01月".contentEquals(title.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return detail;
    }

    /**
     * Picks a month page by its cell count, since the pager holds several grids. January's 36
     * cells are 5 blanks plus 31 days.
     */
    private static GridView grid(ViewGroup pager, int cells) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every child is cast to GridView, so a child of another type ends the search with a
            // ClassCastException.
            GridView grid = (GridView) pager.getChildAt(i);
            if (grid.getAdapter().getCount() == cells) return grid;
        }
        throw new AssertionError("no month page with " + cells + " cells");
    }
}
