package com.ctrip.implus.kit.view.widget.calendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Week row that marks the picked days of the calendar.
 */
public class WeekViewForSingle extends WeekViewBase {
    private List<Calendar> selectedDate = new ArrayList<>();

    public WeekViewForSingle(Context context, CalendarTheme theme, boolean isShowFourLines, boolean isDefaultDisable, CalendarModel calendarModel) {
        super(context, theme, isShowFourLines, isDefaultDisable, calendarModel);
    }

    /**
     * The list is kept, not copied, so later picks show on the next draw.
     */
    public void setSelectedDate(List<Calendar> selectedDate) {
        this.selectedDate = selectedDate != null ? selectedDate : new ArrayList<>();
        invalidate();
    }

    @Override
    protected boolean isSelected(Calendar day) {
        for (Calendar selected : selectedDate) {
            if (CalendarUtils.calendarsIsSameDay(selected, day)) {
                return true;
            }
        }
        return false;
    }
}
