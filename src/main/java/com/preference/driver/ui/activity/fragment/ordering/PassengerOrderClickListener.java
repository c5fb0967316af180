/*
 * Opens PassengerOrderActivity for the fragment's task, with the flag true, when the dialog's cart
 * button is tapped; the dialog stays open.
 */
package com.preference.driver.ui.activity.fragment.ordering;

import android.view.View;

import com.preference.driver.ui.activity.PassengerOrderActivity;

final class PassengerOrderClickListener implements View.OnClickListener {
    final OrderSuccessDialog.OrderSuccessDialogFragment fragment;

    PassengerOrderClickListener(OrderSuccessDialog.OrderSuccessDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // taskInfo is read at click time, after onActivityCreated has set it.
        PassengerOrderActivity.Companion.show(fragment.getActivity(), fragment.taskInfo, true);
    }
}
