package com.vallalia.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import com.preference.driver.R;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.model.response.pay.PayNeedItem;
import com.vallalia.pay.controller.DriverPayController;
import com.vallalia.pay.data.DriverPayData;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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

    /** QUN-06 on a phone: a saved card that asks for the phone and SMS code shows their rows and hides the CVV2 it did not ask for; the pay button keeps its room. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void savedCardShowsOnlyTheRowsItAsksFor() {
        PayInfo.BankCard card = new PayInfo.BankCard();
        card.bankId = "1";
        card.bankName = "招商银行";
        card.bankCardTail = "1234";
        card.payNeedItems = new PayInfo.BankCardPayNeedItems();
        card.payNeedItems.phone = new PayNeedItem();
        card.payNeedItems.phone.valid = "true";
        card.payNeedItems.telCode = new PayNeedItem();
        card.payNeedItems.telCode.valid = "true";
        PayInfo.CommonCardPayTypeInfo savedCards = new PayInfo.CommonCardPayTypeInfo();
        savedCards.menu = "常用银行卡支付";
        savedCards.type = 3;
        savedCards.bankCards = new ArrayList<PayInfo.BankCard>();
        savedCards.bankCards.add(card);
        DriverPayData data = new DriverPayData();
        data.payInfo = new PayInfo();
        data.payInfo.payTypeList = new ArrayList<PayInfo.PayTypeInfo>();
        data.payInfo.payTypeList.add(savedCards);
        ActivityController<TestPayActivity> launcher = Robolectric.buildActivity(TestPayActivity.class).setup();
        CashierActivity.startAvtivity(launcher.get(), data, DriverPayController.class, 1);
        Intent started = shadowOf(launcher.get()).getNextStartedActivityForResult().intent;

        ActivityController<CashierActivity> controller = Robolectric.buildActivity(CashierActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CashierActivity cashier = controller.get();
        assertFalse(cashier.findViewById(R.id.et_common_card_cvv2).isShown());
        assertTrue(cashier.findViewById(R.id.et_common_card_phone_num).isShown());
        assertTrue(cashier.findViewById(R.id.btn_common_card_verify_code).getHeight() > 0);
        assertTrue(cashier.findViewById(R.id.btn_pay).getHeight() > 0);
        controller.pause().stop().destroy();
        launcher.pause().stop().destroy();
    }
}
