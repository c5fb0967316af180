package com.ctrip.implus.kit.view.widget.calendar;

import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Calendar;

/**
 * Sizes and day comparisons used by the calendar views.
 */
public class CalendarUtils {
    /**
     * Height of one text line of the calendar, in dp.
     */
    private static final int LINE_HEIGHT_DIP = 16;

    public static int getPixelFromDip(float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Height in pixels of one text line in a day cell.
     */
    public static int getLineHeight() {
        return getPixelFromDip(LINE_HEIGHT_DIP);
    }

    /**
     * True when both are null, or both fall on the same year and day of year.
     */
    public static boolean calendarsIsSameDay(Calendar a, Calendar b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Sets the time of day to 00:00:00.000, so two cells of one day compare equal.
     */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Whether {@code day} lies within the model's selectable range; both ends count, and a missing
     * end or model sets no limit.
     */
    public static boolean isSelectable(CalendarModel model, Calendar day) {
        if (model == null || day == null) {
            return true;
        }
        Calendar min = model.getMinSelectableDate();
        Calendar max = model.getMaxSelectableDate();
        if (min != null && day.before(min) && !calendarsIsSameDay(day, min)) {
            return false;
        }
        return max == null || !day.after(max) || calendarsIsSameDay(day, max);
    }
}
