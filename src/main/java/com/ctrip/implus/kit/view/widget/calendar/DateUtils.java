package com.ctrip.implus.kit.view.widget.calendar;

import java.util.Calendar;

/**
 * Date helpers of the calendar picker.
 */
public class DateUtils {

    /**
     * Today at 00:00:00.000 in the default time zone, the form the calendar cells use.
     */
    public static Calendar getCurrentCalendar() {
        Calendar calendar = Calendar.getInstance();
        CalendarUtils.clearTime(calendar);
        return calendar;
    }

    /**
     * Number of days in the three months before today: from the same day three months ago up to
     * today. For example on 15 May it is 30 + 31 + 30 = 91 days (15 Feb to 15 May).
     */
    public static int threeMonthsContainDays() {
        Calendar today = getCurrentCalendar();
        Calendar start = getCurrentCalendar();
        start.add(Calendar.MONTH, -3);
        long millis = today.getTimeInMillis() - start.getTimeInMillis();
        // Rounded so that a daylight saving hour does not drop a day.
        return (int) Math.round(millis / (24d * 60 * 60 * 1000));
    }
}
