/*
 * Starts service for the current order on the third-wait fragment only when the start confirm
 * dialog is accepted; a decline does nothing.
 */
package com.preference.driver.ui.activity.crmfragment;

import com.preference.driver.tools.ConfirmDialogListener;

final class OrderStartConfirmListener extends ConfirmDialogListener {

    final ThirdWaitForFragment fragment;

    OrderStartConfirmListener(ThirdWaitForFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onConfirmed(boolean confirm) {
        if(confirm){
            ThirdWaitForFragment.startServiceForCurrentOrder(fragment);
        }
    }
}
