package qunar.legoOld.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Dates on server time: the local clock corrected by the offset the login answer gave (tslgapm). */
public class DateTimeUtils {
    /** Whether the server time is known. */
    public static boolean hasServerTime;
    /** Server time minus local time, in ms. */
    public static long tslgapm;
    /** The server time text of the last answer. */
    public static String tss;

    public static Calendar getCurrentDateTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + tslgapm);
        return c;
    }

    /** "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm:ss") to a calendar; null when it cannot be read. */
    public static Calendar getCalendar(String date) {
        if (date == null) return null;
        String pattern = date.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(pattern, Locale.US).parse(date.trim()));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar getDateAdd(Calendar date, int days) {
        Calendar c = (Calendar) date.clone();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** Calendar days from the day of a to the day of b (times in ms). */
    public static int getIntervalDays(long a, long b) {
        Calendar ca = Calendar.getInstance(), cb = Calendar.getInstance();
        ca.setTimeInMillis(a);
        cb.setTimeInMillis(b);
        return getIntervalDays(ca, cb);
    }

    public static int getIntervalDays(Calendar a, Calendar b) {
        long da = dayStart(a), db = dayStart(b);
        return (int) Math.round((db - da) / 86400000d);
    }

    private static long dayStart(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTimeInMillis();
    }

    public static String printCalendarByPattern(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }
}
