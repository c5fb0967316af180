/*
 * Drives the training exam from its container screen through a local backend. The intro fragment
 * appears under exam_index_tag, its start button opens a confirm dialog fragment, and confirming
 * adds the question fragment. The test moves to the second and last question, checks that handing
 * in with no answer is refused with a toast, answers, confirms the hand-in, and reads the pass
 * text and score from the result fragment. The /proxy reply is swapped before the hand-in, so the
 * earlier requests get the paper and the hand-in gets the score.
 */
package com.preference.driver.ui.activity.bluestandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.LocalBackend;

/** DUI-32: the training exam starts from its intro's start button; the last question must be answered before it can be handed in; the handed-in paper shows its score. */
@RunWith(RobolectricTestRunner.class)
public class BlueStandardExamSubjectFragmentTest {

    @Test
    public void lastQuestionIsHandedInOnceAnswered() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // one answer serves both the exam intro and the paper
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"examId\":3,\"examDesc\":\"蓝标培训\",\"exam\":["
                    + "{\"id\":1,\"type\":0,\"question\":\"第一题\",\"choice\":[\"A. 是\",\"B. 否\"]},"
                    + "{\"id\":2,\"type\":0,\"question\":\"乘客上车后应先做什么?\",\"choice\":[\"A. 核对尾号\",\"B. 直接出发\"]}]}}");
            // A bare activity acts as caller so the intent started by show can be read back and
            // launched.
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            BlueStandardExamContainerActivity.show(home, 1);
            BlueStandardExamContainerActivity exam = Robolectric.buildActivity(BlueStandardExamContainerActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // Waits for the container's first request to reach /proxy.
            backend.await("/proxy");
            // Fragments appear only after the reply is handled, so the test polls up to 100 rounds
            // of a 50 ms sleep and a main-looper idle.
            for (int i = 0; i < 100 && exam.getSupportFragmentManager().findFragmentByTag("exam_index_tag") == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            View intro = exam.getSupportFragmentManager().findFragmentByTag("exam_index_tag").getView();
            // The intro's rule link and start button show fixed texts, checked before starting.
            assertEquals("查看蓝标规则", ((TextView) intro.findViewById(R.id.blue_standard_rule)).getText().toString());
            TextView start = intro.findViewById(R.id.start_exam);
            assertEquals("开始考试", start.getText().toString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            // Starting opens a confirm dialog as testonline, a child fragment of the intro, rather
            // than the questions.
            start.performClick();
            ShadowLooper.idleMainLooper();
            // Clicks the dialog's left button; the loop below then waits for subjectFragment.
            exam.getSupportFragmentManager().findFragmentByTag("exam_index_tag").getChildFragmentManager()
                    .findFragmentByTag("testonline").getView().findViewById(R.id.left_btn_dialog).performClick();
            for (int i = 0; i < 100 && exam.getSupportFragmentManager().findFragmentByTag("subjectFragment") == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Calls action(1, null) on the container; after it the page shows the second question,
            // the last of the two in the reply.
            exam.action(1, null);
            ShadowLooper.idleMainLooper();
            // The view is fetched after the idle so it belongs to the page shown now.
            View page = exam.getSupportFragmentManager().findFragmentByTag("subjectFragment").getView();

            // The title is the type label and the question text on two lines, here for a type 0
            // question.
            assertEquals("单选\n乘客上车后应先做什么?", ((TextView) page.findViewById(R.id.title_subject)).getText().toString());
            TextView next = page.findViewById(R.id.next_subject);
            // On the last question the next button carries the submit text.
            assertEquals("提  交", next.getText().toString());

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            // Handing in with no option chosen.
            next.performClick();
            ShadowLooper.idleMainLooper();
            // No testCommit fragment means the hand-in was refused, and the toast asks for the
            // question to be finished first.
            assertNull(exam.getSupportFragmentManager().findFragmentByTag("testCommit"));
            assertEquals("请先完成该题", ShadowToast.getTextOfLatestToast());

            AdapterView<?> choices = page.findViewById(R.id.subject_choice_view);
            // Picks the first option, at position 0 with a null view and id 0.
            choices.performItemClick(null, 0, 0);
            // Idles past the double-tap guard again before the second click.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next.performClick();
            ShadowLooper.idleMainLooper();
            // With an answer chosen, testCommit now shows as the confirm step before the paper is
            // sent.
            assertNotNull(exam.getSupportFragmentManager().findFragmentByTag("testCommit"));

            // Swaps the /proxy reply before confirming, so the hand-in request gets pass 1 and
            // score 95.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"pass\":1,\"score\":95}}");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            exam.getSupportFragmentManager().findFragmentByTag("testCommit").getView().findViewById(R.id.left_btn_dialog).performClick();
            // Polls for examEnd, the result fragment, which shows once the hand-in reply is
            // handled.
            for (int i = 0; i < 100 && exam.getSupportFragmentManager().findFragmentByTag("examEnd") == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            View result = exam.getSupportFragmentManager().findFragmentByTag("examEnd").getView();
            // pass 1 shows the congratulation text, and the score shows as 95.
            assertEquals("恭喜您通过考试！", ((TextView) result.findViewById(R.id.ispass_txt)).getText().toString());
            assertEquals("95", ((TextView) result.findViewById(R.id.score_txt)).getText().toString());
        }
    }
}
