/*
 * Opens the user list for one task when the view with id line3 is tapped, and ignores taps on any
 * other view.
 */
package com.preference.driver.ui.activity.line;

import android.view.View;

import com.preference.driver.R;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.ui.activity.EmptyActivity;

final class LineDetailClickListener implements View.OnClickListener {

    final OrderDetailFragment fragment;
    final TaskListResult.TaskInfo taskInfo;

    LineDetailClickListener(OrderDetailFragment fragment, TaskListResult.TaskInfo taskInfo) {
        this.fragment = fragment;
        this.taskInfo = taskInfo;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.line3: {
                // The activity is read from the fragment when the click happens. The task is the
                // one captured when the listener was built.
                EmptyActivity.showUserList(fragment.getActivity(), taskInfo);
                break;
            }
            default: {

            }
        }
    }
}
