/*
 * On a throttled click, passes the fragment's exam item studyUrl to UrlUtils.buildDriverUrl with
 * an empty second argument, then opens the result through the fragment's openUrl.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.tools.UrlUtils;

final class ExamStudyClickListener extends ThrottledClickListener {
  final BlueStandardExamFragment fragment;

  ExamStudyClickListener(BlueStandardExamFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view_) {
    super.onClick(view_);
    final String finalUrl = UrlUtils.buildDriverUrl(fragment.examItem.studyUrl, "");
    fragment.openUrl(finalUrl);
  }
}
