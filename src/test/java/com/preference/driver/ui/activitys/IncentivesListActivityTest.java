/*
 * Opens the campaign list from a bare Activity through IncentivesListActivity.Companion.show and
 * feeds it one campaign through LocalBackend. The toolbar title is checked straight away, before
 * the reply is awaited. After the request is seen, the test polls until the RecyclerView has laid
 * out a child. It then checks the first row's title and date range, and that the empty view is
 * gone.
 */
package com.preference.driver.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class IncentivesListActivityTest {

    /** DUI-56: the campaign list shows under its white toolbar with each campaign's name and dates. */
    @Test
    public void campaignsListed() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"activityRewardDriverListInfoList\":["
                    + "{\"activityId\":21,\"activityName\":\"春节冲单奖\",\"activityBeginTime\":\"01-20\",\"activityEndTime\":\"02-10\"}]}}");
            Activity me = Robolectric.buildActivity(Activity.class).setup().get();
            IncentivesListActivity.Companion.show(me);
            IncentivesListActivity list = Robolectric.buildActivity(IncentivesListActivity.class,
                    shadowOf(me).getNextStartedActivity()).setup().get();
            // The title is read before the reply is handled, so it comes from the screen's own
            // setup.
            assertEquals("奖励活动", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
            backend.await("/proxy");
            RecyclerView campaigns = list.findViewById(R.id.recyclerView);
            // A RecyclerView has children only after it lays out the adapter's data, so the loop
            // idles the main looper until one appears.
            for (int i = 0; i < 100 && campaigns.getChildCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            View row = campaigns.getChildAt(0);
            assertEquals("春节冲单奖", ((TextView) row.findViewById(R.id.title)).getText().toString());
            // The time text puts a fixed prefix before activityBeginTime and activityEndTime and
            // joins them with a full-width tilde.
            assertEquals("活动时间：01-20 ～ 02-10", ((TextView) row.findViewById(R.id.time)).getText().toString());
            // With one campaign listed, the empty view is set to GONE, not merely INVISIBLE.
            assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());
        }
    }
}
