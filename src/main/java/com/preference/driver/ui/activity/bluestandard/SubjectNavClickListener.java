/*
 * Moves between exam subjects from the previous and next buttons, using the fragment's
 * currentIndex and its host. Going back asks the host for index minus one and does nothing on the
 * first subject. Going forward first requires the host to report an answer for the current
 * subject; if there is none, a toast asks the user to finish it.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.view.View;

import com.preference.driver.R;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.toast.ToastUtils;

final class SubjectNavClickListener extends ThrottledClickListener {
  final BlueStandardExamSubjectFragment fragment;

  SubjectNavClickListener(BlueStandardExamSubjectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view_) {
    super.onClick(view_);
    switch (view_.getId()) {
      case R.id.pre_subject: {
        if (fragment.currentIndex > 0) {
          fragment.host.handleAction(fragment.currentIndex - 1, (Object) null);
        }
        break;
      }
      case R.id.next_subject: {
        if (fragment.host.hasAnswer(fragment.currentIndex)) {
          // On the last subject, for example index 9 of 10, action code -5 is sent instead of
          // index 10, so no index past the end is requested.
          if (fragment.currentIndex == fragment.host.getSubjectCount() - 1) {
            fragment.host.handleAction(-5, (Object) null);
          } else {
            fragment.host.handleAction(fragment.currentIndex + 1, (Object) null);
          }
        } else {
          ToastUtils.showToast(fragment.getActivity(), "请先完成该题");
        }
        break;
      }
      default: {
      }
    }
  }
}
