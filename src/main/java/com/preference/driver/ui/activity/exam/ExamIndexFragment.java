/*
 * Shows the introduction of a single exam and its start button. The exam item comes from the
 * "activity_extra" parcelable argument, and its doc field is rendered as HTML. Pressing start
 * opens a confirmation dialog, and its left button hands the item to the host activity with
 * action(-2, item).
 */
package com.preference.driver.ui.activity.exam;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.CheckIsNeedExamResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.view.DialogUtil;

public class ExamIndexFragment extends BaseFragment {

    ExamHost listener;
    private View rootView;
    CheckIsNeedExamResult.ExamListItem examItem;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            if (getArguments() != null) {
                // Without this parcelable, nothing is bound, so the description stays as inflated
                // and the start button has no click handler.
                examItem = getArguments().getParcelable("activity_extra");
            }
            if (examItem != null) {
                ((TextView) view.findViewById(R.id.des_exam_index)).setText(Html.fromHtml(examItem.doc));
                view.findViewById(R.id.start_exam).setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog();
                    }
                }));
            }
        }
    }

    void showConfirmDialog() {
        // The dialog runs in the child fragment manager under the tag "testonline".
        DialogUtil.show(getChildFragmentManager(), "提示", "确认在线测试", "确认", "取消", "testonline", true, new DialogUtil.DialogButtonListener() {
            @Override
            protected void onLeftBtnClick(FragmentManager fm) {
                // The base handling runs first, and then the exam item is passed to the host with
                // code -2.
                super.onLeftBtnClick(fm);
                listener.action(-2, examItem);
            }
        }, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_index, null);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement ExamHost, otherwise this cast throws
        // ClassCastException when the fragment is attached.
        listener = (ExamHost) activity;
    }
}
