/*
 * On a throttled click in the ended-exam fragment, runs the base click handling and then sends a
 * back press to the fragment's activity.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class EndedBackClickListener extends ThrottledClickListener {
  final BlueStandardExamEndedFragment fragment;

  EndedBackClickListener(BlueStandardExamEndedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view_) {
    super.onClick(view_);
    fragment.getActivity().onBackPressed();
  }
}
