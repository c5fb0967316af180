/*
 * Drives the withdraw page and the add-card page it opens, giving each a WithdrawPrepareResult and
 * an empty TTSBalanceInfoResult through intent extras. The tests check what the chosen card shows
 * and that submit enables only once amount, code and password are all filled. They also check that
 * key buttons can be scrolled into view on a small phone screen, and that need-fields the server
 * did not mark stay hidden and unrequired. A card save whose network call fails must show an
 * AlertDialog without finishing the page. Each card's picture URL is first seeded with a one-pixel
 * bitmap through DataUtils.putResource.
 */
package com.vallalia.pay.activity.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.pay.data.response.WithdrawPrepareResult;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.dlg.AlertDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Test
    public void chosenCardIsShownAndSubmitWaitsForAmountCodeAndPassword() {
        // Only the fields the page is expected to render are set. The bank line asserted below
        // joins the bank name, 尾号 and the tail digits.
        WithdrawPrepareResult.WithdrawCard card = new WithdrawPrepareResult.WithdrawCard();
        card.bankName = "Bank A";
        card.bankCardTail = "1234";
        card.displayCustomerName = "Li Lei";
        card.picUrl = "bank-a.png";
        // Stores a one-pixel bitmap under the picture URL before the page is built, so the page's
        // image lookup for that key has a value.
        DataUtils.putResource(card.picUrl, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        WithdrawPrepareResult prepare = new WithdrawPrepareResult();
        prepare.data = new WithdrawPrepareResult.WithdrawPrepareData();
        prepare.data.displayMobile = "138****0000";
        prepare.data.withdrawInfo = new WithdrawPrepareResult.WithdrawInfo();
        prepare.data.withdrawInfo.withdrawCardList = new ArrayList<WithdrawPrepareResult.WithdrawCard>();
        prepare.data.withdrawInfo.withdrawCardList.add(card);
        // The page gets its data only through these two extras, and the keys must match the names
        // the activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class);
        intent.putExtra("WithdrawPrepareResult", prepare);
        intent.putExtra("TTSBalanceResult", new TTSBalanceInfoResult());

        // setup() takes the activity through create, start, resume and visible, so views are bound
        // and filled before the asserts run.
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();

        assertEquals("Bank A尾号1234", ((TextView) page.findViewById(R.id.tv_withdraw_bank_name)).getText().toString());
        assertEquals("Li Lei", ((TextView) page.findViewById(R.id.tv_withdraw_cardholder_name)).getText().toString());
        assertEquals("138****0000", ((TextView) page.findViewById(R.id.tv_withdraw_account)).getText().toString());
        TextView sure = (TextView) page.findViewById(R.id.tv_sure);
        ((EditText) page.findViewById(R.id.et_withdraw_amount)).setText("50");
        ((EditText) page.findViewById(R.id.et_withdraw_verify_code)).setText("123456");
        // With amount and code filled but the password still empty, submit stays disabled. Adding
        // the password flips it on, which shows that all three fields are required.
        assertFalse(sure.isEnabled());
        ((EditText) page.findViewById(R.id.et_withdraw_pay_password)).setText("pw");
        assertTrue(sure.isEnabled());
    }

    /** QUN-10 on a phone: 确认提现 and 添加银行卡 can be reached; the add-card page it opens reaches 保存此卡 and hides the holder name the server did not ask for, which is then not required. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void withdrawAndAddCardButtonsCanBeReachedAndUnaskedFieldsAreHidden() {
        // The 360x640 dp qualifier gives a small phone screen, so a reachability check fails if a
        // button lies below the fold and cannot be scrolled to.
        WithdrawPrepareResult.WithdrawCard card = new WithdrawPrepareResult.WithdrawCard();
        card.bankName = "Bank A";
        card.bankCardTail = "1234";
        card.picUrl = "bank-a.png";
        DataUtils.putResource(card.picUrl, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // This single bank reuses the card's seeded picture URL, so its image lookup finds the
        // same bitmap.
        WithdrawPrepareResult.Bank bank = new WithdrawPrepareResult.Bank();
        bank.bankName = "Bank A";
        bank.picUrl = card.picUrl;
        WithdrawPrepareResult prepare = new WithdrawPrepareResult();
        prepare.data = new WithdrawPrepareResult.WithdrawPrepareData();
        prepare.data.mobile = "13800000000";
        prepare.data.withdrawInfo = new WithdrawPrepareResult.WithdrawInfo();
        prepare.data.withdrawInfo.withdrawCardList = new ArrayList<WithdrawPrepareResult.WithdrawCard>();
        prepare.data.withdrawInfo.withdrawCardList.add(card);
        prepare.data.bindingCardInfo = new WithdrawPrepareResult.BindingCardInfo();
        prepare.data.bindingCardInfo.bankList = new ArrayList<WithdrawPrepareResult.Bank>();
        prepare.data.bindingCardInfo.bankList.add(bank);
        prepare.data.bindingCardInfo.bindingCardNeedFileds = new WithdrawPrepareResult.BindingCardNeedFileds();
        // Only bankCard and telCode are marked asked by setting valid to "true"; the other
        // need-field entries stay unset. The later asserts rely on those unset entries being
        // treated as not needed.
        prepare.data.bindingCardInfo.bindingCardNeedFileds.bankCard = asked();
        prepare.data.bindingCardInfo.bindingCardNeedFileds.telCode = asked();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class);
        intent.putExtra("WithdrawPrepareResult", prepare);
        intent.putExtra("TTSBalanceResult", new TTSBalanceInfoResult());
        // Keeping the controller rather than just the activity lets the test pause, stop and
        // destroy the page at the end.
        ActivityController<WithdrawActivity> withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup();

        assertReachable(withdraw.get().findViewById(R.id.tv_sure));
        View addCard = withdraw.get().findViewById(R.id.tv_withdraw_add_bankcard);
        assertReachable(addCard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        addCard.performClick();
        // The withdraw page starts the add-card page for a result. Its intent, with whatever
        // extras the withdraw page put in it, is taken from the shadow and used to build a real
        // AddBankCardActivity.
        Intent started = shadowOf(withdraw.get()).getNextStartedActivityForResult().intent;
        ActivityController<AddBankCardActivity> addBankCard = Robolectric.buildActivity(AddBankCardActivity.class, started).setup();

        AddBankCardActivity page = addBankCard.get();
        assertReachable(page.findViewById(R.id.add_bank_card_save_btn));
        assertReachable(page.findViewById(R.id.tv_save_card));
        assertReachable(page.findViewById(R.id.btn_bank_card_verify_code));
        // isShown is true only if the view and every ancestor are visible. The asked card-number
        // field passes that check and the unasked name field does not.
        assertTrue(page.findViewById(R.id.et_bank_card_num).isShown());
        assertFalse(page.findViewById(R.id.et_bank_card_name).isShown());
        ((EditText) page.findViewById(R.id.et_bank_card_num)).setText("6222000011112222");
        ((EditText) page.findViewById(R.id.et_bank_card_verify_code)).setText("123456");
        assertTrue(page.findViewById(R.id.add_bank_card_save_btn).isEnabled()); // the unasked name is not required
        // The inner page is torn down first, then the withdraw page.
        addBankCard.pause().stop().destroy();
        withdraw.pause().stop().destroy();
    }

    /** A card save that fails on the network shows the error dialog instead of closing the app. */
    @Test
    public void cardSaveThatFailsOnTheNetworkShowsTheErrorDialog() throws Exception {
        // No card list is set here, because the add-card page is built directly from its own
        // intent.
        WithdrawPrepareResult.Bank bank = new WithdrawPrepareResult.Bank();
        bank.bankName = "Bank A";
        WithdrawPrepareResult prepare = new WithdrawPrepareResult();
        prepare.data = new WithdrawPrepareResult.WithdrawPrepareData();
        prepare.data.mobile = "13800000000";
        prepare.data.withdrawInfo = new WithdrawPrepareResult.WithdrawInfo();
        prepare.data.bindingCardInfo = new WithdrawPrepareResult.BindingCardInfo();
        prepare.data.bindingCardInfo.bankList = new ArrayList<WithdrawPrepareResult.Bank>();
        prepare.data.bindingCardInfo.bankList.add(bank);
        prepare.data.bindingCardInfo.bindingCardNeedFileds = new WithdrawPrepareResult.BindingCardNeedFileds();
        prepare.data.bindingCardInfo.bindingCardNeedFileds.bankCard = asked();
        prepare.data.urls = new WithdrawPrepareResult.Urls();
        // The save URL points at a port that was just free and is now closed, so the bind request
        // cannot connect.
        try (ServerSocket gone = new ServerSocket(0)) {
            prepare.data.urls.createNewBindingCard = "http://127.0.0.1:" + gone.getLocalPort() + "/bind";
        }
        // AddBankCardActivity is started directly with the same two extras the other tests supply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class);
        intent.putExtra("WithdrawPrepareResult", prepare);
        intent.putExtra("TTSBalanceResult", new TTSBalanceInfoResult());
        ActivityController<AddBankCardActivity> addBankCard = Robolectric.buildActivity(AddBankCardActivity.class, intent).setup();
        AddBankCardActivity page = addBankCard.get();
        ((EditText) page.findViewById(R.id.et_bank_card_num)).setText("6222000011112222");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        page.findViewById(R.id.add_bank_card_save_btn).performClick();

        // Waits up to 200 rounds of 50 ms, running main-looper tasks each round, so the failure
        // result from the background request can post the dialog.
        for (int i = 0; i < 200 && !errorDialogShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(errorDialogShown());
        // After the failure the page must still be open, not finishing.
        assertFalse(page.isFinishing());
        addBankCard.pause().stop().destroy();
    }

    /**
     * True when any dialog shown so far is this app's AlertDialog and is still showing. Dialogs of
     * other types do not count.
     */
    private static boolean errorDialogShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing());
    }

    /**
     * Builds a need-field entry with valid set to the string "true", the value these tests use to
     * mark a field as asked.
     */
    private static TTSBankListResult.BankNeedField asked() {
        TTSBankListResult.BankNeedField field = new TTSBankListResult.BankNeedField();
        field.valid = "true";
        return field;
    }

    /** The view has room, and scrolling its page brings it onto the screen. */
    private static void assertReachable(View view) {
        // A zero height means the view was laid out with no room, and the check fails before any
        // scrolling.
        assertTrue(view.getHeight() > 0);
        // Asks the ancestors to scroll the whole view on screen at once. The idle then lets any
        // posted scroll and layout work run before the visibility check.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // getGlobalVisibleRect returns false when no part of the view lies within the window after
        // scrolling.
        assertTrue(view.getGlobalVisibleRect(new Rect()));
    }
}
