/*
 * Robolectric tests of the cashier activity and the pay pages it hosts. Most tests build a
 * DriverPayData holding a PayInfo with the pay types to offer, launch the cashier through
 * CashierActivity.startAvtivity from a TestPayActivity, read the started intent back from the
 * launcher's shadow and build the cashier from it; the first test reaches the cashier by clicking
 * the launcher's pay button instead. Network replies arrive in one of two ways: a local
 * ServerSocket that accepts connections but never answers, with the reply posted to a fragment's
 * handler as a TaskStatus.SUCCESS message, or a LocalBackend holding a canned reply for a path.
 * Tests run on a w360dp-h640dp phone screen check that buttons keep a nonzero height.
 */
package com.vallalia.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.tools.TaxiLib;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.model.param.pay.CardBinParam;
import com.vallalia.model.response.pay.CardBinResult;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.model.response.pay.PayNeedItem;
import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.ServiceMap;
import com.vallalia.net.TaskStatus;
import com.vallalia.pay.controller.DriverPayController;
import com.vallalia.pay.data.DriverPayData;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.time.Duration;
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
        // setupActivity takes the launcher through create, start and resume, so its pay button is
        // live.
        TestPayActivity launcher = Robolectric.setupActivity(TestPayActivity.class);
        launcher.findViewById(R.id.pay).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), started.getComponent().getClassName());

        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Fires global-layout listeners by hand so any the cashier registered have run before the
        // pay-type rows are counted.
        cashier.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        LinearLayout payTypes = cashier.findViewById(R.id.ll_pay_view);
        // The count is exact: an extra or missing pay-type row fails the test.
        assertEquals(2, payTypes.getChildCount());
    }

    /** QUN-06 on a phone: a saved card that asks for the phone and SMS code shows their rows and hides the CVV2 it did not ask for; the pay button keeps its room. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void savedCardShowsOnlyTheRowsItAsksFor() {
        PayInfo.CommonCardPayTypeInfo savedCards = savedCardAskingPhoneAndCode();
        DriverPayData data = new DriverPayData();
        data.payInfo = new PayInfo();
        data.payInfo.payTypeList = new ArrayList<PayInfo.PayTypeInfo>();
        data.payInfo.payTypeList.add(savedCards);
        ActivityController<TestPayActivity> launcher = Robolectric.buildActivity(TestPayActivity.class).setup();
        // The request code 1 means the launch is recorded as started for a result, which is why
        // the intent is read with getNextStartedActivityForResult; a plain start would leave that
        // record null.
        CashierActivity.startAvtivity(launcher.get(), data, DriverPayController.class, 1);
        Intent started = shadowOf(launcher.get()).getNextStartedActivityForResult().intent;

        ActivityController<CashierActivity> controller = Robolectric.buildActivity(CashierActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CashierActivity cashier = controller.get();
        // The saved card sets no CVV2 item, so its field must not be shown.
        assertFalse(cashier.findViewById(R.id.et_common_card_cvv2).isShown());
        assertTrue(cashier.findViewById(R.id.et_common_card_phone_num).isShown());
        // A positive height means the code button was laid out within the phone-sized screen.
        assertTrue(cashier.findViewById(R.id.btn_common_card_verify_code).getHeight() > 0);
        assertTrue(cashier.findViewById(R.id.btn_pay).getHeight() > 0);
        controller.pause().stop().destroy();
        // Both activities are torn down so neither outlives the test.
        launcher.pause().stop().destroy();
    }

    /** A saved card's SMS-code request that fails on the network gives 获取验证码 back at once. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void failedCodeRequestOfSavedCardFreesTheButton() throws Exception {
        PayInfo.CommonCardPayTypeInfo savedCards = savedCardAskingPhoneAndCode();
        // The code host takes the request and stays silent until it is closed below.
        ServerSocket codeHost = new ServerSocket(0);
        DriverPayData data = new DriverPayData();
        // The order price is set so the cashier has an amount to work with.
        data.orderPrice = 100;
        data.payInfo = new PayInfo();
        data.payInfo.sendVcodeInfo = new PayInfo.SendVcode();
        // Points the code request at the silent local socket, so the request stays pending until
        // the socket is closed.
        data.payInfo.sendVcodeInfo.url = "http://127.0.0.1:" + codeHost.getLocalPort() + "/vcode";
        data.payInfo.payTypeList = new ArrayList<PayInfo.PayTypeInfo>();
        data.payInfo.payTypeList.add(savedCards);
        ActivityController<TestPayActivity> launcher = Robolectric.buildActivity(TestPayActivity.class).setup();
        CashierActivity.startAvtivity(launcher.get(), data, DriverPayController.class, 1);
        Intent started = shadowOf(launcher.get()).getNextStartedActivityForResult().intent;
        ActivityController<CashierActivity> controller = Robolectric.buildActivity(CashierActivity.class, started).setup();
        CashierActivity cashier = controller.get();
        // Lets delayed work from the cashier's start run before the phone field is filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) cashier.findViewById(R.id.et_common_card_phone_num)).setText("13812345678");
        Button code = cashier.findViewById(R.id.btn_common_card_verify_code);
        // The click sends the code request; the number filled above is the one it is sent for.
        code.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the request is pending the code button is disabled.
        assertFalse(code.isEnabled());

        // Closing the socket makes the pending connection fail, which drives the request's failure
        // path.
        codeHost.close();
        // Polls up to 200 times 50 ms, about 10 seconds, draining the main looper each round so
        // the failure result posted from the network thread gets handled.
        for (int i = 0; i < 200 && !code.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(code.isEnabled());
        // The label must be back to its first text, not a countdown.
        assertEquals("获取验证码", code.getText().toString());
        controller.pause().stop().destroy();
        launcher.pause().stop().destroy();
    }

    /** A new card's bank page keeps 立即支付 on a phone screen and leaves out the fields the card-bin reply did not ask for. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bankCardPageShowsPayButtonAndOnlyTheAskedFields() throws Exception {
        // The card-bin host takes the request and stays silent; its reply is handed to the cashier below.
        try (ServerSocket cardBinHost = new ServerSocket(0)) {
            TestPayActivity launcher = Robolectric.setupActivity(TestPayActivity.class);
            DriverPayData data = new DriverPayData();
            data.orderPrice = 100;
            data.payInfo = new PayInfo();
            data.payInfo.cardBin = new PayInfo.CardBin();
            // Points the card-bin request at the silent local socket; the reply is posted to the
            // select fragment's handler by hand below.
            data.payInfo.cardBin.appUrl = "http://127.0.0.1:" + cardBinHost.getLocalPort() + "/cardbin";
            PayInfo.BankCardPayTypeInfo newCard = new PayInfo.BankCardPayTypeInfo();
            // Type 1 is the new-card pay type in these tests, against type 3 for saved cards and 9
            // for PayPal.
            newCard.type = 1;
            newCard.menu = "银行卡支付";
            data.payInfo.payTypeList = new ArrayList<>();
            data.payInfo.payTypeList.add(newCard);
            CashierActivity.startAvtivity(launcher, data, DriverPayController.class, 1);
            ActivityController<CashierActivity> controller =
                    Robolectric.buildActivity(CashierActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
            CashierActivity cashier = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) cashier.findViewById(R.id.et_bank_card_no)).setText("6222021234567890");
            // Lets delayed work from the text change run before pay is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Pressing pay with a card number sends the card-bin request, which the silent socket
            // holds open.
            cashier.findViewById(R.id.btn_pay).performClick();

            // The reply is built to match the request just sent: the param carries the same card
            // number and ext carries the pay type it was for.
            CardBinParam sent = new CardBinParam();
            sent.cardNo = "6222021234567890";
            NetworkParam reply = new NetworkParam(sent, ServiceMap.TTS_CARD_BIN);
            reply.ext = newCard;
            CardBinResult bin = new CardBinResult();
            bin.flag = true;
            bin.data = new CardBinResult.CardBinData();
            bin.data.nocardPayItem = new CardBinResult.NoCardPayItem();
            bin.data.nocardPayItem.name = "招商银行";
            bin.data.nocardPayItem.bankNeedFields = new CardBinResult.BankNeedFields();
            bin.data.nocardPayItem.bankNeedFields.phone = new TTSBankListResult.BankNeedField();
            // valid is a string here, not a boolean; only the phone is asked, so the card-holder
            // name field should stay hidden.
            bin.data.nocardPayItem.bankNeedFields.phone.valid = "true";
            reply.result = bin;
            SelectPayFragment select = (SelectPayFragment) cashier.getSupportFragmentManager().findFragmentByTag("SelectPayFragment");
            // Delivered to SelectPayFragment's handler, the fragment that sent the card-bin
            // request.
            select.getHandler().obtainMessage(TaskStatus.SUCCESS, reply).sendToTarget();
            // Gives the fragment transaction that opens the bank page time to complete before it
            // is looked up by tag.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            View bankPage = cashier.getSupportFragmentManager().findFragmentByTag("BankPayFragment").getView();
            Button pay = bankPage.findViewById(R.id.btn_pay);
            assertEquals("立即支付", pay.getText().toString());
            assertTrue(pay.isShown());
            assertTrue(pay.getHeight() > 0);
            assertTrue(bankPage.findViewById(R.id.et_phone_num).isShown());
            assertFalse(bankPage.findViewById(R.id.et_card_holder_name).isShown());
            // The cashier is destroyed before the try block closes the socket.
            controller.destroy();
        }
    }

    /** A PayPal-only cashier shows 立即支付; a tap sends the pre-pay check and opens the pay page the server answered. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void payPalCashierPaysThroughThePayPage() throws Exception {
        // COMMON_URL is static and shared, so its value is saved here and restored in finally for
        // later tests.
        String oldUrl = QunarAppConstants.COMMON_URL;
        try (LocalBackend server = new LocalBackend()) {
            // Points the common URL at the /prepay path that the local backend answers.
            QunarAppConstants.COMMON_URL = AppConstants.HOST_CTRIP + "/prepay";
            // The canned reply has status code 0, a return-match URL and the payURL the pay page
            // is expected to open; it is passed through TaxiLib.eLocal before being stored.
            server.replies.put("/prepay", TaxiLib.eLocal("{\"bstatus\":{\"code\":0},\"data\":{\"returnMatchURLs\":[\"https://pay.test/back\"],"
                    + "\"payInfo\":{\"payURL\":\"https://pay.test/paypal\"}}}"));
            PayInfo.PayPalPayTypeInfo payPal = new PayInfo.PayPalPayTypeInfo();
            payPal.type = 9;
            payPal.menu = "PayPal";
            payPal.amountcaclInfo = new PayInfo.AmountCaclInfo();
            payPal.amountcaclInfo.serviceCharge = "0.04";
            payPal.amountcaclInfo.foreignRate = "6.5";
            DriverPayData data = new DriverPayData();
            data.orderPrice = 100;
            data.payInfo = new PayInfo();
            data.payInfo.payTypeList = new ArrayList<PayInfo.PayTypeInfo>();
            data.payInfo.payTypeList.add(payPal);
            TestPayActivity launcher = Robolectric.setupActivity(TestPayActivity.class);
            // Request code 1 again, so the cashier starts the pay page for a result as well.
            CashierActivity.startAvtivity(launcher, data, DriverPayController.class, 1);
            ActivityController<CashierActivity> controller =
                    Robolectric.buildActivity(CashierActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
            CashierActivity cashier = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Button pay = cashier.findViewById(R.id.btn_pay);
            assertEquals("立即支付", pay.getText().toString());
            assertTrue(pay.isShown());
            // The pay button must be laid out on the phone screen before it is tapped.
            assertTrue(pay.getHeight() > 0);

            pay.performClick();
            // Waits for what the backend recorded for /prepay, takes the first pair split on &,
            // drops its two-character prefix and URL-decodes what is left.
            String sent = URLDecoder.decode(server.await("/prepay").split("&")[0].substring(2), "utf-8");
            // The decoded value, passed through TaxiLib.dLocal, must name the pre-pay check call.
            assertTrue(TaxiLib.dLocal(sent).contains("car_qb_order_before_paycheck_app"));
            // Two seconds of looper time let the reply be handled and the pay page be started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent page = shadowOf(cashier).getNextStartedActivityForResult().intent;
            assertEquals("com.vallalia.WebActivity", page.getComponent().getClassName());
            // The URL handed to the web page equals the payURL from the canned reply.
            assertEquals("https://pay.test/paypal", page.getStringExtra("url"));
            controller.destroy();
        } finally {
            // Restored even when an assertion fails, so a failure here does not leak into other
            // tests.
            QunarAppConstants.COMMON_URL = oldUrl;
        }
    }

    /** One saved card that asks for the phone and the SMS code only. */
    private static PayInfo.CommonCardPayTypeInfo savedCardAskingPhoneAndCode() {
        // A saved card whose only wanted items are the phone and the SMS code; valid is the string
        // "true".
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
        // Type 3 marks the saved-card pay type.
        savedCards.type = 3;
        savedCards.bankCards = new ArrayList<PayInfo.BankCard>();
        savedCards.bankCards.add(card);
        return savedCards;
    }
}
