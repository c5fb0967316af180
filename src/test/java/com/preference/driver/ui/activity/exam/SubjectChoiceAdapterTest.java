package com.preference.driver.ui.activity.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.preference.driver.R;
import com.preference.driver.data.response.ExamSubjectsResult;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DUI-31: a question's choices are listed and the answers kept by the exam host show as chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubjectChoiceAdapterTest {

    @Test
    public void choicesShowTheAnswersTheHostKeeps() {
        ExamSubjectsResult.ExamSubject.ExamSubjectItem item = new ExamSubjectsResult.ExamSubject.ExamSubjectItem();
        item.id = 7;
        item.type = 1;
        item.choice = new ArrayList<>(Arrays.asList("A. 限速40", "B. 限速60", "C. 禁止鸣笛"));
        ExamHost host = new ExamHost() {
            public void action(int action, Object attach) { }
            public ExamSubjectsResult.ExamSubject getSubject() { return null; }
            public int getExamListSize() { return 1; }
            public ExamSubjectsResult.ExamSubject.ExamSubjectItem getExamSubjectItem(int id) { return null; }
            public void putAnswer(int id, int addr) { }
            public boolean isSelected(int questionid, String answer) { return questionid == 7 && answer.startsWith("B"); }
            public boolean hasSelectedSth(int position) { return true; }
        };
        SubjectChoiceAdapter adapter = new SubjectChoiceAdapter(RuntimeEnvironment.getApplication(), item, host);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(3, adapter.getCount());
        View rowA = adapter.getView(0, null, parent);
        View rowB = adapter.getView(1, null, parent);
        assertEquals("B. 限速60", ((TextView) rowB.findViewById(R.id.text)).getText().toString());
        assertTrue(rowB.findViewById(R.id.left_ico).isSelected());
        assertFalse(rowA.findViewById(R.id.left_ico).isSelected());
    }
}
