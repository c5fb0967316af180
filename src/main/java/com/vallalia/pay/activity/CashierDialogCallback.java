/*
 * Callback for the cashier's continue-or-leave dialog. Cancelling returns to the caller with
 * result code -1 and action 4. Either choice is logged as a click with the label of the chosen
 * button.
 */
package com.vallalia.pay.activity;

import android.os.Bundle;

import com.preference.driver.R;
import com.preference.driver.tools.DialogCallback;
import com.preference.driver.tools.uelog.UeLogger;

final class CashierDialogCallback extends DialogCallback {

    final CashierActivity activity;

    CashierDialogCallback(final CashierActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirmed(final boolean isContinue) {
        if (!isContinue) {
            final Bundle data = new Bundle();
            data.putInt("action", 4);
            // Only the cancel path leaves the activity; continuing keeps the cashier open.
            activity.qBackForResult(-1, data);
        }

        UeLogger.getInstance();
        // For OK the logged name is the continue_pay string; for cancel it is the activity's
        // dialogButtonText.
        UeLogger.logClick("CashierActivity", isContinue ? "dialogOkBtn" : "dialogCancelBtn", "name=" + (isContinue ? activity.getString(R.string.continue_pay) : activity.dialogButtonText));
    }

}
