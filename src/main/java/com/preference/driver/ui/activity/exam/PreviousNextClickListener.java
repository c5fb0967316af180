/*
 * Handles the exam screen's previous and next buttons by moving between subjects through the
 * fragment's host. After the throttling superclass runs, it reads the fragment's current index and
 * calls the host's action method with a new index, or with the submit code on the last subject.
 */
package com.preference.driver.ui.activity.exam;

import android.view.View;

import com.preference.driver.R;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.toast.ToastUtils;

final class PreviousNextClickListener extends ThrottledClickListener {

    final ExamSubjectFragment fragment;

    PreviousNextClickListener(ExamSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.pre_subject:
                // Previous does nothing on the first subject, at index 0.
                if (fragment.currentIndex > 0) {
                    fragment.listener.action(fragment.currentIndex - 1, null);
                }
                break;
            case R.id.next_subject:
                // Next shows a toast and stays put until the host reports an answer for the
                // current subject. For example, with 10 subjects, index 9 takes the submit branch
                // and any lower index advances by one.
                if (fragment.listener.hasSelectedSth(fragment.currentIndex)) {
                    if (fragment.currentIndex == fragment.listener.getExamListSize() - 1) {
                        // last subject: submit the paper
                        fragment.listener.action(-5, true);
                    } else {
                        fragment.listener.action(fragment.currentIndex + 1, null);
                    }
                } else {
                    ToastUtils.showToast(fragment.getActivity(), "请先完成该题");
                }
                break;
            default:
                break;
        }
    }
}
