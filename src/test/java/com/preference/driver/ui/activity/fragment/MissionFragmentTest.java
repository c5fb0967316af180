package com.preference.driver.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.preference.driver.R;
import com.preference.driver.data.response.LevelDetailResult;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** DUI-55: the level-up missions show their progress and locks; an open exam mission leads to the exam. */
@RunWith(RobolectricTestRunner.class)
public class MissionFragmentTest {

    @Test
    public void missionsShowProgressAndTheExamOpens() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LevelDetailResult.LevelInfoData level = new LevelDetailResult.LevelInfoData();
        level.orderTask = new LevelDetailResult.LevelInfoData.OrderTask();
        level.orderTask.doneNum = 12;
        level.orderTask.taskNum = 30;
        level.orderTask.state = 1;
        level.orderTask.document = "完成上一级任务后解锁";
        level.exam = new LevelDetailResult.LevelInfoData.Exam();
        level.exam.status = 0;
        level.exam.state = 0;
        MissionFragment missions = new MissionFragment();
        Bundle args = new Bundle();
        args.putSerializable("level_info", level);
        missions.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, missions).commitNow();

        ViewGroup rows = missions.getView().findViewById(R.id.mission_layout);
        assertEquals(2, rows.getChildCount());
        View orders = rows.getChildAt(0);
        assertEquals(40, ((ProgressBar) orders.findViewById(R.id.progressbar)).getProgress());
        assertTrue(((TextView) orders.findViewById(R.id.mission_description)).getText().toString().endsWith("12/30"));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.locked_layout).getVisibility());
        assertEquals("完成上一级任务后解锁", ((TextView) orders.findViewById(R.id.locked_text)).getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        rows.getChildAt(1).findViewById(R.id.mission_description).performClick();
        assertEquals(ExamContainerActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
