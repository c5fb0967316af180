/*
 * Opens the flow-card list against LocalBackend with one canned reply that holds today's order
 * total, one card and one time period. FlowCardListActivity.Companion.show starts the screen from
 * a bare Activity. The test waits for the request and then for the list to lay out a row, and
 * idles about a second more. It then expects exactly one recorded request naming flowcard_list
 * before it checks the count text, the card row and its period. Finally, a tap on the period row
 * must start FlowCardTimeDetailActivity with the card's id as a long extra.
 */
package com.preference.driver.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class FlowCardListActivityTest {

    /** DUI-57: bound cards are listed with today's count and their periods, asked for once; a period opens its day calendar. */
    @Test
    public void cardsListedAndPeriodOpensDetail() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"showType\":2,\"todayTotalOrderNum\":3,\"flowCardList\":["
                    + "{\"driverCardId\":9,\"orderNum\":3,\"cardStartTime\":\"2021-01-01\",\"cardEndTime\":\"2021-03-01\",\"daysToExpire\":5,"
                    + "\"driverFlowCardFrameBaseInfoList\":[{\"frameBaseId\":4,\"frameStartTime\":\"08:00\",\"frameEndTime\":\"10:00\","
                    + "\"framePolicyDays\":5,\"frameSatisfiedDays\":3}]}]}}");
            Activity main = Robolectric.buildActivity(Activity.class).setup().get();
            FlowCardListActivity.Companion.show(main, 1);
            FlowCardListActivity cards = Robolectric.buildActivity(FlowCardListActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            // Waits on the backend until the /proxy request has been recorded. The rows still
            // appear only after later idles of the main looper.
            backend.await("/proxy");
            TextView today = cards.findViewById(R.id.today_order_count);
            // The list view has no id of its own, so it is taken as the first child of
            // flowcard_list_layout.
            ListView list = (ListView) ((android.view.ViewGroup) cards.findViewById(R.id.flowcard_list_layout)).getChildAt(0);
            for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Ten more rounds of 100 ms would give any repeated query time to be recorded before
            // the requests are counted.
            for (int i = 0; i < 10; i++) { // left open and untouched, the list asks no more
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, backend.requests.stream().filter(r -> r.contains("flowcard_list")).count());
            assertEquals(View.VISIBLE, today.getVisibility());
            assertEquals(cards.getString(R.string.flow_card_today_order_count, 3), today.getText().toString());
            View card = list.getChildAt(0);
            assertEquals("9", ((TextView) card.findViewById(R.id.card_id)).getText().toString());
            // orderNum 3 from the reply is shown with a unit suffix.
            assertEquals("3单", ((TextView) card.findViewById(R.id.order_count)).getText().toString());
            LinearLayout periods = card.findViewById(R.id.interval_item_layout);
            // The period text joins frameStartTime and frameEndTime with a full-width tilde.
            assertEquals("08:00～10:00", ((TextView) periods.getChildAt(0).findViewById(R.id.card_interval_period)).getText().toString());

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            periods.getChildAt(0).performClick();
            Intent detail = shadowOf(cards).getNextStartedActivity();
            assertEquals(FlowCardTimeDetailActivity.class.getName(), detail.getComponent().getClassName());
            // driverCardId 9 comes through as a long extra. The default of 0 would show up if the
            // extra were missing.
            assertEquals(9L, detail.getLongExtra("card_id", 0));
        }
    }
}
