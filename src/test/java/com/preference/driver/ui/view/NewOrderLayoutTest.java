package com.preference.driver.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;
import com.preference.driver.R;
import com.preference.driver.data.response.TaskListResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DUI-14: a broadcast booking shows its title, type, booked time, route and estimated price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewOrderLayoutTest {

    @Test
    public void bookingCardShowsTheOffer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewOrderLayout card = new NewOrderLayout(activity);
        TaskListResult.TaskInfo order = new TaskListResult.TaskInfo();
        order.orderShowTitle = "新预约单";
        order.orderType = 1;
        order.orderTypeName = "预约";
        order.bookTime = "2026-03-09 08:30:00";
        order.fromAddress = "上海虹桥站";
        order.toAddress = "浦东机场T2";
        order.preDicPrice = "56";
        card.setOrderView(order);

        assertEquals("新预约单", text(card, R.id.top_bar_title));
        assertEquals("预约", text(card, R.id.order_type_txtview));
        assertEquals("08:30", text(card, R.id.order_time));
        assertEquals("上海虹桥站", text(card, R.id.from_textview_a));
        assertEquals("浦东机场T2", text(card, R.id.to_textview_a));
        assertEquals("56", text(card, R.id.price_txtview));
    }

    private static String text(NewOrderLayout card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
