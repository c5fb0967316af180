/*
 * When the dialog's left button is pressed, it runs the base handling and then passes action code
 * -2 and the fragment's exam item to the fragment's host.
 */
package com.preference.driver.ui.activity.bluestandard;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.ui.view.DialogUtil.DialogButtonListener;

final class ExamPopupDialog extends DialogButtonListener {
  final BlueStandardExamFragment fragment;

  ExamPopupDialog(BlueStandardExamFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected final void onLeftButton(final FragmentManager fm) {
    super.onLeftButton(fm);
    fragment.host.handleAction(-2, fragment.examItem);
  }
}
