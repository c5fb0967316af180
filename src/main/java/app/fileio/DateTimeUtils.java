package app.fileio;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Joda date helpers for the JSON date adapters: timestamps are in seconds since the epoch.
 */
public class DateTimeUtils {

    public static DateTime fromTimestamp(long seconds) {
        return new DateTime(seconds * 1000L);
    }

    public static long toTimestamp(DateTime dateTime) {
        return dateTime.getMillis() / 1000L;
    }

    /** Parses text in the given pattern; null when it does not match. */
    public static DateTime parse(String text, String pattern) {
        try {
            return DateTimeFormat.forPattern(pattern).parseDateTime(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
