/*
 * Runs the cashier screen: it lists the payment types in the host activity's payInfo, lets the
 * user check one or combine several, and then submits the payment. refreshPayView builds one view
 * per pay type and registers each with a new CombinePayManager and CombinePayView, which
 * CashierActivity also holds. refreshBottomView then redraws the bottom bar from the checked
 * status. A pay click leads either to doCardBinRequest or to doPrePayValidation, whose reply
 * arrives in onMsgSearchComplete and goes on to doPay. doPay sends the payment request, opens a
 * web page, or calls the WeChat SDK. Replies and activity results pass success to payController,
 * while failures show a dialog and reload the pay info, which rebuilds the whole view.
 */
package com.vallalia.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.vallalia.WebActivity;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.model.param.pay.CardBinParam;
import com.vallalia.model.param.pay.TTSBalancePayParam;
import com.vallalia.model.param.pay.TTSPayParam;
import com.vallalia.model.param.uc.UCLoginRequest;
import com.vallalia.model.response.pay.CardBinResult;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.model.response.pay.TTSPrePayResult;
import com.vallalia.net.NetworkListener;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.pay.TTSPaymentBalanceRechargeFragment;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.controller.CombinePayManager;
import com.vallalia.pay.data.BeforePayNecessaryInfo;
import com.vallalia.pay.data.param.CombineInfo;
import com.vallalia.pay.data.param.CombinePayParam;
import com.vallalia.pay.data.param.CouponPayParam;
import com.vallalia.pay.data.param.GetPayInfoParam;
import com.vallalia.pay.data.response.GetPayInfoResult;
import com.vallalia.pay.utils.CalculateUtils;
import com.vallalia.pay.utils.CombineUtils;
import com.vallalia.pay.utils.GuaranteeState;
import com.vallalia.pay.utils.PayState;
import com.vallalia.pay.view.AlipayPayView;
import com.vallalia.pay.view.BalancePayOnOffView;
import com.vallalia.pay.view.BankCardPayView;
import com.vallalia.pay.view.BasePayView;
import com.vallalia.pay.view.ComBinePayDetailView;
import com.vallalia.pay.view.CombinePayView;
import com.vallalia.pay.view.CommonCardPayView;
import com.vallalia.pay.view.CouponPayOnOffView;
import com.vallalia.pay.view.PayExpandableView;
import com.vallalia.pay.view.PayOnOffView;
import com.vallalia.pay.view.PayPalPayView;
import com.vallalia.pay.view.WeChatPayView;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.QLog;
import com.vallalia.utils.cache.CacheHelper;
import com.vallalia.utils.cache.ImageCache;
import com.vallalia.utils.cache.ImageFetcher;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.pay.ResultChecker;
import com.vallalia.utils.uc.UCUtils;
import com.vallalia.view.ObserverScrollView;
import com.vallalia.view.QScrollview;
import com.vallalia.view.QSlidingUpPanelLayout;
import com.vallalia.view.TitleBarItem;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qunar.legoOld.compat.BitmapHelper;
import qunar.legoOld.utils.DateTimeUtils;

/**
 * Fragment for choosing the payment type and driving the payment. It implements TextWatcher so
 * that text typed in a pay form can re-check whether the pay button should be enabled. It reads
 * and replaces shared state on the host CashierActivity (payData.payInfo,
 * payController.payCommonInfo, combinePayManager, combinePayView), so it must only be hosted by
 * that activity.
 */
public class SelectPayFragment extends BasePayFragment implements TextWatcher {

    public static final String TAG = "SelectPayFragment";
    /**
     * Image loader created in onCreate and passed to each CommonCardPayView, which loads its card
     * images through it. Images are bounded to 300dp square, cached as PNG, and show
     * R.drawable.placeholder until they load.
     */
    public ImageFetcher mImageFetcher;

    /**
     * Outer scroll view holding the pay list; while the sliding panel is collapsed its scroll
     * position is forced back to the top.
     */
    @From(R.id.sc)
    private ObserverScrollView sc;

    /**
     * Container for the expandable pay views; it is cleared and refilled on every refreshPayView,
     * and its first child is the default choice when the checked status is 3.
     */
    @From(R.id.ll_pay_view)
    private LinearLayout llPayView;

    @From(R.id.ll_account_view)
    private LinearLayout llAccountView;

    /**
     * Container for the on/off pay views (balance, coupon); llAccountView is shown only while this
     * holds at least one child.
     */
    @From(R.id.ll_account_pay_view)
    private LinearLayout llAccountPayView;

    /**
     * Pay button; its enabled state follows combinePayView.validateValue and its text is set per
     * pay type in refreshBottomView.
     */
    @From(R.id.btn_pay)
    private Button btnPay;

    @From(R.id.ll_action_pay)
    private LinearLayout llActionPay;

    @From(R.id.ll_action_recharge)
    private LinearLayout llActionRecharge;

    @From(R.id.tv_pay_title)
    private TextView tvPayTitle;

    @From(R.id.txTotalPrice)
    private TextView txTotalPrice;

    @From(R.id.tv_recharge_money)
    private TextView tvRechargeMoney;

    @From(R.id.tv_balance_money)
    private TextView tvBalanceMoney;

    @From(R.id.sc_detail)
    private QScrollview scDetail;

    @From(R.id.combine_paydetailview)
    private ComBinePayDetailView comBinePayDetailView;

    @From(R.id.btnFromDrag)
    private TextView btnFromDrag;

    @From(R.id.ivPayComBineTriIcon)
    private ImageView ivPayComBineTriIcon;

    /**
     * Sliding panel between the business info (scDetail) and the pay area; its panel height comes
     * from the measured height of slidingHeader.
     */
    @From(R.id.sliding_layout)
    private QSlidingUpPanelLayout slidingLayout;

    @From(R.id.ll_pay_bottom_left)
    private LinearLayout llPayBottomLeft;

    @From(R.id.llDrag)
    private LinearLayout llDrag;

    @From(R.id.tv_my_account)
    private TextView tv_my_account;

    @From(R.id.space_view)
    private View spaceView;

    /**
     * Views from here to tvGuaranteeRule make up the guarantee bottom bar and its fold-out rule
     * tip, shown for pay types 6 and 7.
     */
    @From(R.id.ll_guarantee_bottom_left)
    private RelativeLayout llGuaranteeBottomLeft;

    @From(R.id.tv_guarantee_price)
    private TextView tvGuaranteePrice;

    @From(R.id.tv_guarantee_order_price)
    private TextView tvGuaranteeOrderPrice;

    @From(R.id.ll_guarantee_rule)
    private LinearLayout llGuaranteeRule;

    @From(R.id.iv_tri_icon)
    private ImageView ivTriIcon;

    @From(R.id.tv_guarantee_rule_des)
    private TextView tvGuaranteeRuleDes;

    @From(R.id.ll_guarantee_tip)
    private LinearLayout llGuaranteeTip;

    @From(R.id.tv_guarantee_rule)
    private TextView tvGuaranteeRule;

    /**
     * Views from here to tvPaypalDollarPriceTip make up the PayPalPayView price bar and its
     * fold-out price breakdown, filled by refreshBottomBarLeftViewForPayPalPay.
     */
    @From(R.id.rl_paypal)
    private RelativeLayout rlPayPal;

    @From(R.id.ivPayPalTriIcon)
    private ImageView ivPayPalTriIcon;

    @From(R.id.ll_paypal_tip)
    private View llPaypalTip;

    @From(R.id.ll_paypal_price_detail)
    private LinearLayout llPaypalPriceDetail;

    @From(R.id.v_paypal_space_view)
    private View vPaypalSpaceView;

    @From(R.id.tvPayPalPrice)
    private TextView tvPayPalPrice;

    @From(R.id.tvSerivicePrice)
    private TextView tvSerivicePrice;

    @From(R.id.tvApproximateDollar)
    private TextView tvApproximateDollar;

    @From(R.id.tv_paypal_order_price)
    private TextView tvPaypalOrderPrice;

    @From(R.id.tv_paypal_service_price_tip)
    private TextView tvPaypalServicePriceTip;

    @From(R.id.tv_paypal_service_price)
    private TextView tvPaypalServicePrice;

    @From(R.id.tv_paypal_pay_price)
    private TextView tvPaypalPayPrice;

    @From(R.id.tv_paypal_dollar_price_tip)
    private TextView tvPaypalDollarPriceTip;

    /**
     * Replaced on every refreshPayView and also stored as mActivity.combinePayView; it is null
     * until the first refreshPayView, which is why onTextChanged checks it.
     */
    private CombinePayView combinePayView;


    /**
     * Confirm dialog opened by payByWap while the web payment page is open; it is dismissed when
     * the web page returns RESULT_OK.
     */
    private Dialog wapPayDialog;

    /**
     * Bottom action bar; its height is used as the bottom margin of the guarantee tip, PayPal tip
     * and combine detail overlays so they sit above it.
     */
    @From(R.id.ll_actions)
    private View llActions;
    /**
     * Header inside the business info view; after its first layout, its measured height becomes
     * the sliding panel's collapsed height.
     */
    private View slidingHeader;

    /**
     * Card lookup data kept from a TTS_CARD_BIN reply that carries wapPayInfo.
     * doPrePayValidation(1) reads it to replace the default payType, venderId and bankId and to
     * add the card number. It stays set until a later reply of the same kind replaces it.
     */
    private CardBinResult.CardBinData cardBinData;

    /**
     * RSA public key taken from the pre-pay reply in doPay type 5; alipayHandler passes it to
     * ResultChecker.
     */
    private String rsaAlipayPublic;

    /**
     * Request code for the balance recharge fragment started from a TTS_CARD_BIN reply;
     * onActivityResult reads the new balance under it.
     */
    private static final int REQUEST_CODE_FOR_RECHARGE = 5;
    /**
     * Request code for WebActivity, started by payByWap; it is also put into the web bundle as
     * "from".
     */
    public static final int REQUEST_CODE_TTS_WEB_PAY = 274;
    /**
     * Request code whose RESULT_OK carries a JSON pay-info payload in "jsonData"; onActivityResult
     * rebuilds the view from it.
     */
    private static final int REQUEST_CODE_FOR_PAYTYPE_LIST = 276;

    /**
     * Rebuilt by every refreshPayView. The previous instance is kept only long enough to copy its
     * checked status into the new one.
     */
    private CombinePayManager combinePayManager;

    /**
     * WeChat SDK entry point. Its supported API level decides whether pay type 8 is offered
     * (refreshPayView) and whether a type 8 click proceeds (onClick).
     */
    private IWXAPI api;
    private boolean isSupportAlipayPlugin;

    /**
     * Title-bar login item; it is visible only while the user is not validated and is hidden after
     * a successful pay-type-list result.
     */
    private TitleBarItem loginItem;

    /**
     * Sets up state that is independent of the views: the host activity reference, WeChat
     * registration and the image fetcher. Views are wired later, in onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the fragment is hosted by any activity other
        // than CashierActivity.
        mActivity = (CashierActivity) getActivity();
        api = WXAPIFactory.createWXAPI(getContext(), "");
        api.registerApp("");

        ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(getContext(), "png");
        imageCacheParams.compressFormat = Bitmap.CompressFormat.PNG;
        mImageFetcher = CacheHelper.createImageFetcher(getContext(), imageCacheParams,
                BitmapHelper.dip2px(getContext(), 300), BitmapHelper.dip2px(getContext(), 300),
                R.drawable.placeholder);
    }

    /**
     * Reads through to the activity on every call rather than caching, so a pay info replaced by a
     * GET_PAYINFO reply or a pay-type-list result is seen at once.
     */
    public PayInfo getPayInfo() {
        return mActivity.payData.payInfo;
    }

    /**
     * Linear scan that returns the first entry whose type matches, or null when none does. For a
     * list of types [4, 1, 9], asking for 9 returns the third entry and asking for 8 returns null.
     */
    public PayInfo.PayTypeInfo getPayTypeInfo(int type) {
        for (int i = 0; i < getPayInfo().payTypeList.size(); i++) {
            PayInfo.PayTypeInfo temp = getPayInfo().payTypeList.get(i);
            if (temp.type == type) {
                return temp;
            }
        }

        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.fragment_select_pay);
    }

    /**
     * Wires the title bar, the sliding panel and the layout listeners, then builds the pay views.
     * If the controller supplies no business info view, the activity is finished and nothing else
     * is set up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loginItem = new TitleBarItem(getActivity());
        loginItem.setTextTypeItem(R.string.uc_login);
        // Clicks on the login item reach this fragment's onClick through SafeClickListener.
        loginItem.setOnClickListener(new SafeClickListener(this));

        // Title text is "收银台" (cashier). The login item is hidden when UCUtils reports a validated
        // user and shown otherwise.
        setTitleBar("收银台", true);
        if (UCUtils.getInstance().userValidate()) {
            loginItem.setVisibility(View.GONE);
        } else {
            loginItem.setVisibility(View.VISIBLE);
        }

        LinearLayout businessInfo = (LinearLayout) mActivity.payController.businessInfoView();

        if (businessInfo != null) {
            scDetail.addView(businessInfo);
            // Scrolling of the business detail starts disabled; the panel listener enables it only
            // while the panel is collapsed.
            scDetail.setScroll(false);
            slidingHeader = businessInfo.findViewById(R.id.sliding_header);
            // Unless the controller requires the pay area to stay expanded, the panel may slide
            // down, and the listener keeps the drag hint text, its arrow and the detail scroll
            // state in step with the panel.
            if (!mActivity.payController.alwaysExpandPayArea()) {
                slidingLayout.setCanSlideDown(true);
                slidingLayout.setPanelSlideListener(new QSlidingUpPanelLayout.SimplePanelSlideListener() {
                    @Override
                    public void onPanelCollapsed(View panel) {
                        super.onPanelCollapsed(panel);
                        // Collapsed: the hint reads "上滑收起" (slide up to fold) with an up arrow,
                        // and the detail can scroll.
                        btnFromDrag.setText("上滑收起");
                        btnFromDrag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.train_arrow_up_bg, 0);
                        scDetail.setScroll(true);
                    }

                    @Override
                    public void onPanelAnchored(View panel) {
                        super.onPanelAnchored(panel);
                        // Anchored: the hint reads "下滑展开" (slide down to expand) with a down
                        // arrow, and detail scrolling is switched off again.
                        btnFromDrag.setText("下滑展开");
                        btnFromDrag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.train_arrow_down_bg, 0);
                        scDetail.setScroll(false);
                    }

                    @Override
                    public void onPanelSlide(QSlidingUpPanelLayout.SlideState slideState, float slideOffset) {
                        super.onPanelSlide(slideState, slideOffset);
                        // On every slide step the pay list is pushed back to its top. When a
                        // collapsed panel starts moving toward anchored, the detail is scrolled to
                        // the top as well, so it returns unscrolled.
                        sc.smoothScrollTo(0, 0);
                        if (slidingLayout.isCollapsed() && slideState == QSlidingUpPanelLayout.SlideState.ANCHORED) {
                            scDetail.smoothScrollTo(0, 0);
                        }
                    }
                });

                if (slidingHeader != null) {
                    // One-shot listener: after the first layout the header's measured height
                    // becomes the panel height, and the listener removes itself so later layout
                    // passes do not reset it.
                    slidingHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            slidingLayout.setPanelHeight(slidingHeader.getMeasuredHeight());
                            QLog.e("height", slidingHeader.getMeasuredHeight() + "");
                            slidingHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                }
            } else {
                slidingLayout.setAlwaysExpanded(true);
            }
            // One-shot listener that copies the action bar height into the bottom margin of three
            // overlays, keeping them above the bar. Each overlay's LayoutParams is cast to
            // FrameLayout.LayoutParams, so all three must sit directly in a FrameLayout.
            llActions.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llActions.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = llActions.getHeight();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llGuaranteeTip.getLayoutParams();
                    params.setMargins(0, 0, 0, height);
                    llGuaranteeTip.setLayoutParams(params);

                    FrameLayout.LayoutParams paypalParams = (FrameLayout.LayoutParams) llPaypalTip.getLayoutParams();
                    paypalParams.setMargins(0, 0, 0, height);
                    llPaypalTip.setLayoutParams(paypalParams);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) comBinePayDetailView.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, height);
                    comBinePayDetailView.setLayoutParams(layoutParams);
                }
            });
            // Builds the pay views before the pay button listener is attached, so combinePayView
            // exists before any click can reach onClick.
            refreshPayView();

            btnPay.setOnClickListener(new SafeClickListener(this));

            // While the panel is collapsed, any scroll of the pay list is undone, pinning it to
            // the top.
            sc.setOnScrollListener(new ObserverScrollView.onScrollListener() {
                @Override
                public void onScrollChanged(int x, int y, int oldx, int oldy) {
                    if (slidingLayout.isCollapsed()) {
                        sc.smoothScrollTo(0, 0);
                    }
                }
            });
            // Lets the left part of the pay bar and its arrow toggle the combine price detail
            // together with the sliding panel.
            comBinePayDetailView.setClickView(llPayBottomLeft, ivPayComBineTriIcon, slidingLayout);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Rebuilds every pay view from the current payInfo. Old card and balance views are found first
     * so their entered state can be copied into the new views. A new CombinePayManager and
     * CombinePayView are made and published to the activity, and the previous checked status is
     * restored, so a refresh after a reload keeps the user's choice.
     */
    private void refreshPayView() {

        // The old views must be found before removeAllViews below. If several views of one class
        // exist, the last one found is the one copied from.
        BankCardPayView bankCardPayViewTemp = null;
        CommonCardPayView commonCardPayViewTemp = null;
        for (int i = 0; i < llPayView.getChildCount(); i++) {
            View v = llPayView.getChildAt(i);
            if (v instanceof BankCardPayView) {
                bankCardPayViewTemp = (BankCardPayView) v;
            }

            if (v instanceof CommonCardPayView) {
                commonCardPayViewTemp = (CommonCardPayView) v;
            }
        }

        BalancePayOnOffView oldBalancePayViewTemp = null;


        for (int i = 0; i < llAccountPayView.getChildCount(); i++) {
            View v = llAccountPayView.getChildAt(i);
            if (v instanceof BalancePayOnOffView) {
                oldBalancePayViewTemp = (BalancePayOnOffView) v;
            }
        }
        // Removes pay type 8 from the shared payInfo when there is no WeChat API or its reported
        // support level is below the value compared here. As a result, no view is built for it and
        // later lookups do not find it.
        if (api == null || api.getWXAppSupportAPI() < 0x22000001) {
            getPayInfo().removePayType(8);
        }

        // Null on the first call; cloneCheckStatus then receives null.
        CombinePayManager previousCombinePayManager = combinePayManager;
        combinePayManager = new CombinePayManager(getPayInfo().payTypeList);
        // Guarantee types 6 or 7 make the manager work against the guarantee price instead of the
        // order price. For example, a guaranteePrice of "200" is parsed to 200.0.
        if (combinePayManager.containsType(6) ||
                combinePayManager.containsType(7)) {
            combinePayManager.orderPrice = BusinessUtils.parseDouble(mActivity.payController.payCommonInfo.guaranteePrice);
        } else {
            combinePayManager.orderPrice = mActivity.payController.payCommonInfo.orderPrice;
        }
        mActivity.combinePayManager = combinePayManager;
        combinePayView = new CombinePayView(this, combinePayManager);
        mActivity.combinePayView = combinePayView;
        // Both containers are cleared before the loop; only the views captured above survive, and
        // only as sources for copy().
        llAccountPayView.removeAllViews();
        llPayView.removeAllViews();
        for (int i = 0; i < getPayInfo().payTypeList.size(); i++) {
            PayInfo.PayTypeInfo payTypeInfo = getPayInfo().payTypeList.get(i);
            BasePayView basePayView = null;
            // Maps each type to its view class. Types 1 and 6 share BankCardPayView and types 3
            // and 7 share CommonCardPayView. Any type not listed gets no view and is not
            // registered with the manager.
            switch (payTypeInfo.type) {
                case 1:
                case 6:
                    basePayView = new BankCardPayView(SelectPayFragment.this, (PayInfo.BankCardPayTypeInfo) payTypeInfo);
                    if (bankCardPayViewTemp != null) {
                        basePayView.copy(bankCardPayViewTemp);
                    }
                    break;
                case 3:
                case 7:
                    basePayView = new CommonCardPayView(SelectPayFragment.this, (PayInfo.CommonCardPayTypeInfo) payTypeInfo, mImageFetcher);
                    ((CommonCardPayView) basePayView).setPayType(payTypeInfo.type);
                    if (commonCardPayViewTemp != null) {
                        basePayView.copy(commonCardPayViewTemp);
                    }
                    break;
                case 5:
                    basePayView = new AlipayPayView(SelectPayFragment.this, 0, payTypeInfo);
                    break;
                case 4:
                    basePayView = new BalancePayOnOffView(SelectPayFragment.this, (PayInfo.AccountBalancePayTypeInfo) payTypeInfo);
                    // Types 4 and 10 both set the account label, so whichever comes later in
                    // payTypeList decides the phone number shown.
                    tv_my_account.setText("当前账户　" + ((PayInfo.AccountBalancePayTypeInfo) payTypeInfo).accountPhone);
                    if (oldBalancePayViewTemp != null) {
                        basePayView.copy(oldBalancePayViewTemp);
                    }
                    break;
                case 10:
                    basePayView = new CouponPayOnOffView(SelectPayFragment.this, payTypeInfo);
                    tv_my_account.setText("当前账户　" + ((PayInfo.CouponPayTypeInfo) payTypeInfo).accountPhone);
                    break;
                case 9:
                    basePayView = new PayPalPayView(SelectPayFragment.this, (PayInfo.PayPalPayTypeInfo) payTypeInfo);
                    break;
                case 8:
                    basePayView = new WeChatPayView(SelectPayFragment.this, 0, payTypeInfo);
                    break;
            }
            // Each built view is registered under its type, linked to combinePayView as its
            // parent, given 10dp side padding, and tagged with its PayTypeInfo.
            if (basePayView != null) {
                combinePayManager.addPayTypeMap(payTypeInfo.type, payTypeInfo, basePayView);
                basePayView.setBasePayViewParent(combinePayView);
                basePayView.setPadding(BitmapHelper.dip2px(getContext(), 10f), 0, BitmapHelper.dip2px(getContext(), 10f), 0);
                basePayView.setTag(payTypeInfo);
                // Where a view goes depends on the interface it implements: on/off views go to the
                // account area, expandable views go to the pay list.
                if (basePayView instanceof PayOnOffView) {
                    llAccountPayView.addView(basePayView);
                }
                if (basePayView instanceof PayExpandableView) {
                    llPayView.addView(basePayView);
                    // The click listener is on the header (groupView), whose parent is the
                    // BasePayView itself; that view is what preformClickAction receives.
                    basePayView.groupView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ViewParent v = view.getParent();
                            if (v instanceof BasePayView) {
                                preformClickAction((BasePayView) v);
                            }
                        }
                    });
                }
            }
        }


        combinePayView.setPayTip(tvPayTitle);
        combinePayView.setPayTotalPrice(txTotalPrice);
        combinePayView.setComBinePayDetailView(comBinePayDetailView);
        // Restores which types were checked under the previous manager. With status 3 afterwards,
        // the first expandable view is checked as the default.
        combinePayManager.cloneCheckStatus(previousCombinePayManager);
        if (llPayView.getChildCount() > 0) {
            if (combinePayView.getCheckedStatus() == 3) {
                ((BasePayView) llPayView.getChildAt(0)).setChecked(true);
            }
        }
        llPayView.requestLayout();
        // The account section is shown only when it holds an on/off view. refreshBottomView reads
        // this visibility to choose the title background, so it must run after this step.
        if (llAccountPayView.getChildCount() > 0) {
            llAccountView.setVisibility(View.VISIBLE);
        } else {
            llAccountView.setVisibility(View.GONE);
        }

        refreshBottomView();
    }

    /**
     * Shared click path for pay views. It hides the keyboard, lets the parent CombinePayView
     * update the checked state, redraws the bottom bar, and then lets the parent run its display
     * action. The bottom bar is therefore redrawn from the new checked state before the display
     * action runs.
     */
    public void preformClickAction(BasePayView pv) {
        mActivity.hideSoftInput();
        if (pv != null) {
            pv.getBasePayViewParent().preformClickAction(pv);
        }
        refreshBottomView();
        pv.getBasePayViewParent().preformDisplayAction();

    }

    /**
     * Redraws the bottom bar and pay button from the checked status. Status 1 (a single type, read
     * through getSinglePayTypeInfo) chooses the layout by that type. Status 3 chooses guarantee or
     * pay layout depending on whether a guarantee type exists. Any other status enables combine
     * support and uses the pay layout.
     */
    private void refreshBottomView() {
        if (llAccountView.getVisibility() == View.VISIBLE) {
            tvPayTitle.setBackgroundColor(Color.parseColor("#E9F7F8"));
        } else {
            tvPayTitle.setBackgroundResource(R.drawable.round_body_bg);
        }
        int padding = BitmapHelper.dip2px(getContext(), 10f);
        // Padding is set again after the background changes, because applying a background
        // drawable that has its own padding can replace the view's padding.
        tvPayTitle.setPadding(padding, padding, padding, padding);
        btnPay.setEnabled(combinePayView.validateValue());
        if (combinePayView.getCheckedStatus() == 1) {
            comBinePayDetailView.setComBinePaySupport(false);
            PayInfo.PayTypeInfo info = combinePayView.getSinglePayTypeInfo();
            // Types 1 and 6 show "下一步" (next step) because they continue to a card lookup. Type 7
            // keeps the "立即担保" text set by the guarantee layout. Type 10 has no case here, so for
            // it only the enabled state and combine support change.
            switch (info.type) {
                case 5:
                case 8:
                    refreshBottomBarLeftViewForPay();
                    txTotalPrice.setText(BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo.orderPrice));
                    btnPay.setText("立即支付");
                    break;
                case 4:

                    refreshBottomBarLeftViewForPay();
                    llActionPay.setVisibility(View.VISIBLE);
                    tvBalanceMoney.setVisibility(View.GONE);
                    llActionRecharge.setVisibility(View.GONE);
                    txTotalPrice.setText(BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo.orderPrice));
                    btnPay.setText("立即支付");
                    break;
                case 1:
                    btnPay.setText("下一步");
                    refreshBottomBarLeftViewForPay();
                    txTotalPrice.setText(BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo.orderPrice));
                    break;
                case 3:
                    refreshBottomBarLeftViewForPay();
                    txTotalPrice.setText(BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo.orderPrice));
                    btnPay.setText("立即支付");
                    break;
                case 6:
                    refreshBottomBarLeftViewForGuarantee();
                    btnPay.setText("下一步");
                    break;
                case 7:
                    refreshBottomBarLeftViewForGuarantee();
                    break;
                case 9:
                    refreshBottomBarLeftViewForPayPalPay();
                    btnPay.setText("立即支付");
                    break;
            }
        } else if (combinePayView.getCheckedStatus() == 3) {
            if (!(combinePayManager.containsType(6) || combinePayManager.containsType(7))) {
                comBinePayDetailView.setComBinePaySupport(false);
                refreshBottomBarLeftViewForPay();
                txTotalPrice.setText(BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo.orderPrice));
                btnPay.setText("立即支付");
            } else {
                refreshBottomBarLeftViewForGuarantee();
            }
        } else {
            comBinePayDetailView.setComBinePaySupport(true);
            refreshBottomBarLeftViewForPay();
            if (combinePayManager.containsCheckedType(1)) {
                btnPay.setText("下一步");
            } else {
                btnPay.setText("立即支付");
            }
        }
        // Tags the button with its current text, for example "name=立即支付", under car_log_tag.
        btnPay.setTag(R.id.car_log_tag, "name=" + btnPay.getText().toString());
    }

    /**
     * Shows the guarantee bar with the guarantee amount and the order price. The rule tip can be
     * opened only when guaranteeRule is non-empty; both the bar and the space view then toggle it
     * through onClick.
     */
    private void refreshBottomBarLeftViewForGuarantee() {
        tvPayTitle.setText("请选择担保方式");
        llPayBottomLeft.setVisibility(View.GONE);
        llGuaranteeBottomLeft.setVisibility(View.VISIBLE);
        btnPay.setText("立即担保");
        tvGuaranteePrice.setText("担保金额￥" + mActivity.payController.payCommonInfo.guaranteePrice);
        tvGuaranteeOrderPrice.setText(mActivity.payController.getGuaranteePriceHintText() + "￥" + BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo.orderPrice));
        if (TextUtils.isEmpty(mActivity.payController.payCommonInfo.guaranteeRule)) {
            tvGuaranteeRule.setVisibility(View.GONE);
            ivTriIcon.setVisibility(View.GONE);
            llGuaranteeBottomLeft.setClickable(false);
        } else {
            tvGuaranteeRule.setVisibility(View.VISIBLE);
            tvGuaranteeRuleDes.setText(mActivity.payController.payCommonInfo.guaranteeRule);
            ivTriIcon.setVisibility(View.VISIBLE);
            llGuaranteeBottomLeft.setClickable(true);
            spaceView.setOnClickListener(new SafeClickListener(this));
            llGuaranteeBottomLeft.setOnClickListener(new SafeClickListener(this));
        }
    }

    /**
     * Switches the bar to pay mode and hides the guarantee and PayPal bars. In statuses 1 and 3 it
     * only sets the title. In the combined case it fills the detail view instead, with used
     * balance and coupon shown as negatives and left blank when they parse to zero: a
     * usedBlancePrice of "30" becomes "-30", while "0" becomes "".
     */
    private void refreshBottomBarLeftViewForPay() {
        if (combinePayView.getCheckedStatus() == 3 || combinePayView.getCheckedStatus() == 1) {
            tvPayTitle.setText("请选择支付方式");
        } else {
            comBinePayDetailView.setPriceDetails(
                    BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo.orderPrice),
                    BusinessUtils.parseDouble(combinePayManager.usedBlancePrice) == 0 ? "" : "-" + combinePayManager.usedBlancePrice,
                    BusinessUtils.parseDouble(combinePayManager.usedCouponPrice) == 0 ? "" : "-" + combinePayManager.usedCouponPrice,
                    combinePayManager.remainPayPrice);
        }
        llGuaranteeBottomLeft.setVisibility(View.GONE);
        llPayBottomLeft.setVisibility(View.VISIBLE);
        llActionPay.setVisibility(View.VISIBLE);
        llActionRecharge.setVisibility(View.GONE);
        tvBalanceMoney.setVisibility(View.GONE);
        rlPayPal.setVisibility(View.GONE);
    }


    /**
     * Shows the PayPalPayView bar and fills its breakdown from the type 9 entry. If no type 9
     * entry exists, or it is not a PayPalPayTypeInfo, the price texts are left as they were.
     */
    private void refreshBottomBarLeftViewForPayPalPay() {
        tvPayTitle.setText("请选择支付方式");
        llGuaranteeBottomLeft.setVisibility(View.GONE);
        llPayBottomLeft.setVisibility(View.VISIBLE);
        rlPayPal.setVisibility(View.VISIBLE);
        rlPayPal.setOnClickListener(new SafeClickListener(this));
        llActionPay.setVisibility(View.GONE);
        llActionRecharge.setVisibility(View.GONE);
        tvBalanceMoney.setVisibility(View.GONE);
        PayInfo.PayTypeInfo payPalPayRypeInfo = getPayTypeInfo(9);
        if (null != payPalPayRypeInfo && payPalPayRypeInfo instanceof PayInfo.PayPalPayTypeInfo) {
            PayInfo.PayPalPayTypeInfo info = (PayInfo.PayPalPayTypeInfo) payPalPayRypeInfo;
            String serviceChargePercent = CalculateUtils.formatPercent(info.amountcaclInfo.serviceCharge);
            String payPalPayExchange = info.amountcaclInfo.foreignRate;
            //订单金额
            String orderPrice = BusinessUtils.getBigDecimalStr(mActivity.payController.payCommonInfo.orderPrice);
            //服务费，可能是负的
            String serivicePrice = CalculateUtils.formatBigDecimal2(CalculateUtils.multiply(mActivity.payController.payCommonInfo.orderPrice, info.amountcaclInfo.serviceCharge));
            // The pay price is the order price plus the service price, and the dollar figure is
            // the pay price divided by foreignRate. With orderPrice 100, serviceCharge 0.04 and
            // foreignRate 6.5, the service price is 4, the pay price 104, and the dollar figure
            // 104 / 6.5 = 16, each formatted by formatBigDecimal2.
            String payPrice = CalculateUtils.formatBigDecimal2(CalculateUtils.add(orderPrice, serivicePrice));
            //折合美元多少钱
            String valuePrice = CalculateUtils.formatBigDecimal2(CalculateUtils.divide(payPrice, payPalPayExchange));
            // A full-width plus is prefixed only when the service price is zero or more; a
            // negative value already carries its minus sign.
            String serivicePriceValue = Double.valueOf(Double.parseDouble(serivicePrice)).doubleValue() >= 0 ? "＋" : "";
            tvPayPalPrice.setText("支付金额¥" + payPrice);
            tvSerivicePrice.setText("含服务费¥" + serivicePrice);
            tvApproximateDollar.setText("相当于$" + valuePrice);

            vPaypalSpaceView.setOnClickListener(new SafeClickListener(this));
            tvPaypalOrderPrice.setText(orderPrice);
            tvPaypalServicePriceTip.setText("服务费(订单金额×" + serviceChargePercent + ")");
            tvPaypalServicePrice.setText(serivicePriceValue + serivicePrice);
            tvPaypalPayPrice.setText("¥" + payPrice);
            // Html.fromHtml renders the dollar amount in the font color given in the markup.
            tvPaypalDollarPriceTip.setText(Html.fromHtml("参考当前汇率" + payPalPayExchange + "，相当于<font color='#FF3300'>$" + valuePrice + "</font>"));
        }
    }


    /**
     * Dispatches clicks from the pay button, the guarantee and PayPal tip toggles, and the login
     * item.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnPay) {
            // Nothing happens unless the strict check passes. The card number is read from the
            // assembled map and stays "" when the key is absent.
            if (combinePayView.strictValidateValue()) {
                Map<String, String> retParamMap = combinePayView.assemblePayParam();
                String bankCardNo = "";
                if (retParamMap != null && retParamMap.containsKey("bank_card_no")) {
                    bankCardNo = retParamMap.get("bank_card_no");
                }
                if (combinePayView.getCheckedStatus() == 1) {
                    PayInfo.PayTypeInfo info = combinePayView.getSinglePayTypeInfo();
                    switch (info.type) {
                        case 5:
                            doPrePayValidation(5);
                            break;
                        case 1:
                            // Type 1 starts a card lookup only when the pay info has a cardBin
                            // with a non-empty appUrl; otherwise the click has no effect.
                            if (getPayInfo().cardBin != null && !TextUtils.isEmpty(getPayInfo().cardBin.appUrl)) {
                                doCardBinRequest(info, bankCardNo);
                            }
                            break;
                        case 4:
                            PayInfo.AccountBalancePayTypeInfo typeInfo = (PayInfo.AccountBalancePayTypeInfo) info;
                            // Balance payment proceeds only when the balance covers the order
                            // price; with a balance of 80 and a price of 100, nothing happens.
                            if (typeInfo.balance >= mActivity.payController.payCommonInfo.orderPrice) {
                                doPrePayValidation(4);
                            }
                            break;
                        case 6:
                            if (getPayInfo().cardBin == null || TextUtils.isEmpty(getPayInfo().cardBin.appUrl)) {
                            } else {
                                doCardBinRequest(info, bankCardNo);
                            }
                            break;
                        case 7:
                            doPrePayValidation(7);
                            break;
                        case 3:
                            doPrePayValidation(3);
                            break;
                        case 10:
                            doPrePayValidation(10);
                            break;
                        case 9:
                            doPrePayValidation(9);
                            break;
                        case 8:
                            // WeChat support is checked again at click time. When it is missing or
                            // too low, an alert is shown instead of a pre-pay request.
                            if (api != null && api.getWXAppSupportAPI() >= 0x22000001) {
                                doPrePayValidation(8);
                            } else {
                                qShowAlertMessage(R.string.notice, "未安装微信客户端或当前版本过低，暂不支持");
                            }
                            break;
                    }
                } else if (combinePayView.getCheckedStatus() == 2) {
                    // Combined payment picks one path by priority: a checked bank card (1) before
                    // a common card (3) before balance (4). Only the first match runs.
                    if (combinePayManager.containsCheckedType(1)) {
                        if (getPayInfo().cardBin == null || TextUtils.isEmpty(getPayInfo().cardBin.appUrl)) {
                        } else {
                            doCardBinRequest(combinePayManager.getPayTypeInfoByType(1), bankCardNo);
                        }
                    } else if (combinePayManager.containsCheckedType(3)) {
                        doPrePayValidation(3);
                    } else if (combinePayManager.containsCheckedType(4)) {
                        doPrePayValidation(4);
                    }
                }
            }
        } else if (v.equals(llGuaranteeBottomLeft) || v.equals(spaceView)) {
            if (v != null) {
                // Folding and unfolding: the arrow rotates 180 degrees over 300ms while the rule
                // panel slides down by its own height (fold) or up from below (unfold). When
                // folding, the tip is hidden only when the rotation ends, so the slide-out stays
                // visible until then.
                if (llGuaranteeTip.getVisibility() == View.VISIBLE) {
                    llGuaranteeBottomLeft.setSelected(false);
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                    translateAnimation.setDuration(300);
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivTriIcon.setImageResource(R.drawable.ic_tri_down);
                            llGuaranteeTip.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ivTriIcon.startAnimation(rotateAnimation);
                    llGuaranteeRule.startAnimation(translateAnimation);
                } else {
                    llGuaranteeTip.setVisibility(View.VISIBLE);
                    llGuaranteeBottomLeft.setSelected(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                    translateAnimation.setDuration(300);
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivTriIcon.setImageResource(R.drawable.ic_tri_up);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    llGuaranteeRule.startAnimation(translateAnimation);
                    ivTriIcon.startAnimation(rotateAnimation);
                }
            }
        } else if ((v.equals(rlPayPal) || v.equals(vPaypalSpaceView))) {
            if (v != null) {
                // Same fold pattern as the guarantee tip, applied to the PayPal price breakdown
                // and its arrow.
                if (llPaypalTip.getVisibility() == View.VISIBLE) {
                    rlPayPal.setSelected(false);
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                    translateAnimation.setDuration(300);
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivPayPalTriIcon.setImageResource(R.drawable.ic_tri_down);
                            llPaypalTip.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ivPayPalTriIcon.startAnimation(rotateAnimation);
                    llPaypalPriceDetail.startAnimation(translateAnimation);
                } else {
                    llPaypalTip.setVisibility(View.VISIBLE);
                    rlPayPal.setSelected(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                    translateAnimation.setDuration(300);
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivPayPalTriIcon.setImageResource(R.drawable.ic_tri_up);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    llPaypalPriceDetail.startAnimation(translateAnimation);
                    ivPayPalTriIcon.startAnimation(rotateAnimation);
                }
            }
        } else if (v.equals(loginItem)) {
            // An open PayPal or guarantee tip is folded first, by replaying a click on its toggle.
            if (llPaypalTip != null && llPaypalTip.getVisibility() == View.VISIBLE && rlPayPal != null) {
                rlPayPal.performClick();
            }
            if (llGuaranteeTip != null && llGuaranteeTip.getVisibility() == View.VISIBLE && llGuaranteeBottomLeft != null) {
                llGuaranteeBottomLeft.performClick();
            }
            UCLoginRequest loginRequest = new UCLoginRequest();
            loginRequest.isRegistered = true;
            loginRequest.loginT = 21;
            loginRequest.phone = "";
            loginRequest.activityTip = "";
            loginRequest.rules = "";
            loginRequest.loginDisplayMode = 2;

            loginRequest.paramJson = JSON.toJSONString(buildGetPayInfoParam());
        }
    }

    /**
     * Besides the base handling, the error is passed to every pay list child that implements
     * NetworkListener, so requests those views start themselves get their errors.
     */
    @Override
    public void onNetError(NetworkParam key, int code) {
        super.onNetError(key, code);
        for (int i = 0; i < llPayView.getChildCount(); i++) {
            View v = llPayView.getChildAt(i);
            if (v instanceof NetworkListener) {
                ((NetworkListener) v).onNetError(key, code);
            }
        }
    }

    /**
     * Routes replies by key. A before-pay reply whose controller result has flag 0 goes on to
     * doPay, with param.ext read as the Integer pay type. After-pay replies go to the controller.
     * The switch below then handles specific service keys.
     */
    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (mActivity.payController.containsBeforePayRequest(param.key)) {
            if (mActivity.payController.beforePayResult(param, this).flag == 0) {
                int payType = (Integer) param.ext;
                doPay(payType, (TTSPrePayResult) param.result);
            }
        } else if (mActivity.payController.containsAfterPayRequest(param.key)) {
            mActivity.payController.afterPayResult(param);
        }
        if ((param.key instanceof ServiceMap)) {
            ServiceMap serviceMap = (ServiceMap) param.key;
            PayState state = PayState.UNKONWN;
            switch (serviceMap) {
                case GET_PAYINFO:

                    // A successful reload (code 0 with payInfo) replaces the shared pay info and
                    // common info and rebuilds the views. It then refreshes the fields of checked
                    // common-card views from the TTSPayResult carried in param.ext.
                    GetPayInfoResult payResult = (GetPayInfoResult) param.result;
                    if (payResult.bstatus.code == 0 && payResult.data != null && payResult.data.payInfo != null) {
                        CombineUtils.prePayCombineType(payResult.data.payInfo.payTypeList);
                        mActivity.payData.payInfo = payResult.data.payInfo;
                        mActivity.payController.payCommonInfo = mActivity.payController.assemblePayParam();
                        refreshPayView();
                        refreshCommonCardPayViewFileds((TTSPayResult) param.ext);
                    }
                    break;
                // The result, the pre-pay reply from param.ext and the order price are bundled for
                // the controller. The status is parsed only when flag is true and must be a
                // decimal integer string; otherwise the state stays UNKONWN and the failure dialog
                // is shown.
                case TTS_PAY:
                    Bundle bundle = new Bundle();
                    bundle.putString("order_price", BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.orderPrice));
                    bundle.putSerializable("TTSPayResult", param.result);
                    bundle.putSerializable("TTSPrePayResult", param.ext);

                    TTSPayResult payInfo = (TTSPayResult) param.result;
                    if (payInfo.flag) {
                        state = PayState.fromCode(Integer.parseInt(payInfo.status));
                    }
                    if (PayState.SUCCESS.equals(state) || PayState.ONPAY.equals(state)) {
                        mActivity.payController.dealPayResult(2, state.getCode(), bundle);
                    } else {
                        displayMessageAndRequestGetPayInfo((TTSPayResult) bundle.get("TTSPayResult"));
                    }
                    break;
                // Balance payment takes its state from bstatus.code whatever the flag is, and
                // copies a non-empty bstatus.des into statusmsg. The bundle goes to dealPayResult
                // in every state; on success it also carries the pay type info that doPay attached
                // to the pre-pay reply.
                case TTS_BALANCE_PAY:
                    Bundle balanceBundle = new Bundle();
                    balanceBundle.putString("order_price", BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.orderPrice));
                    balanceBundle.putSerializable("TTSPayResult", param.result);
                    balanceBundle.putSerializable("TTSPrePayResult", param.ext);

                    TTSPayResult balancePayInfo = (TTSPayResult) param.result;
                    state = PayState.fromCode(balancePayInfo.bstatus.code);
                    TTSPrePayResult prePayInfo = (TTSPrePayResult) param.ext;
                    if (balancePayInfo != null && balancePayInfo.bstatus != null && !TextUtils.isEmpty(balancePayInfo.bstatus.des)) {
                        balancePayInfo.statusmsg = balancePayInfo.bstatus.des;
                    }
                    if (PayState.SUCCESS.equals(state) && prePayInfo != null && prePayInfo.data != null) {
                        balanceBundle.putSerializable("AccountBalancePayTypeInfo", prePayInfo.data.payTypeInfo);
                    }
                    mActivity.payController.dealPayResult(2, state.getCode(), balanceBundle);
                    break;
                // Same flow as TTS_PAY, but with GuaranteeState and result kind 3 for the
                // controller.
                case TTS_GUARANTEE:
                    GuaranteeState guaranteeState = GuaranteeState.UNKONWN;
                    Bundle guaranteeBundle = new Bundle();
                    guaranteeBundle.putString("order_price", BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.orderPrice));
                    guaranteeBundle.putSerializable("TTSPayResult", param.result);
                    guaranteeBundle.putSerializable("TTSPrePayResult", param.ext);
                    TTSPayResult guaranteeInfo = (TTSPayResult) param.result;
                    if (guaranteeInfo.flag) {
                        guaranteeState = GuaranteeState.fromCode(Integer.parseInt(guaranteeInfo.status));
                    }
                    if (GuaranteeState.GUARANTEE_SUCCESS.equals(guaranteeState) || GuaranteeState.GUARANTEE_ONPAY.equals(guaranteeState)) {
                        mActivity.payController.dealPayResult(3, guaranteeState.getCode(), guaranteeBundle);

                    } else {
                        displayMessageAndRequestGetPayInfo((TTSPayResult) guaranteeBundle.get("TTSPayResult"));

                    }
                    break;
                // param.ext is the PayTypeInfo that doCardBinRequest attached. A false flag or a
                // non-zero status shows statusmsg in an alert. On success the card number from the
                // request's CardBinParam is copied into the reply data for each handled type.
                case TTS_CARD_BIN:
                    PayInfo.PayTypeInfo payTypeInfo2 = (PayInfo.PayTypeInfo) param.ext;
                    if (payTypeInfo2 != null) {
                        CardBinResult cardBinResult = (CardBinResult) param.result;
                        if (cardBinResult.flag) {
                            if (cardBinResult.status == 0) {
                                if (cardBinResult.data != null) {
                                    // Bank card: when the reply carries wapPayInfo, it is kept in
                                    // cardBinData and a pre-pay is started for the web path. When
                                    // it carries a nocardPayItem instead, BankPayFragment is
                                    // opened; in combined mode the password and combine info list
                                    // are attached first.
                                    if (payTypeInfo2.type == 1) {
                                        cardBinResult.data.cardNo = ((CardBinParam) param.param).cardNo;
                                        if (cardBinResult.data.wapPayInfo != null) {
                                            cardBinData = cardBinResult.data;
                                            // wap支付
                                            doPrePayValidation(1);

                                        } else if (cardBinResult.data.nocardPayItem != null) {
                                            // 快捷支付
                                            if (combinePayView.getCheckedStatus() == 2) {
                                                cardBinResult.data.password = ((CardBinParam) param.param).password;
                                                cardBinResult.data.combineInfoList = combinePayView.getCombineInfoList();
                                            }
                                            addBankPayFragment(param, payTypeInfo2, cardBinResult, combinePayView.getCheckedStatus() == 2);
                                        }

                                    } else if (payTypeInfo2.type == 4) {
                                        // Balance: with a nocardPayItem, opens the recharge
                                        // fragment with this fragment as target under
                                        // REQUEST_CODE_FOR_RECHARGE, so the new balance comes back
                                        // through onActivityResult.
                                        if (cardBinResult.data.nocardPayItem != null) {
                                            cardBinResult.data.cardNo = ((CardBinParam) param.param).cardNo;
                                            TTSPaymentBalanceRechargeFragment rechargeBalanceFragment = new TTSPaymentBalanceRechargeFragment();
                                            Bundle rechargeBundle = new Bundle();
                                            rechargeBundle.putSerializable("AccountBalancePayTypeInfo", payTypeInfo2);
                                            rechargeBundle.putSerializable("CardBinResult", cardBinResult);
                                            rechargeBalanceFragment.setArguments(rechargeBundle);
                                            rechargeBalanceFragment.setTargetFragment(this, REQUEST_CODE_FOR_RECHARGE);
                                            getFragmentManager().beginTransaction()
                                                    .setCustomAnimations(
                                                            R.anim.slide_in_right, R.anim.slide_out_left,
                                                            R.anim.slide_in_left, R.anim.slide_out_right
                                                    )
                                                    .replace(R.id.fragmentContainer, rechargeBalanceFragment, "TTSPaymentBalanceRechargeFragment")
                                                    .addToBackStack("TTSPaymentBalanceRechargeFragment")
                                                    .commit();
                                        }
                                    } else if (payTypeInfo2.type == 6) {
                                        // Guarantee card: opens BankPayFragment in single (not
                                        // combined) mode when a nocardPayItem is present.
                                        cardBinResult.data.cardNo = ((CardBinParam) param.param).cardNo;
                                        // 快捷支付
                                        if (cardBinResult.data.nocardPayItem != null) {
                                            addBankPayFragment(param, payTypeInfo2, cardBinResult, false);
                                        }
                                    }
                                }
                            } else {
                                qShowAlertMessage(R.string.notice, cardBinResult.statusmsg);
                            }
                        } else {
                            qShowAlertMessage(R.string.notice, cardBinResult.statusmsg);
                        }
                    }
                    break;
                default:
                    // Keys not handled here are passed to the pay list children that implement
                    // NetworkListener.
                    for (int i = 0; i < llPayView.getChildCount(); i++) {
                        View v = llPayView.getChildAt(i);
                        if (v instanceof NetworkListener) {
                            ((NetworkListener) v).onMsgSearchComplete(param);
                        }
                    }
                    break;
            }
        } else if ((param.key instanceof PayServiceMap)) {
            PayServiceMap serviceMap = (PayServiceMap) param.key;
            PayState state = PayState.UNKONWN;
            switch (serviceMap) {
                // Coupon and combined payments share the TTS_PAY handling: result kind 2 on
                // SUCCESS or ONPAY, otherwise the failure dialog and a reload.
                case COUPON_PAY:
                case COMBINE_PAY:
                    Bundle bundle = new Bundle();
                    bundle.putString("order_price", BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.orderPrice));
                    bundle.putSerializable("TTSPayResult", param.result);
                    bundle.putSerializable("TTSPrePayResult", param.ext);

                    TTSPayResult payInfo = (TTSPayResult) param.result;
                    if (payInfo.flag) {
                        state = PayState.fromCode(Integer.parseInt(payInfo.status));
                    }
                    if (PayState.SUCCESS.equals(state) || PayState.ONPAY.equals(state)) {
                        mActivity.payController.dealPayResult(2, state.getCode(), bundle);
                    } else {
                        displayMessageAndRequestGetPayInfo((TTSPayResult) bundle.get("TTSPayResult"));
                    }
                    break;
                default:
                    for (int i = 0; i < llPayView.getChildCount(); i++) {
                        View v = llPayView.getChildAt(i);
                        if (v instanceof NetworkListener) {
                            ((NetworkListener) v).onMsgSearchComplete(param);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Passes refreshed field data to checked CommonCardPayViews only. A null result, or one
     * without refreshPayinfo, changes nothing.
     */
    private void refreshCommonCardPayViewFileds(TTSPayResult payInfo) {
        if (payInfo != null && payInfo.refreshPayinfo != null) {
            List<BasePayView> basePayViewList = combinePayManager.getCheckedBasePayViewList();
            for (BasePayView view : basePayViewList) {
                if (view instanceof CommonCardPayView) {
                    ((CommonCardPayView) view).refreshFields(payInfo.refreshPayinfo);
                }
            }
        }
    }

    /**
     * Shows statusmsg, and on confirm reloads the pay info with the failed result as ext. The
     * GET_PAYINFO handler then uses that ext to refresh the common-card fields.
     */
    private void displayMessageAndRequestGetPayInfo(final TTSPayResult payInfo) {
        AlertDialog alertDialog = new AlertDialog.Builder(SelectPayFragment.this.getContext())
                .setTitle(R.string.notice)
                .setMessage(payInfo.statusmsg)
                .setCancelable(false)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Request.startRequest(buildGetPayInfoParam(), payInfo, ServiceMap.GET_PAYINFO, mHandler, Request.RequestFeature.CANCELABLE);
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Opens the bank card pay step in place of this fragment. It is added to the back stack, so
     * back returns here. All four arguments travel as Serializable extras.
     */
    private void addBankPayFragment(NetworkParam param, PayInfo.PayTypeInfo payTypeInfo2, CardBinResult cardBinResult, boolean isCombinePay) {
        BankPayFragment bankPayFragment = new BankPayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BankCardPayTypeInfo", payTypeInfo2);
        bundle.putSerializable("CardBinResult", cardBinResult);
        bundle.putSerializable("param", param);
        bundle.putSerializable("IsCombinePay", isCombinePay);
        bankPayFragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right_medium)
                .replace(R.id.fragmentContainer, bankPayFragment, "BankPayFragment")
                .addToBackStack("BankPayFragment").commit();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful web payment dismisses the confirm dialog, ignoring any exception from
        // dismiss, and asks the controller for the after-pay result.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TTS_WEB_PAY) {
            try {
                if (wapPayDialog != null) {
                    wapPayDialog.dismiss();
                }
            } catch (Exception e) {
            }
            mActivity.payController.afterPayRequest(mHandler);
        } else if (requestCode == REQUEST_CODE_FOR_RECHARGE && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // Sets the balance on the first type 4 entry from the "price" extra, defaulting to
                // 0 when the extra is missing. The views are not rebuilt here.
                for (PayInfo.PayTypeInfo payTypeInfo : getPayInfo().payTypeList) {
                    if (payTypeInfo.type == 4) {
                        ((PayInfo.AccountBalancePayTypeInfo) payTypeInfo).balance = data.getDoubleExtra("price", 0);
                        break;
                    }
                }
            }
        }
        // Parses the returned JSON with fastjson and, on code 0 with pay info, applies it the same
        // way the GET_PAYINFO reply does. Code 0 without data shows bstatus.des as a toast. A
        // parse error shows the generic network error toast.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FOR_PAYTYPE_LIST) {
            loginItem.setVisibility(View.GONE);
            String jsonData = data.getStringExtra("jsonData");
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    GetPayInfoResult getPayInfoResult = JSON.parseObject(jsonData, GetPayInfoResult.class);
                    if (getPayInfoResult.bstatus.code == 0) {
                        if (getPayInfoResult.data != null && getPayInfoResult.data.payInfo != null) {
                            CombineUtils.prePayCombineType(getPayInfoResult.data.payInfo.payTypeList);
                            mActivity.payData.payInfo = getPayInfoResult.data.payInfo;
                            mActivity.payController.payCommonInfo = mActivity.payController.assemblePayParam();
                            refreshPayView();
                        } else {
                            showToast(getPayInfoResult.bstatus.des);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.net_service_error));
                }
            }
        }
    }

    /**
     * Called with a new order price. txTotalPrice first shows the raw double (99.5 becomes
     * "99.5"). The balance view is then re-shown and the bottom bar redrawn; in several states
     * refreshBottomView sets txTotalPrice again from payCommonInfo.orderPrice.
     */
    @Override
    public void onRefreshOrderPrice(double orderPrice) {

        txTotalPrice.setText("" + orderPrice);
        BasePayView balancePayView = combinePayManager.getBasePayView(4);
        if (balancePayView != null) {
            balancePayView.onShowView();
        }
        refreshBottomView();
        combinePayView.preformDisplayAction();
    }

    @Override
    protected void onBeforePayResult(TTSPrePayResult retInfo) {

        // Only a payErrInfo with code "958" is handled. Its message is shown, and confirming
        // reloads the pay info without an ext.
        if (retInfo.data.payErrInfo != null && "958".equals(retInfo.data.payErrInfo.code)) {
            AlertDialog alertDialog = new AlertDialog.Builder(SelectPayFragment.this.getContext())
                    .setTitle(R.string.notice)
                    .setMessage(retInfo.data.payErrInfo.msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Request.startRequest(buildGetPayInfoParam(), ServiceMap.GET_PAYINFO, mHandler, Request.RequestFeature.CANCELABLE);
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }

    /**
     * Builds the card lookup request from the common pay info, the entered card number and the
     * type's venderId. In combined mode it adds payMode "01" and the password. The request goes to
     * cardBin.appUrl, so callers must make sure cardBin is present, as onClick does. The amount is
     * the double's string form, so 100 becomes "100.0".
     */
    protected void doCardBinRequest(PayInfo.PayTypeInfo payTypeInfo, String bankCardNo) {

        CardBinParam cardBinParam = new CardBinParam();
        cardBinParam.payToken = mActivity.payController.payCommonInfo.payToken;
        cardBinParam.amount = mActivity.payController.payCommonInfo.orderPrice + "";
        cardBinParam.cardNo = bankCardNo;
        cardBinParam.domain = getPayInfo().domain;
        cardBinParam.insurance = getPayInfo().insurance ? "Y" : "N";
        cardBinParam.orderNo = mActivity.payController.payCommonInfo.qOrderId;
        cardBinParam.userId = UCUtils.getInstance().getUserid();

        cardBinParam.venderList = payTypeInfo.venderId;
        cardBinParam.wrapperId = mActivity.payController.payCommonInfo.wrapperIdforCardBin;
        if (combinePayView.getCheckedStatus() == 2) {
            cardBinParam.payMode = "01";
            Map<String, String> map = combinePayView.assemblePayParam();
            if (map.containsKey("password")) {
                cardBinParam.password = map.get("password");
            }
        }

        // BLOCK and ADD_CANCELSAMET are passed as request features. ext carries the pay type info
        // that the TTS_CARD_BIN handler reads back.
        NetworkParam requestParam = Request.getRequest(cardBinParam, ServiceMap.TTS_CARD_BIN, Request.RequestFeature.BLOCK, Request.RequestFeature.ADD_CANCELSAMET);
        requestParam.hostPath = getPayInfo().cardBin.appUrl;
        requestParam.allowHttpsDegradeHttp = false;
        requestParam.progressMessage = "正在获取数据...";
        requestParam.ext = payTypeInfo;
        Request.startRequest(requestParam, mHandler);
    }

    /**
     * Fills the pre-pay request from the pay type's defaults and then overrides them per type. The
     * card types take their values from cardBinData (1) or from the currently chosen card (3, 7).
     * The plugin types (5, 8, 9) set a plugin pay type. The controller's reply returns through
     * onMsgSearchComplete and leads to doPay.
     */
    @Override
    public void doPrePayValidation(int type) {
        BeforePayNecessaryInfo necessaryInfo = new BeforePayNecessaryInfo();
        necessaryInfo.clientPayType = type;
        PayInfo.PayTypeInfo payTypeInfo = CombineUtils.getPayTypeInfo(getPayInfo().payTypeList, type);
        necessaryInfo.payType = payTypeInfo.payType;
        necessaryInfo.venderId = payTypeInfo.venderId;
        switch (type) {
            case 1:
                // The card lookup values are used only when the last lookup returned wapPayInfo;
                // otherwise the defaults from payTypeList stay.
                if (cardBinData != null && cardBinData.wapPayInfo != null) {
                    necessaryInfo.payType = cardBinData.payType;
                    necessaryInfo.venderId = cardBinData.wapPayInfo.venderId;
                    necessaryInfo.bankId = cardBinData.wapPayInfo.bankId;
                    necessaryInfo.cardNo = cardBinData.cardNo;
                }
                break;
            case 3:
            case 7:
                CommonCardPayView basePayView = (CommonCardPayView) combinePayManager.getBasePayView(type);
                PayInfo.BankCard currentCard = basePayView.getCurBankCard();
                necessaryInfo.payType = currentCard.payType;
                necessaryInfo.venderId = currentCard.venderId;
                necessaryInfo.bankId = currentCard.bankId;
                break;
            case 5:
                necessaryInfo.extra = ((PayInfo.AlipayPayTypeInfo) payTypeInfo).extra;
                necessaryInfo.pluginPayType = "pluginwap";
                break;
            case 8:
                necessaryInfo.pluginPayType = "pluginapp";
                break;
            case 9:
                necessaryInfo.pluginPayType = "pluginwap";
                break;
        }

        mActivity.payController.beforePayRequest(mHandler, necessaryInfo);
    }

    /**
     * Second stage after a successful pre-pay: the form is validated strictly again, and the
     * request is built for the single checked type or for the combined payment. Each request
     * carries the pre-pay reply as ext, so the reply handlers can put it into the result bundle.
     */
    @Override
    public void doPay(int type, TTSPrePayResult prePayResult) {
        if (combinePayView.strictValidateValue()) {
            Map<String, String> payMap = combinePayView.assemblePayParam();
            if (combinePayView.getCheckedStatus() == 1) {
                PayInfo.PayTypeInfo info = CombineUtils.getPayTypeInfo(getPayInfo().payTypeList, type);
                switch (type) {
                    case 1:
                        // Bank card via web: opens the pay URL and treats succMatchURL as the
                        // success address.
                        ArrayList<String> successUrlList = new ArrayList<String>();
                        successUrlList.add(prePayResult.data.succMatchURL);
                        payByWap(prePayResult.data.payURL, successUrlList, false);
                        break;
                    case 3:
                    case 7:
                        CommonCardPayView basePayView = (CommonCardPayView) combinePayManager.getBasePayView(type);
                        PayInfo.BankCard bankcard = basePayView.getCurBankCard();
                        // The request is built from the chosen saved card plus the form values.
                        // Map keys are renamed on the way: validate_date becomes expiredDate,
                        // cert_type becomes idType and verify_code becomes telCode. The card
                        // number sent is the card's pbankId.
                        TTSPayParam tssPayParam = new TTSPayParam();
                        tssPayParam.payToken = mActivity.payController.payCommonInfo.payToken;
                        tssPayParam.domain = getPayInfo().domain;
                        tssPayParam.business = prePayResult.data.business;
                        tssPayParam.order = mActivity.payController.payCommonInfo.qOrderId;
                        tssPayParam.venderId = bankcard.venderId;
                        tssPayParam.venderOrderId = mActivity.payController.payCommonInfo.orderNo;
                        tssPayParam.payType = bankcard.payType;
                        tssPayParam.bankId = bankcard.bankId;
                        tssPayParam.cardNo = bankcard.pbankId;
                        tssPayParam.credit = bankcard.credit;
                        if (payMap != null) {
                            if (payMap.containsKey("cvv2")) {
                                tssPayParam.cvv2 = payMap.get("cvv2");
                            }
                            if (payMap.containsKey("validate_date")) {
                                tssPayParam.expiredDate = payMap.get("validate_date");
                            }
                            if (payMap.containsKey("card_holder_name")) {
                                tssPayParam.cardHolderName = payMap.get("card_holder_name");
                            }
                            if (payMap.containsKey("cert_type")) {
                                tssPayParam.idType = payMap.get("cert_type");
                            }
                            if (payMap.containsKey("card_holder_id")) {
                                tssPayParam.cardHolderId = payMap.get("card_holder_id");
                            }
                            if (payMap.containsKey("phone")) {
                                tssPayParam.phone = payMap.get("phone");
                            }
                            if (payMap.containsKey("verify_code")) {
                                tssPayParam.telCode = payMap.get("verify_code");
                            }
                            if (payMap.containsKey("password")) {
                                tssPayParam.password = payMap.get("password");
                            }
                        }
                        tssPayParam.payForm = prePayResult.data.payForm;
                        tssPayParam.payWrapperId = prePayResult.data.payWrapperId;
                        tssPayParam.userId = UCUtils.getInstance().getUserid();
                        tssPayParam.cardInfo = bankcard.bankCard;
                        NetworkParam networkParam = null;
                        // Type 3 pays the order price via TTS_PAY; type 7 pays the guarantee price
                        // via TTS_GUARANTEE. Both are sent to the card's appHttpsPayURL.
                        if (type == 3) {
                            tssPayParam.amount = BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.orderPrice);
                            networkParam = Request.getRequest(tssPayParam, ServiceMap.TTS_PAY, Request.RequestFeature.BLOCK);
                            networkParam.progressMessage = "正在进行支付...";
                        } else if (type == 7) {
                            tssPayParam.amount = mActivity.payController.payCommonInfo.guaranteePrice;
                            networkParam = Request.getRequest(tssPayParam, ServiceMap.TTS_GUARANTEE, Request.RequestFeature.BLOCK);
                            networkParam.progressMessage = "正在进行担保...";
                        }
                        if (networkParam != null) {
                            networkParam.hostPath = bankcard.appHttpsPayURL;
                            networkParam.allowHttpsDegradeHttp = false;
                            networkParam.ext = prePayResult;
                            Request.startRequest(networkParam, mHandler);
                        }
                        break;
                    case 4:
                        TTSBalancePayParam balancePayParam = new TTSBalancePayParam();
                        balancePayParam.payToken = mActivity.payController.payCommonInfo.payToken;
                        balancePayParam.orderNo = mActivity.payController.payCommonInfo.qOrderId;
                        balancePayParam.domain = getPayInfo().domain;
                        // payDate is the current time as a 14-digit yyyyMMddHHmmss string.
                        balancePayParam.payDate = DateTimeUtils.printCalendarByPattern(DateTimeUtils.getCurrentDateTime(), "yyyyMMddHHmmss");
                        balancePayParam.amount = BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.orderPrice);
                        balancePayParam.userId = UCUtils.getInstance().getUserid();
                        if (payMap != null) {
                            if (payMap.containsKey("password")) {
                                balancePayParam.password = payMap.get("password");
                            }
                            if (payMap.containsKey("verify_code")) {
                                balancePayParam.authCode = payMap.get("verify_code");
                            }
                        }
                        balancePayParam.payForm = prePayResult.data.payForm;
                        balancePayParam.clientVid = QunarAppConstants.COMMON_DIV;
                        NetworkParam balancePayNetworkParam = Request.getRequest(balancePayParam, ServiceMap.TTS_BALANCE_PAY, Request.RequestFeature.BLOCK);
                        // The balance request cannot be cancelled. The pay type info is attached
                        // to the pre-pay reply so the TTS_BALANCE_PAY handler can pass it on when
                        // the payment succeeds.
                        balancePayNetworkParam.cancelAble = false;
                        PayInfo.AccountBalancePayTypeInfo payTypeInfo = (PayInfo.AccountBalancePayTypeInfo) info;
                        if (payTypeInfo != null) {
                            balancePayNetworkParam.hostPath = payTypeInfo.payUrl;
                        }
                        if (prePayResult != null && prePayResult.data != null) {
                            prePayResult.data.payTypeInfo = payTypeInfo;
                        }
                        balancePayNetworkParam.ext = prePayResult;
                        balancePayNetworkParam.progressMessage = "正在进行支付...";
                        balancePayNetworkParam.allowHttpsDegradeHttp = false;
                        Request.startRequest(balancePayNetworkParam, mHandler);
                        break;
                    case 5:
                        // The RSA key must be stored before the web page opens, because
                        // alipayHandler checks the returned result against it.
                        rsaAlipayPublic = prePayResult.data.payInfo.alipayRSAPublic;
                        ArrayList<String> alipayPayReturnUrlList = new ArrayList<String>();
                        alipayPayReturnUrlList.add(prePayResult.data.succMatchURL);
                        payByWap(prePayResult.data.payInfo.payURL, alipayPayReturnUrlList, false);
                        break;
                    case 8:
                        if (api != null && prePayResult.data.weixinPayInfo != null) {
                            showToast("正在进入支付...");
                            // Fills a WeChat PayReq from the pre-pay reply's weixinPayInfo and
                            // hands it to the SDK. Nothing is sent when the API or weixinPayInfo
                            // is missing.
                            PayReq req = new PayReq();
                            req.appId = "";
                            req.partnerId = prePayResult.data.weixinPayInfo.partnerId;
                            req.prepayId = prePayResult.data.weixinPayInfo.prepayId;
                            req.nonceStr = prePayResult.data.weixinPayInfo.nonceStr;
                            req.timeStamp = prePayResult.data.weixinPayInfo.timeStamp;
                            req.packageValue = prePayResult.data.weixinPayInfo.packageValue;
                            req.sign = prePayResult.data.weixinPayInfo.sign;
                            api.sendReq(req);
                        }
                        break;
                    case 9:
                        // PayPal passes every returnMatchURL to the web page and asks it to use
                        // the default user agent.
                        ArrayList<String> paypalUrlList = new ArrayList<String>();
                        paypalUrlList.addAll(prePayResult.data.returnMatchURLs);
                        payByWap(prePayResult.data.payInfo.payURL, paypalUrlList, true);
                        break;
                    case 10:
                        CouponPayParam couponPayParam = new CouponPayParam();
                        couponPayParam.payToken = mActivity.payController.payCommonInfo.payToken;
                        couponPayParam.domain = getPayInfo().domain;
                        couponPayParam.business = prePayResult.data.business;
                        couponPayParam.order = mActivity.payController.payCommonInfo.qOrderId;
                        couponPayParam.venderId = info.venderId;
                        couponPayParam.venderOrderId = mActivity.payController.payCommonInfo.orderNo;
                        couponPayParam.payType = info.payType;
                        if (payMap != null) {
                            // The coupon is sent as a JSON array holding one CombineInfo built
                            // from coupon_no, pay_amount and vender_id, plus the type's payType.
                            List<CombineInfo> list = new ArrayList<CombineInfo>();
                            CombineInfo combineInfo = new CombineInfo();

                            if (payMap.containsKey("coupon_no")) {
                                combineInfo.couponNo = payMap.get("coupon_no");
                            }
                            if (payMap.containsKey("pay_amount")) {
                                combineInfo.payAmount = payMap.get("pay_amount");
                            }

                            if (payMap.containsKey("vender_id")) {
                                combineInfo.venderId = payMap.get("vender_id");
                            }
                            combineInfo.payType = info.payType;
                            list.add(combineInfo);
                            couponPayParam.combineInfo = JSON.toJSONString(list);
                        }
                        couponPayParam.payForm = prePayResult.data.payForm;
                        couponPayParam.payWrapperId = prePayResult.data.payWrapperId;
                        couponPayParam.userId = UCUtils.getInstance().getUserid();
                        couponPayParam.amount = BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.orderPrice);
                        NetworkParam couponPayNetworkParam = Request.getRequest(couponPayParam, PayServiceMap.COUPON_PAY, Request.RequestFeature.BLOCK);
                        couponPayNetworkParam.progressMessage = "正在进行支付...";
                        if (couponPayNetworkParam != null) {
                            PayInfo.CouponPayTypeInfo couponPayTypeInfo = (PayInfo.CouponPayTypeInfo) info;
                            couponPayNetworkParam.hostPath = couponPayTypeInfo.httpsPayURL;
                            couponPayNetworkParam.allowHttpsDegradeHttp = false;
                            couponPayNetworkParam.ext = prePayResult;
                            Request.startRequest(couponPayNetworkParam, mHandler);
                        }
                        break;
                }
            } else if (combinePayView.getCheckedStatus() == 2) {
                // Combined payment: besides the card form keys, it takes the common-card fields
                // (common_pay_*) and the prebuilt combine JSON from the map, and posts everything
                // to the combine pay URL under COMBINE_PAY.
                CombinePayParam combinePayParam = new CombinePayParam();
                combinePayParam.payToken = mActivity.payController.payCommonInfo.payToken;
                combinePayParam.domain = getPayInfo().domain;
                combinePayParam.business = prePayResult.data.business;
                combinePayParam.order = mActivity.payController.payCommonInfo.qOrderId;
                combinePayParam.venderOrderId = mActivity.payController.payCommonInfo.orderNo;
                if (payMap != null) {
                    if (payMap.containsKey("cvv2")) {
                        combinePayParam.cvv2 = payMap.get("cvv2");
                    }
                    if (payMap.containsKey("validate_date")) {
                        combinePayParam.expiredDate = payMap.get("validate_date");
                    }
                    if (payMap.containsKey("card_holder_name")) {
                        combinePayParam.cardHolderName = payMap.get("card_holder_name");
                    }
                    if (payMap.containsKey("cert_type")) {
                        combinePayParam.idType = payMap.get("cert_type");
                    }
                    if (payMap.containsKey("card_holder_id")) {
                        combinePayParam.cardHolderId = payMap.get("card_holder_id");
                    }
                    if (payMap.containsKey("phone")) {
                        combinePayParam.phone = payMap.get("phone");
                    }
                    if (payMap.containsKey("verify_code")) {
                        combinePayParam.telCode = payMap.get("verify_code");
                    }
                    if (payMap.containsKey("password")) {
                        combinePayParam.password = payMap.get("password");
                    }
                    if (payMap.containsKey("common_pay_credit")) {
                        combinePayParam.credit = payMap.get("common_pay_credit");
                    }
                    if (payMap.containsKey("common_pay_bank_id")) {
                        combinePayParam.bankId = payMap.get("common_pay_bank_id");
                    }
                    if (payMap.containsKey("common_pay_pbank_id")) {
                        combinePayParam.pbankId = payMap.get("common_pay_pbank_id");
                    }
                    if (payMap.containsKey("common_pay_bank_card")) {
                        combinePayParam.cardInfo = payMap.get("common_pay_bank_card");
                    }
                    if (payMap.containsKey("combine_pay_param_json")) {
                        combinePayParam.combineInfo = payMap.get("combine_pay_param_json");
                    }
                }
                combinePayParam.payForm = prePayResult.data.payForm;
                combinePayParam.payWrapperId = prePayResult.data.payWrapperId;
                combinePayParam.userId = UCUtils.getInstance().getUserid();

                combinePayParam.amount = BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.orderPrice);
                NetworkParam networkParam = Request.getRequest(combinePayParam, PayServiceMap.COMBINE_PAY, Request.RequestFeature.BLOCK);
                networkParam.progressMessage = "正在进行支付...";
                if (networkParam != null) {
                    networkParam.hostPath = getPayInfo().payThrough.combineMode.combinePayURL;
                    networkParam.allowHttpsDegradeHttp = false;
                    networkParam.ext = prePayResult;
                    Request.startRequest(networkParam, mHandler);
                }
            }
        }
    }

    /**
     * Does nothing for an empty URL. Otherwise it shows a confirm dialog whose positive answer
     * asks the controller for the after-pay result, shows a toast, and one second later opens
     * WebActivity for a result. The URL list tells the page which addresses to watch for.
     */
    protected void payByWap(String url, ArrayList<String> payJumpUrlList, boolean needDefaultUseragent) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        wapPayDialog = DialogUtils.showConfirmDialog(getContext(), "支付成功", "支付失败重新支付", getString(R.string.pay_by_wap), getString(R.string.notice), new ConfirmCallback() {
            @Override
            public void callback(boolean isOk) {
                if (isOk) {
                    mActivity.payController.afterPayRequest(mHandler);
                }
            }
        });
        showToast(getString(R.string.tts_certificate_info));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("pay_url_list", payJumpUrlList);
                bundle.putBoolean("pay_need_default_useragent", needDefaultUseragent);
                bundle.putString("url", url);
                bundle.putInt("from", REQUEST_CODE_TTS_WEB_PAY);
                qStartActivityForResult(WebActivity.class, bundle, REQUEST_CODE_TTS_WEB_PAY);
            }
        }, 1000);
    }

    /**
     * Handles message 1 carrying a result string. ResultChecker status 1 fetches the after-pay
     * result, status 2 reports a cancel, and any other status reports a failure. Exceptions are
     * swallowed, so a result that cannot be checked shows nothing.
     */
    private final Handler alipayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        String input = (String) msg.obj;
                        ResultChecker test = new ResultChecker(input);
                        test.checkPayResult(rsaAlipayPublic);
                        if (test.status == 1) {
                            fetchPayResult();
                        } else if (test.status == 2) {
                            qShowAlertMessage(getString(R.string.notice), "支付取消,请重新支付");

                        } else {
                            qShowAlertMessage(getString(R.string.notice), "支付失败,请重新支付");
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Asks the controller for the after-pay result; the reply comes back through the after-pay
     * branch of onMsgSearchComplete.
     */
    public void fetchPayResult() {
        mActivity.payController.afterPayRequest(mHandler);
    }

    // 无需调用afterpay就支付成功的，调用此方法
    public void doPaySuccess() {
        // Shows progress, then returns RESULT_OK with action 1 and a TTSPayResult that holds only
        // the formatted order price.
        onShowProgress("正在进入支付成功页...", false, null);
        TTSPayResult payResult = new TTSPayResult();
        payResult.price = BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.orderPrice);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TTSPayResult", payResult);
        bundle.putInt("action", 1);
        qBackForResult(Activity.RESULT_OK, bundle);

    }

    /**
     * Builds the reload request from the shared pay info and common info. It uses the guarantee
     * price when a guarantee type exists, so it reads combinePayManager and needs a completed
     * refreshPayView first.
     */
    private GetPayInfoParam buildGetPayInfoParam() {
        GetPayInfoParam param = new GetPayInfoParam();
        param.biz = mActivity.payData.payInfo.biz;
        param.orderNo = mActivity.payController.payCommonInfo.qOrderId;
        if (combinePayManager.containsType(7) ||
                combinePayManager.containsType(6)) {
            param.amount = BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.guaranteePrice);
        } else {
            param.amount = BusinessUtils.formatDouble2String(mActivity.payController.payCommonInfo.orderPrice);
        }
        param.userId = UCUtils.getInstance().getUserid();
        param.uuid = UCUtils.getInstance().getUuid();
        param.username = UCUtils.getInstance().getUsername();
        param.domain = getPayInfo().domain;
        param.wrapperId = mActivity.payController.payCommonInfo.wrapperid;
        param.contactPhone = mActivity.payData.payInfo.contactPhone;
        param.payTimeMinute = mActivity.payData.payInfo.validTime;
        param.ext = mActivity.payController.payCommonInfo.extparams;
        return param;
    }

    //========================TextWatcher=======================

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // combinePayView is null until the first refreshPayView, so text changes before then are
        // ignored.
        if (combinePayView != null) {
            btnPay.setEnabled(combinePayView.validateValue());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
