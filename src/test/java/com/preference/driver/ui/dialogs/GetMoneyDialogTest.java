package com.preference.driver.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.ViewIds;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activitys.IncentiveDetailActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** DUI-56: after claiming an incentive the amount is shown in a dialog the close icon dismisses. */
@RunWith(RobolectricTestRunner.class)
public class GetMoneyDialogTest {

    @Test
    public void claimedAmountIsShownUntilClosed() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"activityId\":7,\"activityStatus\":1,\"todayStatus\":0,"
                    + "\"historyInfos\":[{\"id\":3,\"activityId\":7,\"status\":0,\"recordDate\":\"03-09\"}]}}");
            IncentiveDetailActivity detail = Robolectric.buildActivity(IncentiveDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), IncentiveDetailActivity.class).putExtra("activity_extra", "7")).setup().get();
            Fragment shown = null;
            for (int i = 0; i < 100 && (shown = detail.getSupportFragmentManager().findFragmentByTag("7")) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"id\":3,\"activityId\":7,\"status\":1,\"money\":8.8}}");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            shown.getView().findViewById(R.id.btn_sign).performClick();
            String title = "领到签到红包8.8元";
            Fragment money = null;
            for (int i = 0; i < 100 && (money = detail.getSupportFragmentManager().findFragmentByTag(title)) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(money instanceof GetMoneyDialog);
            assertEquals(title, ((TextView) money.getView().findViewById(ViewIds.id.money)).getText().toString());
            assertTrue(((GetMoneyDialog) money).isCancelable());

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard of the close icon
            money.getView().findViewById(ViewIds.id.close).performClick();
            detail.getSupportFragmentManager().executePendingTransactions();
            ShadowLooper.idleMainLooper();
            assertFalse(money.isAdded());
        }
    }
}
