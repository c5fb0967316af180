/*
 * On a throttled click, runs the base click handling and then calls the static
 * BlueStandardExamFragment.retryExam with the owning fragment.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class ExamRetryClickListener extends ThrottledClickListener {
  final BlueStandardExamFragment fragment;

  ExamRetryClickListener(BlueStandardExamFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view_) {
    super.onClick(view_);
    BlueStandardExamFragment.retryExam(fragment);
  }
}
