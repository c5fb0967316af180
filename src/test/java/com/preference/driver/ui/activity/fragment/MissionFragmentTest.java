/*
 * Checks the level-up missions inside DriverLevelActivity. A LocalBackend answers the proxy path
 * with one order task, which is locked and partly done, and one open exam. The test waits for that
 * request, then idles the looper until a MissionFragment appears among the activity's fragments.
 * It reads the order row's progress, count and lock text, then taps the exam row and expects
 * ExamContainerActivity to start.
 */
package com.preference.driver.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.DriverLevelActivity;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** DUI-55: the level-up missions show their progress and locks; an open exam mission leads to the exam. */
@RunWith(RobolectricTestRunner.class)
public class MissionFragmentTest {

    @Test
    public void missionsShowProgressAndTheExamOpens() throws Exception {
        DriverLevelActivity level;
        MissionFragment missions = null;
        try (LocalBackend backend = new LocalBackend()) {
            // The reply below is registered under /proxy, the path of this URL, so the screen's
            // request is answered with it.
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"level\":1,\"orderTask\":{\"doneNum\":12,"
                    + "\"taskNum\":30,\"state\":1,\"document\":\"完成上一级任务后解锁\"},\"exam\":{\"status\":0,\"state\":0}}}");
            Activity me = Robolectric.buildActivity(Activity.class).setup().get();
            DriverLevelActivity.show(me);
            level = Robolectric.buildActivity(DriverLevelActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
            // Blocks until the screen has sent its request to /proxy, so the polling below only
            // waits for the answer to be shown.
            backend.await("/proxy");
            // The mission fragment is added only after the answer arrives: up to 100 rounds of 50
            // ms, idling the main looper and scanning the fragments each time.
            for (int i = 0; i < 100 && missions == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                for (Fragment f : level.getSupportFragmentManager().getFragments()) {
                    if (f instanceof MissionFragment) missions = (MissionFragment) f;
                }
            }
        }
        ViewGroup rows = missions.getView().findViewById(R.id.mission_layout);
        // One row per mission in the answer: the order task first, then the exam.
        assertEquals(2, rows.getChildCount());
        View orders = rows.getChildAt(0);
        // doneNum 12 of taskNum 30 is 12/30 = 0.4, shown as progress 40.
        assertEquals(40, ((ProgressBar) orders.findViewById(R.id.progressbar)).getProgress());
        assertTrue(((TextView) orders.findViewById(R.id.mission_description)).getText().toString().endsWith("12/30"));
        // The order task has state 1, and its row shows the lock layout carrying the server's
        // document text.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.locked_layout).getVisibility());
        assertEquals("完成上一级任务后解锁", ((TextView) orders.findViewById(R.id.locked_text)).getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        // Row 1 is the exam with status 0 and state 0; tapping its description starts the exam
        // screen.
        rows.getChildAt(1).findViewById(R.id.mission_description).performClick();
        assertEquals(ExamContainerActivity.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
    }
}
