/*
 * Collects the card details a bank asks for and recharges the user's account balance, so the order
 * can then be paid from that balance. onCreate reads the card BIN result, the balance pay type and
 * a saved cert-type index from myBundle. onActivityCreated shows only the inputs whose
 * bankNeedFields entry is valid and wires them to refreshBtnState, which keeps the recharge button
 * disabled while any shown input is empty. doRecharge sends RECHARGE_BALANCE, and
 * onMsgSearchComplete either reads the new balance or, on a pending reply, waits 60 seconds
 * through the private handler and queries TTS_BALANCE_RECHARGE_STATUS. A successful balance read
 * hands the balance back to the target fragment through onActivityResult, and onDestroy clears the
 * countdown timer and any pending handler messages.
 */
package com.vallalia.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.model.param.pay.RechargeBalanceParam;
import com.vallalia.model.param.pay.TTSBalanceInfoParam;
import com.vallalia.model.param.pay.TTSBalanceRechargeStatusParam;
import com.vallalia.model.param.pay.TTSPayCommonInfo;
import com.vallalia.model.param.pay.VerifyCodeForPayParam;
import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.pay.CardBinResult;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.model.response.pay.TTSBalanceRechargeStatusResult;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.pay.activity.CashierActivity;
import com.vallalia.utils.BaseFragment;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.DatePickerUtils;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.cache.CacheHelper;
import com.vallalia.utils.cache.ImageCache;
import com.vallalia.utils.cache.ImageFetcher;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.pay.PayUtils;
import com.vallalia.utils.uc.UCUtils;
import com.vallalia.view.QRelativeLayout;

import java.util.Calendar;

import qunar.legoOld.compat.BitmapHelper;
import qunar.legoOld.utils.DateTimeUtils;

/**
 * Implements TextWatcher so each shown input can call refreshBtnState on every edit; clicks arrive
 * through SafeClickListener wrappers and are routed by onClick.
 */
public class TTSPaymentBalanceRechargeFragment extends BaseFragment implements TextWatcher {
    public static final String TAG = "TTSPaymentBalanceRechargeFragment";
    /**
     * Extra key under which the new balance is returned to the target fragment after a successful
     * recharge.
     */
    public static final String TAG_PRICE = "price";

    /**
     * The what code of the delayed message that starts a recharge status query; the handler's only
     * other code is R.id.btn_recharge, which re-enables the button.
     */
    protected static final int BALANCE_RECHARGE_STATUS = 17;

    @From(R.id.txBankName)
    private TextView txBankName;
    @From(R.id.txBankCardNo)
    private TextView txBankCardNo;
    @From(R.id.txValidDate)
    private TextView txValidDate;
    @From(R.id.imgCardHelp)
    private Button imgCardHelp;
    @From(R.id.btn_verify_code)
    private Button btnGetVerifyCode;

    @From(R.id.imgBankIcon)
    private ImageView imgBankIcon;

    @From(R.id.et_phone_num)
    private EditText edPhone;
    @From(R.id.et_verify_code)
    private EditText edVerifyCode;
    @From(R.id.ll_verify_code)
    private LinearLayout llVerifyCode;

    @From(R.id.qrl_root)
    private QRelativeLayout qrlRoot;

    @From(R.id.txPricePrefix)
    private TextView txPricePrefix;
    @From(R.id.txTotalPrice)
    private TextView tvTotalPrice;

    @From(R.id.btn_recharge)
    private Button btnRecharge;
    private ImageFetcher mImageFetcher;

    @From(R.id.ll_cvv2)
    private LinearLayout llCvv2;
    @From(R.id.edCVV)
    private EditText edCVV;
    @From(R.id.imgCVVHelp)
    private Button imgCVVHelp;
    /**
     * Drives the 60-second lock on the verify-code button. At most one runs, because a new request
     * cancels the old one; a failed request or onDestroy cancels it and sets it to null.
     */
    private CountDownTimer countDownTimer;

    // credential
    @From(R.id.et_card_holder_name)
    private EditText etCardHolderName;// 持卡人姓名
    @From(R.id.tv_cert_type)
    private TextView tvCertType;
    @From(R.id.et_cert_num)
    private EditText etCertNum;// 证件号码

    /**
     * Display names of the allowed ID types, in the same order as bankNeedFields.idType.values, so
     * selCertType selects both the name shown and the value sent in doRecharge.
     */
    private String[] certTypes;
    /**
     * Index into certTypes; it is stored in myBundle by onSaveInstanceState and read back in
     * onCreate, defaulting to 0.
     */
    private int selCertType;


    /**
     * Card data and balance pay type come from myBundle. onCreate pops the fragment when either of
     * them, or the card's nocardPayItem, is missing, so later code reads them without null checks.
     */
    private CardBinResult cardBinResult;
    private PayInfo.AccountBalancePayTypeInfo accountBalancePayTypeInfo;
    /**
     * Set once in onActivityCreated and used both for the displayed total and for the amount sent
     * in doRecharge.
     */
    private double rechargePrice;
    private CashierActivity mActivity;

    /**
     * Non-cancelable notice shown while a recharge is pending. It is created once, shown again on
     * later pending replies, and dismissed when the status query is made.
     */
    private AlertDialog rechargeDialog;
    @From(R.id.llBottomBtn)
    private LinearLayout llBottomBtn;

    /**
     * Handles two delayed messages: one re-enables the recharge button, the other starts the
     * status query after a pending recharge. doRecharge and the RECHARGE_BALANCE branch of
     * onMsgSearchComplete post them.
     */
    private final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.btn_recharge: {
                    btnRecharge.setEnabled(true);
                }
                break;
                case BALANCE_RECHARGE_STATUS: {
                    if (rechargeDialog != null) {
                        rechargeDialog.dismiss();
                    }
                    // msg.obj carries the pending RECHARGE_BALANCE response; its serialNumber
                    // identifies the recharge whose status is queried.
                    TTSPayResult response = (TTSPayResult) msg.obj;
                    TTSBalanceRechargeStatusParam param = new TTSBalanceRechargeStatusParam();
                    param.rechargeLine = response.serialNumber;
                    param.userid = UCUtils.getInstance().getUserid();
                    // The reply is handled in the TTS_BALANCE_RECHARGE_STATUS branch of
                    // onMsgSearchComplete.
                    Request.startRequest(param, ServiceMap.TTS_BALANCE_RECHARGE_STATUS, mHandler, "正在查询支付状态...", Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
                }
                break;
            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to CashierActivity, whose payController and payData back
        // getPayCommonInfo and getPayInfo.
        mActivity = (CashierActivity) getActivity();
        // Without common pay info or a non-empty pay type list there is nothing to pay, so the
        // whole activity is closed rather than just this fragment.
        if (getPayCommonInfo() == null || getPayInfo() == null || QArrays.isEmpty(getPayInfo().payTypeList)) {
            mActivity.finish();
            return;
        }

        // On re-creation myBundle also holds the cert-type index saved by onSaveInstanceState;
        // when it is absent the index is 0.
        cardBinResult = (CardBinResult) myBundle.getSerializable("CardBinResult");
        accountBalancePayTypeInfo = (PayInfo.AccountBalancePayTypeInfo) myBundle.getSerializable("AccountBalancePayTypeInfo");
        selCertType = myBundle.getInt("selCertType", 0);
        // popBackStack is asynchronous, so onActivityCreated repeats this check and returns before
        // touching the card data.
        if (cardBinResult == null || cardBinResult.data == null || cardBinResult.data.nocardPayItem == null || accountBalancePayTypeInfo == null) {
            getFragmentManager().popBackStack();
            return;
        }
    }

    /**
     * Both getters read live state from the host activity, so they rely on mActivity having been
     * set in onCreate.
     */
    public TTSPayCommonInfo getPayCommonInfo() {
        return mActivity.payController.payCommonInfo;
    }

    public PayInfo getPayInfo() {
        return mActivity.payData.payInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.tts_payment_balance_recharge);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (cardBinResult == null || cardBinResult.data == null || cardBinResult.data.nocardPayItem == null || accountBalancePayTypeInfo == null) {
            return;
        }
        setTitleBar("去哪儿网账户充值", true);
        // Starts disabled; refreshBtnState at the end of this method sets the real state once the
        // required inputs are known.
        btnRecharge.setEnabled(false);
        txPricePrefix.setText("充值金额");
        // The amount charged to the card comes from BusinessUtils.sub of the order price and the
        // current account balance. The same value is formatted here for display and again in
        // doRecharge for the request.
        rechargePrice = BusinessUtils.sub(getPayCommonInfo().orderPrice, accountBalancePayTypeInfo.balance);
        tvTotalPrice.setText("¥" + BusinessUtils.formatDouble2String(rechargePrice));
        // Bank logos and help images load through this fetcher at 170dp square, showing the
        // placeholder drawable until they arrive; the help dialogs in onClick use it as well.
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(getContext(), "png");
        params.compressFormat = Bitmap.CompressFormat.PNG;
        mImageFetcher = CacheHelper.createImageFetcher(getContext(), params, BitmapHelper.dip2px(getContext(),
                170), BitmapHelper.dip2px(getContext(), 170), R.drawable.placeholder);
        if (!TextUtils.isEmpty(cardBinResult.data.nocardPayItem.bankLogoUrl)) {
            mImageFetcher.loadImage(cardBinResult.data.nocardPayItem.bankLogoUrl, imgBankIcon);
        }
        txBankName.setText(cardBinResult.data.nocardPayItem.name);
        // The card number is shown through PayUtils.formatCardNo with 4 as its argument, while
        // doRecharge sends cardBinResult.data.cardNo unchanged.
        txBankCardNo.setText(PayUtils.formatCardNo(cardBinResult.data.cardNo, 4));

        // These listeners are set for every card; the field blocks below add text watchers and may
        // set the same listeners again.
        btnGetVerifyCode.setOnClickListener(new SafeClickListener(this));
        this.imgCVVHelp.setOnClickListener(new SafeClickListener(this));
        imgCardHelp.setOnClickListener(new SafeClickListener(this));
        btnRecharge.setOnClickListener(new SafeClickListener(this));

        // Each bankNeedFields entry turns its input on only when the entry exists and its valid
        // field is the string "true". Any other value, or a missing entry, hides the input, so
        // refreshBtnState and doRecharge skip it.
        if (cardBinResult.data.nocardPayItem.bankNeedFields != null) {
            // The expiry row is toggled through the parent of txValidDate, and its text watcher
            // re-checks the button after a date is picked.
            if (cardBinResult.data.nocardPayItem.bankNeedFields.expiredDate != null && "true".equals(cardBinResult.data.nocardPayItem.bankNeedFields.expiredDate.valid)) {
                ((View) txValidDate.getParent()).setVisibility(View.VISIBLE);
                imgCardHelp.setOnClickListener(new SafeClickListener(this));
                txValidDate.setOnClickListener(new SafeClickListener(this));
                txValidDate.addTextChangedListener(this);
            } else {
                ((View) txValidDate.getParent()).setVisibility(View.GONE);
            }

            if (cardBinResult.data.nocardPayItem.bankNeedFields.cvv2 != null && "true".equals(cardBinResult.data.nocardPayItem.bankNeedFields.cvv2.valid)) {
                llCvv2.setVisibility(View.VISIBLE);
                edCVV.addTextChangedListener(this);
                imgCVVHelp.setOnClickListener(new SafeClickListener(this));
            } else {
                llCvv2.setVisibility(View.GONE);
            }

            if (cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderName != null && "true".equals(cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderName.valid)) {
                ((View) etCardHolderName.getParent()).setVisibility(View.VISIBLE);
                etCardHolderName.addTextChangedListener(this);
            } else {
                ((View) etCardHolderName.getParent()).setVisibility(View.GONE);
            }

            if (cardBinResult.data.nocardPayItem.bankNeedFields.idType != null && "true".equals(cardBinResult.data.nocardPayItem.bankNeedFields.idType.valid)) {
                tvCertType.setOnClickListener(new SafeClickListener(this));
                // An ID type entry with no values hides the selector, so doRecharge sends no
                // identityType; otherwise certTypes is filled from the value names.
                if (QArrays.isEmpty(cardBinResult.data.nocardPayItem.bankNeedFields.idType.values)) {
                    ((View) tvCertType.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) tvCertType.getParent()).setVisibility(View.VISIBLE);
                    certTypes = new String[cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.size()];
                    for (int i = 0; i < cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.size(); i++) {
                        certTypes[i] = cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.get(i).name;
                    }
                    // selCertType starts at 0, or at the type saved before, so that type is preselected.
                    tvCertType.setText(certTypes[selCertType]);

                    tvCertType.setOnClickListener(new SafeClickListener(this));
                }
            } else {
                ((View) tvCertType.getParent()).setVisibility(View.GONE);
            }

            if (cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderId != null && "true".equals(cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderId.valid)) {
                ((View) etCertNum.getParent()).setVisibility(View.VISIBLE);
                etCertNum.addTextChangedListener(this);
            } else {
                ((View) etCertNum.getParent()).setVisibility(View.GONE);
            }

            if (cardBinResult.data.nocardPayItem.bankNeedFields.phone != null && "true".equals(cardBinResult.data.nocardPayItem.bankNeedFields.phone.valid)) {
                ((View) edPhone.getParent()).setVisibility(View.VISIBLE);
                edPhone.addTextChangedListener(this);
            } else {
                ((View) edPhone.getParent()).setVisibility(View.GONE);
            }

            // The verify-code input depends on the telCode entry, while the phone number the code
            // is sent to depends on the separate phone entry.
            if (cardBinResult.data.nocardPayItem.bankNeedFields.telCode != null && "true".equals(cardBinResult.data.nocardPayItem.bankNeedFields.telCode.valid)) {
                llVerifyCode.setVisibility(View.VISIBLE);
                edVerifyCode.addTextChangedListener(this);
                btnGetVerifyCode.setOnClickListener(new SafeClickListener(this));
            } else {
                llVerifyCode.setVisibility(View.GONE);
            }
        }
        // Runs once here to set the initial enabled state; after this only text changes call it.
        refreshBtnState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // selCertType goes into myBundle, the same bundle onCreate reads it from, so the chosen
        // type survives re-creation.
        myBundle.putInt("selCertType", selCertType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer and clearing all handler messages keeps a delayed button re-enable
        // or status query from running after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each branch compares the clicked view with one field; super.onClick runs first so the
        // base fragment still sees every click.
        if (v.equals(txValidDate)) {
            // The tag holds the last picked Calendar, so reopening the picker starts from it; with
            // no pick yet it starts from now.
            Calendar calendar = (Calendar) txValidDate.getTag();
            if (calendar == null) {
                calendar = DateTimeUtils.getCurrentDateTime();
            }
            Calendar calTo = DateTimeUtils.getCurrentDateTime();
            // The picker's range runs from now to 19 years ahead.
            calTo.add(Calendar.YEAR, 19);

            final DatePicker datePicker = DatePickerUtils.createDatePicker(getContext(), DateTimeUtils.getCurrentDateTime(), calTo, calendar, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(datePicker);
            builder.setTitle("请选择有效期");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Calendar end = Calendar.getInstance();
                    // Only the year and month matter: the day is fixed to 1. Calendar months start
                    // at 0, so picker month 2 prints as 03 in MM/yy.
                    end.set(datePicker.getYear(), datePicker.getMonth(), 1);
                    txValidDate.setTag(end);
                    // Setting the text fires the text watcher added in onActivityCreated, which
                    // re-runs refreshBtnState.
                    txValidDate.setText(DateTimeUtils.printCalendarByPattern(end, "MM/yy"));
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (v.equals(imgCardHelp)) {
            if (!TextUtils.isEmpty(getPayInfo().validPic)) {
                // DataUtils.getResource is tried first; when it returns no bitmap, the picture is
                // loaded through mImageFetcher from the same validPic value.
                Bitmap bmp = DataUtils.getResource(getPayInfo().validPic);
                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_cvv, null, false);
                TextView titleView = (TextView) view.findViewById(com.lantalio.tools.R.id.title);
                titleView.setText("信用卡有效期说明:");
                ImageView imgView = (ImageView) view.findViewById(R.id.iv);
                if (bmp == null) {
                    mImageFetcher.loadImage(getPayInfo().validPic, imgView, true);
                } else {
                    imgView.setImageBitmap(bmp);
                }
                TextView textView = (TextView) view.findViewById(com.facebook.react.R.id.content);
                textView.setText("有效期如上图所示");
                dialog.setView(view);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } else if (v.equals(imgCVVHelp)) {
            // Built like the expiry help dialog, but with cvv2Pic and CVV wording.
            if (!TextUtils.isEmpty(getPayInfo().cvv2Pic)) {
                Bitmap bmp = DataUtils.getResource(getPayInfo().cvv2Pic);
                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_cvv, null, false);
                TextView titleView = (TextView) view.findViewById(com.lantalio.tools.R.id.title);
                titleView.setText("cvv2说明:");
                ImageView imgView = (ImageView) view.findViewById(R.id.iv);
                if (bmp == null) {
                    mImageFetcher.loadImage(getPayInfo().cvv2Pic, imgView, true);
                } else {
                    imgView.setImageBitmap(bmp);
                }
                TextView textView = (TextView) view.findViewById(com.facebook.react.R.id.content);
                textView.setText("信用卡背面最后三位数(如上图所示)");
                dialog.setView(view);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } else if (v.equals(btnGetVerifyCode)) {

            // The phone number is checked first for emptiness and then by
            // BusinessUtils.checkPhoneNumber. On either failure no timer starts and no request is
            // sent.
            String mobile = edPhone.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                showErrorTip(edPhone, "手机号码不能为空");
                return;
            }
            if (!BusinessUtils.checkPhoneNumber(mobile)) {
                showErrorTip(edPhone, "手机号码不正确");
                return;
            }

            // Any earlier countdown is cancelled, so only one timer drives the button.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Counts 60 seconds in 1-second ticks. The label shows whole seconds left by integer
            // division, so 45300 ms shows 45; onFinish restores the button.
            countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The button is disabled on each tick, which also covers the first tick right
                    // after start.
                    btnGetVerifyCode.setEnabled(false);
                    btnGetVerifyCode.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    btnGetVerifyCode.setEnabled(true);
                    btnGetVerifyCode.setText("获取验证码");
                }
            };
            countDownTimer.start();

            VerifyCodeForPayParam param = new VerifyCodeForPayParam();
            param.userId = UCUtils.getInstance().getUserid();
            param.userName = UCUtils.getInstance().getUsername();
            param.uuid = UCUtils.getInstance().getUuid();
            param.venderId = cardBinResult.data.nocardPayItem.venderId;
            param.mobile = mobile;
            param.vcodeType = 3;

            // The countdown starts before the request is sent; a network error in onNetError or a
            // non-zero reply code in onMsgSearchComplete stops it and resets the button.
            Request.startRequest(param, ServiceMap.GET_VERIFY_CODE_FOR_PAY, mHandler);
        } else if (v.equals(tvCertType)) {
            if (!QArrays.isEmpty(certTypes)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // The dialog preselects the current type. Picking a different one clears
                // etCertNum, so a number typed for one type is not kept under another.
                builder.setTitle("请选择证件类型").setSingleChoiceItems(certTypes, selCertType, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (selCertType != which) {
                            selCertType = which;
                            tvCertType.setText(certTypes[selCertType]);
                            etCertNum.setText("");
                        }
                        // Filters are applied on every pick, even of the same type, and only here;
                        // until the first pick, etCertNum keeps the filters it already has.
                        setInputFilterForCertNum(certTypes[selCertType]);
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else if (v.equals(btnRecharge)) {
            doRecharge();
        }
    }

    /**
     * Builds and sends RECHARGE_BALANCE with the amount, order and card data. Each card field is
     * added only when its input row is visible, so hidden fields stay unset in the request.
     */
    private void doRecharge() {
        btnRecharge.setEnabled(false);
        // re-enables the recharge button after 60 seconds
        handler.sendEmptyMessageDelayed(R.id.btn_recharge, 60 * 1000);
        // rechargeDate is the current time as 14 digits in yyyyMMddHHmmss order.
        Calendar calendar = DateTimeUtils.getCurrentDateTime();
        String date = DateTimeUtils.printCalendarByPattern(calendar, "yyyyMMddHHmmss");
        String cVV = edCVV.getText().toString().trim();
        String cardHolderName = etCardHolderName.getText().toString().trim();
        String cardHolderId = etCertNum.getText().toString().trim();
        String telNo = edPhone.getText().toString().trim();
        String telCode = edVerifyCode.getText().toString().trim();

        RechargeBalanceParam param = new RechargeBalanceParam();

        param.domain = getPayInfo().domain;
        param.orderNo = getPayCommonInfo().qOrderId;
        param.amount = BusinessUtils.formatDouble2String(rechargePrice);
        param.rechargeDate = date;
        param.productName = getPayCommonInfo().productName;
        param.userId = UCUtils.getInstance().getUserid();
        if (((View) edCVV.getParent()).getVisibility() == View.VISIBLE) {
            param.cvv = cVV;
        }
        if (((View) txValidDate.getParent()).getVisibility() == View.VISIBLE) {
            // The MM/yy text loses its slash, so the value sent is four digits in MMyy order.
            param.validate = txValidDate.getText().toString().replace("/", "");
        }
        if (((View) tvCertType.getParent()).getVisibility() == View.VISIBLE) {
            // identityType sends the value of the selected idType entry, while the selector shows
            // its name; both are looked up with the index selCertType.
            param.identityType = cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.get(selCertType).value;
        }
        if (((View) etCertNum.getParent()).getVisibility() == View.VISIBLE) {
            param.identityCode = cardHolderId;
        }
        if (((View) etCardHolderName.getParent()).getVisibility() == View.VISIBLE) {
            param.cardHolder = cardHolderName;
        }
        if (((View) edPhone.getParent()).getVisibility() == View.VISIBLE) {
            param.telNo = telNo;
        }
        if (llVerifyCode.getVisibility() == View.VISIBLE) {
            param.telCode = telCode;
        }

        param.cardNo = cardBinResult.data.cardNo;
        param.bankId = cardBinResult.data.nocardPayItem.bankId;
        param.payType = cardBinResult.data.nocardPayItem.payType;
        param.venderId = cardBinResult.data.nocardPayItem.venderId;
        param.clientVid = QunarAppConstants.COMMON_DIV;
        // The request goes to appHttpsPayURL from the card data instead of the default host. It
        // may not fall back to HTTP, and the user cannot cancel it while it blocks.
        NetworkParam netParams = Request.getRequest(param, ServiceMap.RECHARGE_BALANCE, Request.RequestFeature.BLOCK);
        netParams.hostPath = cardBinResult.data.nocardPayItem.appHttpsPayURL;
        netParams.allowHttpsDegradeHttp = false;
        netParams.cancelAble = false;
        netParams.progressMessage = "支付处理中，请勿进行其它操作...";

        Request.startRequest(netParams, mHandler);
    }

    /**
     * 身份证 allows digits plus x or X, up to 18 characters; every other type allows ASCII letters
     * and digits with no length limit.
     */
    private void setInputFilterForCertNum(String strCertType) {
        // 身份证
        if ("身份证".equals(strCertType)) {
            DigitsKeyListener numberKeyListener = DigitsKeyListener.getInstance("0123456789xX");
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(18);
            etCertNum.setFilters(new InputFilter[]{numberKeyListener, lengthFilter});
        } else {
            DigitsKeyListener alphaKeyListener = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            etCertNum.setFilters(new InputFilter[]{alphaKeyListener});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every watched input ends up here, so the button state follows each keystroke.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshBtnState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Checks the shown inputs in a fixed order and disables the button at the first one that is
     * empty or blank after trim. Only when every shown input has text is the button enabled;
     * hidden inputs are ignored.
     */
    protected void refreshBtnState() {
        if (((View) txValidDate.getParent()).getVisibility() == View.VISIBLE && TextUtils.isEmpty(txValidDate.getText().toString().trim())) {
            btnRecharge.setEnabled(false);
        } else if (((View) edPhone.getParent()).getVisibility() == View.VISIBLE && TextUtils.isEmpty(edPhone.getText().toString().trim())) {
            btnRecharge.setEnabled(false);
        } else if (llCvv2.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edCVV.getText().toString().trim())) {
            btnRecharge.setEnabled(false);
        } else if (((View) etCardHolderName.getParent()).getVisibility() == View.VISIBLE && TextUtils.isEmpty(etCardHolderName.getText().toString().trim())) {
            btnRecharge.setEnabled(false);
        } else if (((View) etCertNum.getParent()).getVisibility() == View.VISIBLE && TextUtils.isEmpty(etCertNum.getText().toString().trim())) {
            btnRecharge.setEnabled(false);
        } else if (llVerifyCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edVerifyCode.getText().toString().trim())) {
            btnRecharge.setEnabled(false);
        } else {
            btnRecharge.setEnabled(true);
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        super.onNetError(param, errCode);
        // param.key names the request that failed; only the verify-code and recharge requests get
        // cleanup here.
        ServiceMap key = (ServiceMap) param.key;
        switch (key) {
            // A failed verify-code request ends the countdown at once, so the user can ask for a
            // code again.
            case GET_VERIFY_CODE_FOR_PAY:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                btnGetVerifyCode.setEnabled(true);
                btnGetVerifyCode.setText("获取验证码");
                break;
            case RECHARGE_BALANCE:
                // A failed recharge re-enables the button right away instead of waiting for the
                // delayed handler message.
                btnRecharge.setEnabled(true);
                break;
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        ServiceMap key = (ServiceMap) param.key;

        // The recharge flow runs RECHARGE_BALANCE, then for a pending reply
        // TTS_BALANCE_RECHARGE_STATUS after 60 seconds, then TTS_ACCOUNT_BALANCE once the recharge
        // succeeds.
        switch (key) {
            case TTS_ACCOUNT_BALANCE: {
                final TTSBalanceInfoResult result = (TTSBalanceInfoResult) param.result;
                // On success the user must confirm. The confirmation pops this fragment and passes
                // the new balance to the target fragment with RESULT_OK under TAG_PRICE.
                if (result.bstatus.code == 0) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.notice)
                            .setMessage("充值已完成，请尽快支付")
                            .setCancelable(false)
                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getFragmentManager().popBackStack();
                                    Intent intent = new Intent();
                                    intent.putExtra(TAG_PRICE, result.data.balance);
                                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                                }
                            }).create().show();
                } else if (result.bstatus.code == 500 || result.bstatus.code == 42 || result.bstatus.code == 43) {
                    // Codes 500, 42 and 43 show their message as a toast; other failures use an
                    // alert.
                    showToast(result.bstatus.des);
                } else {
                    qShowAlertMessage(getString(R.string.notice), result.bstatus.des);
                }
            }
            break;
            case RECHARGE_BALANCE: {
                TTSPayResult response = (TTSPayResult) param.result;
                // Success does not return to the caller yet; the balance is read again first,
                // which leads to the TTS_ACCOUNT_BALANCE branch.
                if (response.bstatus.code == 0) {
                    TTSBalanceInfoParam balanceParam = new TTSBalanceInfoParam();
                    balanceParam.uuid = UCUtils.getInstance().getUuid();
                    balanceParam.userid = UCUtils.getInstance().getUserid();
                    balanceParam.uname = UCUtils.getInstance().getUsername();
                    Request.startRequest(balanceParam, ServiceMap.TTS_ACCOUNT_BALANCE, mHandler, "正在获取数据", Request.RequestFeature.BLOCK);
                } else if (response.bstatus.code == 11) {
                    // Code 11 shows the message and leaves this screen once the user confirms.
                    AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(R.string.notice).setMessage(response.bstatus.des).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getFragmentManager().popBackStack();
                        }
                    }).create();
                    dialog.show();
                } else if (response.bstatus.code == 2) {
                    // 显示等待支付结果
                    if (rechargeDialog == null) {
                        // Code 2 means the result is not yet known: a non-cancelable notice is
                        // shown, reused if it already exists, and the response is posted to the
                        // handler so the status is queried 60 seconds later.
                        rechargeDialog = new AlertDialog.Builder(getContext())
                                .setTitle(R.string.notice).setMessage(response.bstatus.des).setCancelable(false).create();
                        rechargeDialog.show();
                    } else if (!rechargeDialog.isShowing()) {
                        rechargeDialog.show();
                    }
                    Message msg = new Message();
                    msg.what = BALANCE_RECHARGE_STATUS;
                    msg.obj = response;
                    handler.sendMessageDelayed(msg, 60 * 1000);
                } else {
                    // Any other code re-enables the button at once; after codes 0 and 2 it stays
                    // disabled until the handler's delayed message.
                    btnRecharge.setEnabled(true);
                    qShowAlertMessage(R.string.notice, response.bstatus.des);
                }
            }
            break;
            case TTS_BALANCE_RECHARGE_STATUS: {
                TTSBalanceRechargeStatusResult result = (TTSBalanceRechargeStatusResult) param.result;
                // A confirmed recharge takes the same balance-read path as an immediate success; a
                // failed status query only shows its message.
                if (result.bstatus.code == 0) {
                    TTSBalanceInfoParam balanceParam = new TTSBalanceInfoParam();
                    balanceParam.uuid = UCUtils.getInstance().getUuid();
                    balanceParam.userid = UCUtils.getInstance().getUserid();
                    balanceParam.uname = UCUtils.getInstance().getUsername();
                    Request.startRequest(balanceParam, ServiceMap.TTS_ACCOUNT_BALANCE, mHandler, "正在获取数据", Request.RequestFeature.BLOCK);
                } else {
                    qShowAlertMessage(R.string.notice, result.bstatus.des);
                }
            }
            break;
            case GET_VERIFY_CODE_FOR_PAY: {
                BaseResult result = param.result;
                // The reply message is always shown. A non-zero code also stops the countdown and
                // resets the button, while success leaves the countdown running.
                showToast(result.bstatus.des);
                if (result.bstatus.code != 0 && countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                    btnGetVerifyCode.setEnabled(true);
                    btnGetVerifyCode.setText("获取验证码");
                }
            }
            break;
        }
    }
}
