/*
 * Dialog callback whose left button resets the exam screen. It removes the head fragment, removes
 * the given fragment, then reloads the container activity, in that order.
 */
package com.preference.driver.ui.activity.exam;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.preference.driver.ui.view.DialogUtil.DialogButtonListener;

final class RemoveFragmentCallback extends DialogButtonListener {

	final ExamContainerActivity activity;

	final Fragment fragment;

	RemoveFragmentCallback(ExamContainerActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	protected final void onLeftButton(FragmentManager manager) {
		super.onLeftButton(manager);
		activity.removeHeadFragment();
		// commitAllowingStateLoss lets the removal commit even after the activity has saved its
		// state, where commit would throw.
		activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		activity.reload();
	}

}
