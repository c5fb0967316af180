/*
 * The left button of the exit dialog closes it, removes the shown fragments and restarts the exam.
 */
package com.preference.driver.ui.activity.bluestandard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.preference.driver.ui.view.DialogUtil.DialogButtonListener;

final class ExitConfirmCallback extends DialogButtonListener {

	final BlueStandardExamContainerActivity activity;
	final Fragment fragment;

	ExitConfirmCallback(BlueStandardExamContainerActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	protected final void onLeftButton(final FragmentManager fragmentManager) {
		super.onLeftButton(fragmentManager);
		// Both fragments are removed before restartExam, so the restart begins without them
		// attached.
		this.activity.removeHeadFragment();
		// Allowing state loss keeps this commit from throwing once the activity state is saved.
		this.activity.getSupportFragmentManager().beginTransaction()
				.remove(fragment).commitAllowingStateLoss();
		this.activity.restartExam();
	}

}
