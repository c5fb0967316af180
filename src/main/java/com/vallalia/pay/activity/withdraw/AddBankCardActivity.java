/*
 * Shows a form for adding a withdrawal bank card, built from a WithdrawPrepareResult and a
 * TTSBalanceInfoResult passed in the launch bundle. For the chosen bank it shows only the
 * card-number, holder-name and verify-code rows that the server flags as valid, and it enables the
 * save button only while every shown field has text. Picking a bank in a single-choice dialog
 * changes selectedIndex and reruns refresh, which clears and rewires the inputs. The verify-code
 * button starts a 60-second countdown and sends a code request, and the save button posts the card
 * details. Responses arrive in onMsgSearchComplete and onNetError, which reset the countdown on
 * failure and, on success, either open WithdrawActivity or return the new result to the caller.
 */
package com.vallalia.pay.activity.withdraw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.data.param.AddBankCardParam;
import com.vallalia.pay.data.param.WithdrawVerifyCodeParam;
import com.vallalia.pay.data.response.WithdrawPrepareResult;
import com.vallalia.pay.view.CardNoWatcher;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.QSimpleAdapter;
import com.vallalia.utils.cache.CacheHelper;
import com.vallalia.utils.cache.ImageCache;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.uc.UCUtils;
import com.vallalia.view.ClearableEditText;
import com.vallalia.view.TitleBarItem;

import java.util.List;

import qunar.legoOld.compat.BitmapHelper;

/**
 * The activity is its own TextWatcher, so one listener on each watched field re-checks whether the
 * save button may be enabled.
 */
public class AddBankCardActivity extends BaseFlipActivity implements TextWatcher {
    private final static int REQUEST_CODE_FOR_WITHDRAW_ADD_BANK_CARD = 0x11;
    @From(R.id.ll_choose_card_bank)
    private LinearLayout llChooseCardbank;
    @From(R.id.iv_withdraw_add_bank_icon)
    private ImageView ivWithdrawAddBankIcon;
    @From(R.id.tv_withdraw_add_bank_name)
    private TextView tvWithdrawAddBankName;
    @From(R.id.et_bank_card_num)
    private ClearableEditText etBankCardNum;
    @From(R.id.et_bank_card_name)
    private EditText etBankCardName;
    @From(R.id.ll_current_bank_card_num)
    private LinearLayout llCurrentBankCardNum;
    @From(R.id.tv_current_bank_card_num)
    private TextView tvCurrentBankCardNum;
    @From(R.id.et_bank_card_verify_code)
    private EditText etBankCardVerifyCode;
    @From(R.id.btn_bank_card_verify_code)
    private Button btnBankCardVerifyCode;
    @From(R.id.add_bank_card_save_btn)
    private Button addBankCardSaveBtn;
    @From(R.id.cb_save_card)
    private CheckBox cbSaveCard;
    @From(R.id.tv_save_card)
    private TextView tvSaveCard;

    /**
     * Index into bindingCardInfo.bankList of the bank in use. It starts at 0, so the first bank is
     * shown until the dialog picks another.
     */
    private int selectedIndex;
    private WithdrawPrepareResult withdrawPrepareResult;

    /**
     * refresh fills these right after clearing the inputs, so the card, name and code start empty
     * there. The save branch of onClick reads them again from the views before building the
     * request.
     */
    private String bankId;
    private String bankCard;
    private String customName;
    private String telNo;
    private String telCode;

    /**
     * At most one countdown exists at a time: starting a new one, each failure path and onDestroy
     * all cancel and null the previous timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created once and reused, so the remove and add calls in refresh act on the same instance
     * each time.
     */
    private CardNoWatcher cardNoWatcher;

    @From(R.id.ll_bank_card_num)
    private LinearLayout llBankCardNum;

    @From(R.id.ll_bank_card_name)
    private LinearLayout llBankCardName;

    @From(R.id.ll_bank_card_verify_code)
    private LinearLayout llBankCardVerifyCode;

    private int payType;
    private TTSBalanceInfoResult balanceInfoResult;

    /**
     * Bundle key for the caller tag. Only FROM_BALANCEACCOUNT_ACTIVITY leads to WithdrawActivity
     * on success; any other value, including the -1 default, returns a result instead.
     */
    public static final String FROM_TAG = "from_tag";
    public static final int FROM_WITHDRAW_ACTIVITY = 101;
    public static final int FROM_BALANCEACCOUNT_ACTIVITY = 102;

    private int from;

    /**
     * Packs the caller tag and both results under the keys onCreate reads, then starts this screen
     * for a result with the caller's request code.
     */
    public static void startActivity(IBaseActFrag activity, int from, WithdrawPrepareResult data,
                                     TTSBalanceInfoResult balanceInfoResult, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(FROM_TAG, from);
        bundle.putSerializable("WithdrawPrepareResult", data);
        bundle.putSerializable("TTSBalanceResult", balanceInfoResult);
        activity.qStartActivityForResult(AddBankCardActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bank_card);
        setTitleBar("添加提现银行卡", true, new TitleBarItem[0]);

        from = myBundle.getInt(FROM_TAG, -1);
        withdrawPrepareResult = (WithdrawPrepareResult) myBundle.getSerializable("WithdrawPrepareResult");
        balanceInfoResult = (TTSBalanceInfoResult) myBundle.getSerializable("TTSBalanceResult");

        // Both results are needed later (bank list, mobile, URLs, and the balance passed on to
        // WithdrawActivity), so the screen closes at once without them, and return skips the rest
        // of setup.
        if (withdrawPrepareResult == null || balanceInfoResult == null) {
            finish();
            return;
        }

        //初始化图片
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getContext(), "png");
        cacheParams.compressFormat = Bitmap.CompressFormat.PNG;

        // Bank icons that DataUtils.getResource cannot supply are loaded through this fetcher into
        // a PNG cache, sized to 170dp square, with a placeholder shown while loading.
        mImageFetcher = CacheHelper.createImageFetcher(
                getContext(),
                cacheParams,
                BitmapHelper.dip2px(getContext(), 170),
                BitmapHelper.dip2px(getContext(), 170),
                R.drawable.placeholder);

        // Each click goes through SafeClickListener back to this activity's onClick, which
        // dispatches by comparing the clicked view.
        llChooseCardbank.setOnClickListener(new SafeClickListener(this));
        btnBankCardVerifyCode.setOnClickListener(new SafeClickListener(this));
        addBankCardSaveBtn.setOnClickListener(new SafeClickListener(this));
        // Starts checked, so isNeedToBind is sent as "true" unless the user unticks it.
        cbSaveCard.setChecked(true);

        refresh();
    }

    /**
     * Rebuilds the form for the bank at selectedIndex. It runs once from onCreate and again each
     * time a different bank is picked.
     */
    private void refresh() {
        // Without prepare data there is nothing to fill in, and the form stays as inflated.
        if (withdrawPrepareResult == null || withdrawPrepareResult.data == null
                || withdrawPrepareResult.data.withdrawInfo == null) {
            return;
        }

        final WithdrawPrepareResult.BindingCardNeedFileds bindingCardNeedFileds = withdrawPrepareResult.data.bindingCardInfo.bindingCardNeedFileds;
        final WithdrawPrepareResult.Bank bank = withdrawPrepareResult.data.bindingCardInfo.bankList.get(selectedIndex);
        bankId = bank.bankId;

        //设置卡号
        if (bindingCardNeedFileds.bankCard != null && "true".equals(bindingCardNeedFileds.bankCard.valid)) {
            // A row is shown only when its flag's valid is exactly the string "true". A missing
            // flag or any other value hides the row, and the validators then skip it because
            // isShown() is false.
            llBankCardNum.setVisibility(View.VISIBLE);
            // Clearing the text means that switching banks starts the card entry over.
            etBankCardNum.setText("");
            if (cardNoWatcher == null) {
                cardNoWatcher = new CardNoWatcher(etBankCardNum);
            }
            // Removing before adding keeps each watcher attached only once across repeated refresh
            // calls. This activity's watcher is added first, then CardNoWatcher.
            etBankCardNum.removeTextChangedListener(this);
            etBankCardNum.removeTextChangedListener(cardNoWatcher);
            etBankCardNum.addTextChangedListener(this);
            etBankCardNum.addTextChangedListener(cardNoWatcher);
        } else {
            llBankCardNum.setVisibility(View.GONE);
        }
        //设置持卡人名字
        if (bindingCardNeedFileds.customerName != null && "true".equals(bindingCardNeedFileds.customerName.valid)) {
            llBankCardName.setVisibility(View.VISIBLE);
            etBankCardName.setText("");
            etBankCardName.removeTextChangedListener(this);
            etBankCardName.addTextChangedListener(this);
        } else {
            llBankCardName.setVisibility(View.GONE);
        }

        //设置验证码
        if (bindingCardNeedFileds.telCode != null && "true".equals(bindingCardNeedFileds.telCode.valid)) {
            llBankCardVerifyCode.setVisibility(View.VISIBLE);
            etBankCardVerifyCode.setText("");
            etBankCardVerifyCode.removeTextChangedListener(this);
            etBankCardVerifyCode.addTextChangedListener(this);
        } else {
            llBankCardVerifyCode.setVisibility(View.GONE);
        }

        // 设置银行图标
        Bitmap bmp = DataUtils.getResource(bank.picUrl);
        if (bmp != null) {
            ivWithdrawAddBankIcon.setImageBitmap(bmp);
        } else {
            mImageFetcher.loadImage(bank.picUrl, ivWithdrawAddBankIcon, true);
        }
        // 设置银行名称
        tvWithdrawAddBankName.setText(bank.bankName);
        // The bank name is clickable and opens the same dialog as the row. Its watcher re-checks
        // the save button when a later refresh sets a new name.
        tvWithdrawAddBankName.setOnClickListener(new SafeClickListener(this));
        tvWithdrawAddBankName.removeTextChangedListener(this);
        tvWithdrawAddBankName.addTextChangedListener(this);

        // 当前账户
        if (!TextUtils.isEmpty(withdrawPrepareResult.data.mobile)) {
            String num = withdrawPrepareResult.data.displayMobile;
            tvCurrentBankCardNum.setText("当前账户  " + num);
        } else {
            tvCurrentBankCardNum.setText("当前账户  ");
        }
        // These reads follow the setText("") calls above, so a shown row yields an empty string.
        // telNo takes the server mobile that the code request uses.
        bankCard = etBankCardNum.getText().toString().trim();
        customName = etBankCardName.getText().toString().trim();
        telNo = withdrawPrepareResult.data.mobile;
        telCode = etBankCardVerifyCode.getText().toString().trim();

        // 是否保存为常用卡
        tvSaveCard.setOnClickListener(new SafeClickListener(this));
    }

    /**
     * The base handler runs first, and a null view is ignored.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == null) {
            return;
        }

        if (v.equals(tvWithdrawAddBankName) || v.equals(llChooseCardbank)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The dialog preselects selectedIndex. Choosing the same bank only dismisses it, while
            // a new one updates the index and rebuilds the form, which wipes any entered text.
            // Example: with three banks and index 0, tapping position 2 sets selectedIndex to 2,
            // and refresh shows that bank's icon, name and required rows.
            builder.setTitle("请选择银行")
                    .setSingleChoiceItems(
                            new AddBanksAdapter(getContext(), withdrawPrepareResult.data.bindingCardInfo.bankList),
                            selectedIndex, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (selectedIndex != i) {
                                        selectedIndex = i;
                                        refresh();
                                    }
                                    dialogInterface.dismiss();
                                }
                            });
            AlertDialog dlg = builder.create();
            dlg.show();

        } else if (v.equals(btnBankCardVerifyCode)) {
            final String mobile = telNo;
            // The mobile comes from prepare data. When it is empty an error tip is shown, and no
            // countdown starts and no request is sent.
            if (TextUtils.isEmpty(mobile)) {
                showErrorTip(etBankCardVerifyCode, "手机号码不能为空");
            } else {
                // Cancelling the old timer first stops two countdowns from writing to the same
                // button.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Runs 60 000 ms in 1 000 ms ticks. Each tick disables the button and shows the
                // seconds left by integer division, so 45 500 ms shows 45. onFinish re-enables the
                // button and restores its label.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnBankCardVerifyCode.setEnabled(false);
                        btnBankCardVerifyCode.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
                    }

                    @Override
                    public void onFinish() {
                        btnBankCardVerifyCode.setEnabled(true);
                        btnBankCardVerifyCode.setText("获取验证码");
                    }
                };
                // The countdown starts before the request is sent, and the response handlers
                // cancel it if the request fails.
                countDownTimer.start();
                // 发送手机验证码
                WithdrawVerifyCodeParam param = new WithdrawVerifyCodeParam();
                param.userId = UCUtils.getInstance().getUserid();
                param.mobile = mobile;
                param.vcodeBusiType = "1";
                // CANCELABLE lets the user abort the request. The endpoint comes from the server's
                // urls.sendVcodeInfo rather than a fixed path.
                NetworkParam netWorkParam = Request.getRequest(param, PayServiceMap.WITHDRAW_VERIFY_CODE, Request.RequestFeature.CANCELABLE);
                netWorkParam.progressMessage = "正在获取验证码...";
                netWorkParam.hostPath = withdrawPrepareResult.data.urls.sendVcodeInfo;
                // The request must stay on HTTPS and may not fall back to HTTP.
                netWorkParam.allowHttpsDegradeHttp = false;
                // The value "1" in ext travels with the request. Both response handlers check it
                // before resetting the countdown button.
                netWorkParam.ext = "1";
                Request.startRequest(netWorkParam, getHandler());
            }
        } else if (v.equals(addBankCardSaveBtn)) {
            // Strict validation shows a tip on the first empty shown input and stops the save.
            if (onStrictValidateValue()) {
                // All whitespace is removed from the card number, so "6222 0012 3456" is sent as
                // "622200123456".
                bankCard = etBankCardNum.getText().toString().trim().replaceAll("\\s", "");
                customName = etBankCardName.getText().toString().trim();
                telNo = withdrawPrepareResult.data.mobile;
                telCode = etBankCardVerifyCode.getText().toString().trim();
                // The bank is looked up again from selectedIndex at save time, so the request
                // always matches the bank shown in the form.
                final WithdrawPrepareResult.Bank bank = withdrawPrepareResult.data.bindingCardInfo.bankList.get(selectedIndex);

                // 添加提现银行卡
                AddBankCardParam param = new AddBankCardParam();
                param.userId = UCUtils.getInstance().getUserid();
                param.bankId = bank.bankId;
                param.bankCard = bankCard;
                param.customerName = customName;
                param.telNo = telNo;
                param.telCode = telCode;
                // The checkbox state is sent as the string "true" or "false".
                param.isNeedToBind = new Boolean(cbSaveCard.isChecked()).toString();
                // BLOCK and CANCELABLE are both set for this request, and the endpoint comes from
                // the server's urls.createNewBindingCard.
                NetworkParam netWorkParam = Request.getRequest(param, PayServiceMap.WITHDRAW_ADD_BANK_CARD, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
                netWorkParam.progressMessage = "努力加载中...";
                netWorkParam.hostPath = withdrawPrepareResult.data.urls.createNewBindingCard;
                netWorkParam.allowHttpsDegradeHttp = false;
                Request.startRequest(netWorkParam, mHandler);
            }

        } else if (v.equals(tvSaveCard)) {
            // Tapping the label toggles the checkbox, just like tapping the box itself.
            cbSaveCard.setChecked(!cbSaveCard.isChecked());
        }
    }

    /**
     * A field counts when it is shown: isShown() is false once its row is GONE.
     */
    private boolean onValidateValue() {
        // Returns false at the first shown field whose trimmed text is empty, and true otherwise.
        // It also checks the bank name and the current-account label, though once refresh has run
        // the label holds at least its prefix.
        if (tvWithdrawAddBankName.isShown()
                && TextUtils.isEmpty(tvWithdrawAddBankName.getText().toString().trim())) {
            return false;
        }

        if(etBankCardNum.isShown()
                && TextUtils.isEmpty(etBankCardNum.getText().toString().trim())) {
            return false;
        }

        if (etBankCardName.isShown()
                && TextUtils.isEmpty(etBankCardName.getText().toString().trim())) {
            return false;
        }

        if (tvCurrentBankCardNum.isShown()
                && TextUtils.isEmpty(tvCurrentBankCardNum.getText().toString().trim())) {
            return false;
        }

        if (etBankCardVerifyCode.isShown()
                && TextUtils.isEmpty(etBankCardVerifyCode.getText().toString().trim())) {
            return false;
        }

        return true;
    }

    // 严格校验
    private boolean onStrictValidateValue() {
        // Checks only the three input rows, in the order number, name, code. It shows an error tip
        // on the first empty one and returns false, and unlike onValidateValue it ignores the bank
        // name and account label.
        if (etBankCardNum.isShown()
                && TextUtils.isEmpty(etBankCardNum.getText().toString().trim())) {
            showErrorTip(etBankCardNum, "储蓄卡号不能为空");
        } else if (etBankCardName.isShown()
                && TextUtils.isEmpty(etBankCardName.getText().toString().trim())) {
            showErrorTip(etBankCardName, "持卡人姓名不能为空");
        } else if (etBankCardVerifyCode.isShown()
                && TextUtils.isEmpty(etBankCardVerifyCode.getText().toString().trim())) {
            showErrorTip(etBankCardVerifyCode, "验证码不能为空");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change to a watched field recomputes whether save is enabled. Until a watched field
        // first changes, the button keeps the state it has in the layout.
        addBankCardSaveBtn.setEnabled(onValidateValue());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds the single-line rows of the bank dialog. Each view holder is stored in the row's tag,
     * so bindView reuses it without calling findViewById again.
     */
    private static final class AddBanksAdapter extends
            QSimpleAdapter<WithdrawPrepareResult.Bank> {

        static class ViewHolder {
            TextView tvName;
        }

        public AddBanksAdapter(Context context, List<WithdrawPrepareResult.Bank> list) {
            super(context, list);
        }

        @Override
        protected View newView(Context context, ViewGroup parent) {
            View view = inflate(R.layout.common_card_bank_item, parent);
            ViewHolder vh = new ViewHolder();
            vh.tvName = (TextView) view.findViewById(R.id.tv_bank_name);
            // Adds 10dp of vertical padding to each bank row.
            view.setPadding(0, BitmapHelper.dip2px(context, 10),
                    0, BitmapHelper.dip2px(context, 10));
            view.setTag(vh);
            return view;
        }

        @Override
        protected void bindView(View view, Context context,
                                WithdrawPrepareResult.Bank bank, int position) {
            ViewHolder vh = (ViewHolder) view.getTag();
            vh.tvName.setText(bank.bankName);
        }
    }

    /**
     * Handles responses after the base class has, and ignores any key that is not a PayServiceMap.
     */
    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (!(param.key instanceof PayServiceMap)) {
            return;
        }
        switch ((PayServiceMap) param.key) {
            case WITHDRAW_VERIFY_CODE: { // 获取手机验证码
                // statusmsg is always shown as a toast. A status other than "0" on a request
                // tagged "1" stops the countdown and restores the button so the user can ask for a
                // code again.
                TTSPayResult result = (TTSPayResult) param.result;
                String request = (String) param.ext;
                showToast(result.statusmsg);
                if (!result.status.equals("0") && request.equals("1")) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (btnBankCardVerifyCode != null) {
                        btnBankCardVerifyCode.setEnabled(true);
                        btnBankCardVerifyCode.setText("获取验证码");
                    }
                }
                break;
            }

            case WITHDRAW_ADD_BANK_CARD: {// 添加银行卡
                WithdrawPrepareResult result = (WithdrawPrepareResult) param.result;
                // Success needs both flag set and status "0". Any other result shows statusmsg in
                // an alert and keeps the form open for another try.
                if (result.flag && result.status.equals("0")) {
                    // 跳转到提现界面
                    if (from == FROM_BALANCEACCOUNT_ACTIVITY) {
                        WithdrawActivity.startActivity(this, result, balanceInfoResult);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("WithdrawPrepareResult", result);
                        qBackForResult(Activity.RESULT_OK, bundle);
                    }
                    showToast(result.statusmsg);
                    // The screen closes after either success path, once the toast is shown.
                    finish();
                } else {
                    qShowAlertMessage("提示", result.statusmsg);
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from updating the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Base error handling runs first, then cleanup specific to each request type.
     */
    @Override
    public void onNetError(NetworkParam param, int taskId) {
        super.onNetError(param, taskId);
        if (param.key instanceof PayServiceMap) {
            switch ((PayServiceMap) param.key) {
                case WITHDRAW_VERIFY_CODE: {
                    String request = (String) param.ext;
                    // The same reset as a failed status: a request tagged "1" frees the button at
                    // once rather than waiting out the countdown.
                    if (request.equals("1")) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if (btnBankCardVerifyCode != null) {
                            btnBankCardVerifyCode.setEnabled(true);
                            btnBankCardVerifyCode.setText("获取验证码");
                        }
                    }
                    break;
                }

                // On a network error the alert shows statusmsg from param.result when there is one;
                // without a result only the base error dialog is shown.
                case WITHDRAW_ADD_BANK_CARD: {
                    // When the failed call still carries a parsed result, its statusmsg is shown
                    // as an alert.
                    WithdrawPrepareResult result = (WithdrawPrepareResult) param.result;
                    if (result != null) {
                        qShowAlertMessage("提示", result.statusmsg);
                    }
                    break;
                }
                default: {
                    super.onNetError(param, taskId);
                    break;
                }
            }
        } else {
            super.onNetError(param, taskId);
        }
    }
}
