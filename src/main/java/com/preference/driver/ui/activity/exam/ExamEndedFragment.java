/*
 * Shows the outcome of a submitted test: pass text, score, counts of right and wrong answers,
 * optional notes, and a button to review mistakes. The submit reply's Result comes in through the
 * arguments under obj_Key. The question total and the review action come from the host activity,
 * which is taken in onAttach. The review button passes the reply's right list back to the host as
 * action -3.
 */
package com.preference.driver.ui.activity.exam;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.ExamCommitResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.fragment.BaseFragment;

import java.util.ArrayList;

public class ExamEndedFragment extends BaseFragment {


    private ExamHost host;
    /**
     * Argument key for the serialized result that showExamEnded supplies.
     */
    public static final String obj_Key = "result";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_ended, null);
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
                bindResult(view, result);
            }
        }
    }

    private void bindResult(View parent, final ExamCommitResult.Result result) {

        findText(parent, R.id.ispass_txt).setText(result.document);
        findText(parent, R.id.score_txt).setText("" + result.score);
        // A null right list is replaced with an empty one so the counts and the button check below
        // still work.
        if (result.right == null) {
            result.right = new ArrayList<>();
        }
        // Entries in right are counted as wrong answers: with 20 questions and 3 entries it shows
        // 正确 17 and 错误 3.
        findText(parent, R.id.right_count_txt).setText("正确  " + (host.getExamListSize() - result.right.size()));
        findText(parent, R.id.wrong_count_txt).setText("错误  " + result.right.size());
        // The notes are set only when present; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(result.testDesc)) {
            findText(parent, R.id.desc).setText(result.testDesc);
        }
        if (!TextUtils.isEmpty(result.makeUpDoc)) {
            findText(parent, R.id.makeup).setText(result.makeUpDoc);
        }

        View check = parent.findViewById(R.id.check_errro);
        // With nothing wrong there is nothing to review, so the button is hidden.
        if (result.right.isEmpty()) {
            //隐藏查看错题
            check.setVisibility(View.GONE);
        } else {
            check.setVisibility(View.VISIBLE);
            check.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.action(-3, result.right);
                }
            }));
        }

    }

    TextView findText(View parent, int res) {
        return (TextView) parent.findViewById(res);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement ExamHost; host is set here before onViewCreated, which uses
        // it in bindResult.
        host = (ExamHost) activity;
    }
}
