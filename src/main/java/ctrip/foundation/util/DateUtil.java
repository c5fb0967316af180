/*
 * Gives the current time as a Calendar or as a 17-digit timestamp string.
 */
package ctrip.foundation.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Current time helpers. */
public class DateUtil {
    public static Calendar getCurrentCalendar() { return Calendar.getInstance(); }

    /** Now as yyyyMMddHHmmssSSS. */
    public static String getCurrentTime() {
        // Locale.US keeps the digits Latin whatever the device locale is.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(getCurrentCalendar().getTime());
    }
}
