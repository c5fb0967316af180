package ui.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date texts of the VoIP screens. */
public class DateUtils2 {
    /**
     * Formats a time in milliseconds: today as "HH:mm", other days with the localized pattern,
     * or "yyyy-MM-dd HH:mm" when that pattern is empty or not a valid date pattern.
     */
    public static String formatDate(long time, String pattern) {
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        }
        SimpleDateFormat format;
        try {
            format = new SimpleDateFormat(pattern.isEmpty() ? "yyyy-MM-dd HH:mm" : pattern, Locale.getDefault());
        } catch (RuntimeException e) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        }
        return format.format(new Date(time));
    }
}
