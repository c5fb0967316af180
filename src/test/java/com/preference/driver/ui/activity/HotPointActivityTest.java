/*
 * Opens the hot-spot list with one spot, checks its name and fee, then taps it and builds the
 * detail screen from the started intent. The detail, fed an average fee and two hourly points,
 * must show the fee, a LineChartView in its chart area with the tips text, and a hidden empty
 * view. Its order-hall button must then start OrderHallActivity.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.view.LineChartView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class HotPointActivityTest {

    /** DUI-50: the hot spots are listed; a spot opens its hourly chart, and from there the order hall. */
    @Test
    public void spotsListedAndDetailLeadsToOrderHall() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // One spot with fee "120", which the row shows as "¥120".
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"citySpotListInfo\":{\"spots\":["
                    + "{\"name\":\"首都机场T3\",\"fee\":\"120\",\"id\":\"s1\",\"service\":1,\"reward\":true,\"type\":1}]}}}");
            Activity me = Robolectric.buildActivity(Activity.class).setup().get();
            HotPointActivity.show(me);
            HotPointActivity hot = Robolectric.buildActivity(HotPointActivity.class,
                    shadowOf(me).getNextStartedActivity()).setup().get();
            ListView spots = hot.findViewById(android.R.id.list);
            // Polls up to about five seconds for the first row to be laid out.
            for (int i = 0; i < 100 && spots.getChildCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            View row = spots.getChildAt(0);
            assertEquals("首都机场T3", ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertEquals("¥120", ((TextView) row.findViewById(R.id.fee)).getText().toString());

            // Set before the tap because the detail screen asks for its data once it is built
            // below; currentAvgFee 95 becomes "¥95".
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"id\":\"s1\",\"currentAvgFee\":95,\"tips\":\"早高峰\","
                    + "\"p\":[{\"hour\":7,\"fee\":80,\"order\":3},{\"hour\":8,\"fee\":110,\"order\":6,\"current\":true}]}}");
            // Position 0 with id 0 selects the single spot and starts the detail screen.
            spots.performItemClick(row, 0, 0);
            HotPointDetailActivity detail = Robolectric.buildActivity(HotPointDetailActivity.class,
                    shadowOf(hot).getNextStartedActivity()).setup().get();
            TextView price = detail.findViewById(R.id.history_price);
            // Waits until the price text is non-empty, for up to about five seconds.
            for (int i = 0; i < 100 && price.getText().length() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("¥95", price.getText().toString());
            // Runs pending fragment transactions so the chart's views are attached before they are
            // looked up.
            detail.getSupportFragmentManager().executePendingTransactions();
            View chart = detail.findViewById(R.id.hot_line);
            assertTrue(((ViewGroup) chart.findViewById(R.id.line_view)).getChildAt(0) instanceof LineChartView);
            assertEquals("早高峰", ((TextView) chart.findViewById(R.id.tips)).getText().toString());
            // The empty view stays hidden because the reply carries hourly points.
            assertEquals(View.GONE, detail.findViewById(R.id.empty_view).getVisibility());

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            detail.findViewById(R.id.order_hall_view).performClick();
            assertEquals(OrderHallActivity.class.getName(),
                    shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
