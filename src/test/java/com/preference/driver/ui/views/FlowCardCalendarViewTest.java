package com.preference.driver.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.preference.driver.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** DUI-57: the flow-card calendar opens on the current month between the card's dates; a tapped day is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowCardCalendarViewTest {
    private final int[] selected = new int[3];

    @Test
    public void opensOnTheCurrentMonthAndReportsATappedDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowCardCalendarView calendar = new FlowCardCalendarView(activity);
        calendar.onFinishInflate();
        activity.setContentView(calendar);
        calendar.setMinDate(new GregorianCalendar(2020, 10, 5).getTime());
        calendar.setMaxDate(new GregorianCalendar(2021, 2, 10).getTime());
        calendar.init(new FlowCardCalendarView.DatePickerController() {
            @Override public void onFreshData(String calendarDate) { }
            @Override public void onDayOfMonthSelected(int year, int month, int day) { selected[0] = year; selected[1] = month; selected[2] = day; }
            @Override public void onDayOfMonthAndDataSelected(int year, int month, int day, List<?> obj) { }
            @Override public Date getCurrentDate() { return new GregorianCalendar(2021, 0, 15).getTime(); }
            @Override public Map<String, ArrayList<?>> getDataSource() { return Collections.emptyMap(); }
            @Override public void showOtherFields(Object obj, View view, int year, int month, int day) { }
        });
        ShadowLooper.idleMainLooper();
        TextView title = calendar.findViewById(R.id.month_tv);
        assertEquals("2021年01月", title.getText().toString());

        // January 2021 starts on a Friday: 5 blank cells, then 31 days
        GridView january = grid((ViewGroup) calendar.findViewById(R.id.viewPager), 36);
        january.performItemClick(january, 5 + 9, 0);
        assertEquals(2021, selected[0]);
        assertEquals(1, selected[1]);
        assertEquals(10, selected[2]);

        calendar.findViewById(R.id.right_month_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2021年02月", title.getText().toString());
    }

    private static GridView grid(ViewGroup pager, int cells) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (grid.getAdapter().getCount() == cells) return grid;
        }
        throw new AssertionError("no month page with " + cells + " cells");
    }
}
