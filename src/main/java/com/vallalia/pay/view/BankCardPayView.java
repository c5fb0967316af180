/*
 * A bank card payment option with a single card number field. onShowView picks the hint from
 * payTypeInfo.type and adds the card watcher, then the fragment, as text watchers. Assembly and
 * strict validation read the field with all whitespace removed, while the loose check only needs
 * it non-empty after trimming.
 */
package com.vallalia.pay.view;

import android.text.TextUtils;

import com.preference.driver.R;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.activity.SelectPayFragment;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.pay.PayUtils;
import com.vallalia.view.ClearableEditText;

import java.util.HashMap;

public class BankCardPayView extends PayExpandableView {

    @From(R.id.et_bank_card_no)
    public ClearableEditText etBankCardNo;

    public BankCardPayView(final SelectPayFragment fragment, final PayInfo.PayTypeInfo payTypeInfo) {
        super(fragment, R.layout.tts_payment_bank_card, payTypeInfo);
        cb.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_fee_black);
    }

    @Override
    public void copy(BasePayView view) {
        super.copy(view);
        if (view instanceof BankCardPayView) {
            BankCardPayView sourceAvailableTimeExpandView = (BankCardPayView) view;
            // A source number that is empty after trimming is not copied, so existing input here
            // is kept.
            if (!TextUtils.isEmpty(sourceAvailableTimeExpandView.etBankCardNo.getText().toString().trim())) {
                etBankCardNo.setText(sourceAvailableTimeExpandView.etBankCardNo.getText());
            }
        }
    }

    @Override
    public void onShowView() {
        // Type 6 asks for a credit card only, and every other type accepts credit or debit cards.
        if (payTypeInfo.type == 6) {
            etBankCardNo.setHint("请输入信用卡卡号");
        } else {
            etBankCardNo.setHint("请输入信用卡或储蓄卡卡号");
        }
        etBankCardNo.addTextChangedListener(new CardNoWatcher(etBankCardNo));
        etBankCardNo.addTextChangedListener(fragment);
    }

    @Override
    protected HashMap<String, String> onAssemblePayParam() {
        // All whitespace is removed before sending, so "6222 0212 3456" becomes "622202123456".
        String cardNo = etBankCardNo.getText().toString().trim().replaceAll("\\s", "");

        HashMap<String, String> payParam = new HashMap<>();
        payParam.put("bank_card_no", cardNo);
        return payParam;
    }

    @Override
    protected boolean onValidateValue() {
        String cardNo = etBankCardNo.getText().toString().trim();
        return !TextUtils.isEmpty(cardNo);
    }

    @Override
    protected boolean onStrictValidateValue() {
        String cardNo = etBankCardNo.getText().toString().trim().replaceAll("\\s", "");
        // Unlike onValidateValue, this shows an error tip on the field when the stripped number is
        // empty or PayUtils.checkBankCardNo rejects it.
        if (TextUtils.isEmpty(cardNo) || !PayUtils.checkBankCardNo(cardNo)) {
            fragment.showErrorTip(etBankCardNo, "请输入正确的银行卡号");
            return false;
        }
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        // This swaps the checkbox drawable. The unchecked drawable is the same one the constructor
        // sets.
        super.setChecked(checked);
        if (checked) {
            cb.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_fee);
        } else {
            cb.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_preference_avoid_fee_black);
        }
    }

}
