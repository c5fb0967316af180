package com.preference.driver.ui.activity.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.preference.driver.R;
import com.preference.driver.data.response.TaskListResult;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** DUI-27: once the unreachable passenger's order is re-dispatched, the notice shows reason and cost and confirms itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnReachableSuccessDialogTest {

    @Test
    public void noticeShowsTheOutcomeAndClosesItself() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskListResult.TaskInfo order = new TaskListResult.TaskInfo();
        order.orderId = "9001";
        order.bookTime = "2026-03-09 08:30:00";
        order.fromAddress = "上海虹桥站";
        order.toAddress = "浦东机场T2";
        UnReachableSuccessDialog dialog = new UnReachableSuccessDialog();
        Bundle args = new Bundle();
        args.putSerializable("_order", order);
        args.putString("reason", "乘客电话无人接听");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "UnReachableSuccessDialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertEquals("订单被改派", text(dialog, R.id.tts_title));
        assertEquals("原因：乘客电话无人接听", text(dialog, R.id.terminate_reason));
        assertEquals("费用：免费", text(dialog, R.id.fee_unreachable));
        assertEquals("08:30", text(dialog, R.id.tts_time));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("收到 (15)", text(dialog, R.id.dialog_ok_btn));
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
        assertTrue(activity.isFinishing());
    }

    private static String text(UnReachableSuccessDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
