/*
 * Builds the list of evenly spaced times through one calendar day.
 */
package com.ctrip.implus.kit.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
    /** Times of the given day from 00:00 up to (not including) the next midnight, every intervalMinutes. */
    public static List<Date> getDateByInterval(Date day, int intervalMinutes) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        // Clearing every field below the day makes the first slot exactly midnight in the default
        // time zone.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
        List<Date> dates = new ArrayList<>();
        // The day-of-year check stops the loop once the time rolls into the next day; a 30-minute
        // interval gives 48 times, from 00:00 to 23:30.
        while (c.get(Calendar.DAY_OF_YEAR) == dayOfYear) {
            dates.add(c.getTime());
            c.add(Calendar.MINUTE, intervalMinutes);
        }
        return dates;
    }
}
