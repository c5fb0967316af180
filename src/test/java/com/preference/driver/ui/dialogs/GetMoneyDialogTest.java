package com.preference.driver.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.preference.driver.ViewIds;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** DUI-56: after claiming an incentive the amount is shown in a dialog the close icon dismisses. */
@RunWith(RobolectricTestRunner.class)
public class GetMoneyDialogTest {

    @Test
    public void claimedAmountIsShownUntilClosed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        GetMoneyDialog.Companion.show(activity.getSupportFragmentManager(), "88元");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("88元");
        assertTrue(shown instanceof GetMoneyDialog);
        TextView money = shown.getView().findViewById(ViewIds.id.money);
        assertEquals("88元", money.getText().toString());
        assertTrue(((GetMoneyDialog) shown).isCancelable());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard of the close icon
        shown.getView().findViewById(ViewIds.id.close).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isAdded());
    }
}
