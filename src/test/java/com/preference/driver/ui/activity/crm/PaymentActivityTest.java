/*
 * Walks the order-end fee screen against a local backend whose /proxy reply holds a total, one
 * extra-distance fee item, a parking cap of 50 and no waiting overtime. It checks that the detail
 * request carries the order id, that the extra-distance row shows its icon and a hidden one-item
 * rule list that opens when the row is clicked, that the parking row shows the free-parking tip,
 * and that the settle button sends a cost request for the same order.
 */
package com.preference.driver.ui.activity.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.TaskListResult;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    /** DUI-26: at order end the metered fees come from the server; the extra-distance rule list opens under its row; a free parking shows its tip in the parking row; the settle button sends the fees. */
    @Test
    public void standardFeesShowTheirRuleList() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"saleType\":0,\"totalfee\":120,\"extraDistance\":3,"
                    + "\"extraDistanceFee\":6,\"extraDistanceFeeList\":[{\"name\":\"超里程费\",\"fee\":6}],\"maxParkingfee\":50,\"outOfFreeWaitingTime\":0}}");
            TaskListResult.TaskInfo order = new TaskListResult.TaskInfo();
            order.orderId = "A7";
            // orderId A7 is the value both requests are checked for; serviceType 1 is set with it
            // before show.
            order.serviceType = 1;
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            PaymentActivity.show(caller, order);
            // show starts the screen through the caller, so its intent is read back and launched
            // by hand.
            Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
            PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
            assertTrue(backend.await("/proxy").contains("A7"));
            View icon = pay.findViewById(R.id.ico_1);
            // The fees fill after the reply is handled, so the test polls up to 50 rounds of a 100
            // ms sleep and a looper idle, about five seconds, until the row icon shows.
            for (int i = 0; i < 50 && icon.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, icon.getVisibility());
            FrameLayout rules = pay.findViewById(R.id.des_view1);
            // One child, matching the single entry in extraDistanceFeeList, and the list starts
            // hidden.
            assertEquals(1, rules.getChildCount());
            assertEquals(View.GONE, rules.getVisibility());
            // Idles one second past the double-tap guard before clicking the row.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            pay.findViewById(R.id.line1).performClick();
            assertEquals(View.VISIBLE, rules.getVisibility());

            TextView parking = pay.findViewById(R.id.parkingfee_layout).findViewById(R.id.basepice_detail_view);
            assertEquals("免费停车", parking.getText().toString());
            // isShown alone does not prove layout happened, so the height must also be above zero.
            assertTrue(parking.isShown() && parking.getHeight() > 0);

            TextView settle = pay.findViewById(R.id.confirm_view);
            assertEquals("确认费用", settle.getText().toString());
            assertTrue(settle.isShown());
            // Clears the recorded requests so only those sent from here on remain.
            backend.requests.clear();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            settle.performClick();
            // Decoded as UTF-8 so the JSON in the request can be matched as plain text.
            String cost = URLDecoder.decode(backend.await("/proxy"), "UTF-8");
            // Passing cost as the message prints the whole request on failure; it must name
            // car_qb_driv_order_cost and order A7.
            assertTrue(cost, cost.contains("car_qb_driv_order_cost") && cost.contains("\"orderId\":\"A7\""));
        }
    }
}
