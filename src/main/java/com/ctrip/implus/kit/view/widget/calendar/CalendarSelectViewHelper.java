package com.ctrip.implus.kit.view.widget.calendar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds and keeps the day cells of the months the calendar shows. Each month is a list of whole
 * weeks (Sunday to Saturday): the days of the month plus the days of the neighbouring months that
 * fill its first and last week, so a month has 28, 35 or 42 cells.
 */
public class CalendarSelectViewHelper {
    private static final int DEFAULT_TOTAL_MONTH = 12;
    private static CalendarSelectViewHelper instance;

    private final ArrayList<ArrayList<CalendarModel>> allDates = new ArrayList<>();

    public static synchronized CalendarSelectViewHelper getInstance() {
        if (instance == null) {
            instance = new CalendarSelectViewHelper();
        }
        return instance;
    }

    /**
     * Builds {@code totalMonth} months starting {@code monthOffset} months from the month of
     * {@code current} (a negative offset starts in the past). A total of 0 or less builds 12.
     */
    public void initData(Calendar current, int monthOffset, int totalMonth) {
        allDates.clear();
        Calendar month = (Calendar) (current != null ? current : Calendar.getInstance()).clone();
        CalendarUtils.clearTime(month);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, monthOffset);
        int count = totalMonth > 0 ? totalMonth : DEFAULT_TOTAL_MONTH;
        for (int i = 0; i < count; i++) {
            allDates.add(buildMonth(month));
            month.add(Calendar.MONTH, 1);
        }
    }

    /**
     * A copy of the months built by initData, so a later reset leaves the caller's months intact.
     * When none are built yet, 12 months from the month of {@code minDate} (or of today when it is
     * null) are built first.
     */
    public ArrayList<ArrayList<CalendarModel>> getAllDates(Calendar minDate) {
        if (allDates.isEmpty()) {
            initData(minDate != null ? minDate : Calendar.getInstance(), 0, DEFAULT_TOTAL_MONTH);
        }
        return new ArrayList<>(allDates);
    }

    /**
     * Drops the built months; the next calendar builds its own.
     */
    public void resetCalendarModel() {
        allDates.clear();
    }

    private static ArrayList<CalendarModel> buildMonth(Calendar firstOfMonth) {
        ArrayList<CalendarModel> cells = new ArrayList<>();
        int month = firstOfMonth.get(Calendar.MONTH);
        Calendar day = (Calendar) firstOfMonth.clone();
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        Calendar lastOfMonth = (Calendar) firstOfMonth.clone();
        lastOfMonth.set(Calendar.DAY_OF_MONTH, lastOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastOfMonth.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - lastOfMonth.get(Calendar.DAY_OF_WEEK));
        while (!day.after(lastOfMonth)) {
            cells.add(new CalendarModel((Calendar) day.clone(), day.get(Calendar.MONTH) == month));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return cells;
    }

    /**
     * One day cell: the day at 00:00 and whether it belongs to the month it is shown in.
     */
    public static class CalendarModel {
        private final Calendar calendar;
        private final boolean withinCurrentMonth;

        public CalendarModel(Calendar calendar, boolean withinCurrentMonth) {
            this.calendar = calendar;
            this.withinCurrentMonth = withinCurrentMonth;
        }

        public Calendar getCalendar() {
            return calendar;
        }

        public boolean isWithinCurrentMonth() {
            return withinCurrentMonth;
        }
    }
}
