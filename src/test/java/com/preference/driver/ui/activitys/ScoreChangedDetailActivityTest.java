/*
 * Three tests run score screens against LocalBackend with canned /proxy replies. The first opens
 * the score-change page and checks today's score, the added and lost totals on the tabs' custom
 * views, and the first group in the added tab's expandable list. The second leaves nowScore out of
 * the reply and checks that yesterday's score shows while today's stays empty; it restores
 * PROXY_URL afterwards. The third opens the caste screen, waits for the daily-scores button, taps
 * it and checks the heading and the single history row on the daily scores screen.
 */
package com.preference.driver.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.DriverCasteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class ScoreChangedDetailActivityTest {

    /** DUI-54: the score-change page shows both days' scores, the added and lost totals on their tabs, and the added items' groups. */
    @Test
    public void showsScoreChangesByTab() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // nowScore 82.5 fills score2, addScore 3.0 and subScore 0.5 feed the two tabs, and
            // addScoreInfoList holds one group with an empty item list.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"yesterday\":\"2026-12-15\",\"nowadays\":\"2026-12-16\","
                    + "\"yesterdayScore\":80.0,\"nowScore\":82.5,\"changeScore\":2.5,\"addScore\":3.0,\"subScore\":0.5,"
                    + "\"addScoreInfoList\":[{\"typeTitle\":\"服务加分\",\"tip\":\"好评\",\"driverScoreInfoList\":[]}],\"subScoreInfoList\":[]}}");
            Activity caste = Robolectric.buildActivity(Activity.class).setup().get();
            ScoreChangedDetailActivity.Companion.show(caste);
            ScoreChangedDetailActivity page = Robolectric.buildActivity(ScoreChangedDetailActivity.class,
                    shadowOf(caste).getNextStartedActivity()).setup().get();
            backend.await("/proxy");
            TextView now = page.findViewById(R.id.score2);
            // score2 stays empty until the reply is applied, so the length of its text signals
            // readiness.
            for (int i = 0; i < 100 && now.getText().length() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Scores keep one decimal and gain the 分 suffix, so 3.0 on the first tab still shows
            // its .0.
            assertEquals("82.5分", now.getText().toString());
            TabLayout tabs = page.findViewById(R.id.tab_container);
            assertEquals("3.0分", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.desc)).getText().toString());
            assertEquals("0.5分", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.desc)).getText().toString());
            // One more idle lets the tab fragment build its list before the list is searched.
            ShadowLooper.idleMainLooper();
            // The list is found inside tab_fragment, which shows the added tab, since its first
            // group comes from addScoreInfoList.
            ExpandableListView added = page.findViewById(R.id.tab_fragment).findViewById(R.id.listview);
            // getGroupView is called on the adapter directly, so the row is built whether or not
            // the list has been laid out.
            TextView group = added.getExpandableListAdapter().getGroupView(0, false, null, added).findViewById(R.id.name);
            assertEquals("服务加分", group.getText().toString());
        }
    }

    /** DUI-54: a day without a score shows no "null" text in its place. */
    @Test
    public void missingScoreShowsNoNullText() throws Exception {
        // The previous proxy URL is saved so that the finally block can put it back.
        String proxy = ApiConfig.PROXY_URL;
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // nowScore is left out, so today's score has no value to show.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"yesterday\":\"2026-12-15\",\"nowadays\":\"2026-12-16\","
                    + "\"yesterdayScore\":80.0,\"addScore\":0.0,\"subScore\":0.0,\"addScoreInfoList\":[],\"subScoreInfoList\":[]}}");
            Activity caste = Robolectric.buildActivity(Activity.class).setup().get();
            ScoreChangedDetailActivity.Companion.show(caste);
            ActivityController<ScoreChangedDetailActivity> screen = Robolectric.buildActivity(ScoreChangedDetailActivity.class,
                    shadowOf(caste).getNextStartedActivity()).setup();
            backend.await("/proxy");
            TextView yesterday = screen.get().findViewById(R.id.score1);
            for (int i = 0; i < 100 && yesterday.getText().length() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("80.0分", yesterday.getText().toString());
            // With no nowScore the view must hold the empty string, neither the text null nor a
            // number.
            assertEquals("", ((TextView) screen.get().findViewById(R.id.score2)).getText().toString());
            // The screen is taken through pause, stop and destroy before the backend is closed.
            screen.pause().stop().destroy();
        } finally {
            ApiConfig.PROXY_URL = proxy;
        }
    }

    /** DUI-54: "每日积分" on the caste screen opens the daily scores, which show the server's month and its days. */
    @Test
    public void dailyScoresOpenFromTheCasteScreen() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // one answer serves both the caste screen and the daily scores
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"driverLevel\":2,\"levelName\":\"银牌\",\"totalOrder\":30,"
                    + "\"driverScore\":88.5,\"tasks\":[],\"isDisplay\":1,\"nowYear\":2026,\"nowMonth\":3,"
                    + "\"driverHistoryScoreInfoList\":[{\"dateInfo\":\"03-15\",\"scoreInfo\":\"+2\"}]}}");
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            DriverCasteActivity.show(from);
            DriverCasteActivity caste = Robolectric.buildActivity(DriverCasteActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            // the caste fragment that holds the button is added when the reply arrives
            View more = caste.findViewById(R.id.more_day_score);
            // The button is looked up again in each round, since findViewById returns null until
            // the fragment holding it is attached. A found but hidden button also counts as not
            // ready.
            for (int i = 0; i < 100 && (more == null || !more.isShown()); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                more = caste.findViewById(R.id.more_day_score);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            more.performClick();
            // The daily-scores screen is built from the intent the button started. Its own request
            // is answered by the same reply.
            DriverDayScoresActivity days = Robolectric.buildActivity(DriverDayScoresActivity.class,
                    shadowOf(caste).getNextStartedActivity()).setup().get();
            TextView month = days.findViewById(R.id.year_month);
            for (int i = 0; i < 100 && month.getText().length() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // nowYear and nowMonth form the heading, with the month 3 padded to two digits.
            assertEquals("2026年03月", month.getText().toString());
            RecyclerView list = days.findViewById(R.id.listView);
            // The single entry in driverHistoryScoreInfoList gives exactly one row.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, list.getVisibility());
        }
    }
}
