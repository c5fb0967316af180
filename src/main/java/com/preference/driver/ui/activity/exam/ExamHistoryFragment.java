/*
 * Shows the exam history list. Once the activity exists, it creates an ExamHistoryAdapter over the
 * injected list view and the shared examHistoryItems, then starts a top drag. When the fragment
 * stops being visible to the user, any drag in progress is cancelled.
 */
package com.preference.driver.ui.activity.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.ExamHistoryResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.fragment.BaseFragment;

/**
 * Exam history list. Pulling and dragging are handled by ExamHistoryAdapter over examHistoryItems.
 */
public class ExamHistoryFragment extends BaseFragment {

    ExpanArrayList<ExamHistoryResult.ExamHistoryItem> examHistoryItems = new ExpanArrayList<ExamHistoryResult.ExamHistoryItem>();

    @ViewInject(R.id.listview)
    View listView;
    ExamHistoryAdapter dragHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_history, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created only once per fragment instance, and later onActivityCreated
        // calls reuse it.
        if (dragHelper == null) {
            dragHelper = new ExamHistoryAdapter((BaseActivity) getActivity(), listView, examHistoryItems);
        }

        // Runs on every onActivityCreated, not only when the adapter is first created.
        dragHelper.startTopDrag();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hidden transition cancels anything, and only after the adapter exists.
        if (!isVisibleToUser && dragHelper != null) {
            dragHelper.cancelDrag();
        }
    }
}
