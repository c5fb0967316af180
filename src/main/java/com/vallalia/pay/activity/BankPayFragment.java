/*
 * Runs the card-entry step of a cashier flow for a card that has already been through a card-bin
 * lookup. It builds the form from that lookup result, checks the user's input and submits a pay,
 * guarantee or combined payment. onCreate reads the lookup result, the pay type and the combine
 * flag from the fragment bundle. onActivityCreated then lays out the mode-specific header and
 * footer, the bind-card consent line and the extra fields the bank asks for. Pressing pay runs
 * verifyPayInfo and then a pre-pay request through the activity's payController; its answer
 * reaches onMsgSearchComplete, which calls doPay. A failed payment shows a dialog whose
 * confirmation resends the card-bin query, and the answer to that query rebuilds the whole form.
 */
package com.vallalia.pay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.model.param.pay.CardBinParam;
import com.vallalia.model.param.pay.TTSPayCommonInfo;
import com.vallalia.model.param.pay.TTSPayParam;
import com.vallalia.model.response.WarmTip;
import com.vallalia.model.response.pay.CardBinResult;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.model.response.pay.TTSPrePayResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.data.BeforePayNecessaryInfo;
import com.vallalia.pay.data.param.CombineInfo;
import com.vallalia.pay.data.param.CombinePayParam;
import com.vallalia.pay.data.param.PayVerifyCodeParam;
import com.vallalia.pay.utils.GuaranteeState;
import com.vallalia.pay.utils.PayState;
import com.vallalia.pay.utils.Utils;
import com.vallalia.pay.view.ComBinePayDetailView;
import com.vallalia.pay.view.FormatWatcher;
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
import com.vallalia.view.ClearableEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qunar.legoOld.compat.BitmapHelper;
import qunar.legoOld.utils.DateTimeUtils;

/**
 * The fragment registers itself as the TextWatcher on every input row it shows, so any edit
 * re-runs refreshBtnState. Every click listener it installs is a SafeClickListener wrapping this
 * fragment, so all taps end up in onClick below.
 */
public class BankPayFragment extends BasePayFragment implements TextWatcher {
    public static final String TAG = "BankPayFragment";
    /**
     * Bundle key for the combine-payment flag that onCreate reads into isCombinePay.
     */
    public static final String COMBINE_TAG = "IsCombinePay";
    @From(R.id.ll_action_pay)
    private LinearLayout llActionPay;

    @From(R.id.ll_verify_code)
    private LinearLayout llVerifyCode;

    @From(R.id.ll_cb)
    private LinearLayout llCb;

    @From(R.id.ll_need_fields)
    private LinearLayout llNeedFields;

    @From(R.id.et_cert_num)
    private ClearableEditText etCertNum;

    @From(R.id.cb_bind)
    private CheckBox cbBind;

    @From(R.id.cb_bind_text)
    private TextView cbBindText;

    @From(R.id.tv_cert_type)
    private TextView tvCertType;

    @From(R.id.et_phone_num)
    private ClearableEditText etPhoneNum;

    @From(R.id.et_verify_code)
    private ClearableEditText etVerifyCode;

    @From(R.id.btn_verify_code)
    private Button btnVerifyCode;

    @From(R.id.edCVV)
    private ClearableEditText edCVV;

    @From(R.id.imgCardHelp)
    private Button imgCardHelp;

    @From(R.id.imgCVVHelp)
    private Button imgCVVHelp;

    @From(R.id.btn_pay)
    private Button btnPay;

    @From(R.id.tv_guarantee_order_price)
    private TextView tvGuaranteeOrderPrice;
    @From(R.id.tv_guarantee_rule_des)
    private TextView tvGuaranteeRuleDes;

    @From(R.id.tv_guarantee_price)
    private TextView tvGuaranteePrice;

    @From(R.id.tv_guarantee_rule)
    private TextView tvGuaranteeRule;

    @From(R.id.iv_tri_icon)
    private ImageView ivTriIcon;

    @From(R.id.ll_guarantee_bottom_left)
    private RelativeLayout llGuaranteeBottomLeft;

    @From(R.id.ll_pay_bottom_left)
    private LinearLayout llPayBottomLeft;

    @From(R.id.ll_guarantee_tip)
    private LinearLayout llGuaranteeTip;

    @From(R.id.ll_guarantee_rule)
    private LinearLayout llGuaranteeRule;
    @From(R.id.space_view)
    private View spaceView;

    @From(R.id.llNotify)
    private LinearLayout llNotify;

    @From(R.id.et_card_holder_name)
    private EditText etCardHolderName;

    @From(R.id.ll_action_recharge)
    private LinearLayout llActionRecharge;

    @From(R.id.ll_union_pay)
    private LinearLayout llUnionPay;

    /**
     * Its type field selects the mode: 1 gives the pay layout and amounts, and 6 gives the
     * guarantee layout and amounts. It also carries payLimitTips, which feed setWarmTips.
     */
    private PayInfo.BankCardPayTypeInfo bankCardPayTypeInfo;
    /**
     * The card-bin lookup result that every builder and doPay reads. When a TTS_CARD_BIN answer
     * arrives it is replaced as a whole, after the password, the combine list and the card number
     * are carried over from the old object.
     */
    private CardBinResult cardBinResult;

    @From(R.id.qrl_root)
    private RelativeLayout qrlRoot;
    @From(R.id.txTotalPrice)
    private TextView txTotalPrice;
    @From(R.id.txValidDate)
    private TextView txValidDate;
    @From(R.id.imgBankIcon)
    private ImageView imgBankIcon;
    @From(R.id.txBankName)
    private TextView txBankName;
    @From(R.id.txBankCardNo)
    private TextView txBankCardNo;
    @From(com.airbnb.lottie.R.id.scrollView)
    private ScrollView scrollView;
    private CashierActivity mActivity;
    /**
     * The request that produced the card-bin lookup; showErrorDialog sends it again so the form
     * can be rebuilt from fresh data.
     */
    private NetworkParam cardBinParam;
    private ImageFetcher mImageFetcher;
    /**
     * At most one verification-code countdown is kept here. It is cancelled before a new one is
     * created, on a network error, on a non-zero send status and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created once in refreshViewForNeedFields for the certificate-number field.
     * setInputFilterForCertNum later switches its mode to 1 for the ID-card type and to 0 for any
     * other type.
     */
    private FormatWatcher formatWatcher;// 记得销毁
    /**
     * Mode-2 formatter on the phone field. It is created once so that the remove-then-add pair in
     * refreshViewForNeedFields always handles the same instance.
     */
    private FormatWatcher phoneFormatWatcher;
    /**
     * Calls autoFillID whenever the card holder name changes. It is built lazily and only once, so
     * re-running refreshViewForNeedFields never stacks a second copy on the field.
     */
    private TextWatcher autoFillWatcher;
    @From(R.id.ll_cvv2)
    private LinearLayout llCvv2;
    @From(R.id.tv_warm)
    private TextView tvWarm;

    /**
     * Read from the bundle under COMBINE_TAG. It makes doPay send a CombinePayParam instead of a
     * TTSPayParam, and it turns on the price breakdown in comBinePayDetailView.
     */
    private boolean isCombinePay;

    @From(R.id.tv_recharge_money)
    private TextView tvRechargeMoney;
    @From(R.id.tv_balance_money)
    private TextView tvBalanceMoney;
    @From(R.id.ivPayComBineTriIcon)
    private ImageView ivPayComBineTriIcon;
    @From(R.id.combine_paydetailview)
    private ComBinePayDetailView comBinePayDetailView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to CashierActivity, whose payController, payData and
        // combinePayManager are read throughout.
        mActivity = (CashierActivity) getActivity();
        // All start data comes from myBundle under fixed keys: the card-bin request, its result,
        // the pay type info, the combine flag and the selected certificate index.
        cardBinParam = (NetworkParam) myBundle.getSerializable("param");
        cardBinResult = (CardBinResult) myBundle.getSerializable("CardBinResult");
        bankCardPayTypeInfo = (PayInfo.BankCardPayTypeInfo) myBundle.getSerializable
                ("BankCardPayTypeInfo");
        isCombinePay = myBundle.getBoolean(COMBINE_TAG, false);
        // The certificate type index is restored here after recreation; onSaveInstanceState writes
        // it back into the same bundle.
        selCertType = myBundle.getInt("selCertType", 0);
        // Without a lookup result that has a no-card pay item there is nothing to render, so the
        // fragment pops itself off the back stack. onActivityCreated repeats the check because it
        // still runs after this early return.
        if (cardBinResult == null || cardBinResult.data == null || cardBinResult.data.nocardPayItem == null) {
            getFragmentManager().popBackStack();
            return;
        }

        // One image fetcher serves the bank logo, both help pictures and the tip icons. It decodes
        // to a 170dp square, shows the placeholder drawable while loading and caches images as
        // PNG.
        ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(getContext(), "png");
        imageCacheParams.compressFormat = Bitmap.CompressFormat.PNG;
        mImageFetcher = CacheHelper.createImageFetcher(getContext(), imageCacheParams,
                BitmapHelper.dip2px(getContext(), 170), BitmapHelper.dip2px(getContext(), 170), R.drawable
                        .placeholder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View financeView = onCreateViewWithTitleBar(inflater, container, R.layout.fragment_bank_pay);
        return financeView;
    }

    /**
     * Index into certTypes and also into bankNeedFields.idType.values, which doPay and autoFillID
     * read with it. The two stay parallel because certTypes is filled from values in the same
     * order.
     */
    private int selCertType = 0;
    /**
     * Display names of the certificate types offered by the bank; the picker dialog in onClick
     * lists them.
     */
    private String[] certTypes;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The index is stored in myBundle rather than outState, because myBundle is the bundle
        // onCreate reads on recreation.
        myBundle.putInt("selCertType", selCertType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops its onTick and onFinish callbacks from writing to
        // btnVerifyCode once the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same guard as in onCreate keeps the view setup below from reading a lookup result
        // that does not exist.
        if (cardBinResult == null || cardBinResult.data == null || cardBinResult.data.nocardPayItem == null) {
            return;
        }
        // The order matters. The mode layout comes first, then listeners, header, bind line and
        // the needed-field rows that set row visibility; refreshBtnState must come last because it
        // reads that visibility.
        refreshViewForPayOrGuarantee();
        btnVerifyCode.setOnClickListener(new SafeClickListener(this));
        imgCVVHelp.setOnClickListener(new SafeClickListener(this));
        imgCardHelp.setOnClickListener(new SafeClickListener(this));
        btnPay.setOnClickListener(new SafeClickListener(this));
        // The logo is only requested when the lookup supplies a URL; otherwise the ImageView keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(cardBinResult.data.nocardPayItem.bankLogoUrl)) {
            mImageFetcher.loadImage(cardBinResult.data.nocardPayItem.bankLogoUrl, imgBankIcon);
        }
        txBankName.setText(cardBinResult.data.nocardPayItem.name);
        txBankCardNo.setText(PayUtils.formatCardNo(cardBinResult.data.cardNo, 4));
        dealBindCardLogic();
        refreshViewForNeedFields();
        refreshBtnState();
    }

    @Override
    public void onRefreshOrderPrice(double orderPrice) {
        // The order price is taken from payCommonInfo rather than from the method argument, and
        // combinePayManager then recomputes its balance, coupon and remaining amounts.
        mActivity.combinePayManager.orderPrice = mActivity.payController.payCommonInfo.orderPrice;
        mActivity.combinePayManager.calculatePrice();
        // A zero amount becomes an empty string so the row shows nothing; any other amount gets a
        // minus sign in front, so a used balance of "12.5" shows as "-12.5".
        String balance = BusinessUtils.parseDouble(mActivity.combinePayManager.usedBlancePrice) == 0 ? "" : "-"
                + mActivity.combinePayManager.usedBlancePrice;
        String redPacket = BusinessUtils.parseDouble(mActivity.combinePayManager.usedCouponPrice) == 0 ? ""
                : "-" + mActivity.combinePayManager.usedCouponPrice;
        comBinePayDetailView.setPriceDetails(BusinessUtils.getBigDecimalStr(mActivity.combinePayManager.orderPrice),
                balance, redPacket, mActivity.combinePayManager.remainPayPrice);// 总计
        txTotalPrice.setText("" + mActivity.combinePayManager.remainPayPrice);
        // The new split is written into the lookup's combine list by entry type. Type 4 receives
        // the used balance, type 10 the used coupon amount and type 1 the remaining card amount;
        // doPay later serializes this same list.
        adjustPrice(cardBinResult.data.combineInfoList, 4, mActivity.combinePayManager
                .usedBlancePrice); // 调整
        adjustPrice(cardBinResult.data.combineInfoList, 10, mActivity.combinePayManager
                .usedCouponPrice);// 调整
        adjustPrice(cardBinResult.data.combineInfoList, 1, mActivity.combinePayManager
                .remainPayPrice);// 调整
    }

    @Override
    protected void onBeforePayResult(TTSPrePayResult data) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(txValidDate)) {
            // The tag holds the last chosen month as a Calendar, so reopening the picker starts
            // from it; the current date is used the first time.
            Calendar c = (Calendar) txValidDate.getTag();
            if (c == null) {
                c = DateTimeUtils.getCurrentDateTime();
            }
            Calendar startTime = DateTimeUtils.getCurrentDateTime();
            Calendar endTime = DateTimeUtils.getCurrentDateTime();
            // Selectable months run from now up to 19 years ahead.
            endTime.add(Calendar.YEAR, 19);
            DatePicker datePicker = DatePickerUtils.createDatePicker(getContext(), startTime, endTime, c,
                    false);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(datePicker);
            builder.setTitle("请选择有效期");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Calendar temp = Calendar.getInstance();
                    // The day is forced to 1 because only month and year are kept. The text
                    // becomes two-digit month, slash, two-digit year, and doPay later drops the
                    // slash to send four digits.
                    temp.set(datePicker.getYear(), datePicker.getMonth(), 1);
                    txValidDate.setTag(temp);
                    String valueString = DateTimeUtils.printCalendarByPattern(temp, "MM/yy");
                    txValidDate.setText(valueString);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (v.equals(imgCardHelp)) {//有效期图片说明
            // The help dialog only opens when payInfo carries a picture reference. A bitmap
            // bundled locally is used directly; otherwise the fetcher loads the picture into the
            // dialog's ImageView.
            if (!TextUtils.isEmpty(mActivity.payData.payInfo.validPic)) {
                Bitmap tempbitmap = DataUtils.getResource(mActivity.payData.payInfo
                        .validPic);
                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.dialog_pay_cvv, null, false);
                TextView titleTextView = (TextView) view.findViewById(com.lantalio.tools.R.id.title);
                titleTextView.setText("信用卡有效期说明:");
                ImageView imageView = (ImageView) view.findViewById(R.id.iv);
                if (tempbitmap == null) {
                    mImageFetcher.loadImage(mActivity.payData.payInfo
                            .validPic, imageView, true);
                } else {
                    imageView.setImageBitmap(tempbitmap);
                }
                TextView contentTextView = (TextView) view.findViewById(com.facebook.react.R.id.content);
                contentTextView.setText("有效期如上图所示");

                dialog.setView(view);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } else if (v.equals(imgCVVHelp)) {//CVV说明
            // This branch follows the same pattern as the validity-date help, this time using the
            // CVV2 picture reference and its own title and caption.
            if (!TextUtils.isEmpty(mActivity.payData.payInfo.cvv2Pic)) {
                Bitmap tempbitmap = DataUtils.getResource(mActivity.payData.payInfo.cvv2Pic);
                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.dialog_pay_cvv, null, false);
                ((TextView) view.findViewById(com.lantalio.tools.R.id.title)).setText("cvv2说明:");
                ImageView imageView = (ImageView) view.findViewById(R.id.iv);
                if (tempbitmap == null) {
                    mImageFetcher.loadImage(mActivity.payData.payInfo.cvv2Pic, imageView, true);
                } else {
                    imageView.setImageBitmap(tempbitmap);
                }
                ((TextView) view.findViewById(com.facebook.react.R.id.content)).setText("信用卡背面最后三位数(如上图所示)");
                dialog.setView(view);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        } else if (v.equals(btnVerifyCode)) {
            // All whitespace is removed before validating and sending, because the phone field may
            // hold separator spaces.
            String phoneString = etPhoneNum.getText().toString().trim().replaceAll("\\s", "");
            if (TextUtils.isEmpty(phoneString)) {
                showErrorTip(etPhoneNum, "手机号码不能为空");
            } else if (!BusinessUtils.checkPhoneNumber(phoneString)) {
                showErrorTip(etPhoneNum, "手机号码不正确");
            } else {
                // Any running countdown is cancelled first so that two timers never fight over the
                // button label.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // The countdown lasts 60 seconds with one-second ticks. The label shows whole
                // seconds left by integer division, so 42,700 ms shows 42. It starts before the
                // request is sent so the button locks at once; a failed send resets it in
                // onNetError or onMsgSearchComplete.
                countDownTimer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnVerifyCode.setEnabled(false);
                        btnVerifyCode.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
                    }

                    @Override
                    public void onFinish() {
                        btnVerifyCode.setEnabled(true);
                        btnVerifyCode.setText("获取验证码");
                    }
                };
                countDownTimer.start();
                PayVerifyCodeParam param = new PayVerifyCodeParam();
                param.domain = mActivity.payData.payInfo.domain;
                param.mobile = phoneString;
                param.userId = UCUtils.getInstance().getUserid();
                param.vcodeType = String.valueOf(3);
                param.venderId = cardBinResult.data.nocardPayItem.venderId;
                param.wrapperId = mActivity.payController.payCommonInfo.wrapperid;
                param.orderNo = mActivity.payController.payCommonInfo.qOrderId;
                // The amount depends on the mode: type 1 sends the formatted order price and type
                // 6 the guarantee price. Any other type leaves the amount unset.
                if (bankCardPayTypeInfo.type == 1) {
                    param.amount = BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo
                            .orderPrice);// 未进行格式化
                } else if (bankCardPayTypeInfo.type == 6) {
                    param.amount = mActivity.payController.payCommonInfo.guaranteePrice;
                }
                param.cardNo = cardBinResult.data.cardNo;
                param.cardType = cardBinResult.data.nocardPayItem.cardType;
                param.bankName = cardBinResult.data.nocardPayItem.name;
                // The request is cancelable and goes to the send-code URL supplied in payInfo,
                // with HTTPS degradation turned off.
                NetworkParam networkParam = Request.getRequest(param, ServiceMap.GET_PAY_VERIFY_CODE,
                        Request.RequestFeature.CANCELABLE);
                networkParam.progressMessage = "正在获取验证码...";
                networkParam.hostPath = mActivity.payData.payInfo.sendVcodeInfo.url;
                networkParam.allowHttpsDegradeHttp = false;
                Request.startRequest(networkParam, mHandler);
            }
        } else if (v.equals(tvCertType)) {
            // The picker only opens when the bank listed certificate types. It preselects the
            // current index.
            if (!QArrays.isEmpty(certTypes)) {
                AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(getContext());
                singleChoiceDialog.setTitle("请选择证件类型").setSingleChoiceItems(certTypes, selCertType,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picking a different type clears the number already typed. The
                                // input filter and the name-based autofill run even when the same
                                // type is picked again.
                                if (selCertType != which) {
                                    selCertType = which;
                                    tvCertType.setText(certTypes[selCertType]);
                                    etCertNum.setText("");
                                }
                                setInputFilterForCertNum(certTypes[selCertType]);
                                autoFillID();
                                dialog.dismiss();
                            }
                        });
                singleChoiceDialog.create().show();
            }
        } else if (v.equals(btnPay)) {
            // An expanded guarantee tip is collapsed before paying by simulating a tap on its
            // toggle, which runs the collapse branch below.
            if (llGuaranteeTip.getVisibility() == View.VISIBLE) {// 最好判断是否按下llGuaranteeBottomLeft,而不是是否visible
                llGuaranteeBottomLeft.performClick();
            }
            mActivity.hideSoftInput();
            // Nothing is sent unless every visible field passes its check. A pass starts the
            // pre-pay request, whose answer leads to doPay.
            if (verifyPayInfo()) {
                doPrePayValidate();
            }

        } else if (v.equals(llGuaranteeBottomLeft) || v.equals(spaceView)) {
            if (v == null) {
                return;
            }
            // Collapse: the arrow turns 180 degrees and the rule panel slides down by its own
            // height over 300 ms. The arrow icon is swapped to the down image when the rotation
            // ends.
            if (llGuaranteeTip.getVisibility() == View.VISIBLE) {
                llGuaranteeTip.setVisibility(View.GONE);
                llGuaranteeBottomLeft.setSelected(false);

                RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(300);
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation
                        .RELATIVE_TO_SELF, 1);
                translateAnimation.setDuration(300);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivTriIcon.setImageResource(R.drawable.ic_tri_down);
                        llGuaranteeTip.setVisibility(View.GONE);
                    }
                });
                ivTriIcon.startAnimation(rotateAnimation);
                llGuaranteeRule.startAnimation(translateAnimation);
            } else {
                // Expand: the tip becomes visible first, so the rule panel can slide from one
                // own-height below back to its resting place while the arrow turns.
                llGuaranteeTip.setVisibility(View.VISIBLE);
                llGuaranteeBottomLeft.setSelected(true);

                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
                        0.0f);
                translateAnimation.setDuration(300);
                RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(300);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the turn the arrow icon is swapped to the up image to match the
                        // expanded state.
                        ivTriIcon.setImageResource(R.drawable.ic_tri_up);
                    }
                });
                llGuaranteeRule.startAnimation(translateAnimation);
                ivTriIcon.startAnimation(rotateAnimation);
            }
        }
    }

    /**
     * Asks payController for the pre-pay check using the card's pay type, vender and bank, plus
     * the mode from bankCardPayTypeInfo. The answer is recognised in onMsgSearchComplete through
     * containsBeforePayRequest.
     */
    private void doPrePayValidate() {
        BeforePayNecessaryInfo info = new BeforePayNecessaryInfo();
        info.payType = cardBinResult.data.nocardPayItem.payType;
        info.venderId = cardBinResult.data.nocardPayItem.venderId;
        info.bankId = cardBinResult.data.nocardPayItem.bankId;
        info.clientPayType = bankCardPayTypeInfo.type;
        mActivity.payController.beforePayRequest(mHandler, info);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so exactly one message is
     * shown. Rows that are hidden are skipped. The certificate number is only format-checked when
     * the selected type's label is the ID-card label. The method returns true when no check fails.
     */
    public boolean verifyPayInfo() {
        // 有效日期
        boolean isFlag = true;
        if (((View) txValidDate.getParent()).getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(txValidDate.getText().toString())) {
            qShowAlertMessage(getString(R.string.notice), "请选择信用卡有效期");
            isFlag = false;
        } else if (llCvv2.getVisibility() == View.VISIBLE && !BusinessUtils.checkCVV2(edCVV.getText().toString()
                .trim())) {
            showErrorTip(edCVV, "请输入正确的CVV2");
            isFlag = false;
        } else if (((View) etCardHolderName.getParent()).getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(etCardHolderName.getText().toString().trim())) {
            showErrorTip(etCardHolderName, "姓名不能为空");
            isFlag = false;
        } else if (((View) etCertNum.getParent()).getVisibility() == View.VISIBLE
                && ((View) tvCertType.getParent()).getVisibility() == View.VISIBLE
                && "身份证".equals(tvCertType.getText().toString())
                && !BusinessUtils.isIdCard(etCertNum.getText().toString().trim().replaceAll("\\s", ""))) {
            showErrorTip(etCertNum, "请输入正确的身份证号");
            isFlag = false;
        } else if (((View) etPhoneNum.getParent()).getVisibility() == View.VISIBLE && !BusinessUtils
                .checkPhoneNumber(etPhoneNum.getText().toString().trim().replaceAll("\\s", ""))) {
            showErrorTip(etPhoneNum, "请输入正确的手机号码");
            isFlag = false;
        } else if (llVerifyCode.getVisibility() == View.VISIBLE && !PayUtils.checkVerifyCode
                (etVerifyCode.getText().toString().trim())) {
            showErrorTip(etVerifyCode, "请输入正确的手机验证码");
            isFlag = false;
        }
        return isFlag;
    }

    /**
     * setFilters replaces any filters already on the field. The ID-card type accepts digits, space
     * and x/X up to 20 characters, and the formatter switches to mode 1. Any other type accepts
     * ASCII letters and digits with no length cap, and the formatter switches to mode 0.
     */
    private void setInputFilterForCertNum(String certType) {
        if ("身份证".equals(certType)) {
            DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("0123456789 xX");
            InputFilter.LengthFilter filter = new InputFilter.LengthFilter(20);
            etCertNum.setFilters(new InputFilter[]{digitsKeyListener, filter});//身份证输入
            formatWatcher.setType(1);
        } else {
            DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance(
                    "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            etCertNum.setFilters(new InputFilter[]{digitsKeyListener});//不做长度限制
            formatWatcher.setType(0);
        }
    }

    /**
     * The pay button stays disabled while any visible required field is empty. Only emptiness is
     * checked here; formats are left to verifyPayInfo. The method runs on every text change
     * through onTextChanged.
     */
    protected void refreshBtnState() {
        if (((View) txValidDate.getParent()).getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(txValidDate.getText().toString().trim())) {
            btnPay.setEnabled(false);
        } else if (((View) etPhoneNum.getParent()).getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
            btnPay.setEnabled(false);
        } else if (llCvv2.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edCVV.getText().toString().trim())) {
            btnPay.setEnabled(false);
        } else if (((View) etCardHolderName.getParent()).getVisibility() == View.VISIBLE &&
                TextUtils.isEmpty(etCardHolderName.getText().toString().trim())) {
            btnPay.setEnabled(false);
        } else if (((View) etCertNum.getParent()).getVisibility() == View.VISIBLE && TextUtils.isEmpty
                (etCertNum.getText().toString().trim())) {
            btnPay.setEnabled(false);
        } else if (llVerifyCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etVerifyCode
                .getText().toString().trim())) {
            btnPay.setEnabled(false);
        } else {
            btnPay.setEnabled(true);
        }
    }

    private void dealBindCardLogic() {
        // The consent line is only shown when the lookup marks the item as "true" for app binding;
        // otherwise the whole checkbox row is hidden.
        if ("true".equals(cardBinResult.data.nocardPayItem.isAppSupportBind)) {
            llCb.setVisibility(View.VISIBLE);
            // The prefix is 13 characters long, so start is 13. With the default phrase of 5
            // characters appended, end becomes 18 and characters 13 to 18 are coloured.
            StringBuilder sb = new StringBuilder("同意《协议》并保存卡信息，");
            int start = sb.length();
            int end = sb.length();
            // The default phrase is used when the lookup has no binding activity text, or when
            // UCUtils reports userValidate as true. In every other case the activity text is
            // appended and highlighted.
            if (TextUtils.isEmpty(cardBinResult.data.nocardPayItem.bandcardActivities) || UCUtils.getInstance().userValidate
                    ()) {
                sb.append("支付更便捷");
                end = end + "支付更便捷".length();
            } else {
                sb.append(cardBinResult.data.nocardPayItem.bandcardActivities);
                end = end + cardBinResult.data.nocardPayItem.bandcardActivities.length();
            }

            cbBindText.setText(sb);
            // LinkMovementMethod is what lets the ClickableSpan below receive taps.
            cbBindText.setMovementMethod(LinkMovementMethod.getInstance());
            String contract = "《协议》";
            // The agreement marker sits at index 2 of the prefix, giving a span from 2 to 6. A tap
            // opens agreementUrl in a web view, and the link is drawn without an underline.
            int start1 = sb.indexOf(contract);
            int end1 = start1 + contract.length();
            SpannableString styledText = new SpannableString(sb);
            styledText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    qOpenWebView(cardBinResult.data.nocardPayItem.agreementUrl, "常用卡服务协议");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#0da6df")), start1, end1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (end > start) {
                // The appended tail is coloured with the order price red, separately from the
                // agreement link colour.
                styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.order_price_red_color)),
                        start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cbBindText.setText(styledText);
        } else {
            llCb.setVisibility(View.GONE);
        }
    }

    /**
     * Every optional row is shown only when its descriptor exists and its valid field equals
     * "true". Listeners are removed before they are added, so calling this again after a card-bin
     * refresh never registers the same watcher twice.
     */
    private void refreshViewForNeedFields() {
        if (cardBinResult.data.nocardPayItem.bankNeedFields != null) {
            if (cardBinResult.data.nocardPayItem.bankNeedFields.expiredDate != null && "true"
                    .equals(cardBinResult.data.nocardPayItem.bankNeedFields.expiredDate.valid)) {
                ((View) txValidDate.getParent()).setVisibility(View.VISIBLE);
                // The validity row gets click handling for the picker and the help picture. It is
                // also watched so that a picked date can enable the pay button.
                imgCardHelp.setOnClickListener(new SafeClickListener(this));
                txValidDate.setOnClickListener(new SafeClickListener(this));
                txValidDate.removeTextChangedListener(this);
                txValidDate.addTextChangedListener(this);
            } else {
                ((View) txValidDate.getParent()).setVisibility(View.GONE);
            }
            // 当cvv无效时，隐藏CVV图片说明
            if (cardBinResult.data.nocardPayItem.bankNeedFields.cvv2 != null && "true"
                    .equals(cardBinResult.data.nocardPayItem.bankNeedFields.cvv2.valid)) {
                llCvv2.setVisibility(View.VISIBLE);
                edCVV.removeTextChangedListener(this);
                edCVV.addTextChangedListener(this);
                imgCVVHelp.setOnClickListener(new SafeClickListener(this));
            } else {
                llCvv2.setVisibility(View.GONE);
            }

            if (cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderName != null && "true"
                    .equals(cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderName.valid)) {
                ((View) etCardHolderName.getParent()).setVisibility(View.VISIBLE);
                etCardHolderName.removeTextChangedListener(this);
                etCardHolderName.addTextChangedListener(this);
                // Besides the pay-button watcher, name edits trigger autoFillID, which can fill
                // the certificate number from the order's passengers.
                if (autoFillWatcher == null) {
                    autoFillWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            autoFillID();
                        }
                    };
                }
                etCardHolderName.removeTextChangedListener(autoFillWatcher);
                etCardHolderName.addTextChangedListener(autoFillWatcher);
            } else {
                ((View) etCardHolderName.getParent()).setVisibility(View.GONE);
            }
            // idype != null && valid = "true"
            if (cardBinResult.data.nocardPayItem.bankNeedFields.idType != null && "true"
                    .equals(cardBinResult.data.nocardPayItem.bankNeedFields.idType.valid)) {// 遍历所有证件类型，非空显示
                tvCertType.setOnClickListener(new SafeClickListener(this));
                if (!QArrays.isEmpty(cardBinResult.data.nocardPayItem.bankNeedFields.idType.values)) {
                    ((View) tvCertType.getParent()).setVisibility(View.VISIBLE);
                    certTypes = new String[cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.size()];
                    for (int i = 0; i < cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.size(); i++) {
                        certTypes[i] = cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.get(i).name;
                    }// 保存证件Type信息

                    // The restored or default index picks the label shown when the form is first
                    // displayed.
                    tvCertType.setText(certTypes[selCertType]);
                    tvCertType.setOnClickListener(new SafeClickListener(this));
                } else {// 当证件类型字段的values字段为空时，我们也隐藏掉
                    ((View) tvCertType.getParent()).setVisibility(View.GONE);
                }
            } else {
                ((View) tvCertType.getParent()).setVisibility(View.GONE);
            }
            if (cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderId != null && "true".equals
                    (cardBinResult.data.nocardPayItem.bankNeedFields.cardHolderId.valid)) {
                ((View) etCertNum.getParent()).setVisibility(View.VISIBLE);
                etCertNum.removeTextChangedListener(this);
                etCertNum.addTextChangedListener(this);
                if (formatWatcher == null) {
                    // The formatter starts in mode 1, the ID-card mode, and
                    // setInputFilterForCertNum switches it when another type is picked.
                    formatWatcher = new FormatWatcher(etCertNum, 1);
                }
                etCertNum.removeTextChangedListener(formatWatcher);
                etCertNum.addTextChangedListener(formatWatcher);
            } else {
                ((View) etCertNum.getParent()).setVisibility(View.GONE);
            }
            // phone not null
            if (cardBinResult.data.nocardPayItem.bankNeedFields.phone != null && "true".equals
                    (cardBinResult.data.nocardPayItem.bankNeedFields.phone.valid)) {
                ((View) etPhoneNum.getParent()).setVisibility(View.VISIBLE);
                etPhoneNum.removeTextChangedListener(this);
                etPhoneNum.addTextChangedListener(this);
                if (phoneFormatWatcher == null) {
                    phoneFormatWatcher = new FormatWatcher(etPhoneNum, 2);
                }
                etPhoneNum.removeTextChangedListener(phoneFormatWatcher);
                etPhoneNum.addTextChangedListener(phoneFormatWatcher);
            } else {
                ((View) etPhoneNum.getParent()).setVisibility(View.GONE);
            }
            // telcode not null
            if (cardBinResult.data.nocardPayItem.bankNeedFields.telCode != null && "true".equals
                    (cardBinResult.data.nocardPayItem.bankNeedFields.telCode.valid)) {
                // The verification-code row is shown only when the bank asks for a code; its
                // button then starts the send request in onClick.
                llVerifyCode.setVisibility(View.VISIBLE);
                etVerifyCode.removeTextChangedListener(this);
                etVerifyCode.addTextChangedListener(this);
                btnVerifyCode.setOnClickListener(new SafeClickListener(this));
            } else {
                llVerifyCode.setVisibility(View.GONE);
            }
        } else {
            // When the lookup has no needed-fields descriptor, the whole block of extra fields is
            // hidden.
            llNeedFields.setVisibility(View.GONE);
        }
        if (bankCardPayTypeInfo != null) {
            // Limit tips are shown whenever pay type info is present, whatever the needed-fields
            // setup.
            setWarmTips(bankCardPayTypeInfo.payLimitTips);
        }
        // The detail view toggles from the pay footer and its arrow. Its price rows are only
        // filled in combine mode, with the same minus-sign formatting as onRefreshOrderPrice.
        comBinePayDetailView.setClickView(llPayBottomLeft, ivPayComBineTriIcon, null);
        comBinePayDetailView.setComBinePaySupport(isCombinePay);
        if (isCombinePay) {
            String balance = BusinessUtils.parseDouble(mActivity.combinePayManager.usedBlancePrice) == 0 ? ""
                    : "-" + mActivity.combinePayManager.usedBlancePrice;
            String redPacket = BusinessUtils.parseDouble(mActivity.combinePayManager.usedCouponPrice) == 0 ? ""
                    : "-" + mActivity.combinePayManager.usedCouponPrice;
            comBinePayDetailView.setPriceDetails(BusinessUtils.getBigDecimalStr(mActivity.payController
                            .payCommonInfo.orderPrice), balance, redPacket
                    , mActivity.combinePayManager.remainPayPrice);// 总计
        }
    }

    private void refreshViewForFields(TTSPayResult result) {
        // After a failed payment the server may send values to put back into the form. Each field
        // is written only when its action is "SETVALUE", its value is non-null and its row is
        // visible. For example, a phone entry with action "SETVALUE" and a value refills the phone
        // field, which also re-runs refreshBtnState through the watcher.
        if (result == null || result.refreshPayinfo == null) {
            return;
        }
        TTSPayResult.RefreshFields refreshFields = result.refreshPayinfo;
        // 当cardHolderId有效,并不为空,则进行赋值
        if (refreshFields.cardHolderId != null && refreshFields.cardHolderId.action != null && refreshFields
                .cardHolderId.action.equals("SETVALUE") && refreshFields.cardHolderId.value != null && (
                (View) etCertNum.getParent()).getVisibility
                () == View.VISIBLE) {
            etCertNum.setText(refreshFields.cardHolderId.value);
        }

        if (refreshFields.cardHolderName != null && refreshFields.cardHolderName.action != null && refreshFields
                .cardHolderName.action.equals("SETVALUE") && refreshFields.cardHolderName.value != null && ((View)
                etCardHolderName
                        .getParent()).getVisibility() == View.VISIBLE) {
            etCardHolderName.setText(refreshFields.cardHolderName.value);
        }

        if (refreshFields.expiredDate != null && refreshFields.expiredDate.action != null && refreshFields
                .expiredDate.action.equals("SETVALUE") && refreshFields.expiredDate.value != null && ((View) txValidDate.getParent())
                .getVisibility() == View.VISIBLE) {

            txValidDate.setText(refreshFields.expiredDate.value);
        }

        if (refreshFields.cvv2 != null && refreshFields.cvv2.action != null && refreshFields.cvv2.action.equals(
                "SETVALUE") && refreshFields
                .cvv2.value != null && ((View) edCVV.getParent()).getVisibility() == View.VISIBLE) {
            edCVV.setText(refreshFields.cvv2.value);
        }

        if (refreshFields.phone != null && refreshFields.phone.action != null && refreshFields.phone.action.equals
                ("SETVALUE") && refreshFields.phone
                .value != null && ((View) etPhoneNum.getParent()).getVisibility() == View.VISIBLE) {
            etPhoneNum.setText(refreshFields.phone.value);
        }

        if (refreshFields.telCode != null && refreshFields.telCode.action != null && refreshFields.telCode.action
                .equals("SETVALUE") && refreshFields.telCode.value != null && llVerifyCode.getVisibility() ==
                View.VISIBLE) {
            etVerifyCode.setText(refreshFields.telCode.value);
        }

    }

    private void setWarmTips(ArrayList<WarmTip> tipList) {
        // An empty or missing list hides the tip area. Otherwise the area is cleared and rebuilt,
        // so repeated calls do not pile up old rows.
        if (QArrays.isEmpty(tipList)) {
            llNotify.setVisibility(View.GONE);
        } else {
            // The lookup may carry its own tip. When it does, that tip replaces any list tip with
            // the same icon key, so the server's card-specific text wins.
            boolean hasDynamicTip = (cardBinResult.data.nocardPayItem.warmTip != null && !TextUtils.isEmpty
                    (cardBinResult.data.nocardPayItem.warmTip.ico));
            llNotify.setVisibility(View.VISIBLE);
            llNotify.removeAllViews();
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParams.gravity = Gravity.CENTER_VERTICAL;
            imgParams.rightMargin = BitmapHelper.px(6);
            for (WarmTip warmTip : tipList) {
                if (hasDynamicTip && cardBinResult.data.nocardPayItem.warmTip.ico.equals(warmTip.ico)) {
                    warmTip = cardBinResult.data.nocardPayItem.warmTip;
                }
                // Tips without text add no row at all, so the row count can be lower than the list
                // size.
                if (!TextUtils.isEmpty(warmTip.text)) {
                    LinearLayout itemLayout = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.MATCH_PARENT, LinearLayout
                            .LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = BitmapHelper.px(4);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    itemLayout.setLayoutParams(layoutParams);
                    // A locally bundled icon is used when one exists; otherwise the fetcher
                    // downloads it into the row's ImageView.
                    Bitmap defaultBp = DataUtils.getResource(warmTip.ico);
                    ImageView iconImageView = new ImageView(getActivity());
                    if (defaultBp != null) {
                        iconImageView.setImageBitmap(defaultBp);
                    } else {
                        mImageFetcher.loadImage(warmTip.ico, iconImageView, true);
                    }
                    iconImageView.setLayoutParams(imgParams);
                    itemLayout.addView(iconImageView);
                    TextView tipTextView = new TextView(getActivity());
                    tipTextView.setTextColor(0xFF7F8081);
                    tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    if (warmTip.colorSpan != null) {
                        SpannableStringBuilder sb = new SpannableStringBuilder(warmTip.text);
                        // Each colorSpan pair is a start and end offset, and a pair is applied in
                        // red only when start is above -1 and end fits the text. For a
                        // 10-character tip, [2,5] is coloured while [3,12] is skipped.
                        for (int i = 0; i < warmTip.colorSpan.length; i++) {
                            if (warmTip.colorSpan[i][0] > -1 && warmTip.colorSpan[i][1] <= sb.length()) {
                                sb.setSpan(new ForegroundColorSpan(0xFFFF0000), warmTip.colorSpan[i][0],
                                        warmTip.colorSpan[i][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        tipTextView.setText(sb);
                    } else {
                        tipTextView.setText(warmTip.text);
                    }
                    tipTextView.setLayoutParams(imgParams);
                    itemLayout.addView(tipTextView);

                    llNotify.addView(itemLayout);
                }
            }
            // The extra warm label only appears in guarantee mode, and only when at least one tip
            // row was actually added.
            if (llNotify.getChildCount() > 0 && bankCardPayTypeInfo.type == 6) { // 有提示且为担保时显示提示
                tvWarm.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshViewForPayOrGuarantee() {
        // Type 1 gives the pay layout, with the payment footer, union-pay strip and total price.
        // Type 6 gives the guarantee layout. Any other type keeps the layout's defaults.
        if (bankCardPayTypeInfo.type == 1) {
            // 支付相应的动态调整
            setTitleBar("银行卡支付", true);
            btnPay.setText("立即支付");
            llPayBottomLeft.setVisibility(View.VISIBLE);
            llActionPay.setVisibility(View.VISIBLE);
            llGuaranteeBottomLeft.setVisibility(View.GONE);
            // A single payment shows the full order price; a combined payment shows only the
            // amount left for the card after balance and coupons.
            if (!isCombinePay) {
                txTotalPrice.setText(BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo
                        .orderPrice));
            } else {
                txTotalPrice.setText(mActivity.combinePayManager.remainPayPrice);
            }
            llUnionPay.setVisibility(View.VISIBLE);
        } else if (bankCardPayTypeInfo.type == 6) {
            // 担保相应动态调整
            setTitleBar("信用卡担保", true);
            btnPay.setText("立即担保");
            llPayBottomLeft.setVisibility(View.GONE);
            llGuaranteeBottomLeft.setVisibility(View.VISIBLE);
            llUnionPay.setVisibility(View.GONE);
            TTSPayCommonInfo commonInfo = mActivity.payController.payCommonInfo;
            // Without a guarantee rule there is nothing to expand, so the rule label and arrow are
            // hidden and the footer stops reacting to taps. With a rule, both the footer and the
            // space view toggle the rule panel.
            if (TextUtils.isEmpty(commonInfo.guaranteeRule)) {
                tvGuaranteeRule.setVisibility(View.GONE);
                ivTriIcon.setVisibility(View.GONE);
                llGuaranteeBottomLeft.setClickable(false);
            } else {
                tvGuaranteeRuleDes.setText(commonInfo.guaranteeRule);
                llGuaranteeBottomLeft.setOnClickListener(new SafeClickListener(this));
                spaceView.setOnClickListener(new SafeClickListener(this));
            }
            // The order line joins payController's hint text with the order price formatted by
            // formatDouble2String; the guarantee line shows guaranteePrice as received.
            tvGuaranteeOrderPrice.setText(mActivity.payController.getGuaranteePriceHintText() + "￥" +
                    BusinessUtils.formatDouble2String(commonInfo.orderPrice));
            tvGuaranteePrice.setText("担保金额￥" + commonInfo.guaranteePrice);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every field this fragment watches leads here, so the pay button tracks emptiness on each
     * keystroke.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshBtnState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onNetError(NetworkParam param, int errorCode) {
        if (param.key == ServiceMap.GET_PAY_VERIFY_CODE) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            btnVerifyCode.setEnabled(true);
            btnVerifyCode.setText("获取验证码");
        } else if (param.key == ServiceMap.TTS_PAY || param.key == ServiceMap.TTS_GUARANTEE) {
            // Only blocking pay or guarantee requests get a retry dialog. Retry re-runs the
            // pre-pay check rather than resending the payment, and the progress display is closed
            // right away.
            if (param.block) {
                new AlertDialog.Builder(getContext()).setTitle(R.string.notice).setMessage(R.string.net_network_error)
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                doPrePayValidate();
                            }
                        }).setNegativeButton(R.string.cancel, null).create().show();
                onCloseProgress(param);
            }
        } else {
            // Every other request falls back to the base class handling.
            super.onNetError(param, errorCode);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (mActivity.payController.containsBeforePayRequest(param.key)) {
            // A pre-pay result with flag 0 moves on to doPay. The pay type is taken from the
            // request's ext and the pre-pay data from the result.
            if (mActivity.payController.beforePayResult(param, this).flag == 0) {
                doPay((Integer) param.ext, (TTSPrePayResult) param.result);
            }
        } else if (mActivity.payController.containsAfterPayRequest(param.key)) {
            mActivity.payController.afterPayResult(param);
        } else if (param.key.equals(ServiceMap.TTS_PAY)) {
            PayState payState = PayState.UNKONWN;
            TTSPayResult result = (TTSPayResult) param.result;
            TTSPayParam payParam = (TTSPayParam) param.param;
            // If the response flag is false, the state stays UNKONWN and ends in the failure
            // branch.
            if (result.flag) {
                payState = PayState.fromCode(Integer.parseInt(result.status));
            }
            Bundle pData;
            switch (payState) {
                case SUCCESS:
                case ONPAY:// 进行支付状态查询
                    pData = new Bundle();
                    // The bind-card choice is read back from the sent parameters, and the card's
                    // binding activity text and rule are attached for the result screen.
                    result.isChecked = "Y".equals(payParam.bindCard);
                    result.bindCardActivities = cardBinResult.data.nocardPayItem.bandcardActivities;
                    result.bindCardRule = cardBinResult.data.nocardPayItem.bandcardRule;
                    pData.putString("order_price", BusinessUtils.getBigDecimalStr(mActivity.payController
                            .payCommonInfo.orderPrice));
                    pData.putSerializable("TTSPayResult", result);
                    pData.putSerializable("TTSPrePayResult", param.ext);
                    // Pay outcomes go to dealPayResult with code 2. Guarantee outcomes below use
                    // code 3.
                    mActivity.payController.dealPayResult(2, payState.getCode(), pData);
                    break;
                default:
                    // Any other state puts server-supplied values back into the form and shows the
                    // message; confirming it resends the card-bin query.
                    refreshViewForFields(result);// 支付失败刷新数据
                    showErrorDialog(result.statusmsg);
                    break;
            }
        } else if (param.key.equals(ServiceMap.TTS_GUARANTEE)) {
            GuaranteeState payState = GuaranteeState.UNKONWN;
            TTSPayResult result = (TTSPayResult) param.result;
            TTSPayParam payParam = (TTSPayParam) param.param;
            if (result.flag) {
                payState = GuaranteeState.fromCode(Integer.parseInt(result.status));
            }
            Bundle pData;
            switch (payState) {
                case GUARANTEE_SUCCESS:
                case GUARANTEE_ONPAY:// 进行支付状态查询
                    pData = new Bundle();
                    result.isChecked = "Y".equals(payParam.bindCard);
                    result.bindCardActivities = cardBinResult.data.nocardPayItem.bandcardActivities;
                    result.bindCardRule = cardBinResult.data.nocardPayItem.bandcardRule;

                    pData.putString("order_price", BusinessUtils.getBigDecimalStr(mActivity.payController
                            .payCommonInfo.orderPrice));
                    pData.putSerializable("TTSPayResult", result);
                    pData.putSerializable("TTSPrePayResult", param.ext);
                    mActivity.payController.dealPayResult(3, payState.getCode(), pData);
                    break;
                default:
                    refreshViewForFields(result);// 担保失败刷新数据
                    showErrorDialog(result.statusmsg);
                    break;
            }
        } else if (param.key.equals(ServiceMap.GET_PAY_VERIFY_CODE)) {
            TTSPayResult result = (TTSPayResult) param.result;
            showToast(result.statusmsg);
            // The server message is always shown. Any status other than "0" also stops the
            // countdown so the button can be used again at once.
            if (!result.status.equals("0") && countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                btnVerifyCode.setEnabled(true);
                btnVerifyCode.setText("获取验证码");
            }
        } else if (param.key.equals(ServiceMap.TTS_CARD_BIN)) {
            CardBinResult result = (CardBinResult) param.result;
            // Each of the three failure cases shows the same dialog, and confirming it leaves this
            // screen.
            if (result.flag) {
                if (result.status == 0) {
                    if (result.data == null || result.data.nocardPayItem == null) {
                        showNotSupportDialog("系统繁忙，请重试");
                    } else {
                        CardBinParam cardBinParam = (CardBinParam) param.param;
                        if (result.data != null) {
                            // The fresh lookup lacks the values the old one carried, so the
                            // password and combine list are copied over and the card number is
                            // taken from the request that was sent.
                            result.data.password = cardBinResult.data.password;// 保存密码
                            result.data.combineInfoList = cardBinResult.data.combineInfoList;
                            result.data.cardNo = cardBinParam.cardNo;// 传递卡号信息
                        }
                        // The result is swapped in first, and the form is then rebuilt in the same
                        // order as onActivityCreated, with the button state last.
                        this.cardBinResult = result;
                        dealBindCardLogic();
                        refreshViewForNeedFields();// 支付相应的动态调整
                        refreshBtnState();// 支付按钮状态
                    }
                } else {
                    showNotSupportDialog("系统繁忙，请重试");
                }
            } else {
                showNotSupportDialog("系统繁忙，请重试");
            }
        } else if (param.key.equals(PayServiceMap.COMBINE_PAY)) {
            // Combined-payment responses follow the pay branch exactly, reporting through
            // dealPayResult with code 2.
            PayState payState = PayState.UNKONWN;
            TTSPayResult result = (TTSPayResult) param.result;
            CombinePayParam payParam = (CombinePayParam) param.param;
            if (result.flag) {
                payState = PayState.fromCode(Integer.parseInt(result.status));
            }
            Bundle pData;
            switch (payState) {
                case SUCCESS:
                case ONPAY:// 进行支付状态查询
                    pData = new Bundle();
                    result.isChecked = "Y".equals(payParam.bindCard);
                    result.bindCardActivities = cardBinResult.data.nocardPayItem.bandcardActivities;
                    result.bindCardRule = cardBinResult.data.nocardPayItem.bandcardRule;
                    pData.putString("order_price", BusinessUtils.getBigDecimalStr(mActivity.payController
                            .payCommonInfo.orderPrice));
                    pData.putSerializable("TTSPayResult", result);
                    pData.putSerializable("TTSPrePayResult", param.ext);
                    mActivity.payController.dealPayResult(2, payState.getCode(), pData);
                    break;
                default:
                    refreshViewForFields(result);// 支付失败刷新数据
                    showErrorDialog(result.statusmsg);
                    break;
            }
        }
    }


    @Override
    public void doPay(int payType, TTSPrePayResult result) {
        if (result == null || result.data == null) {
            return;
        }
        String cvv2 = edCVV.getText().toString().trim();
        String cardHolderName = etCardHolderName.getText().toString().trim();
        String cardHolderId = etCertNum.getText().toString().trim().replaceAll("\\s", "");
        String phone = etPhoneNum.getText().toString().trim().replaceAll("\\s", "");
        String telCode = etVerifyCode.getText().toString().trim();
        if (!isCombinePay) {
            TTSPayParam ttsPayParam = new TTSPayParam();
            ttsPayParam.payToken = mActivity.payController.payCommonInfo.payToken;
            ttsPayParam.domain = mActivity.payData.payInfo.domain;
            ttsPayParam.business = result.data.business;
            ttsPayParam.order = mActivity.payController.payCommonInfo.qOrderId;
            ttsPayParam.venderId = cardBinResult.data.nocardPayItem.venderId;
            ttsPayParam.venderOrderId = mActivity.payController.payCommonInfo.orderNo;

            ttsPayParam.payType = cardBinResult.data.nocardPayItem.payType;
            ttsPayParam.bankId = cardBinResult.data.nocardPayItem.bankId;
            // Each optional field is only sent when its row is visible, so values typed into rows
            // the bank does not need stay local.
            if (((View) edCVV.getParent()).getVisibility() == View.VISIBLE) {
                ttsPayParam.cvv2 = cvv2;
            }
            if (((View) txValidDate.getParent()).getVisibility() == View.VISIBLE) {
                ttsPayParam.expiredDate = txValidDate.getText().toString().replace("/", "");
            }
            if (((View) tvCertType.getParent()).getVisibility() == View.VISIBLE) {
                // The selected index chooses the certificate type code from the bank's list, which
                // is the same list certTypes was built from.
                ttsPayParam.idType = cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.get(selCertType)
                        .value;
            }
            if (((View) etCertNum.getParent()).getVisibility() == View.VISIBLE) {
                ttsPayParam.cardHolderId = cardHolderId;
            }
            if (((View) etCardHolderName.getParent()).getVisibility() == View.VISIBLE) {
                ttsPayParam.cardHolderName = cardHolderName;
            }
            if (((View) etPhoneNum.getParent()).getVisibility() == View.VISIBLE) {
                ttsPayParam.phone = phone;
            }
            if (llVerifyCode.getVisibility() == View.VISIBLE) {
                ttsPayParam.telCode = telCode;
            }
            ttsPayParam.payForm = result.data.payForm;
            ttsPayParam.payWrapperId = result.data.payWrapperId;
            ttsPayParam.cardNo = cardBinResult.data.cardNo;

            // The bind flag is only set when the checkbox is visible and ticked; otherwise it
            // stays unset rather than being sent as a negative value.
            if (cbBind.getVisibility() == View.VISIBLE && cbBind.isChecked()) {
                ttsPayParam.bindCard = "Y";
            }

            // Single payments send no user id, while the combined branch below fills it from
            // UCUtils.
            ttsPayParam.userId = null;
            ttsPayParam.credit = cardBinResult.data.nocardPayItem.credit;
            ttsPayParam.isAppSupportBind = cardBinResult.data.nocardPayItem.isAppSupportBind;
            NetworkParam params = null;
            // The pay type chosen in the pre-pay step decides the service and amount: type 1 pays
            // the order price and type 6 guarantees the guarantee price. Any other value leaves
            // params null, and nothing is sent.
            if (payType == 1) {
                ttsPayParam.amount = BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo
                        .orderPrice);
                params = Request.getRequest(ttsPayParam, ServiceMap.TTS_PAY, Request.RequestFeature.BLOCK);
                params.progressMessage = "正在进行支付...";
            } else if (payType == 6) {
                ttsPayParam.amount = mActivity.payController.payCommonInfo.guaranteePrice;
                params = Request.getRequest(ttsPayParam, ServiceMap.TTS_GUARANTEE, Request.RequestFeature
                        .BLOCK);
                params.progressMessage = "正在进行担保...";
            }
            if (params != null) {
                params.hostPath = cardBinResult.data.nocardPayItem.appHttpsPayURL;
                params.allowHttpsDegradeHttp = false;
                // The pre-pay result travels as ext, so onMsgSearchComplete can put it into the
                // result bundle.
                params.ext = result;
                Request.startRequest(params, mHandler);

            }
        } else {  // 组合支付调用code
            // The combined path sends the same card fields plus the combine split, the password
            // kept from the lookup and the user id, all to the combine-mode URL.
            CombinePayParam combinePayParam = new CombinePayParam();
            combinePayParam.payToken = mActivity.payController.payCommonInfo.payToken;
            combinePayParam.domain = mActivity.payData.payInfo.domain;
            combinePayParam.business = result.data.business;
            combinePayParam.order = mActivity.payController.payCommonInfo.qOrderId;
            combinePayParam.venderOrderId = mActivity.payController.payCommonInfo.orderNo;
            combinePayParam.bankId = cardBinResult.data.nocardPayItem.bankId;
            if (((View) edCVV.getParent()).getVisibility() == View.VISIBLE) {
                combinePayParam.cvv2 = cvv2;
            }
            if (((View) txValidDate.getParent()).getVisibility() == View.VISIBLE) {
                combinePayParam.expiredDate = txValidDate.getText().toString().replace("/", "");
            }
            if (((View) tvCertType.getParent()).getVisibility() == View.VISIBLE) {
                combinePayParam.idType = cardBinResult.data.nocardPayItem.bankNeedFields.idType.values.get(selCertType)
                        .value;
            }
            if (((View) etCertNum.getParent()).getVisibility() == View.VISIBLE) {
                combinePayParam.cardHolderId = cardHolderId;
            }
            if (((View) etCardHolderName.getParent()).getVisibility() == View.VISIBLE) {
                combinePayParam.cardHolderName = cardHolderName;
            }
            if (((View) etPhoneNum.getParent()).getVisibility() == View.VISIBLE) {
                combinePayParam.phone = phone;
            }
            if (llVerifyCode.getVisibility() == View.VISIBLE) {
                combinePayParam.telCode = telCode;
            }
            if (!TextUtils.isEmpty(cardBinResult.data.password)) {
                combinePayParam.password = cardBinResult.data.password;
            }
            // The card entry of type 1 is first given this card's vender id, and the list is then
            // serialized as JSON, so the split written by onRefreshOrderPrice is what the server
            // receives.
            adjustVenderId(cardBinResult.data.combineInfoList, 1, cardBinResult.data.nocardPayItem
                    .venderId);
            combinePayParam.combineInfo = JSON.toJSONString(cardBinResult.data.combineInfoList);
            combinePayParam.payForm = result.data.payForm;
            combinePayParam.payWrapperId = result.data.payWrapperId;
            combinePayParam.cardNo = cardBinResult.data.cardNo;
            if (cbBind.getVisibility() == View.VISIBLE && cbBind.isChecked()) {
                combinePayParam.bindCard = "Y";
            }
            combinePayParam.userId = UCUtils.getInstance().getUserid();
            combinePayParam.credit = cardBinResult.data.nocardPayItem.credit;
            combinePayParam.amount = BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo
                    .orderPrice);//需要进行格式化保证两位小数
            NetworkParam networkParamCombine = null;
            networkParamCombine = Request.getRequest(combinePayParam, PayServiceMap.COMBINE_PAY, Request
                    .RequestFeature.BLOCK);
            networkParamCombine.progressMessage = "正在进行支付...";
            if (networkParamCombine != null) {
                networkParamCombine.hostPath = mActivity.payData.payInfo.payThrough.combineMode.combinePayURL;
                networkParamCombine.allowHttpsDegradeHttp = false;
                networkParamCombine.ext = result;
                Request.startRequest(networkParamCombine, mHandler);

            }
        }

    }

    @Override
    public void doPrePayValidation(int type) {
        BeforePayNecessaryInfo info = new BeforePayNecessaryInfo();
        info.clientPayType = type;
        info.payType = cardBinResult.data.nocardPayItem.payType;
        info.venderId = cardBinResult.data.nocardPayItem.venderId;
        info.bankId = cardBinResult.data.nocardPayItem.bankId;
        mActivity.payController.beforePayRequest(mHandler, info);
    }

    private void showNotSupportDialog(String error) {
        // The dialog cannot be dismissed except through its button, which leaves this fragment by
        // popping the back stack.
        new AlertDialog.Builder(getContext()).setTitle(R.string.notice).setMessage(error).setCancelable(false)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getFragmentManager().popBackStack();
                    }
                }).show();
    }

    private void showErrorDialog(String error) {
        // The dialog cannot be dismissed except through its button, which resends the original
        // card-bin request; its TTS_CARD_BIN answer rebuilds the form.
        new AlertDialog.Builder(getContext()).setTitle(R.string.notice).setMessage(error).setCancelable(false)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Request.startRequest(cardBinParam, mHandler);
                    }
                }).show();
    }

    private void autoFillID() {
        // The certificate number is filled in only when the type row is visible, the index falls
        // inside the bank's list and the name row shows a non-empty name. The lookup uses the
        // order's passengers from payThrough. An empty result leaves the field untouched, so typed
        // numbers are never cleared here.
        if (((View) tvCertType.getParent()).getVisibility() == View.VISIBLE) {
            ArrayList<TTSBankListResult.ListItemValue> values = cardBinResult.data.nocardPayItem.bankNeedFields.idType
                    .values;
            if (selCertType < values.size() && !QArrays.isEmpty(values) && ((View) etCardHolderName.getParent()).getVisibility() == View
                    .VISIBLE && !TextUtils.isEmpty(etCardHolderName.getText().toString().trim())) {
                PayInfo.PayThrough pt = mActivity.payData.payInfo.payThrough;
                if (pt != null && pt.orderDetail != null) {
                    String res = Utils.getID(values.get(selCertType).value, etCardHolderName.getText().toString()
                            .trim(), pt.orderDetail.passengers);
                    if (!TextUtils.isEmpty(res)) {
                        etCertNum.setText(res);
                    }
                }
            }
        }
    }

    private void adjustVenderId(List<CombineInfo> list, int type, String vendorID) {
        // Every entry of the given type is updated in place; an empty or null list is left alone.
        if (!QArrays.isEmpty(list)) {
            for (CombineInfo item : list) {
                if (item.type == type) {
                    item.venderId = vendorID;
                }
            }
        }
    }

    private void adjustPrice(List<CombineInfo> list, int type, String remainPayPrice) {
        // Every entry of the given type gets the amount in place, so doPay serializes the same
        // objects that onRefreshOrderPrice changed; an empty or null list is left alone.
        if (!QArrays.isEmpty(list)) {
            for (CombineInfo item : list) {
                if (item.type == type) {
                    item.payAmount = remainPayPrice;
                }
            }
        }
    }
}
