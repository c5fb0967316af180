/*
 * Dialog button listener tied to the exam container activity.
 */
package com.preference.driver.ui.activity.bluestandard;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.ui.view.DialogUtil.DialogButtonListener;

final class CommitRetryCallback extends DialogButtonListener {

	final BlueStandardExamContainerActivity activity;

	CommitRetryCallback(BlueStandardExamContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onLeftButton(final FragmentManager fragmentManager) {
		// The left button only runs the base listener's handling and triggers no exam step of its
		// own.
		super.onLeftButton(fragmentManager);

	}

}
