package com.preference.driver.ui.activity.fragment.dialog;

import android.view.View;

/**
 * Cancel button of ChangeBookTimeDialog: closes it without a request.
 */
final class CancelClickListener implements View.OnClickListener {
    final ChangeBookTimeDialog dialog;

    CancelClickListener(ChangeBookTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
