/*
 * Dialog button callback tied to an index fragment. On the left button it runs the base handling,
 * then hands control to the fragment's listener.
 */
package com.preference.driver.ui.activity.exam;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.ui.view.DialogUtil.DialogButtonListener;

final class ExamIndexCallback extends DialogButtonListener {

    final ExamIndexFragment fragment;

    ExamIndexCallback(ExamIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onLeftBtnClick(FragmentManager manager) {
        super.onLeftBtnClick(manager);
        // Confirming sends action -2 with the fragment's examItem to the host activity.
        fragment.listener.action(-2, fragment.examItem);
    }

}
