/*
 * Handles the confirm button of a date dialog: it closes the dialog, builds a Calendar from the
 * picker's year, month and day, keeps it as the tag of the pay view's valid-date field and shows
 * it as month/year.
 */
package com.vallalia.pay.view;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

import qunar.legoOld.utils.DateTimeUtils;

final class DatePickerListener implements DialogInterface.OnClickListener {
    final CommonCardPayView payView;
    final DatePicker datePicker;

    DatePickerListener(CommonCardPayView payView, DatePicker datePicker) {
        this.payView = payView;
        this.datePicker = datePicker;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        try {
            // set below replaces only the year, month and day; the time of day stays as
            // getInstance gave it.
            Calendar c = Calendar.getInstance();
            c.set(this.datePicker.getYear(), this.datePicker.getMonth(),
                    this.datePicker.getDayOfMonth());
            if (c != null) {
                // The tag keeps the whole Calendar while the text shows only "MM/yy"; month index
                // 2 shows as "03" followed by the two-digit year.
                this.payView.tvValidDate.setTag(c);
                this.payView.tvValidDate
                        .setText(DateTimeUtils.printCalendarByPattern(c, "MM/yy"));
            }
        } catch (Exception e) {
        }
    }
}
