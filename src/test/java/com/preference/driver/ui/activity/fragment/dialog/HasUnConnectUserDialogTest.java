/*
 * Checks the dialog that lists passengers still to be called before the driver goes off duty. The
 * test builds phone-box data with two dial groups and shows the dialog with a callback that logs
 * show and dismiss into a shared StringBuilder. It checks the text made from the groups, then taps
 * the button. That should open FragmentContainerActivity carrying the caller's tag, close the
 * dialog and log the dismiss after the show.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.preference.driver.R;
import com.preference.driver.data.response.PhoneBoxResult;
import com.preference.driver.ui.activity.FragmentContainerActivity;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** DUI-09/52: before going off duty the driver is told how many passengers wait for a call and led to the phone box. */
@RunWith(RobolectricTestRunner.class)
public class HasUnConnectUserDialogTest {
    /**
     * Logs the callback calls in order, so one string check proves both which calls were made and
     * in what order.
     */
    private final StringBuilder events = new StringBuilder();

    @Test
    public void countsThePassengersToCallAndOpensThePhoneBox() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhoneBoxResult.Data data = new PhoneBoxResult.Data();
        data.dialBoxInfo = new ArrayList<>();
        // Each group becomes one line of the content, in list order and joined by a newline. The
        // key picks the wording, and the two counts fill in the order and waiting numbers:
        // group(2, 3, 2) gives 今天接到3个2天后订单，待联系2个.
        data.dialBoxInfo.add(group(2, 3, 2));
        data.dialBoxInfo.add(group(3, 4, 1));

        HasUnConnectUserDialog.show(activity.getSupportFragmentManager(), data, new DialogCallback() {
            @Override public void onShow() { events.append("show;"); }
            @Override public void onDialogDismiss() { events.append("dismiss;"); }
        }, "app_shouche");
        // The dialog is added by a fragment transaction; running it lets findFragmentByTag find it
        // and fires onShow.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("HasUnConnectUserDialog");
        assertEquals("今天接到3个2天后订单，待联系2个\n明天用车4个订单，待联系1个",
                ((TextView) dialog.getView().findViewById(R.id.content)).getText().toString());
        assertEquals("联系完乘客再收车吧~\n好习惯是满意度提升的关键哦",
                ((TextView) dialog.getView().findViewById(R.id.tip)).getText().toString());
        // Only onShow has fired so far; dismiss must wait for the button.
        assertEquals("show;", events.toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        dialog.getView().findViewById(R.id.button).performClick();
        // The dismissal is a pending transaction, so it runs here before the isAdded check.
        activity.getSupportFragmentManager().executePendingTransactions();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("app_shouche", next.getStringExtra(FragmentContainerActivity.FROM_KEY));
        assertFalse(dialog.isAdded());
        assertEquals("show;dismiss;", events.toString());
    }

    /**
     * Fills a dial group with its key, its order count and the number of passengers not yet
     * called.
     */
    private static PhoneBoxResult.DialBoxGroup group(int key, int orders, int undialed) {
        PhoneBoxResult.DialBoxGroup group = new PhoneBoxResult.DialBoxGroup();
        group.itemKey = key;
        group.orderCount = orders;
        group.undialedCount = undialed;
        return group;
    }
}
