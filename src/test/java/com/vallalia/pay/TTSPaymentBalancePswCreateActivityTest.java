package com.vallalia.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.preference.driver.R;
import com.vallalia.model.response.pay.TTSAccountGetItemResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTSPaymentBalancePswCreateActivityTest {

    private static TTSAccountGetItemResult.FormItemInfo asked() {
        TTSAccountGetItemResult.FormItemInfo item = new TTSAccountGetItemResult.FormItemInfo();
        item.valid = true;
        return item;
    }

    @Test
    public void formAsksOnlyForTheFieldsTheServerChose() {
        TTSAccountGetItemResult result = new TTSAccountGetItemResult();
        result.data = new TTSAccountGetItemResult.CreateItemData();
        result.data.createItem = new TTSAccountGetItemResult.CreateItem();
        result.data.createItem.phoneNum = asked();
        result.data.createItem.identitycode = asked();
        result.data.createItem.payPassword = asked();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTSPaymentBalancePswCreateActivity.class);
        intent.putExtra("TTSAccountGetItemResult", result);

        TTSPaymentBalancePswCreateActivity form = Robolectric.buildActivity(TTSPaymentBalancePswCreateActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_verify_code).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_password).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_confirm_password).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_cert_num).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_cert_type).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_agreement).getVisibility());
    }
}
