/*
 * Confirms exam submission: the left button first runs the base dialog handling, then asks the
 * container activity to submit the exam.
 */
package com.preference.driver.ui.activity.bluestandard;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.ui.view.DialogUtil.DialogButtonListener;

final class SubmitConfirmCallback extends DialogButtonListener{
	final BlueStandardExamContainerActivity activity;

	SubmitConfirmCallback(BlueStandardExamContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onLeftButton(final FragmentManager fragmentManager) {
		super.onLeftButton(fragmentManager);
		activity.submitExam();

	}

}
