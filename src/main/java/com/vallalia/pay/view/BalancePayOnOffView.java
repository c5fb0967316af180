/*
 * A balance payment option shown as an on/off row with a trade password field. onShowView puts the
 * balance in the label, registers the fragment as a text watcher on the password, and wires the
 * find-password button. onAssemblePayParam and both validation hooks then read that same field.
 * copy brings over a password already typed in another instance of this view.
 */
package com.vallalia.pay.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.preference.driver.R;
import com.vallalia.listener.QOnClickListener;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.activity.FindPasswordActivity;
import com.vallalia.pay.activity.SelectPayFragment;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.uc.UCUtils;

import java.util.HashMap;

public class BalancePayOnOffView extends PayOnOffView implements View.OnClickListener {

    @From(R.id.et_balance_password)
    public EditText et_balance_password;

    @From(R.id.btn_balance_find_password)
    public Button btn_balance_find_password;

    public BalancePayOnOffView(final SelectPayFragment fragment, final PayInfo.AccountBalancePayTypeInfo payTypeInfo) {
        super(fragment, R.layout.pay_balance, payTypeInfo);
    }

    @Override
    public void copy(BasePayView view) {
        super.copy(view);
        if (view instanceof BalancePayOnOffView) {
            BalancePayOnOffView sourceAvailableTimeView = (BalancePayOnOffView) view;
            // Only a non-empty password is copied, so an empty source does not clear one already
            // typed here.
            if (!TextUtils.isEmpty(sourceAvailableTimeView.et_balance_password.getText().toString())) {
                et_balance_password.setText(sourceAvailableTimeView.et_balance_password.getText());
            }
        }
    }

    @Override
    protected HashMap<String, String> onAssemblePayParam() {
        HashMap<String, String> payParam = new HashMap<>();
        // The password is sent trimmed under the key "password". Assembly does no validation, so
        // the value can be empty here.
        payParam.put("password", et_balance_password.getText().toString().trim());
        return payParam;
    }

    @Override
    public void onShowView() {
        // 设置支付名称
        tvName.setText("我的余额￥" + BusinessUtils.getBigDecimalStr(getAccountBalancePayTypeInfo().balance));

        et_balance_password.addTextChangedListener(fragment);

        btn_balance_find_password.setOnClickListener(new QOnClickListener(this));
    }

    @Override
    protected boolean onValidateValue() {
        boolean isValued = true;
        String pwd = et_balance_password.getText().toString().trim();
        if(TextUtils.isEmpty(pwd)){
            isValued = false;
        }
        return isValued;
    }

    @Override
    protected boolean onStrictValidateValue() {
        // Strict validation adds nothing beyond the non-empty check.
        return onValidateValue();
    }

    @Override
    public void onClick(View view) {
        if(view.equals(btn_balance_find_password)){
            FindPasswordActivity.qStartActivity(activity, getAccountBalancePayTypeInfo().findTradePassword, UCUtils.getInstance().getUserid());
        }
    }

    /**
     * The constructor takes an AccountBalancePayTypeInfo, which is the type this cast expects.
     */
    private PayInfo.AccountBalancePayTypeInfo getAccountBalancePayTypeInfo(){
        return (PayInfo.AccountBalancePayTypeInfo) payTypeInfo;
    }
}
