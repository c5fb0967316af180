/*
 * Click handler that opens UnreachableReasonActivity for the bound task with source tag
 * "app_ddcht", then finishes the activity hosting the fragment.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.view.View;

import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.ui.activity.UnreachableReasonActivity;

final class OrderConflictUnreachableClickListener implements View.OnClickListener {
    final OrderConflictDialog.OrderConflictDialogFragment fragment;
    final TaskListResult.TaskInfo info;

    OrderConflictUnreachableClickListener(OrderConflictDialog.OrderConflictDialogFragment fragment, TaskListResult.TaskInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Both calls go through getActivity(), so the fragment must still be attached when the
        // click arrives.
        UnreachableReasonActivity.show(fragment.getActivity(), info, "app_ddcht");
        fragment.getActivity().finish();
    }
}
