/*
 * Throttled click listener bound to one commit result. A click sends action -3 with that result's
 * right field to the fragment's listener. The result is fixed at construction, so every click
 * sends the same value.
 */
package com.preference.driver.ui.activity.exam;

import android.view.View;

import com.preference.driver.data.response.ExamCommitResult;
import com.preference.driver.toast.ThrottledClickListener;

final class ExamResultClickListener extends ThrottledClickListener {

	final ExamEndedFragment fragment;

	final ExamCommitResult.Result result;

	ExamResultClickListener(ExamEndedFragment fragment, ExamCommitResult.Result result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		fragment.listener.dispatchAction(-3, result.right);
	}

}
