/*
 * Click listener that treats a click on its view as a Back press and calls onBackPressed on the
 * exam container activity.
 */
package com.preference.driver.ui.activity.exam;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final ExamContainerActivity activity;
	
	BackClickListener(ExamContainerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
