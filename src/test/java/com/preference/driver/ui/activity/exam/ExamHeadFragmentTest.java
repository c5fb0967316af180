package com.preference.driver.ui.activity.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.preference.driver.R;
import com.preference.driver.data.response.ExamSubjectsResult;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** DUI-31: the exam header counts the exam's minutes down and reports "time is up" to the exam. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamHeadFragmentTest {

    public static class Exam extends FragmentActivity implements ExamHost {
        final ExamSubjectsResult.ExamSubject subject = new ExamSubjectsResult.ExamSubject();
        Integer action;
        Object attach;
        @Override public void action(int action, Object attach) { this.action = action; this.attach = attach; }
        @Override public ExamSubjectsResult.ExamSubject getSubject() { return subject; }
        @Override public int getExamListSize() { return 20; }
        @Override public ExamSubjectsResult.ExamSubject.ExamSubjectItem getExamSubjectItem(int id) { return null; }
        @Override public void putAnswer(int id, int addr) { }
        @Override public boolean isSelected(int questionid, String answer) { return false; }
        @Override public boolean hasSelectedSth(int position) { return false; }
    }

    @Test
    public void countdownEndsTheExam() {
        Exam exam = Robolectric.buildActivity(Exam.class).setup().get();
        exam.subject.examuid = "E1";
        exam.subject.time = 2;
        ExamHeadFragment head = new ExamHeadFragment();
        exam.getSupportFragmentManager().beginTransaction().add(android.R.id.content, head).commitNow();

        TextView index = head.getView().findViewById(R.id.head_index);
        TextView time = head.getView().findViewById(R.id.head_time);
        assertEquals("01/20", index.getText().toString());
        head.updateUI(4, 20);
        assertEquals("05/20", index.getText().toString());

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(time.getText().toString().startsWith("00:5")); // not restarted by the same exam
        assertNull(exam.action);

        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("00:00", time.getText().toString());
        assertEquals(Integer.valueOf(-5), exam.action);
        assertEquals(false, exam.attach);
    }
}
