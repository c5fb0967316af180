/*
 * Header above the questions that shows the current position as a zero-padded number over the
 * total, for example 01/20, with the timer area hidden. It reads the question count from the
 * ExamHost activity, and the container moves it to later questions by calling updateUI.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.exam.ExamHost;

public class BlueStandardExamHeadFragment extends BaseFragment {

    private TextView indexText;
    private ExamHost host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_head, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        indexText = ((TextView) view.findViewById(R.id.head_index));
        view.findViewById(R.id.head_time_header).setVisibility(View.GONE);
        // A freshly created header always starts at the first question.
        int current = 0;
        if (host != null) {
            updateUI(current, host.getExamListSize());
        }

        QLog.log(QLog.LogTag.exam, "ExamHeadFragment created");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (ExamHost) activity;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    //! 第几题 [01/总数] 界面
    public void updateUI(int idx, int size) {
        // Does nothing until the view is bound and the host has a subject with an exam id.
        if (host != null && host.getSubject() != null && host.getSubject().examId != null && indexText != null) {
            // Pads one-digit positions: idx 0 gives 01 and idx 11 gives 12, while idx 99 gives 100
            // unpadded.
            String index = (idx + 1) < 10 ? "0" + (idx + 1) : "" + (idx + 1);
            indexText.setText(index + "/" + size);
        }
    }
}
