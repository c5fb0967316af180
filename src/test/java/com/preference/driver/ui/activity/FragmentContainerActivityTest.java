/*
 * Marks the driver logged in, opens the dial box through showDialBox, and feeds it a completion
 * rate and one day group holding one passenger. Once the list shows the group header and the
 * passenger row, the backend reply is swapped for a phone lookup, dial is tapped, and the test
 * waits for a CallUserDialog among the fragments and taps its call button. The started intent must
 * call or dial the number from the lookup, not the passenger's own number; the login flag is reset
 * in finally.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.fragment.dialog.CallUserDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    /** DUI-52: the phone box lists today's passengers by phone tail; tapping one dials the number the server hands out. */
    @Test
    public void phoneBoxListsPassengersAndDials() throws Exception {
        DriverApplication.getLoginEngine().setLoginSuccess(true);
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // 0.85 is shown as "85%", and the phone 13900001111 is shown only by its last four
            // digits, 1111.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"completionRate\":0.85,\"dialBoxInfo\":["
                    + "{\"title\":\"今天\",\"count\":0,\"itemKey\":1,\"dialList\":[{\"bookTime\":\"2026-12-16 18:00:00\",\"orderId\":\"9001\","
                    + "\"showLevel\":2,\"passengerPhone\":\"13900001111\",\"serviceTypeName\":\"接机\",\"saleType\":0}]}]}}");
            Activity me = Robolectric.buildActivity(Activity.class).setup().get();
            FragmentContainerActivity.showDialBox(me, "home");
            FragmentContainerActivity box = Robolectric.buildActivity(FragmentContainerActivity.class,
                    shadowOf(me).getNextStartedActivity()).setup().get();
            ExpandableListView list = box.findViewById(R.id.list);
            // Two children means the group header and its one passenger row are both laid out;
            // polls up to about five seconds.
            for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("85%", ((TextView) box.findViewById(R.id.percent)).getText().toString());
            assertEquals("今天", ((TextView) list.getChildAt(0).findViewById(R.id.group_name)).getText().toString());
            View passenger = list.getChildAt(1);
            assertEquals("尾号1111", ((TextView) passenger.findViewById(R.id.phone_num)).getText().toString());
            assertEquals("接机", ((TextView) passenger.findViewById(R.id.service_name)).getText().toString());

            // The lookup answers with 13900002222, different from the listed phone, so the final
            // check shows the dial uses the server's number.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{"
                    + "\"toDialPhone\":\"13900002222\",\"toSendMsgPhone\":\"13900002222\",\"orderIds\":\"9001\"}}");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            passenger.findViewById(R.id.dial).performClick();
            CallUserDialog dialog = null;
            // The dialog appears only after the lookup returns, so the fragment manager is
            // rescanned on each pass, for up to about five seconds.
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                for (Fragment f : box.getSupportFragmentManager().getFragments()) {
                    if (f instanceof CallUserDialog) dialog = (CallUserDialog) f;
                }
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            dialog.getDialog().findViewById(R.id.tell_user).performClick();
            Intent call = shadowOf(box).getNextStartedActivity();
            // Either action is accepted; the message shows the actual action on failure.
            assertTrue(call.getAction(), call.getAction().endsWith("CALL") || call.getAction().endsWith("DIAL"));
            assertEquals("tel:13900002222", call.getDataString());
        } finally {
            DriverApplication.getLoginEngine().setLoginSuccess(false);
        }
    }
}
