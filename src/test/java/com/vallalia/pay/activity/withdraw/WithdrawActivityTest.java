package com.vallalia.pay.activity.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.pay.data.response.WithdrawPrepareResult;
import com.vallalia.utils.DataUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Test
    public void chosenCardIsShownAndSubmitWaitsForAmountCodeAndPassword() {
        WithdrawPrepareResult.WithdrawCard card = new WithdrawPrepareResult.WithdrawCard();
        card.bankName = "Bank A";
        card.bankCardTail = "1234";
        card.displayCustomerName = "Li Lei";
        card.picUrl = "bank-a.png";
        DataUtils.putResource(card.picUrl, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        WithdrawPrepareResult prepare = new WithdrawPrepareResult();
        prepare.data = new WithdrawPrepareResult.WithdrawPrepareData();
        prepare.data.displayMobile = "138****0000";
        prepare.data.withdrawInfo = new WithdrawPrepareResult.WithdrawInfo();
        prepare.data.withdrawInfo.withdrawCardList = new ArrayList<WithdrawPrepareResult.WithdrawCard>();
        prepare.data.withdrawInfo.withdrawCardList.add(card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class);
        intent.putExtra("WithdrawPrepareResult", prepare);
        intent.putExtra("TTSBalanceResult", new TTSBalanceInfoResult());

        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();

        assertEquals("Bank A尾号1234", ((TextView) page.findViewById(R.id.tv_withdraw_bank_name)).getText().toString());
        assertEquals("Li Lei", ((TextView) page.findViewById(R.id.tv_withdraw_cardholder_name)).getText().toString());
        assertEquals("138****0000", ((TextView) page.findViewById(R.id.tv_withdraw_account)).getText().toString());
        TextView sure = (TextView) page.findViewById(R.id.tv_sure);
        ((EditText) page.findViewById(R.id.et_withdraw_amount)).setText("50");
        ((EditText) page.findViewById(R.id.et_withdraw_verify_code)).setText("123456");
        assertFalse(sure.isEnabled());
        ((EditText) page.findViewById(R.id.et_withdraw_pay_password)).setText("pw");
        assertTrue(sure.isEnabled());
    }
}
