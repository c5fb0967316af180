/*
 * Routes taps on the call-user dialog's buttons to actions on the CallUserDialog it is built with,
 * after first passing each tap to the ThrottledClickListener base. Which passenger the two call
 * buttons dial depends on the order's orderMatchType and saleType.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.view.View;

import com.preference.driver.R;
import com.preference.driver.toast.ThrottledClickListener;

/**
 * Holds one dialog and reads its taskInfo and showType on every click, so the dialog's taskInfo
 * must be set before any button is tapped.
 */
final class CallUserClickListener extends ThrottledClickListener {
    final CallUserDialog dialog;

    CallUserClickListener(CallUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The base class gets the click before any dialog action runs.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btn_user_a: {
                // With orderMatchType 2, button A calls the order's own passenger. Otherwise it
                // calls the first user order's passenger, but only when saleType is 1 and the list
                // has at least one entry. In any other case the tap does nothing.
                if (this.dialog.taskInfo.orderMatchType == 2) {
                    this.dialog.callPassenger(this.dialog.taskInfo, this.dialog.showType);
                } else if (this.dialog.taskInfo.saleType == 1 && this.dialog.taskInfo.userOrderList != null && this.dialog.taskInfo.userOrderList.size() > 0) {
                    this.dialog.callOrderPassenger(this.dialog.taskInfo.userOrderList.get(0), this.dialog.showType);
                }
                break;
            }

            case R.id.btn_user_b: {
                // This mirrors button A. Type 2 calls the subOrder's passenger. Sale type 1 needs
                // at least two user orders and uses index 1.
                if (this.dialog.taskInfo.orderMatchType == 2) {
                    this.dialog.callPassenger(this.dialog.taskInfo.subOrder, this.dialog.showType);
                } else if (this.dialog.taskInfo.saleType == 1 && this.dialog.taskInfo.userOrderList != null
                        && this.dialog.taskInfo.userOrderList.size() > 1) {
                    this.dialog.callOrderPassenger(this.dialog.taskInfo.userOrderList.get(1), this.dialog.showType);
                }
                break;
            }
            case R.id.ok: {
                CallUserDialog.onOkClicked(this.dialog);
                break;
            }
            case R.id.change: {
                CallUserDialog.onChangeClicked(this.dialog);
                break;
            }
            case R.id.send_sms: {
                CallUserDialog.onSendSmsClicked(this.dialog);
                break;
            }
        }
    }
}
