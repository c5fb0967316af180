/*
 * Left-button handler of the order-success dialog that calls the passenger for the fragment's
 * task.
 */
package com.preference.driver.ui.activity.fragment.ordering;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.TaskOrderUtils;

final class ConnectDialogClickListener extends ThrottledClickListener {
    final OrderSuccessDialog.OrderSuccessDialogFragment fragment;

    ConnectDialogClickListener(OrderSuccessDialog.OrderSuccessDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.taskInfo != null) {
            // Stamps the task with the day-relative code of its bookTime before the call; a null
            // taskInfo skips the stamp but is still passed to callPassenger.
            fragment.taskInfo.connectDialogShowType = DateUtils.getDayRelativeCode(fragment.taskInfo.bookTime);
        }
        // fromKey picks the source tag: 1 gives "app_bdshoudao", and any other value gives
        // "app_qdcg".
        TaskOrderUtils.callPassenger(fragment.getActivity(), fragment.taskInfo, fragment.fromKey == 1 ? "app_bdshoudao" : "app_qdcg");
    }
}
