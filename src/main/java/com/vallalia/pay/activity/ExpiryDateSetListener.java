/*
 * Confirm handler for the card expiry picker: it stores the chosen month as a Calendar in the
 * field's tag and shows it in the field as MM/yy.
 */
package com.vallalia.pay.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

import qunar.legoOld.utils.DateTimeUtils;

/**
 * 有效期选择确认事件处理
 */
final class ExpiryDateSetListener implements DialogInterface.OnClickListener {

    final BankPayFragment fragment;
    final DatePicker picker;

    ExpiryDateSetListener(final BankPayFragment fragment, final DatePicker picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        final Calendar expiryDate = Calendar.getInstance();
        // The day is fixed at 1 because only year and month are used. DatePicker and Calendar both
        // count months from 0, so month 4 is shown as "05".
        expiryDate.set(picker.getYear(), picker.getMonth(), 1);
        // The tag holds the full Calendar for later reads; the text is only for display.
        fragment.validDateText.setTag(expiryDate);
        fragment.validDateText.setText(DateTimeUtils.printCalendarByPattern(expiryDate, "MM/yy"));
    }

}
