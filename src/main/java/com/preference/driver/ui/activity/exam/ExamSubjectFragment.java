/*
 * Displays one exam question at currentIndex, with its choices and previous/next buttons, while
 * the questions, answers and question count all live in the ExamHost activity. Picking a choice
 * stores it through putAnswer and redraws the choice list from the adapter. The navigation buttons
 * ask the host to move with action(index, null). On the last question, the next button submits
 * with action(-5, true), and it does so only once an answer has been selected. The host can point
 * this same fragment at another question through updateUI, which rebinds everything for the new
 * index.
 */
package com.preference.driver.ui.activity.exam;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.ExamSubjectsResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.view.SubjectChoiceView;

public class ExamSubjectFragment extends BaseFragment {

    private View rootView;

    ExamHost listener;

    int currentIndex;

    private SubjectChoiceView choiceView;

    SubjectChoiceAdapter choiceAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without a "currentIndex" argument, or with arguments that lack it, the fragment
            // shows the first question.
            currentIndex = args.getInt("currentIndex", 0);
        }

        refresh();

        QLog.log(QLog.LogTag.exam, "examsubjectfragment created" + currentIndex);
    }

    /**
     * Needs rootView from onCreateView and the host from onAttach, so it must not run before the
     * view is created.
     */
    private void refresh() {
        bindButtons();
        showSubject(listener.getExamSubjectItem(currentIndex));
    }

    /**
     * 绑定选项  布局
     */
    private void showSubject(ExamSubjectsResult.ExamSubject.ExamSubjectItem item) {
        // Type 1 is labelled multiple choice (多选), and every other type is labelled single choice
        // (单选).
        String prefix = item.type != 1
                ? "<font color=\"#319CEA\">单选</font><br/>"
                : "<font color=\"#319CEA\">多选</font><br/>";
        ((TextView) rootView.findViewById(R.id.title_subject)).setText(Html.fromHtml(prefix + item.question));
        choiceView = (SubjectChoiceView) rootView.findViewById(R.id.subject_choice_view);
        // A fresh adapter is built for each question, so choice state shown comes from the item
        // and the host, not from the previous adapter.
        choiceAdapter = new SubjectChoiceAdapter(getActivity(), item, listener);
        choiceView.setAdapter(choiceAdapter);

        choiceView.setOnItemClickListener(choiceClickListener);
    }

    /**
     * 绑定左右移动按钮
     */
    private void bindButtons() {
        View pre = rootView.findViewById(R.id.pre_subject);
        // INVISIBLE rather than GONE keeps the button's space, so the next button does not shift
        // on the first question.
        pre.setVisibility(currentIndex <= 0 ? View.INVISIBLE : View.VISIBLE);
        pre.setOnClickListener(navClickListener);

        Button next = (Button) rootView.findViewById(R.id.next_subject);
        // The last index turns next into a submit button; for example, with 10 questions, index 9
        // shows 提  交.
        if (currentIndex == listener.getExamListSize() - 1) {
            next.setText("提  交");
            next.setTextColor(0xffffffff);
            next.setBackgroundResource(R.drawable.btn_exam_commit);
        } else {
            next.setText("下一题");
            next.setTextColor(getResources().getColor(R.color.blue_bright));
            next.setBackgroundResource(R.drawable.btn_exam_blue);
        }
        next.setOnClickListener(navClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_subject, null);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ExamHost) activity;
    }

    public void updateUI(int index) {
        currentIndex = index;
        refresh();
    }

    AdapterView.OnItemClickListener choiceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listener.putAnswer(currentIndex, position);// 储存 答案
            // Forces the choices to redraw so the answer just stored in the host shows as
            // selected.
            choiceAdapter.notifyDataSetInvalidated();
        }
    };

    SafeClickListener navClickListener = new SafeClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.pre_subject: {
                    if (currentIndex > 0) {
                        listener.action(currentIndex - 1, null);
                    }
                }
                break;

                case R.id.next_subject: {
                    // Both moving on and submitting require the host to report a selection for
                    // this question; otherwise a toast asks the user to finish it first.
                    boolean hasAnswer = listener.hasSelectedSth(currentIndex);

                    if (hasAnswer) {
                        // 如果是最后一个题目，点下一张为提交
                        if (currentIndex == listener.getExamListSize() - 1) {
                            // Code -5 with true marks a submit made by the user, unlike the false
                            // sent when the header countdown runs out.
                            listener.action(-5, true);
                        } else {
                            listener.action(currentIndex + 1, null);
                        }
                    } else {
                        ToastUtil2.show(getActivity(), "请先完成该题");
                    }
                }
                break;
            }
        }
    });
}
