package com.vallalia.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import com.preference.driver.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashierActivityTest {

    /** QUN-05, QUN-06: the cashier opens from its launcher and lists the Alipay and saved-card pay types; WeChat Pay is left out without the WeChat client. */
    @Test
    public void cashierListsThePayTypesItWasGiven() {
        TestPayActivity launcher = Robolectric.setupActivity(TestPayActivity.class);
        launcher.findViewById(R.id.pay).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), started.getComponent().getClassName());

        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        cashier.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        LinearLayout payTypes = cashier.findViewById(R.id.ll_pay_view);
        assertEquals(2, payTypes.getChildCount());
    }
}
