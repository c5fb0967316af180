/*
 * Handles the confirm button of a month-and-year picker dialog: it closes the dialog, then stores
 * the chosen month on the recharge fragment's date field both as a Calendar tag and as MM/yy text.
 */
package com.vallalia.pay;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

import qunar.legoOld.utils.DateTimeUtils;

final class DatePickerClickListener implements DialogInterface.OnClickListener {
    final DatePicker picker;
    final TTSPaymentBalanceRechargeFragment fragment;

    DatePickerClickListener(TTSPaymentBalanceRechargeFragment fragment, DatePicker picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Calendar calendar = Calendar.getInstance();
        // The day is pinned to 1 so that every month is valid. Both DatePicker and Calendar count
        // months from 0, so the month passes through unchanged.
        calendar.set(picker.getYear(), picker.getMonth(), 1);
        fragment.dateText.setTag(calendar);
        fragment.dateText.setText(DateTimeUtils.printCalendarByPattern(calendar, "MM/yy"));
    }
}
