package com.preference.driver.ui.activity.exam;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.ui.view.DialogUtil.DialogButtonListener;

final class ExamIndexCallback extends DialogButtonListener {

    final ExamIndexFragment fragment;

    ExamIndexCallback(ExamIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onLeftButton(FragmentManager manager) {
        super.onLeftButton(manager);
        // Confirming sends action -2 with the fragment's listItem to the host activity.
        fragment.listener.dispatchAction(-2, fragment.listItem);
    }

}
