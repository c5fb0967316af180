/*
 * Dialog callback tied to a finished network task. Its left button finishes the container activity
 * unless the task result's status code equals Integer.MIN_VALUE, in which case the activity stays
 * open.
 */
package com.preference.driver.ui.activity.exam;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.http.NetworkTask;
import com.preference.driver.ui.view.DialogUtil.DialogButtonListener;

final class FinishOnSuccessCallback extends DialogButtonListener {
	final ExamContainerActivity activity;

	final NetworkTask networkTask;

	FinishOnSuccessCallback(ExamContainerActivity activity, NetworkTask networkTask) {
		this.activity = activity;
		this.networkTask = networkTask;
	}

	@Override
	protected final void onLeftButton(FragmentManager manager) {
		super.onLeftButton(manager);
		// Reads result.bstatus directly, so the task must carry a result with a status when the
		// button is pressed.
		if (networkTask.result.bstatus.code != Integer.MIN_VALUE) {
			activity.finish();
		}
	}
}
