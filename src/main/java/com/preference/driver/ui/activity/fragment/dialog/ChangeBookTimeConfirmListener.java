package com.preference.driver.ui.activity.fragment.dialog;

import android.view.View;

import java.util.Calendar;

/**
 * OK button of ChangeBookTimeDialog. An unchanged time just closes the dialog; otherwise the
 * chosen time, in the dialog's "yyyy-MM-dd HH:mm:ss" form, is sent to the server.
 */
final class ChangeBookTimeConfirmListener implements View.OnClickListener {
    final ChangeBookTimeDialog dialog;

    ChangeBookTimeConfirmListener(ChangeBookTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Calendar selected = dialog.getSelectedTime();
        if (selected.getTimeInMillis() == dialog.bookTime.getTimeInMillis()) {
            dialog.dismissAllowingStateLoss();
            return;
        }
        ChangeBookTimeDialog.requestBookTimeChange(dialog, dialog.dateFormat.format(selected.getTime()));
    }
}
