/*
 * One test opens the calendar against a LocalBackend whose single reply holds today's date, an
 * empty month and one mission. It waits for the mission list to fill. It then checks that some
 * request asked for that date and that the date label and first mission row match the reply.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class DriverCalendarActivityTest {

    /** DUI-53: the calendar asks for the server's today and lists that day's missions. */
    @Test
    public void todaysMissionsListed() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // one answer serves the month and the day's missions
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"nowDate\":\"2021-01-15\",\"calendarDate\":\"2021-01\","
                    + "\"driverCalender\":[],\"taskList\":[{\"type\":10,\"title\":\"车况照片\",\"content\":\"已上传\"}]}}");
            Activity me = Robolectric.buildActivity(Activity.class).setup().get();
            DriverCalendarActivity.show(me);
            DriverCalendarActivity calendar = Robolectric.buildActivity(DriverCalendarActivity.class,
                    shadowOf(me).getNextStartedActivity()).setup().get();
            // The mission ListView is the first child of the mission layout.
            ListView missions = (ListView) ((ViewGroup) calendar.findViewById(R.id.mission_list_layout)).getChildAt(0);
            // Polls up to about 5 s until at least one mission row is created.
            for (int i = 0; i < 100 && missions.getChildCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // the month pages ask for their months at the same time, so the day's request may come in any place
            boolean dayAsked = false;
            // OR-ing across every recorded request finds the day request wherever it falls in the
            // order.
            for (String request : backend.requests) {
                dayAsked |= URLDecoder.decode(request, "UTF-8").contains("\"date\":\"2021-01-15\"");
            }
            assertTrue(dayAsked);
            // The label shows the reply's nowDate, so the date comes from the server, not the
            // device clock.
            assertEquals("2021-01-15", ((TextView) calendar.findViewById(R.id.date_text)).getText().toString());
            assertEquals("车况照片", ((TextView) missions.getChildAt(0).findViewById(R.id.mission_title)).getText().toString());
            assertEquals("已上传", ((TextView) missions.getChildAt(0).findViewById(R.id.mission_content)).getText().toString());
        }
    }
}
