/*
 * Drives IncentiveDetailActivity against a one-shot local HTTP server whose port is written into
 * ApiConfig.PROXY_URL. The first reply is the activity detail with today not yet claimed. The test
 * waits for that request, then polls the main looper until the sign button exists. A second reply
 * answers the claim with money 88, and the test polls for a fragment tagged with the reward text,
 * checks the button and dialog text, and closes it with the close icon. Each answerOnce has to be
 * set up before the request it serves is sent.
 */
package com.preference.driver.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import org.robolectric.RuntimeEnvironment;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.tools.LocalBackend;
import com.preference.driver.ui.activitys.IncentiveDetailActivity;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** DUI-56: claiming today's incentive reward shows the amount in a dialog the close icon dismisses. */
@RunWith(RobolectricTestRunner.class)
public class GetMoneyDialogTest {

    @Test
    public void claimedRewardIsShownUntilClosed() throws Exception {
        DriverPrefs.saveIncentiveGuideActivity(false);
        // No in-tree caller starts this screen natively (its show() opens a QRN page); it reads "activity_extra".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncentiveDetailActivity.class)
                .putExtra("activity_extra", "7");
        IncentiveDetailActivity activity;
        FragmentManager fm;
        // Port 0 lets the system choose a free port, and the socket closes when the block ends,
        // after both replies are served.
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> detail = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{"
                    + "\"activityId\":7,\"activityStatus\":1,\"activityTitle\":\"签到有礼\",\"activityName\":\"签到有礼\","
                    + "\"todayStatus\":0,\"historyInfos\":[{\"id\":3,\"activityId\":7,\"status\":0,\"recordDate\":\"12-16\"}]}}");
            // PROXY_URL is a static field, so this redirect stays in force for later code in the
            // same run.
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            activity = Robolectric.buildActivity(IncentiveDetailActivity.class, intent).setup().get();
            // Waits at most 10 seconds for the detail request to be answered and fails the test on
            // timeout.
            detail.get(10, TimeUnit.SECONDS);
            // Up to 100 rounds of 50 ms sleep plus a looper idle (about 5 s) let the parsed reply
            // reach the UI and build the sign button.
            for (int i = 0; i < 100 && activity.findViewById(R.id.btn_sign) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("签到有礼", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

            // Prepared before the click, so the claim request finds an answer waiting.
            CompletableFuture<String> take = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":"
                    + "{\"id\":3,\"activityId\":7,\"status\":1,\"money\":88,\"recordDate\":\"12-16\"}}");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            activity.findViewById(R.id.btn_sign).performClick();
            take.get(10, TimeUnit.SECONDS);
            fm = activity.getSupportFragmentManager();
            // The dialog is tagged with its own text, and money 88 appears there formatted as
            // 88.0.
            for (int i = 0; i < 100 && fm.findFragmentByTag("领到签到红包88.0元") == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals("已领取", ((TextView) activity.findViewById(R.id.btn_sign)).getText().toString());
        Fragment shown = fm.findFragmentByTag("领到签到红包88.0元");
        assertEquals("领到签到红包88.0元", ((TextView) shown.getView().findViewById(R.id.money)).getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard of the close icon
        shown.getView().findViewById(R.id.close).performClick();
        // executePendingTransactions applies the dismissal right away, so isAdded reflects it.
        fm.executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isAdded());
    }
}
