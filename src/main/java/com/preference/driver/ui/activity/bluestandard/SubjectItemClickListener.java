/*
 * Records a tapped choice by passing the fragment's current subject index and the tapped row
 * position to the host's selectChoice.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.view.View;
import android.widget.AdapterView;

final class SubjectItemClickListener implements AdapterView.OnItemClickListener {
  final BlueStandardExamSubjectFragment fragment;

  SubjectItemClickListener(BlueStandardExamSubjectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view,
      final int position, final long id) {
    fragment.host.selectChoice(fragment.currentIndex, position);
    // Invalidating makes the list rebind its rows, so each row reads the selection state again
    // after the host has changed it.
    fragment.adapter.notifyDataSetInvalidated();
  }
}
