/*
 * Opens the order hall and checks that its container holds a shown OrderListFragment, whose list
 * is filled from the backend with two orders. The first row is built, measured and laid out by
 * hand to check its addresses, price and toll tip, and the second row to check that its price row
 * is hidden. The filter in the top bar then loads service types into a popup list. A pick at
 * position 1 is confirmed with OK, and reopening the filter must show position 0 checked and
 * position 1 not.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.fragment.OrderListFragment;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OrderHallActivityTest {

    /** DUI-11: the order hall holds the grabbable-order list, which asks the server for orders and lists them with their predicted price; its filter asks for the service types, lists them and keeps the driver's choice. */
    @Test
    public void hallListsOrdersFromServer() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // H1 has a predicted price and the toll-tip flag, H2 has neither; isEnd true marks the
            // list as complete.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"isEnd\":true,\"orderList\":"
                    + "[{\"orderId\":\"H1\",\"serviceType\":1,\"bookTime\":\"2026-12-16 10:30:00\",\"fromAddress\":\"首都机场T3\",\"toAddress\":\"国贸\",\"preDicPrice\":\"128.50\",\"showTollTip\":true},"
                    + "{\"orderId\":\"H2\",\"serviceType\":1,\"bookTime\":\"2026-12-16 11:00:00\",\"fromAddress\":\"西单\",\"toAddress\":\"南站\"}]}}");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            OrderHallActivity.show(caller);
            Intent next = Shadows.shadowOf(caller).getNextStartedActivity();
            OrderHallActivity hall = Robolectric.buildActivity(OrderHallActivity.class, next).setup().get();
            assertTrue(hall.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderListFragment);
            assertTrue(hall.getSupportFragmentManager().findFragmentById(R.id.container).getView().isShown());
            // The order_list view is a container whose first child is the ListView that holds the
            // rows.
            ListView orders = (ListView) ((ViewGroup) hall.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                    .findViewById(R.id.order_list)).getChildAt(0);
            // Polls up to 50 times at 100 ms until both orders are in the adapter.
            for (int i = 0; i < 50 && orders.getCount() < 2; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(orders.isShown());
            assertEquals(2, orders.getCount());

            // a row measured and laid out at the list's width, as the list does, shows its from and to addresses
            View row = orders.getAdapter().getView(0, null, orders);
            // Width is exact at the list's width and height is unspecified, so the row takes the
            // height its content needs.
            row.measure(View.MeasureSpec.makeMeasureSpec(orders.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(orders.getHeight(), View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            TextView from = row.findViewById(R.id.from_textview_a);
            TextView to = row.findViewById(R.id.to_textview_a);
            assertEquals("首都机场T3", from.getText().toString());
            assertEquals("国贸", to.getText().toString());
            // Non-zero heights show the address views were laid out, not only filled.
            assertTrue(from.getHeight() > 0);
            assertTrue(to.getHeight() > 0);

            // a row with a predicted price shows it with the toll tip; a row without hides the price row
            assertEquals(View.VISIBLE, row.findViewById(R.id.price_layout).getVisibility());
            // The price is shown as the server's string, "128.50", unchanged.
            assertEquals("128.50", ((TextView) row.findViewById(R.id.price_txtview)).getText().toString());
            TextView toll = row.findViewById(R.id.include_tollfee);
            assertEquals(View.VISIBLE, toll.getVisibility());
            assertEquals("含高速费", toll.getText().toString());
            // H2 has no preDicPrice, so its freshly built row hides the whole price layout.
            assertEquals(View.GONE, orders.getAdapter().getView(1, null, orders).findViewById(R.id.price_layout).getVisibility());

            // the filter in the top bar asks the server for the service types and lists them
            backend.requests.clear();
            // Two service types, ids 1 and 2, in list order.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"serviceTypeList\":[{\"serviceTypeId\":1,\"serviceTypeName\":\"接机\"},"
                    + "{\"serviceTypeId\":2,\"serviceTypeName\":\"送机\"}]}}");
            TextView filter = hall.findViewById(R.id.right_filter);
            assertEquals("筛选", filter.getText().toString());
            ((View) filter.getParent()).performClick();
            // await returns the request body; decoded, it names the filter service the popup asks
            // for.
            assertTrue(URLDecoder.decode(backend.await("/proxy"), "UTF-8").contains("car_qb_driv_orderhallfilter"));
            // The popup is found through the application shadow's latest popup window, since a
            // popup is a separate window outside the activity's view tree.
            ListView types = Shadows.shadowOf(hall.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_list);
            for (int i = 0; i < 100 && types.getCount() == 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, types.getCount());

            // the driver keeps 接机 only; the filter shows that choice when it opens again
            types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
            // Read fresh after the click, so OK is looked up in the current popup's content.
            View sheet = Shadows.shadowOf(hall.getApplication()).getLatestPopupWindow().getContentView();
            sheet.findViewById(R.id.ok_btn).performClick();
            // One second of looper time lets the work posted by OK run before the filter is opened
            // again.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ((View) filter.getParent()).performClick();
            ShadowLooper.idleMainLooper();
            // The list is looked up again in the newest popup, because the reopened filter may
            // show a new content view.
            types = Shadows.shadowOf(hall.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_list);
            assertEquals(2, types.getCount());
            // A freshly built row reflects the kept choice: the first type, id 1, stays checked
            // and the second does not.
            assertTrue(((CheckBox) types.getAdapter().getView(0, null, types).findViewById(R.id.checkbox)).isChecked());
            assertFalse(((CheckBox) types.getAdapter().getView(1, null, types).findViewById(R.id.checkbox)).isChecked());
        }
    }
}
