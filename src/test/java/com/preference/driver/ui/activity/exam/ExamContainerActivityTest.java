/*
 * Takes a listed exam end to end through the exam container and a local backend whose /proxy reply
 * is swapped before each stage: the exam list, the history, the paper, then the hand-in result. A
 * driver is signed in first so the list request carries its id and city. The test opens the
 * history from the container's button, starts an exam from the list, picks an answer, hands in
 * through action, and reads the result fields, with waitFor doing the polling each stage needs.
 */
package com.preference.driver.ui.activity.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;
import com.preference.driver.ui.activity.EmptyActivity;

@RunWith(RobolectricTestRunner.class)
public class ExamContainerActivityTest {

    /**
     * Polls the condition up to 100 times, sleeping 50 ms and idling the main looper each time,
     * about five seconds in all.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more so a timeout fails here rather than in a later lookup.
        assertTrue(done.getAsBoolean());
    }

    /** DUI-31: the exam list is asked for as the signed-in driver; past exams are listed in the history; a listed exam starts from its start button; a chosen answer shows as chosen; a paper handed in at time-up shows its result. */
    @Test
    public void listedExamIsTakenAndItsResultShown() throws Exception {
        // Signs in with driver id 42 and city SH, the values the list request is checked for
        // below.
        DriverApplication.getLoginEngine().login("13800001111", 42, "sign", "Li", "A123", "", 1, 2, "SH", 0, "");
        try (LocalBackend backend = new LocalBackend()) {
            String proxy = "/qb/drivui/proxy";
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + proxy;
            backend.replies.put(proxy, "{\"bstatus\":{\"code\":0},\"data\":{\"tests\":[{\"id\":\"t1\",\"name\":\"安全驾驶\",\"doc\":\"共10题\"}]}}");
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            ExamContainerActivity.show(home);
            ExamContainerActivity exam = Robolectric.buildActivity(ExamContainerActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // The first request is the exam list, decoded from URL encoding before matching.
            String list = URLDecoder.decode(backend.await(proxy), StandardCharsets.UTF_8.name());
            assertTrue(list, list.contains("\"driverId\":42") && list.contains("\"cityCode\":\"SH\""));
            waitFor(() -> exam.getSupportFragmentManager().findFragmentByTag("examlist_tag") != null);

            // The history reply is stored before the button is clicked, so the history screen's
            // request gets it.
            backend.replies.put(proxy, "{\"bstatus\":{\"code\":0},\"data\":{\"tests\":[{\"examuid\":\"u0\",\"name\":\"安全驾驶\",\"time\":\"12-01\",\"isPass\":\"通过\",\"desc\":\"满分\"}]}}");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            exam.historyButton.performClick();
            // History opens as an EmptyActivity built from the intent the button started.
            EmptyActivity history = Robolectric.buildActivity(EmptyActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
            waitFor(() -> history.findViewById(R.id.listview) != null);
            // The list is the first child inside the listview container, not the container itself.
            ListView past = (ListView) ((ViewGroup) history.findViewById(R.id.listview)).getChildAt(0);
            waitFor(() -> past.getAdapter().getCount() > 0);
            // Row 0 shows its number, counted from 1, before the name.
            assertEquals("1. 安全驾驶", ((TextView) past.getAdapter().getView(0, null, past).findViewById(R.id.name)).getText().toString());

            // The paper reply holds one single-choice question, id 7, with two options.
            backend.replies.put(proxy, "{\"bstatus\":{\"code\":0},\"data\":{\"examuid\":\"u1\",\"time\":10,\"exam\":["
                    + "{\"id\":7,\"type\":0,\"question\":\"雨天应当?\",\"choice\":[\"A. 减速\",\"B. 加速\"]}]}}");
            ListView tests = (ListView) exam.getSupportFragmentManager().findFragmentByTag("examlist_tag").getView().findViewById(R.id.listview);
            // Clicks row 0 of the exam list with a null view and id 0.
            tests.performItemClick(null, 0, 0);
            waitFor(() -> exam.getSupportFragmentManager().findFragmentByTag("exam_index_tag") != null);
            TextView start = exam.findViewById(R.id.start_exam);
            assertEquals("开始考试", start.getText().toString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            start.performClick();
            ShadowLooper.idleMainLooper();
            // Confirms the start dialog, testonline, a child fragment of the intro.
            exam.getSupportFragmentManager().findFragmentByTag("exam_index_tag").getChildFragmentManager()
                    .findFragmentByTag("testonline").getView().findViewById(R.id.left_btn_dialog).performClick();
            waitFor(() -> exam.getSupportFragmentManager().findFragmentByTag("subjectFragment") != null);
            AdapterView<?> choices = exam.findViewById(R.id.subject_choice_view);
            choices.performItemClick(null, 0, 0);
            // Only the chosen row's icon is selected; row 1 stays unselected.
            assertTrue(choices.getAdapter().getView(0, null, choices).findViewById(R.id.left_ico).isSelected());
            assertFalse(choices.getAdapter().getView(1, null, choices).findViewById(R.id.left_ico).isSelected());

            // The result reply is stored before the hand-in is triggered.
            backend.replies.put(proxy, "{\"bstatus\":{\"code\":0},\"data\":{\"pass\":1,\"score\":100,\"document\":\"恭喜通过\","
                    + "\"right\":[],\"testDesc\":\"满分\"}}");
            // Hands in through action(-5, false), the path this test uses for a time-up hand-in.
            exam.action(-5, false);
            waitFor(() -> exam.findViewById(R.id.score_txt) != null);
            // The fourth recorded request must carry the chosen option's full text as the answer.
            assertTrue(backend.requests.get(3), URLDecoder.decode(backend.requests.get(3), StandardCharsets.UTF_8.name())
                    .contains("\"answer\":[\"A. 减速\"]"));
            // The result fragment shows the score, pass text and description from the reply.
            assertEquals("100", ((TextView) exam.findViewById(R.id.score_txt)).getText().toString());
            assertEquals("恭喜通过", ((TextView) exam.findViewById(R.id.ispass_txt)).getText().toString());
            assertEquals("正确  1", ((TextView) exam.findViewById(R.id.right_count_txt)).getText().toString());
            assertEquals("满分", ((TextView) exam.findViewById(R.id.desc)).getText().toString());
        }
    }
}
