/*
 * Response envelope for a month calendar: per-day entries with an order flag and a car condition
 * state, plus the calendar date and current date as strings.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class CalendarBasicInfoResult extends BaseResult {
    public CalendarInfo data;

    public static class CalendarInfo {
        public ArrayList<DayInfo> driverCalender;
        public String calendarDate;
        public String nowDate;
    }

    public static class DayInfo {
        public Integer day;
        public boolean hasOrder;
        public Integer carConditionState;
    }
}
