/*
 * Lets the driver call a passenger from a two-button user-order dialog. The clicked button picks
 * the user order, the dialog is dismissed, and the call goes through the order utilities with the
 * fragment passed along.
 */
package com.preference.driver.ui.activity.crmfragment;

import android.view.View;

import com.preference.driver.R;
import com.preference.driver.tools.TaskOrderUtils;

final class UserOrderCallClickListener implements View.OnClickListener {

    final FirstWaitForFragment fragment;

    UserOrderCallClickListener(FirstWaitForFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The right button picks the second user order, anything else the first
        int index = 0;
        switch (view.getId()) {
        case R.id.right_button:
            index = 1;
            break;
        default:
            break;
        }
        if (fragment.mUserOrderDialog != null) {
            fragment.mUserOrderDialog.dismiss();
        }
        // Index 1 needs at least two entries in userOrderList, or get throws. For example, the
        // right button reads the second entry.
        String userOrderId = fragment.mTaskInfo.userOrderList.get(index).userOrderId;
        TaskOrderUtils.callUserOrderPassenger(fragment.getActivity(), fragment.mTaskInfo, userOrderId, fragment);
    }
}
