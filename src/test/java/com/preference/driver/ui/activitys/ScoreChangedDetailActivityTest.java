package com.preference.driver.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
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
public class ScoreChangedDetailActivityTest {

    /** DUI-54: the score-change page shows both days' scores, the added and lost totals on their tabs, and the added items' groups. */
    @Test
    public void showsScoreChangesByTab() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"yesterday\":\"2026-12-15\",\"nowadays\":\"2026-12-16\","
                    + "\"yesterdayScore\":80.0,\"nowScore\":82.5,\"changeScore\":2.5,\"addScore\":3.0,\"subScore\":0.5,"
                    + "\"addScoreInfoList\":[{\"typeTitle\":\"服务加分\",\"tip\":\"好评\",\"driverScoreInfoList\":[]}],\"subScoreInfoList\":[]}}");
            Activity caste = Robolectric.buildActivity(Activity.class).setup().get();
            ScoreChangedDetailActivity.Companion.show(caste);
            ScoreChangedDetailActivity page = Robolectric.buildActivity(ScoreChangedDetailActivity.class,
                    shadowOf(caste).getNextStartedActivity()).setup().get();
            backend.await("/proxy");
            TextView now = page.findViewById(R.id.score2);
            for (int i = 0; i < 100 && now.getText().length() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("82.5分", now.getText().toString());
            TabLayout tabs = page.findViewById(R.id.tab_container);
            assertEquals("3.0分", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.desc)).getText().toString());
            assertEquals("0.5分", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.desc)).getText().toString());
            ShadowLooper.idleMainLooper();
            ExpandableListView added = page.findViewById(R.id.tab_fragment).findViewById(R.id.listview);
            TextView group = added.getExpandableListAdapter().getGroupView(0, false, null, added).findViewById(R.id.name);
            assertEquals("服务加分", group.getText().toString());
        }
    }
}
