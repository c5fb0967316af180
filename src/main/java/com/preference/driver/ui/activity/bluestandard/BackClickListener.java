/*
 * Routes a view click to the exam container activity's back handling, the same path the system
 * back key takes.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final BlueStandardExamContainerActivity activity;

	BackClickListener(BlueStandardExamContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.onBackPressed();

	}

}
