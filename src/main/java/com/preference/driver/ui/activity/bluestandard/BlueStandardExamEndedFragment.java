/*
 * Shows the submit result. It reads an ExamCommitResult.Result and the exam type from its
 * arguments, then sets the pass or fail text, the score and a button label. The button goes back
 * through the activity, which closes the container from this screen.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.ExamCommitResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.exam.ExamHost;

public class BlueStandardExamEndedFragment extends BaseFragment {

    private ExamHost host;
    /**
     * Argument key the container uses to pass in the result.
     */
    public final static String obj_Key = "result";
    int examType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.blue_standard_exam_result, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setTitle("测试成绩");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ExamCommitResult.Result result = (ExamCommitResult.Result) bundle.getSerializable(obj_Key);
            if (result != null) {
                // A missing type falls back to 1, the blue standard type.
                examType = bundle.getInt("activity_extra2", 1);
                bindResult(view, result);

            }
        }
    }


    private void bindResult(View v, ExamCommitResult.Result result) {
        Button btn = (Button) v.findViewById(R.id.finish_exam_btn);
        // A pass value of 1 means passed, and on a pass type 2 gets a different label from the
        // blue standard one. Any other value shows the fail text with the make-up label.
        if (result.pass == 1) {
            findTextView(v, R.id.ispass_txt).setText("恭喜您通过考试！");
            btn.setText(examType == 2 ? R.string.check_my_blue_go_order : R.string.check_my_blue_standard);
        } else {
            findTextView(v, R.id.ispass_txt).setText("很遗憾未通过考试！");
            btn.setText(R.string.make_up_examination);
        }
        // Concatenating with an empty string turns the numeric score into text.
        findTextView(v, R.id.score_txt).setText("" + result.score);

        btn.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container's onBackPressed finishes the activity here, because the content is
                // not the subject fragment.
                getActivity().onBackPressed();
            }
        }));
    }


    TextView findTextView(View v, int res) {
        return (TextView) v.findViewById(res);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement ExamHost, or this cast throws.
        host = (ExamHost) activity;
    }
}
