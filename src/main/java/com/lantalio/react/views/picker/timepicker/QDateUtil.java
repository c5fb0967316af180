package com.lantalio.react.views.picker.timepicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Dates of the time picker as lists [year, month (0-11), day, hour, minute], and the range each
 * wheel shows (months 1-12 as shown).
 */
public class QDateUtil {
    private static final int MIN_YEAR = 1900, MAX_YEAR = 2100;

    /** "yyyy-MM-dd HH:mm" to a date list. */
    public static List<Integer> convertToDateArray(String text) {
        String[] p = text.trim().split("[-\\s:]+");
        List<Integer> date = new ArrayList<>();
        for (int i = 0; i < 5; i++) date.add(i < p.length ? Integer.parseInt(p[i]) : 0);
        date.set(1, date.get(1) - 1);
        return date;
    }

    /** Negative, zero or positive as a is before, at or after b. */
    public static int compareDate(List<Integer> a, List<Integer> b) {
        for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
            int c = Integer.compare(a.get(i), b.get(i));
            if (c != 0) return c;
        }
        return Integer.compare(a.size(), b.size());
    }

    /** Copies the fields of src into dest. */
    public static void cloneDate(List<Integer> dest, List<Integer> src) {
        dest.clear();
        dest.addAll(src);
    }

    /** [first, last] item of the wheel of field (0 year ... 4 minute) for this date. */
    public static Integer[] getVisibleItemRange(List<Integer> date, int field) {
        switch (field) {
            case 0: return new Integer[]{MIN_YEAR, MAX_YEAR};
            case 1: return new Integer[]{1, 12};
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(date.get(0), date.get(1), 1);
                return new Integer[]{1, c.getActualMaximum(Calendar.DAY_OF_MONTH)};
            case 3: return new Integer[]{0, 23};
            default: return new Integer[]{0, 59};
        }
    }

    /**
     * When only the time wheels show, the date part (the fields before field) stays the minimum
     * date's; returns the current date with that date part.
     */
    public static List<Integer> updateCurrentDate(List<Integer> current, List<Integer> min, List<Integer> max, int index, int field) {
        List<Integer> date = new ArrayList<>(current);
        for (int i = 0; i < field && i < min.size(); i++) date.set(i, min.get(i));
        return date;
    }
}
