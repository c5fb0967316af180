/*
 * An expandable balance payment option whose form depends on the balance and on the items the
 * server requires. onShowView picks a mode. If the balance is below the order price, it shows a
 * recharge tip and a bank card field. Otherwise it shows a password section, a verify code
 * section, or both, according to payNeedItems. The visibility of these sections is the state that
 * copy, onAssemblePayParam and both validation hooks read, so they only touch visible fields. The
 * verify code button starts a 60 second countdown and sends a request, and the network callbacks
 * reset the button when that request fails.
 */
package com.vallalia.pay.view;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.model.param.pay.VerifyCodeForPayParam;
import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.pay.activity.SelectPayFragment;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.pay.PayUtils;
import com.vallalia.utils.uc.UCUtils;

import java.util.HashMap;

public class BalancePayView extends PayExpandableView implements View.OnClickListener {

    @From(R.id.tv_account_name)
    public TextView tvAccountName;

    @From(R.id.ll_recharge_tip)
    public View llBalanceRechargeTip;

    @From(R.id.tv_recharge)
    public TextView tvBalanceRecharge;

    @From(R.id.ll_card_num)
    public View llBalanceRechargeCardNum;

    @From(R.id.et_credit_num)
    public EditText etBalanceRechargeCardNum;

    @From(R.id.ll_password)
    public View llBalancePayPassword;

    @From(R.id.et_password)
    public EditText etBalancePayPassword;

    @From(R.id.ll_balance_verify_code)
    public View llBalancePayVerifyCode;

    @From(R.id.et_balance_verify_code)
    public EditText etBalancePayVerifyCode;

    @From(R.id.btn_balance_verify_code)
    public Button btnBalancePayVerifyCode;

    @From(R.id.iv_password_help)
    public ImageView ivPasswordHelp;

    /**
     * A new countdown is stored here on each verify code click. A click or a failed request
     * cancels it and sets it to null.
     */
    private CountDownTimer balancePayVerifyCodeTimer;

    public BalancePayView(final SelectPayFragment fragment, final PayInfo.AccountBalancePayTypeInfo payTypeInfo) {
        super(fragment, R.layout.tts_payment_balance, payTypeInfo);
        cb.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_prefer_setting_btn_on);
    }

    /**
     * Each field is copied only when its section is visible in this view, so onShowView must
     * already have chosen the mode. Empty source fields are skipped so they do not wipe existing
     * input.
     */
    @Override
    public void copy(BasePayView view) {
        super.copy(view);
        if (view instanceof BalancePayView) {
            BalancePayView sourceAvailableTimeExpandView = (BalancePayView) view;

            if (llBalanceRechargeCardNum.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(sourceAvailableTimeExpandView.etBalanceRechargeCardNum.getText().toString())) {
                etBalanceRechargeCardNum.setText(sourceAvailableTimeExpandView.etBalanceRechargeCardNum.getText());
            }

            if (llBalancePayPassword.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(sourceAvailableTimeExpandView.etBalancePayPassword.getText().toString())) {
                etBalancePayPassword.setText(sourceAvailableTimeExpandView.etBalancePayPassword.getText());
            }

            if (llBalancePayVerifyCode.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(sourceAvailableTimeExpandView.etBalancePayVerifyCode.getText().toString())) {
                etBalancePayVerifyCode.setText(sourceAvailableTimeExpandView.etBalancePayVerifyCode.getText());
            }
        }
    }

    @Override
    protected HashMap<String, String> onAssemblePayParam() {
        // Keys are added only for visible sections. A recharge sends just bank_card_no, while a
        // normal payment sends password, verify_code, or both.
        HashMap<String, String> payParam = new HashMap<>();
        if (llBalanceRechargeCardNum.getVisibility() == View.VISIBLE) {
            // All whitespace is removed from the card number, so "6222 0212" is sent as
            // "62220212".
            payParam.put("bank_card_no", etBalanceRechargeCardNum.getText().toString().trim().replaceAll("\\s", ""));
        }
        if (llBalancePayPassword.getVisibility() == View.VISIBLE) {
            payParam.put("password", etBalancePayPassword.getText().toString().trim());
        }
        if (llBalancePayVerifyCode.getVisibility() == View.VISIBLE) {
            payParam.put("verify_code", etBalancePayVerifyCode.getText().toString().trim());
        }
        return payParam;
    }

    @Override
    public void onShowView() {
        tvTips.setText("余额" + BusinessUtils.getBigDecimalStr(getAccountBalancePayTypeInfo().balance) + "元");
        tvTips.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(payTypeInfo.activityTitle)) {
            tvTips.setTextColor(Color.BLACK);
        }
        tvAccountName.setText("当前帐号 " + getAccountBalancePayTypeInfo().accountPhone);

        // 总价
        double orderPrice = activity.payController.payCommonInfo.orderPrice;

        // Example: a balance of 30 and an order price of 50 take this branch, and the tip shows
        // the 20 shortfall from BusinessUtils.sub(orderPrice, balance). Equal amounts go to the
        // else branch because the comparison is strict.
        if (getAccountBalancePayTypeInfo().balance < orderPrice) {
            llBalancePayPassword.setVisibility(View.GONE);
            llBalancePayVerifyCode.setVisibility(View.GONE);

            llBalanceRechargeTip.setVisibility(View.VISIBLE);
            llBalanceRechargeCardNum.setVisibility(View.VISIBLE);
            // 设置充值提示
            tvBalanceRecharge.setText(Html.fromHtml("余额不足，需再充值" + "<font color='red'>"
                    + BusinessUtils.formatDouble2String(BusinessUtils.sub(orderPrice,
                    getAccountBalancePayTypeInfo().balance)) + "</font>元"));

            // The card watcher is added before the fragment, so on each change it is called before
            // the fragment.
            etBalanceRechargeCardNum.addTextChangedListener(new CardNoWatcher(etBalanceRechargeCardNum));
            etBalanceRechargeCardNum.addTextChangedListener(fragment);
        } else {
            // Without payNeedItems there is nothing to ask for, so the expanded area is emptied
            // instead.
            if (getAccountBalancePayTypeInfo() != null && getAccountBalancePayTypeInfo().payNeedItems != null) {
                // In pay mode the recharge parts are hidden. The password and verify code sections
                // are each shown only when their payNeedItems entry exists and its valid field
                // equals the string "true" exactly. Any other value hides the section.
                llBalanceRechargeTip.setVisibility(View.GONE);
                llBalanceRechargeCardNum.setVisibility(View.GONE);

                // 密码
                if (getAccountBalancePayTypeInfo().payNeedItems.password != null
                        && "true".equals(getAccountBalancePayTypeInfo().payNeedItems.password.valid)) {
                    llBalancePayPassword.setVisibility(View.VISIBLE);
                    etBalancePayPassword.addTextChangedListener(fragment);
                    // The help icon reacts only when a non-empty noticeInfo is present; see
                    // onClick.
                    ivPasswordHelp.setOnClickListener(new SafeClickListener(this));
                } else {
                    llBalancePayPassword.setVisibility(View.GONE);
                }

                // 验证码
                if (getAccountBalancePayTypeInfo().payNeedItems.phonepwd != null && "true".equals(getAccountBalancePayTypeInfo().payNeedItems.phonepwd.valid)) {
                    llBalancePayVerifyCode.setVisibility(View.VISIBLE);
                    etBalancePayVerifyCode.addTextChangedListener(fragment);

                    // The send button is shown and hidden together with the verify code section.
                    btnBalancePayVerifyCode.setVisibility(View.VISIBLE);
                    btnBalancePayVerifyCode.setOnClickListener(new SafeClickListener(this));
                } else {
                    llBalancePayVerifyCode.setVisibility(View.GONE);
                    btnBalancePayVerifyCode.setVisibility(View.GONE);
                }
            } else {
                childView.removeAllViews();
            }
        }
    }

    /**
     * This is a loose check: every visible field must be non-empty after trimming. Hidden sections
     * are ignored, so a recharge needs only a card number. No error tip is shown.
     */
    @Override
    protected boolean onValidateValue() {
        if (llBalanceRechargeCardNum.getVisibility() == View.VISIBLE) {
            String cardNo = etBalanceRechargeCardNum.getText().toString().trim();
            if (TextUtils.isEmpty(cardNo)) {
                return false;
            }
        }

        if (llBalancePayPassword.getVisibility() == View.VISIBLE) {
            String password = etBalancePayPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                return false;
            }
        }

        if (llBalancePayVerifyCode.getVisibility() == View.VISIBLE) {
            String verifyCode = etBalancePayVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                return false;
            }
        }

        return true;
    }

    /**
     * This checks formats and shows an error tip on the first field that fails. The card number,
     * with whitespace removed, goes through PayUtils.checkBankCardNo, and the verify code goes
     * through PayUtils.checkVerifyCode. The password gets no format check here, only the non-empty
     * rule in onValidateValue.
     */
    @Override
    protected boolean onStrictValidateValue() {
        if (llBalanceRechargeCardNum.getVisibility() == View.VISIBLE) {
            String cardNo = etBalanceRechargeCardNum.getText().toString().trim().replaceAll("\\s", "");
            if (!PayUtils.checkBankCardNo(cardNo)) {
                fragment.showErrorTip(etBalanceRechargeCardNum, "请输入正确的银行卡号");
                return false;
            }
        }

        if (llBalancePayVerifyCode.getVisibility() == View.VISIBLE) {
            // Trimmed before checking, like the other fields.
            String verifyCode = etBalancePayVerifyCode.getText().toString().trim();
            if (!PayUtils.checkVerifyCode(verifyCode)) {
                fragment.showErrorTip(etBalancePayVerifyCode, "请输入正确的手机验证码");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.equals(btnBalancePayVerifyCode)) {
                // Any running countdown is cancelled before a new one starts, so two timers never
                // write to the button at once.
                if (balancePayVerifyCodeTimer != null) {
                    balancePayVerifyCodeTimer.cancel();
                    balancePayVerifyCodeTimer = null;
                }
                // A 60 s countdown that ticks each second. The label shows the remaining whole
                // seconds by integer division, so 45500 ms left shows "45s". The button stays
                // disabled until onFinish restores its text and enables it.
                balancePayVerifyCodeTimer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnBalancePayVerifyCode.setText("重新获取" + "(" + (millisUntilFinished / 1000) + "s)");
                        btnBalancePayVerifyCode.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        btnBalancePayVerifyCode.setText("获取验证码");
                        btnBalancePayVerifyCode.setEnabled(true);
                    }
                };
                balancePayVerifyCodeTimer.start();

                // 发送短信验证码
                VerifyCodeForPayParam param = new VerifyCodeForPayParam();
                param.userId = UCUtils.getInstance().getUserid();
                param.userName = UCUtils.getInstance().getUsername();
                param.uuid = UCUtils.getInstance().getUuid();
                param.mobile = getAccountBalancePayTypeInfo().accountPhone;
                param.domain = activity.payData.payInfo.domain;
                param.wrapperId = activity.payController.payCommonInfo.wrapperIdforVerifyCodeForPay;
                param.venderId = getAccountBalancePayTypeInfo().venderId;
                param.vcodeType = 1;
                // The Integer 1 passed as ext comes back as param.ext in onNetError and
                // onMsgSearchComplete. Only a value of 1 resets the countdown there.
                Request.startRequest(param, Integer.valueOf(1), ServiceMap.GET_VERIFY_CODE_FOR_PAY, fragment.getHandler());
            } else {
                if (v.equals(ivPasswordHelp)) {
                    // The password hint is shown only when payNeedItems, its password entry and a
                    // non-empty noticeInfo are all present.
                    if (getAccountBalancePayTypeInfo().payNeedItems != null
                            && getAccountBalancePayTypeInfo().payNeedItems.password != null
                            && !TextUtils.isEmpty(getAccountBalancePayTypeInfo().payNeedItems.password.noticeInfo)) {

                        fragment.showTipText(getAccountBalancePayTypeInfo().payNeedItems.password.noticeInfo);
                    }
                }
            }
        }
    }

    /**
     * A failed verify code request cancels the countdown and resets the button so the user can
     * retry at once. This case does not call the parent. Other services, and keys that are not a
     * ServiceMap, go to the parent handler.
     */
    @Override
    public void onNetError(NetworkParam param, int errCode) {
        if (param.key instanceof ServiceMap) {
            ServiceMap serviceMap = (ServiceMap) param.key;
            switch (serviceMap) {
                case GET_VERIFY_CODE_FOR_PAY:
                    // param.ext is unboxed to int here, so it must hold an Integer.
                    int activeFlag = (Integer) param.ext;
                    if (activeFlag == 1) {
                        if (balancePayVerifyCodeTimer != null) {
                            balancePayVerifyCodeTimer.cancel();
                            balancePayVerifyCodeTimer = null;
                        }
                        if (btnBalancePayVerifyCode != null) {
                            btnBalancePayVerifyCode.setEnabled(true);
                            btnBalancePayVerifyCode.setText("获取验证码");
                        }
                    }
                    break;
                default:
                    super.onNetError(param, errCode);
                    break;
            }
        } else {
            super.onNetError(param, errCode);
        }
    }

    /**
     * The parent handler always runs first. For a verify code reply, the server's description is
     * shown as a toast whatever the outcome. A non-zero status code counts as failure and resets
     * the countdown and button, as onNetError does.
     */
    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (param.key instanceof ServiceMap) {
            ServiceMap serviceMap = (ServiceMap) param.key;
            switch (serviceMap) {
                case GET_VERIFY_CODE_FOR_PAY:
                    BaseResult baseResult = param.result;
                    int activeFlag = (Integer) param.ext;
                    fragment.showToast(baseResult.bstatus.des);
                    if (baseResult.bstatus.code != 0) {
                        if (activeFlag == 1) {
                            if (balancePayVerifyCodeTimer != null) {
                                balancePayVerifyCodeTimer.cancel();
                                balancePayVerifyCodeTimer = null;
                            }
                            if (btnBalancePayVerifyCode != null) {
                                btnBalancePayVerifyCode.setEnabled(true);
                                btnBalancePayVerifyCode.setText("获取验证码");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private PayInfo.AccountBalancePayTypeInfo getAccountBalancePayTypeInfo() {
        return (PayInfo.AccountBalancePayTypeInfo) payTypeInfo;
    }

    /**
     * Besides the parent's selection handling, this swaps the checkbox drawable. The unchecked
     * drawable is the same one the constructor sets.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
            cb.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_prefer_setting_btn_off);
        } else {
            cb.setBackgroundResource(com.amap.api.navi.R.drawable.amap_navi_prefer_setting_btn_on);
        }
    }
}
