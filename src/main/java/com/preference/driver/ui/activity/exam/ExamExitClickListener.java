/*
 * Throttled click listener that opens the exam history screen through EmptyActivity, using the
 * container activity as the starting context.
 */
package com.preference.driver.ui.activity.exam;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.ui.activity.EmptyActivity;

final class ExamExitClickListener extends ThrottledClickListener {

	final ExamContainerActivity activity;

	ExamExitClickListener(ExamContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		EmptyActivity.showExamhistory(activity);
	}

}
