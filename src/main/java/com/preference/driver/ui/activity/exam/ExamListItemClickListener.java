/*
 * Maps a tapped exam list row to the fragment's item at the same position and sends it with action
 * -6.
 */
package com.preference.driver.ui.activity.exam;

import android.view.View;
import android.widget.AdapterView;

final class ExamListItemClickListener implements AdapterView.OnItemClickListener {
	
	final ExamListFragment fragment;
	
	ExamListItemClickListener(ExamListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener attached, the tap is ignored.
		if(fragment.listener != null) {
			fragment.listener.dispatchAction(-6, fragment.items.get(position));
		}
	}

}
