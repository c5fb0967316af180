/*
 * Builds the level-task list from the LevelInfoData stored under "level_info" in myBundle. It
 * appends one row per task to missionLayout, each inflated from mission_layout with an icon, a
 * progress bar, a colored description, tips and a lock overlay. The praise-rate row adds a link to
 * the user's ratings. The exam row's description becomes a link to the exam only while its status
 * is 0. onClick routes those two ids to UserRatingsActivity and ExamContainerActivity.
 */
package com.preference.driver.ui.activity.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.LevelDetailResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.ui.activity.UserRatingsActivity;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;
import com.preference.driver.ui.view.ColorfulTextView;

/**
 * 描述  等级提升 任务介绍
 */
public class MissionFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.mission_layout)
    LinearLayout missionLayout;

    /**
     * Dereferenced unchecked in bindLevelInfo, so "level_info" must be present before
     * onActivityCreated.
     */
    private LevelDetailResult.LevelInfoData levelInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mission_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        levelInfo = (LevelDetailResult.LevelInfoData) myBundle.getSerializable("level_info");
        bindLevelInfo();
    }

    private void bindLevelInfo(){
        // Rows follow a fixed order: order task, praise rate, exam, then each stable entry in list
        // order. Null sections are skipped, and an empty stable list adds nothing.
        if (levelInfo.orderTask != null){
            addOrderTaskView(levelInfo.orderTask);
        }

        if (levelInfo.highProportion != null){
            addHighProportionView(levelInfo.highProportion);
        }

        if (levelInfo.exam != null){
            addExamView(levelInfo.exam);
        }


        if (levelInfo.stable != null && levelInfo.stable.size() > 0){
            for(LevelDetailResult.LevelInfoData.Stable stable : levelInfo.stable){
                addStableView(stable);
            }
        }
    }

    private void addOrderTaskView(LevelDetailResult.LevelInfoData.OrderTask orderTask){
        View missionLayout1 = LayoutInflater.from(getActivity()).inflate(R.layout.mission_layout, null);
        ImageView missionIcon = (ImageView) missionLayout1.findViewById(R.id.icon);
        missionIcon.setBackgroundResource(R.drawable.finish_order_mission_icon);
        ProgressBar progressBar = (ProgressBar) missionLayout1.findViewById(R.id.progressbar);
        // The bar shows doneNum out of taskNum as computed by DialogUtils.getPercentage.
        int percentage = DialogUtils.getPercentage(orderTask.doneNum, orderTask.taskNum);
        progressBar.setProgress(percentage);

        ColorfulTextView missionDescription = (ColorfulTextView) missionLayout1.findViewById(R.id.mission_description);
        String showStr = getString(R.string.finish_order_in_this_month);
        // The description reads prefix + "12/30" for 12 of 30 done. The colored digits start at
        // the prefix length, because they follow it directly.
        String orderFinishNum = orderTask.doneNum + "";
        //  显示颜色
        missionDescription.setColorText(showStr + orderFinishNum + "/" + orderTask.taskNum,
            orderFinishNum, showStr.length());

        TextView missionTips = (TextView) missionLayout1.findViewById(R.id.misiion_tips);
        missionTips.setText(orderTask.document);
        // The row is attached before its lock state is set; the later changes still apply because
        // it is the same view object.
        missionLayout.addView(missionLayout1);

        FrameLayout trustLockedLayout = (FrameLayout)missionLayout1.findViewById(R.id.locked_layout);
        TextView trustLockTv = (TextView) missionLayout1.findViewById(R.id.locked_text);
        // A null state leaves the overlay at its layout default. State 1 shows it with the task's
        // document text, and 0 or any other value hides it.
        if (orderTask.state != null){
            switch (orderTask.state) {
                case 0:
                    //  状态0 未上锁
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // 状态1 已上锁
                    trustLockedLayout.setVisibility(View.VISIBLE);
                    trustLockTv.setText(orderTask.document);
                    break;
                default:
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void addHighProportionView(LevelDetailResult.LevelInfoData.HighProportion highProportion){
        View missionLayout1 = LayoutInflater.from(getActivity()).inflate(R.layout.mission_layout, null);
        ImageView missionIcon = (ImageView) missionLayout1.findViewById(R.id.icon);
        missionIcon.setBackgroundResource(R.drawable.praise_rate_mission_icon);
        ProgressBar progressBar = (ProgressBar) missionLayout1.findViewById(R.id.progressbar);
        // point goes to the bar as-is, so it is treated as already being a percentage.
        progressBar.setProgress(highProportion.point);

        ColorfulTextView missionDescription = (ColorfulTextView) missionLayout1.findViewById(R.id.mission_description);
        String showStr = getString(R.string.praise_rate_in_this_month);
        // A point of 95 shows as "95%", and that whole "95%" is the colored part.
        String finishNum = highProportion.point + "%";
        //  显示颜色
        missionDescription.setColorText(showStr + finishNum, finishNum, showStr.length());

        TextView missionTips = (TextView) missionLayout1.findViewById(R.id.misiion_tips);
        missionTips.setText(highProportion.document);

        TextView myAppraise = (TextView) missionLayout1.findViewById(R.id.my_appraise);
        // Only this row shows my_appraise, so that id in onClick always comes from here.
        myAppraise.setVisibility(View.VISIBLE);
        myAppraise.setOnClickListener(new SafeClickListener(this));

        missionLayout.addView(missionLayout1);

        FrameLayout trustLockedLayout = (FrameLayout)missionLayout1.findViewById(R.id.locked_layout);
        TextView trustLockTv = (TextView) missionLayout1.findViewById(R.id.locked_text);
        if (highProportion.state != null){
            switch (highProportion.state) {
                case 0:
                    //  状态0 未上锁
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // 状态1 已上锁
                    trustLockedLayout.setVisibility(View.VISIBLE);
                    trustLockTv.setText(highProportion.document);
                    break;
                default:
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void addExamView(LevelDetailResult.LevelInfoData.Exam exam){
        View missionLayout1 = LayoutInflater.from(getActivity()).inflate(R.layout.mission_layout, null);
        ImageView missionIcon = (ImageView) missionLayout1.findViewById(R.id.icon);
        missionIcon.setBackgroundResource(R.drawable.test_mission_icon);
        ProgressBar progressBar = (ProgressBar) missionLayout1.findViewById(R.id.progressbar);
        // The exam row has no bar. Its state is shown only through the description's suffix.
        progressBar.setVisibility(View.GONE);

        ColorfulTextView missionDescription = (ColorfulTextView) missionLayout1.findViewById(R.id.mission_description);
        String showStr = getString(R.string.exam_onling);
        String tipsEnd = "";
        // Status 0 adds the go-to-exam suffix, makes the description clickable, adds an arrow and
        // uses the blue style. Status 1 adds the finished suffix in orange. Any other status
        // leaves the suffix empty and sets no style.
        switch (exam.status){
            case 0:
                tipsEnd = getString(R.string.go_to_exam);
                missionDescription.setOnClickListener(new SafeClickListener(this));
                Drawable drawableRight = getResources().getDrawable(R.drawable.go_to_exam_arrow);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without them the arrow would not show.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                missionDescription.setCompoundDrawables(null, null, drawableRight, null);
                missionDescription.setCompoundDrawablePadding(5);
                missionDescription.setColorStyle(R.style.level_text_style_blue);
                break;
            case 1:
                tipsEnd = getString(R.string.exam_finish);
                missionDescription.setColorStyle(R.style.level_text_style_orange);
                break;
        }
        // The colored part is the suffix, starting at the combined length minus the suffix length.
        // For a 10-character string with a 4-character suffix, it starts at 6; an empty suffix
        // gives the full length.
        showStr += tipsEnd;
        //  显示颜色
        missionDescription.setColorText(showStr, tipsEnd, showStr.length() - tipsEnd.length());

        TextView missionTips = (TextView) missionLayout1.findViewById(R.id.misiion_tips);
        missionTips.setText(exam.document);
        missionLayout.addView(missionLayout1);

        FrameLayout trustLockedLayout = (FrameLayout)missionLayout1.findViewById(R.id.locked_layout);
        TextView trustLockTv = (TextView) missionLayout1.findViewById(R.id.locked_text);
        if (exam.state != null){
            switch (exam.state) {
                case 0:
                    //  状态0 未上锁
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // 状态1 已上锁
                    trustLockedLayout.setVisibility(View.VISIBLE);
                    trustLockTv.setText(exam.document);
                    break;
                default:
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void addStableView(LevelDetailResult.LevelInfoData.Stable stable){
        View missionLayout1 = LayoutInflater.from(getActivity()).inflate(R.layout.mission_layout, null);
        ImageView missionIcon = (ImageView) missionLayout1.findViewById(R.id.icon);
        missionIcon.setBackgroundResource(R.drawable.finish_order_mission_icon);
        ProgressBar progressBar = (ProgressBar) missionLayout1.findViewById(R.id.progressbar);
        int percentage = DialogUtils.getPercentage(stable.doneNum, stable.taskNum);
        progressBar.setProgress(percentage);

        ColorfulTextView missionDescription = (ColorfulTextView) missionLayout1.findViewById(R.id.mission_description);
        // Same layout as the order-task row, with its icon too, but the heading is the entry's
        // name followed by a full-width colon.
        String showStr = stable.name + "：";
        String orderFinishNum = stable.doneNum + "";
        //  显示颜色
        missionDescription.setColorText(showStr + orderFinishNum + "/" + stable.taskNum,
                orderFinishNum, showStr.length());

        TextView missionTips = (TextView) missionLayout1.findViewById(R.id.misiion_tips);
        missionTips.setText(stable.document);
        missionLayout.addView(missionLayout1);

        FrameLayout trustLockedLayout = (FrameLayout)missionLayout1.findViewById(R.id.locked_layout);
        TextView trustLockTv = (TextView) missionLayout1.findViewById(R.id.locked_text);
        if (stable.state != null){
            switch (stable.state) {
                case 0:
                    //  状态0 未上锁
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // 状态1 已上锁
                    trustLockedLayout.setVisibility(View.VISIBLE);
                    trustLockTv.setText(stable.document);
                    break;
                default:
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the exam row's description gets a listener, and only at status 0, so this id
            // always means going to the exam.
            case R.id.mission_description:
                ExamContainerActivity.show(getActivity());
                break;
            case R.id.my_appraise:
                UserRatingsActivity.show(getActivity());
                break;
        }
    }
}
