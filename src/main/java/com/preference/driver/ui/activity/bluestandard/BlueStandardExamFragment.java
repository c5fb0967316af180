/*
 * Intro screen for one exam, showing the exam description and, for the blue standard type only, a
 * link that opens the study page in a web view. Its start button opens a confirm dialog, and
 * confirming sends opCode -2 with the exam item to the host activity, which then requests the
 * questions.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.BlueStandardExamInfoResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.activity.exam.ExamHost;

public class BlueStandardExamFragment extends BaseFragment {

    private View rootView;

    private BlueStandardExamInfoResult.ExamItem examItem;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments nothing is bound and neither view gets a click listener.
        if (bundle != null) {
            if (getArguments() != null) {
                examItem = (BlueStandardExamInfoResult.ExamItem) bundle.getSerializable("activity_extra");
                // An absent type reads as 0, which is not TYPE_NEW_DRIVER, so the rule link stays
                // visible.
                examType = bundle.getInt("activity_extra2");
            }
            if (examItem != null) {
                TextView tv = (TextView) view.findViewById(R.id.blue_standard_rule);
                //! 新司机考试不显示蓝标规则

                if (examType == BlueStandardExamContainerActivity.TYPE_NEW_DRIVER) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Default request parameters are appended to studyUrl before it is
                            // opened.
                            String url = UrlParamUtils.addDefaultParam2Url(examItem.studyUrl, "");
                            qOpenWebView(url);
                        }
                    }));
                }

                TextView descriptionTxt = (TextView) view.findViewById(R.id.des_exam_index);
                View v = view.findViewById(R.id.start_exam);
                // examDesc holds HTML, which is rendered as styled text.
                descriptionTxt.setText(Html.fromHtml(examItem.examDesc));
                v.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmStartExam();
                    }
                }));
            }
        }
    }

    //! 确认开始测试
    private void confirmStartExam() {
        // The dialog uses the child fragment manager, so it belongs to this fragment; its left
        // button runs the host action.
        DialogUtil.show(getChildFragmentManager(), "提示", "确认在线测试", "确认", "取消", "testonline", true, new DialogUtil.DialogButtonListener() {
            @Override
            protected void onLeftBtnClick(FragmentManager fragmentManager) {
                super.onLeftBtnClick(fragmentManager);
                // Code -2 makes the container call startExam with this item.
                host.action(-2, examItem);
            }
        }, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.blue_stand_exam_info, null);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // host is set here before onViewCreated, so the click handlers can use it.
        host = (ExamHost) activity;
    }

    private ExamHost host;
    int examType;
}
