package com.vallalia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/** Builds the spinner date pickers of the pay forms. */
public class DatePickerUtils {

    /**
     * A picker limited to [min, max] that opens at init (at min when init is null or out of range).
     * Without showDay only year and month can be picked, as for card expiry dates.
     */
    public static DatePicker createDatePicker(Context context, Calendar min, Calendar max, Calendar init,
            boolean showDay) {
        DatePicker picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        if (min != null) {
            picker.setMinDate(min.getTimeInMillis());
        }
        if (max != null && (min == null || max.after(min))) {
            picker.setMaxDate(max.getTimeInMillis());
        }
        Calendar start = init;
        if (start == null || (min != null && start.before(min)) || (max != null && start.after(max))) {
            start = min != null ? min : Calendar.getInstance();
        }
        picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
        if (!showDay) {
            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
            View day = dayId == 0 ? null : picker.findViewById(dayId);
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
        return picker;
    }
}
