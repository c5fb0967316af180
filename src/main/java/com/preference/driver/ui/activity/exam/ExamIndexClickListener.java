/*
 * Throttled click listener that asks its fragment to show the confirmation dialog, after the base
 * onClick runs.
 */
package com.preference.driver.ui.activity.exam;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class ExamIndexClickListener extends ThrottledClickListener {

    final ExamIndexFragment fragment;

    ExamIndexClickListener(ExamIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        fragment.showConfirmDialog();
    }

}
