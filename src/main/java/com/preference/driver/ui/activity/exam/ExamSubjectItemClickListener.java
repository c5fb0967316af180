/*
 * Item click listener for a subject's choice list: the tapped position is stored as the answer to
 * the fragment's current subject. The choice adapter is then invalidated so the list redraws with
 * the new selection.
 */
package com.preference.driver.ui.activity.exam;

import android.view.View;
import android.widget.AdapterView;

final class ExamSubjectItemClickListener implements AdapterView.OnItemClickListener {

	final ExamSubjectFragment fragment;

	ExamSubjectItemClickListener(ExamSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.listener.putAnswer(fragment.currentIndex, position);
		fragment.choiceAdapter.notifyDataSetInvalidated();
	}

}
