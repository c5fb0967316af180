/*
 * Runs the withdrawal screen, which moves money from the balance account to a bank card, using two
 * results passed in the launch bundle. refresh() rebuilds the whole form from
 * withdrawPrepareResult and the card at selectedIndex. The bank picker and the add-card result
 * both change that pair and call refresh again. Each editable field reports to this activity as a
 * TextWatcher, so the confirm button follows onValidateValue. Confirming runs doWithdraw, and a
 * successful reply opens the withdrawal records screen, whose OK result closes this one with OK.
 * countDownTimer is shared by the verify-code click, both reply paths and onDestroy.
 */
package com.vallalia.pay.activity.withdraw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.listener.QOnClickListener;
import com.vallalia.model.response.WarmTip;
import com.vallalia.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.pay.activity.FindPasswordActivity;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.data.param.WithdrawParam;
import com.vallalia.pay.data.param.WithdrawVerifyCodeParam;
import com.vallalia.pay.data.response.WithdrawPrepareResult;
import com.vallalia.pay.data.response.WithdrawResult;
import com.vallalia.pay.view.AmountWatcher;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.QSimpleAdapter;
import com.vallalia.utils.cache.CacheHelper;
import com.vallalia.utils.cache.ImageCache;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.pay.PayUtils;
import com.vallalia.utils.uc.UCUtils;

import java.util.ArrayList;
import java.util.List;

import qunar.legoOld.compat.BitmapHelper;

/**
 * 提现操作
 */
public class WithdrawActivity extends BaseFlipActivity implements TextWatcher {
    /**
     * These request codes tell apart the three screens started for a result. onActivityResult acts
     * only on the add-card and records codes.
     */
    private static final int REQUEST_CODE_FOR_WITHDRAW_ADD_BANK_CARD = 0x11;
    private static final int REQUEST_CODE_FOR_WITHDRAW_RECORDS = 0x12;
    private static final int REQUEST_CODE_FOR_FIND_PAY_PASSWORD = 0x13;

    /**
     * Holds the card list, mobile, URLs, tips and help text. It is replaced when the add-card
     * screen returns OK.
     */
    private WithdrawPrepareResult withdrawPrepareResult;
    private TTSBalanceInfoResult balanceInfoResult;
    /**
     * This is the position in withdrawCardList of the card shown. It starts at 0 and goes back to
     * 0 when the list is replaced. refresh and doWithdraw index the list with it, so it must stay
     * within the list's bounds.
     */
    private int selectedIndex;

    @From(R.id.iv_withdraw_help)
    private ImageView iv_withdraw_help;
    @From(R.id.iv_withdraw_bank_icon)
    private ImageView iv_withdraw_bank_icon;
    @From(R.id.tv_withdraw_bank_name)
    private TextView tv_withdraw_bank_name;
    @From(R.id.tv_withdraw_cardholder_name)
    private TextView tv_withdraw_cardholder_name;
    @From(R.id.et_withdraw_amount)
    private EditText et_withdraw_amount;
    @From(R.id.tv_withdraw_account)
    private TextView tv_withdraw_account;
    @From(R.id.et_withdraw_verify_code)
    private EditText et_withdraw_verify_code;
    @From(R.id.btn_withdraw_verify_code)
    private Button btn_withdraw_verify_code;
    @From(R.id.et_withdraw_cardholder_name)
    private EditText et_withdraw_cardholder_name;
    @From(R.id.et_withdraw_pay_password)
    private EditText et_withdraw_pay_password;
    @From(R.id.tv_withdraw_add_bankcard)
    private TextView tv_withdraw_add_bankcard;
    @From(R.id.tv_find_pay_password)
    private TextView tv_find_pay_password;
    @From(R.id.ll_withdraw_bank_item)
    private LinearLayout ll_withdraw_bank_item;
    @From(R.id.tv_sure)
    private Button tv_sure;
    @From(R.id.tv_withdraw_tip1)
    private TextView tv_withdraw_tip1;
    @From(R.id.tv_withdraw_tip2)
    private TextView tv_withdraw_tip2;

    /**
     * This is non-null only while a verify-code countdown runs. A new click, a failed send and
     * onDestroy each cancel it and set it to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * The field is kept so refresh can remove the previous AmountWatcher before adding a new one.
     * Without that, each refresh would stack another watcher on the amount field.
     */
    private AmountWatcher amountWatcher;

    /**
     * Both results are packed under the keys that onCreate reads back. If either is null, the
     * screen closes at once.
     */
    public static void startActivity(IBaseActFrag act, WithdrawPrepareResult withdrawPrepareResult, TTSBalanceInfoResult balanceInfoResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WithdrawPrepareResult", withdrawPrepareResult);
        bundle.putSerializable("TTSBalanceResult", balanceInfoResult);
        act.qStartActivity(WithdrawActivity.class, bundle);
    }

    /**
     * Uses the same keys as startActivity, and the caller receives the result this screen sends
     * through qBackForResult.
     */
    public static void qStartActivityForResult(IBaseActFrag act, WithdrawPrepareResult withdrawPrepareResult, TTSBalanceInfoResult balanceInfoResult, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WithdrawPrepareResult", withdrawPrepareResult);
        bundle.putSerializable("TTSBalanceResult", balanceInfoResult);
        act.qStartActivityForResult(WithdrawActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_submit);
        setTitleBar("提现", true);

        // If either result is missing, the activity ends before any view is filled, so refresh
        // never sees a null prepare result here.
        withdrawPrepareResult = (WithdrawPrepareResult) myBundle.getSerializable("WithdrawPrepareResult");
        balanceInfoResult = (TTSBalanceInfoResult) myBundle.getSerializable("TTSBalanceResult");
        if (null == withdrawPrepareResult || null == balanceInfoResult) {
            finish();
            return;
        }

        // This fetcher keeps PNG images cached for a 170dp square target, with a placeholder.
        // refresh uses it when the bank icon is not already held by DataUtils.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getContext(), "png");
        cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
        mImageFetcher = CacheHelper.createImageFetcher(getContext(), cacheParams,
                BitmapHelper.dip2px(getContext(), 170),
                BitmapHelper.dip2px(getContext(), 170),
                R.drawable.placeholder);

        // The first fill shows the card at index 0.
        refresh();
    }

    @Override
    public void onClick(View v) {
        // refresh registers every clickable view through QOnClickListener(this), and the branches
        // below match the clicked view against the bound fields.
        if (v == null) {
            return;
        }

        if (v.equals(iv_withdraw_help)) {
            // The help icon shows a tip only when helpMsg has text.
            if (!TextUtils.isEmpty(withdrawPrepareResult.data.withdrawInfo.helpMsg)) {
                showTipText(withdrawPrepareResult.data.withdrawInfo.helpMsg);
            }
        } else if (v.equals(tv_withdraw_bank_name) || v.equals(ll_withdraw_bank_item)) {
            // The picker opens with the current card checked. Picking a different card stores the
            // new index and calls refresh, which clears the amount, code and password. Picking the
            // same card only dismisses the dialog, so typed input is kept.
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle("请选择银行")
                    .setSingleChoiceItems(new WithdrawBanksAdapter(getContext(), withdrawPrepareResult.data.withdrawInfo.withdrawCardList),
                            selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (selectedIndex != which) {
                                selectedIndex = which;
                                refresh();
                            }
                            dialog.dismiss();
                        }
                    });
            dialog.create().show();

        } else if (v.equals(btn_withdraw_verify_code)) {
            // The trimmed phone number is checked before any timer starts. An invalid number shows
            // an alert, and no countdown or request follows.
            String phone = withdrawPrepareResult.data.mobile;
            phone = phone.trim();
            if (!BusinessUtils.checkPhoneNumber(phone)) {
                qShowAlertMessage(getContext().getString(R.string.notice), "手机号码不正确");
                return;
            }

            // The previous timer is cancelled so two countdowns can't both write the button text.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // This counts down 60 s in 1 s ticks. The label shows whole seconds left, e.g.
            // millisUntilFinished = 42,500 gives 42. The timer starts before the request is sent,
            // so the button is locked at once. A failed send cancels it and restores the button.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btn_withdraw_verify_code.setEnabled(false);
                    btn_withdraw_verify_code.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    btn_withdraw_verify_code.setEnabled(true);
                    btn_withdraw_verify_code.setText("获取验证码");
                }
            };
            countDownTimer.start();

            WithdrawVerifyCodeParam param = new WithdrawVerifyCodeParam();
            param.userId = UCUtils.getInstance().getUserid();
            param.mobile = phone;
            // ext = "1" is what both reply handlers check before unlocking the button. Without it,
            // a failed send would leave the button locked until the countdown ends. hostPath sends
            // the request to the sendVcodeInfo URL from the prepare result.
            param.vcodeBusiType = "1";
            NetworkParam network = Request.getRequest(param, PayServiceMap.WITHDRAW_VERIFY_CODE, Request.RequestFeature.CANCELABLE);
            network.progressMessage = "正在获取验证码...";
            network.hostPath = withdrawPrepareResult.data.urls.sendVcodeInfo;
            network.allowHttpsDegradeHttp = false;
            network.ext = "1";
            Request.startRequest(network, getHandler());
        } else if (v.equals(tv_withdraw_add_bankcard)) {
            // The add-card screen gets both results. Its OK reply under
            // REQUEST_CODE_FOR_WITHDRAW_ADD_BANK_CARD carries a new prepare result, which
            // onActivityResult loads.
            AddBankCardActivity.startActivity(this, 101,
                    withdrawPrepareResult, balanceInfoResult, REQUEST_CODE_FOR_WITHDRAW_ADD_BANK_CARD);
        } else if (v.equals(tv_find_pay_password)) {
            // The password-recovery screen is opened with the findTradePassword URL and the
            // current user id.
            FindPasswordActivity.qStartActivityForResult(this, withdrawPrepareResult.data.urls.findTradePassword, UCUtils.getInstance().getUserid(), REQUEST_CODE_FOR_FIND_PAY_PASSWORD);
        } else if (v.equals(tv_sure)) {
            doWithdraw();
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam msg) {
        super.onMsgSearchComplete(msg);
        // Only replies keyed by PayServiceMap are handled here, after the base class has seen the
        // message.
        if (msg.key instanceof PayServiceMap) {
            PayServiceMap key = (PayServiceMap) msg.key;
            switch (key) {
                // 获取验证码
                case WITHDRAW_VERIFY_CODE:
                    // The server message is toasted whatever the outcome, and any status other
                    // than "0" counts as a failed send.
                    final TTSPayResult result0 = (TTSPayResult) msg.result;
                    String ext = (String) msg.ext;
                    showToast(result0.statusmsg);

                    if (!result0.status.equals("0")) {
                        if (ext.equals("1")) {
                            // 如果发送短信失败，需把界面上按钮状态全部复原
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            if (btn_withdraw_verify_code != null) {
                                btn_withdraw_verify_code.setEnabled(true);
                                btn_withdraw_verify_code.setText("获取验证码");
                            }
                        }
                    }
                    break;

                //提现操作
                case WITHDRAW:
                    final WithdrawResult withdrawResult = (WithdrawResult) msg.result;
                    // Success needs both flag true and status "0". The records screen opens with
                    // this screen still underneath, and this screen closes only when the records
                    // screen returns OK.
                    if (withdrawResult.flag && "0".equals(withdrawResult.status)) {
                        showToast(withdrawResult.statusmsg);
                        QueryUserWithdrawActivity.qStartActivityForResult(this, balanceInfoResult.data.balanceThrough.withdrawMap.withdrawRecordURL, REQUEST_CODE_FOR_WITHDRAW_RECORDS);
                    } else {
                        //提现失败
                        qShowAlertMessage(getContext().getString(R.string.notice), withdrawResult.statusmsg);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onNetError(NetworkParam msg, int errorCode) {
        // For a verify-code error, only the countdown and button are reset, and super is not
        // called. Every other key, and any non-PayServiceMap key, gets the base class's error
        // handling.
        if (msg.key instanceof PayServiceMap) {
            PayServiceMap key = (PayServiceMap) msg.key;
            switch (key) {
                case WITHDRAW_VERIFY_CODE:
                    String ext = (String) msg.ext;
                    if (ext.equals("1")) {
                        // 如果发送短信失败，需把界面上按钮状态全部复原
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if (btn_withdraw_verify_code != null) {
                            btn_withdraw_verify_code.setEnabled(true);
                            btn_withdraw_verify_code.setText("获取验证码");
                        }
                    }
                    break;

                default:
                    super.onNetError(msg, errorCode);
                    break;
            }
        } else {
            super.onNetError(msg, errorCode);
        }
    }

    private void refresh() {
        // Nothing is changed if the data or withdrawInfo is missing.
        if (withdrawPrepareResult == null || withdrawPrepareResult.data == null
                || withdrawPrepareResult.data.withdrawInfo == null) {
            return;
        }
        ArrayList<WarmTip> tips = withdrawPrepareResult.data.withdrawInfo.tips;
        // Tips are shown only when there are at least two. Any beyond the second are ignored, and
        // with fewer the tip views keep their layout text.
        if (!QArrays.isEmpty(tips) && tips.size() >= 2) {
            setWarmTip(tv_withdraw_tip1, tips.get(0));
            setWarmTip(tv_withdraw_tip2, tips.get(1));
        }

        iv_withdraw_help.setOnClickListener(new QOnClickListener(this));

        ll_withdraw_bank_item.setOnClickListener(new QOnClickListener(this));
        // The card list must not be empty, because this reads the entry at selectedIndex.
        WithdrawPrepareResult.WithdrawCard card = withdrawPrepareResult.data.withdrawInfo.withdrawCardList.get(selectedIndex);
        // The bank icon comes from DataUtils's cache when present; otherwise the image fetcher
        // loads it from picUrl.
        Bitmap cacheBitmap = DataUtils.getResource(card.picUrl);
        if (cacheBitmap != null) {
            iv_withdraw_bank_icon.setImageBitmap(cacheBitmap);
        } else {
            mImageFetcher.loadImage(card.picUrl, iv_withdraw_bank_icon, true);
        }
        tv_withdraw_bank_name.setText(card.bankName + "尾号" + card.bankCardTail);
        tv_withdraw_bank_name.setOnClickListener(new QOnClickListener(this));
        // Each watcher is removed before it is added, because refresh runs more than once on the
        // same activity. Adding alone would make each change call onTextChanged several times.
        tv_withdraw_bank_name.removeTextChangedListener(this);
        tv_withdraw_bank_name.addTextChangedListener(this);

        //显示隐藏持卡人姓名框
        if (!TextUtils.isEmpty(card.displayCustomerName)) {
            tv_withdraw_cardholder_name.setVisibility(View.VISIBLE);
            et_withdraw_cardholder_name.setVisibility(View.GONE);
            tv_withdraw_cardholder_name.setText(card.displayCustomerName);
        } else {
            tv_withdraw_cardholder_name.setVisibility(View.GONE);
            et_withdraw_cardholder_name.setVisibility(View.VISIBLE);
            et_withdraw_cardholder_name.removeTextChangedListener(this);
            et_withdraw_cardholder_name.addTextChangedListener(this);
        }
        et_withdraw_amount.setText("");
        et_withdraw_amount.removeTextChangedListener(this);
        et_withdraw_amount.addTextChangedListener(this);
        et_withdraw_amount.removeTextChangedListener(amountWatcher);
        et_withdraw_amount.addTextChangedListener(amountWatcher = new AmountWatcher(et_withdraw_amount));

        // setFilters replaces any earlier filters. These keep only digits and '.', and cap the
        // field at 12 characters, so typing "12a.5" leaves "12.5".
        DigitsKeyListener listener = DigitsKeyListener.getInstance("0123456789.");
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(12);
        et_withdraw_amount.setFilters(new InputFilter[]{listener, lengthFilter});

        tv_withdraw_account.setText(withdrawPrepareResult.data.displayMobile);
        et_withdraw_verify_code.setText("");
        et_withdraw_verify_code.removeTextChangedListener(this);
        et_withdraw_verify_code.addTextChangedListener(this);
        btn_withdraw_verify_code.setOnClickListener(new QOnClickListener(this));

        // The password and verify code are cleared on every refresh, so switching cards means
        // entering them again.
        et_withdraw_pay_password.setText("");
        et_withdraw_pay_password.removeTextChangedListener(this);
        et_withdraw_pay_password.addTextChangedListener(this);
        tv_withdraw_add_bankcard.setOnClickListener(new QOnClickListener(this));
        tv_find_pay_password.setOnClickListener(new QOnClickListener(this));

        tv_sure.setOnClickListener(new QOnClickListener(this));
        // The confirm button starts disabled after every refresh until a watched field change
        // finds all visible fields filled.
        tv_sure.setEnabled(false);
    }

    private void setWarmTip(TextView textView, WarmTip tip) {
        // colorSpan holds [start, end) pairs that are painted red. A pair is skipped if its start
        // is negative or its end runs past the text. For a 10-character tip, {2,5} colours
        // characters 2 to 4, while {3,12} is skipped.
        if (tip.colorSpan == null) {
            textView.setText(tip.text);
        } else {
            SpannableStringBuilder styledText = new SpannableStringBuilder(tip.text);
            for (int i = 0; i < tip.colorSpan.length; i++) {
                if (tip.colorSpan[i][0] > -1 && tip.colorSpan[i][1] <= styledText.length()) {
                    styledText.setSpan(new ForegroundColorSpan(Color.RED), tip.colorSpan[i][0], tip.colorSpan[i][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(styledText);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 这里只是粗略的校验，并不能判定用户数据输入正确
     */
    private boolean onValidateValue() {
        // Returns false as soon as any visible field, the bank name label included, is empty after
        // trimming. Hidden views are ignored, and the format of the values is not checked.
        return ((tv_withdraw_bank_name.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_withdraw_bank_name.getText().toString().trim())) ||
                (et_withdraw_cardholder_name.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_withdraw_cardholder_name.getText().toString().trim())) ||
                (et_withdraw_amount.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_withdraw_amount.getText().toString().trim())) ||
                (et_withdraw_verify_code.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_withdraw_verify_code.getText().toString().trim())) ||
                (et_withdraw_pay_password.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_withdraw_pay_password.getText().toString().trim()))) ? false : true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every watched change re-evaluates the button, so clearing any required field disables it
        // again.
        tv_sure.setEnabled(onValidateValue());
    }

    /**
     * 更加严格的校验
     */
    private boolean onStrictValidateValue() {
        // Stops at the first failure and shows the error tip on that field. The order is name,
        // amount, verify-code format (via PayUtils.checkVerifyCode), then password.
        if (et_withdraw_cardholder_name.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_withdraw_cardholder_name.getText().toString().trim())) {
            showErrorTip(et_withdraw_cardholder_name, "姓名不能为空");
            return false;
        }
        if (et_withdraw_amount.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_withdraw_amount.getText().toString().trim())) {
            showErrorTip(et_withdraw_amount, "请输入正确的提现金额");
            return false;
        }
        if (et_withdraw_verify_code.getVisibility() == View.VISIBLE && !PayUtils.checkVerifyCode(et_withdraw_verify_code.getText().toString().trim())) {
            showErrorTip(et_withdraw_verify_code, "请输入正确的手机验证码");
            return false;
        }
        if (et_withdraw_pay_password.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_withdraw_pay_password.getText().toString().trim())) {
            showErrorTip(et_withdraw_pay_password, "余额账户交易密码不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * do withdraw
     */
    private void doWithdraw() {
        // The card is read again at selectedIndex, so the request matches the card the form shows.
        WithdrawPrepareResult.WithdrawCard card = withdrawPrepareResult.data.withdrawInfo.withdrawCardList.get(selectedIndex);
        // When the card has displayCustomerName, the server's customerName is sent rather than the
        // shown text. The typed name is used only when the editable name field is visible.
        String cardHolder = card.customerName;
        if (!TextUtils.isEmpty(card.displayCustomerName)) {
            cardHolder = card.customerName;
        } else if (et_withdraw_cardholder_name.getVisibility() == View.VISIBLE) {
            cardHolder = et_withdraw_cardholder_name.getText().toString().trim();
        }

        WithdrawParam param = new WithdrawParam();
        param.amount = et_withdraw_amount.getText().toString().trim();
        param.customerName = cardHolder;
        param.bankId = card.bankId;
        param.bankName = card.bankName;
        // isBinded is a string, and Boolean.parseBoolean treats only "true", in any case, as true.
        // null or any other value sends the full bankCard number.
        if (Boolean.parseBoolean(card.isBinded)) {
            //已绑定卡上传 pbankId
            param.cardNo = card.pbankId;
        } else {
            param.cardNo = card.bankCard;
        }
        param.isBinded = card.isBinded;
        param.userId = UCUtils.getInstance().getUserid();
        param.password = et_withdraw_pay_password.getText().toString().trim();
        param.telNo = withdrawPrepareResult.data.mobile;
        param.telCode = et_withdraw_verify_code.getText().toString().trim();
        param.bindCard = card.isNeedToBind;

        // BLOCK and CANCELABLE are set on the request, and it goes to the createUserWithdrawRecord
        // URL. The reply arrives in onMsgSearchComplete under WITHDRAW.
        NetworkParam network = Request.getRequest(param, PayServiceMap.WITHDRAW, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
        network.progressMessage = "正在提现中...";
        network.hostPath = withdrawPrepareResult.data.urls.createUserWithdrawRecord;
        network.allowHttpsDegradeHttp = false;
        Request.startRequest(network, getHandler());
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from writing to the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The new prepare result replaces the old one, and the index returns to 0 because the
            // new list may be shorter or ordered differently. refresh then clears all the typed
            // input.
            if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_FOR_WITHDRAW_ADD_BANK_CARD) {
                //重新刷新银行卡列表
                withdrawPrepareResult = (WithdrawPrepareResult) data
                        .getExtras().getSerializable("WithdrawPrepareResult");
                selectedIndex = 0;
                refresh();
            }
            //提现记录页返回成功时，结束并回传结果
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_WITHDRAW_RECORDS) {
                // Passes the records screen's OK back to whoever started this screen, then closes
                // it.
                qBackForResult(Activity.RESULT_OK, null);
            }
        }
    }

    /**
     * Builds the rows of the bank picker dialog, one per card, showing the bank name and "尾号" plus
     * the card tail.
     */
    private static final class WithdrawBanksAdapter extends QSimpleAdapter<WithdrawPrepareResult.WithdrawCard> {
        public WithdrawBanksAdapter(Context context, List<WithdrawPrepareResult.WithdrawCard> list) {
            super(context, list);
        }

        @Override
        protected View newView(Context context, ViewGroup parent) {
            // Each row is inflated once with 10dp of vertical padding, and its ViewHolder is
            // stored in the view's tag so bindView can refill it without looking the views up
            // again.
            View item = inflate(R.layout.common_card_bank_item, parent);
            ViewHolder holder = new ViewHolder();
            holder.tvName = (TextView) item.findViewById(R.id.tv_bank_name);
            holder.tvTail = (TextView) item.findViewById(R.id.tv_bank_tail);
            item.setPadding(0, BitmapHelper.dip2px(context, 10), 0, BitmapHelper.dip2px(context, 10));
            item.setTag(holder);
            return item;
        }

        @Override
        protected void bindView(View v, Context context, WithdrawPrepareResult.WithdrawCard data, int position) {
            // The holder comes from the tag set in newView, so views passed here must come from
            // newView.
            ViewHolder holder = (ViewHolder) v.getTag();
            holder.tvName.setText(data.bankName);
            holder.tvTail.setText("尾号" + data.bankCardTail);
        }

        static class ViewHolder {
            TextView tvName;
            TextView tvTail;
        }
    }
}
