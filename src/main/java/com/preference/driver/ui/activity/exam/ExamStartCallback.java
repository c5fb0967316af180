/*
 * Dialog callback whose left button, after the base handling, calls submitExam on the container
 * activity.
 */
package com.preference.driver.ui.activity.exam;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.ui.view.DialogUtil.DialogButtonListener;

final class ExamStartCallback extends DialogButtonListener {

	final ExamContainerActivity activity;

	ExamStartCallback(ExamContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onLeftButton(FragmentManager manager) {
		super.onLeftButton(manager);
		activity.submitExam();
	}
}
