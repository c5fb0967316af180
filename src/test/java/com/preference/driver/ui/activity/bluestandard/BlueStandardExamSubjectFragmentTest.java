package com.preference.driver.ui.activity.bluestandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.preference.driver.R;
import com.preference.driver.data.response.ExamSubjectsResult;
import com.preference.driver.ui.activity.exam.ExamHost;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** DUI-32: the last training question must be answered before it can be handed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlueStandardExamSubjectFragmentTest {

    public static class Exam extends FragmentActivity implements ExamHost {
        final ExamSubjectsResult.ExamSubject.ExamSubjectItem item = new ExamSubjectsResult.ExamSubject.ExamSubjectItem();
        Integer answer;
        Integer action;
        @Override public void action(int action, Object attach) { this.action = action; }
        @Override public ExamSubjectsResult.ExamSubject getSubject() { return null; }
        @Override public int getExamListSize() { return 2; }
        @Override public ExamSubjectsResult.ExamSubject.ExamSubjectItem getExamSubjectItem(int id) { return item; }
        @Override public void putAnswer(int id, int addr) { answer = addr; }
        @Override public boolean isSelected(int questionid, String answer) { return false; }
        @Override public boolean hasSelectedSth(int position) { return answer != null; }
    }

    @Test
    public void lastQuestionIsHandedInOnceAnswered() {
        Exam exam = Robolectric.buildActivity(Exam.class).setup().get();
        exam.item.question = "乘客上车后应先做什么?";
        exam.item.choice = new ArrayList<>(Arrays.asList("A. 核对尾号", "B. 直接出发"));
        BlueStandardExamSubjectFragment page = new BlueStandardExamSubjectFragment();
        Bundle args = new Bundle();
        args.putInt("currentIndex", 1);
        page.setArguments(args);
        exam.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertEquals("单选\n乘客上车后应先做什么?", ((TextView) page.getView().findViewById(R.id.title_subject)).getText().toString());
        TextView next = page.getView().findViewById(R.id.next_subject);
        assertEquals("提  交", next.getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(exam.action);
        assertEquals("请先完成该题", ShadowToast.getTextOfLatestToast());

        AdapterView<?> choices = page.getView().findViewById(R.id.subject_choice_view);
        choices.performItemClick(null, 0, 0);
        assertEquals(Integer.valueOf(0), exam.answer);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        next.performClick();
        assertEquals(Integer.valueOf(-5), exam.action);
    }
}
