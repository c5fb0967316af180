/*
 * Shows the driver's personal center: a profile header, pay and withdraw rows, and entries to
 * other screens. onCreate subscribes to three EventBus events, and onActivityCreated calls
 * setupViews, which first draws cached values from the login engine and then sends the profile,
 * account-money and pay-balance requests. Every reply arrives in onHttpResult, which tells them
 * apart by ServiceMap API name, stores the data in fields or in the login engine, and redraws the
 * affected rows. The fields receiptBalance, accountMoney, withdrawList and profileLoaded carry
 * state between these callbacks and the click handlers. Logout runs in order: upload the last
 * location first, then send the logout request.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.manager.DriverPrefs;
import app.login.LoginManager;
import com.preference.driver.core.location.LastLocationUploader;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.response.LoginBaseResult;
import com.preference.driver.data.response.QueryAccountMoneyResult;
import com.preference.driver.data.response.pay.PayBalanceResult;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.data.send.LogoutParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.hy.HyNavigator;
import com.preference.driver.tools.VersionChecker;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.SystemCall;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.AskForLeaveListActivity;
import com.preference.driver.ui.activity.DriverLevelActivity;
import com.preference.driver.ui.activity.FeedbackActivity;
import com.preference.driver.ui.activity.MainTabActivity;
import com.preference.driver.ui.activity.SettingsActivity;
import com.preference.driver.ui.activity.UserRatingsActivity;
import com.preference.driver.ui.activity.address.ShowAddressActivity;
import com.preference.driver.ui.activity.informations.DriverInformationsActivity;
import com.preference.driver.ui.activity.pay.SetPayPwd1Activity;
import com.preference.driver.ui.activity.pay.WithDrawActivity;
import com.preference.driver.ui.activitys.IncentivesListActivity;
import com.preference.driver.ui.view.QuickSlideBar;
import com.umeng.analytics.MobclickAgent;
import revision.driver.QrnLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles every row in this screen; the rows get it wrapped in SafeClickListener, so
 * each row's view id decides the action.
 */
public final class SoftSettingFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.thumbnail)
    private SimpleDraweeView avatarView;
    @ViewInject(R.id.user_phone)
    private TextView userPhoneText;
    @ViewInject(R.id.user_nick_name)
    private TextView userNameText;
    @ViewInject(R.id.soft_update)
    private TextView softUpdateText;
    @ViewInject(R.id.soft_logout)
    private TextView logoutText;
    @ViewInject(R.id.contact_servicer)
    private TextView contactText;
    @ViewInject(R.id.feedback)
    private View feedbackView;
    @ViewInject(R.id.new_feedback)
    private View newFeedbackTip;
    @ViewInject(R.id.address_driver)
    private TextView addressView;

    /**
     * Null until a PAY_BALANCE_INFO reply carries data; while null the withdraw row has no arrow
     * and no click, and openWithdrawPage sends 0 as the unreceipted amount.
     */
    private PayBalanceResult.ReceiptBalanceData receiptBalance;
    /**
     * Null until QUERY_ACCOUNT_MONEY returns data; the three statistics and withdraw page openers
     * return without doing anything while it is null, since they need its year and month.
     */
    private QueryAccountMoneyResult.QueryAccountMoneyData accountMoney;

    /**
     * Injected from the same id as dataAuthEntry; this reference is used for visibility, and
     * dataAuthEntry gets the click listener.
     */
    @ViewInject(R.id.data_auth)
    View dataAuthView;
    @ViewInject(R.id.car_type_name)
    TextView carTypeText;
    @ViewInject(R.id.user_car_license)
    TextView carLicenseText;
    @ViewInject(R.id.user_car_rent_company_root)
    View corpRoot;
    @ViewInject(R.id.user_car_rent_company)
    TextView corpNameText;

    @ViewInject(R.id.grade_layout)
    RelativeLayout gradeLayout;
    @ViewInject(R.id.ratingBar)
    RatingBar ratingBar;
    @ViewInject(R.id.incentives_new)
    View incentivesNewTip;
    @ViewInject(R.id.ask_for_leave)
    TextView askForLeaveView;
    @ViewInject(R.id.user_evaluation_layout)
    RelativeLayout evaluationLayout;
    @ViewInject(R.id.new_evaluation)
    ImageView newEvaluationTip;

    @ViewInject(R.id.pay_layout)
    View payLayout;
    @ViewInject(R.id.pay_other_layout)
    View payOtherLayout;
    @ViewInject(R.id.pay_all_root)
    View payAllRoot;
    @ViewInject(R.id.pay_all_amount_title)
    TextView payAllAmountText;
    @ViewInject(R.id.pay_to_me_amount_root)
    View payToMeRoot;
    @ViewInject(R.id.data_auth)
    View dataAuthEntry;
    @ViewInject(R.id.data_auth_desc)
    TextView dataAuthDesc;
    @ViewInject(R.id.pay_withdraw_amount_root)
    View withdrawRoot;
    @ViewInject(R.id.pay_withdraw_amount)
    TextView withdrawAmountText;
    @ViewInject(R.id.pay_withdraw_arrow)
    ImageView withdrawArrow;
    @ViewInject(R.id.setting_layout)
    View settingLayout;
    @ViewInject(R.id.setting_des)
    TextView settingDesc;

    /**
     * Its click listener is set only in handleTiQianHua, after a profile reply carries a URL.
     */
    @ViewInject(R.id.tiqianhua_view)
    View tiqianhuaView;
    @ViewInject(R.id.tiqianhua_des)
    View tiqianhuaDesc;

    @ViewInject(R.id.incentives_layout)
    View incentivesLayout;

    public static SoftSettingFragment newInstance() {
        return new SoftSettingFragment();
    }

    /**
     * 注册事件监听
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each registered event class is delivered on the main thread to the onEvent overload
        // taking that type.
        EventBus.getDefault().registerForMainThread(this, Event.ReceiptSuccessEvent.class);
        EventBus.getDefault().registerForMainThread(this, Event.RefreshTab4Event.class);
        EventBus.getDefault().registerForMainThread(this, Event.NoticeHadNewIncentiveEvent.class);
    }

    /**
     * 加载布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.soft_setting_fragment, container, false);
        return v;
    }

    /**
     * 刷新界面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header from the values the login engine already holds each time the fragment
        // returns; no request is sent here.
        refreshUserInfo();
        DialogUtils.hideSlidebar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 拿到事件通知 请求余额
     */
    public void onEvent(Event.ReceiptSuccessEvent event) {
        // A balance request goes out only when isShowWithdraw allows it, so this event has no
        // effect for coop modes outside the withdraw list.
        requestPayBalance();
    }

    public void onEvent(Event.NoticeHadNewIncentiveEvent event) {
        // The flag is stored first, then the host activity is told to update its tab dot; the cast
        // requires the host to be MainTabActivity.
        DriverPrefs.saveIncentiveNewPoint(true);
        ((MainTabActivity) getActivity()).updateSoftSettingNewPoint();
        // The event can arrive while the view is not built yet, so the tip is touched only when
        // injected.
        if (null != incentivesNewTip) {
            incentivesNewTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求个人基本信息
     */
    public void onEvent(Event.RefreshTab4Event event) {
        // Sends the profile request even if profileLoaded is already true.
        requestBaseProfile();
    }

    /**
     * 绑定控件
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.tab_order_person_center);
        // setupViews runs here rather than in onCreateView because it reads the injected views and
        // the host activity.
        setupViews();
    }

    /**
     * 设置控件的点击事件，获取个人基本信息, 账户金额， 获取个人的收款余额
     */
    private void setupViews() {
        // Both redraws use cached data first; on a first setup receiptBalance is still null, so
        // the withdraw row starts inert until its balance reply arrives.
        refreshUserInfo();
        refreshWithdrawView();
        // The profile is fetched only the first time. onResume redraws from the LoginManager values
        // without a request.
        if (!profileLoaded) {
            requestBaseProfile();
        }
        // These two replies arrive in onHttpResult in any order; each branch redraws only what its
        // own data affects.
        requestAccountMoney();
        requestPayBalance();
        String s = getString(R.string.soft_update);
        String vn = SystemUtils.getVersionName(getActivity(), getActivity().getPackageName());
        // For example the soft_update text followed by "(v" plus the package's version name and
        // ")".
        softUpdateText.setText(s + "(v" + vn + ")");
        refreshBaodanTips();
        // One wrapper is shared by these rows; the withdraw row and the tiQianHua entry get their
        // own wrappers elsewhere.
        SafeClickListener click = new SafeClickListener(this);
        gradeLayout.setOnClickListener(click);
        evaluationLayout.setOnClickListener(click);
        askForLeaveView.setOnClickListener(click);
        softUpdateText.setOnClickListener(click);
        logoutText.setOnClickListener(click);
        contactText.setText("电话客服（" + DriverPrefs.getKeFeNumSplit() + "）");
        contactText.setOnClickListener(click);
        incentivesLayout.setOnClickListener(click);
        feedbackView.setOnClickListener(click);
        // The feedback dot follows the stored flag; opening feedback in onClick clears it.
        newFeedbackTip.setVisibility(DriverPrefs.isFeedbackNewPoint() ? View.VISIBLE : View.GONE);
        addressView.setOnClickListener(click);
        payAllRoot.setOnClickListener(click);
        payToMeRoot.setOnClickListener(click);
        dataAuthEntry.setOnClickListener(click);
        settingLayout.setOnClickListener(click);
    }

    /**
     * 请求个人基本信息
     */
    private void requestBaseProfile() {
        // Each request sends the driver's phoneSign and driverId and names this fragment as the
        // callback, so the reply comes back to onHttpResult.
        BaseVerifyParam p = new BaseVerifyParam();
        p.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        p.driverId = DriverApplication.getLoginEngine().getDriverId();
        RequestSender.getInstance(getActivity()).startRequest(p,
                ServiceMap.GET_BASE_PROFILE, 1, this);
    }

    /**
     * 查询账户金额
     */
    private void requestAccountMoney() {
        BaseVerifyParam p = new BaseVerifyParam();
        p.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        p.driverId = DriverApplication.getLoginEngine().getDriverId();
        RequestSender.getInstance(getActivity()).startRequest(p,
                ServiceMap.QUERY_ACCOUNT_MONEY, 1, this);
    }

    /**
     * 获取个人的收款余额
     */
    private void requestPayBalance() {
        // Coop modes outside the withdraw list never ask for a balance, so receiptBalance keeps
        // whatever value it had.
        if (!isShowWithdraw()) {
            return;
        }
        BaseVerifyParam p = new BaseVerifyParam();
        p.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        p.driverId = DriverApplication.getLoginEngine().getDriverId();
        RequestSender.getInstance(getActivity()).startRequest(p,
                ServiceMap.PAY_BALANCE_INFO, 1, this);
    }

    /**
     * 是否已经获取到个人信息变量
     */
    boolean profileLoaded = false;

    /**
     * 设置司机的账户信息
     */
    private void refreshUserInfo() {
        // Called from network replies as well as lifecycle methods; when the fragment is detached,
        // getString and the host activity are not available, so it returns without drawing.
        if (!isAdded()) {
            return;
        }
        String phone = DriverApplication.getLoginEngine().getUserPhone();
        String carType = DriverApplication.getLoginEngine().getCarTypeName();
        String nickName = DriverApplication.getLoginEngine().getUserName();
        String carLicense = DriverApplication.getLoginEngine().getCarLicense();
        String corpName = DriverApplication.getLoginEngine().getCorpName();
        String icon = DriverApplication.getLoginEngine().getPicUrl();
        int coopMode = DriverApplication.getLoginEngine().getCoopMode();
        int level = DriverApplication.getLoginEngine().getLevel();
        // Only these drivers see the empty-car address row and the ask-for-leave row.
        boolean isBaodan = LoginManager.getInstance(getActivity()).isBaodanDriver();
        addressView.setVisibility(isBaodan ? View.VISIBLE : View.GONE);
        askForLeaveView.setVisibility(isBaodan ? View.VISIBLE : View.GONE);
        userPhoneText.setText(phone);
        userNameText.setText(nickName);
        carTypeText.setText(carType);
        carLicenseText.setText(carLicense);
        // A level of 0 hides the grade row; any other level is shown as that many stars, e.g.
        // level 3 gives 3 stars.
        if (level == 0) {
            gradeLayout.setVisibility(View.GONE);
        } else {
            gradeLayout.setVisibility(View.VISIBLE);
            ratingBar.setNumStars(level);
        }
        if (TextUtils.isEmpty(corpName)) {
            corpRoot.setVisibility(View.GONE);
        } else {
            corpRoot.setVisibility(View.VISIBLE);
            corpNameText.setText(corpName);
        }
        // An empty picture URL leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(icon)) {
            Uri uri = Uri.parse(icon);
            avatarView.setImageURI(uri);
        }

        // The pay row shows in both branches. For coop modes 1, 2 and 5 the other pay row depends
        // on isShowWithdraw and the title is pay_open_water; every other mode shows both rows with
        // the pay_all_amount_new title.
        if (coopMode == 1 || coopMode == 2 || coopMode == 5) {
            payLayout.setVisibility(View.VISIBLE);
            payOtherLayout.setVisibility(isShowWithdraw() ? View.VISIBLE : View.GONE);
            payAllAmountText.setText(getString(R.string.pay_open_water));
        } else {
            payLayout.setVisibility(View.VISIBLE);
            payOtherLayout.setVisibility(View.VISIBLE);
            payAllAmountText.setText(getString(R.string.pay_all_amount_new));
        }

        // Defaults to 0 when the setting is absent, which keeps the logout entry visible.
        int uninstallable = AccountSettings.getMySettingInt(getActivity(), AccountSettings.AccountField.FORBID_LOGOUT, 0);
        //非0时禁止注销。
        if (uninstallable == 0) {
            logoutText.setVisibility(View.VISIBLE);
        } else {
            logoutText.setVisibility(View.GONE);
        }
        // Also redraws the new-evaluation dot, so onResume picks up a flag set elsewhere.
        setHasNewEvaluation();
    }

    /**
     * Cached copy of the withdraw coop-mode list; null means isShowWithdraw reads it again from
     * DriverPrefs.
     */
    ArrayList<Integer> withdrawList;

    /**
     * 设置提现信息
     */
    private void refreshWithdrawView() {
        if (!isAdded()) {
            return;
        }
        // These first three calls make the row clickable; the null branch below undoes them when
        // there is no balance yet.
        withdrawArrow.setVisibility(View.VISIBLE);
        withdrawRoot.setOnClickListener(new SafeClickListener(this));
        withdrawRoot.setBackgroundResource(R.drawable.common_list_item_s);


        if (receiptBalance != null) {
            withdrawArrow.setVisibility(View.VISIBLE);
            withdrawRoot.setOnClickListener(new SafeClickListener(this));
            withdrawRoot.setBackgroundResource(R.drawable.common_list_item_s);
            // For example an amount of 30 shows as 30 followed by the common_yuan text, in black.
            withdrawAmountText.setText(String.valueOf(receiptBalance.amount) + getString(R.string.common_yuan));
            withdrawAmountText.setTextColor(getResources().getColor(R.color.common_black));
        } else {
            // Without a balance the arrow hides, clicks are removed and the plain background is
            // used, so onClick never sees this row's id.
            withdrawArrow.setVisibility(View.GONE);
            withdrawRoot.setOnClickListener(null);
            withdrawRoot.setBackgroundResource(R.drawable.common_list_item);
        }
    }

    /**
     * 根据司机是否是报单司机，来显示界面
     */
    private void refreshBaodanTips() {
        // Only drivers who are not baodan get the order-settings hint under the settings row; for
        // baodan drivers the layout's own visibility stands.
        boolean isBaodan = LoginManager.getInstance(getActivity()).isBaodanDriver();
        if (!isBaodan) {
            settingDesc.setVisibility(View.VISIBLE);
            settingDesc.setText(getString(R.string.order_settings_tips));
        }
    }

    /**
     * 释放点击监听
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the listeners that wrap this fragment; each view is checked for null since the
        // view may not have been injected.
        clearClickListeners();
    }

    /**
     * 释放点击监听
     */
    private void clearClickListeners() {
        if (gradeLayout != null) gradeLayout.setOnClickListener(null);
        if (evaluationLayout != null) evaluationLayout.setOnClickListener(null);
        if (askForLeaveView != null) askForLeaveView.setOnClickListener(null);
        if (softUpdateText != null) softUpdateText.setOnClickListener(null);
        if (logoutText != null) logoutText.setOnClickListener(null);
        if (contactText != null) contactText.setOnClickListener(null);
        if (addressView != null) addressView.setOnClickListener(null);
        if (payAllRoot != null) payAllRoot.setOnClickListener(null);
        if (payToMeRoot != null) payToMeRoot.setOnClickListener(null);
        if (dataAuthEntry != null) dataAuthEntry.setOnClickListener(null);
        if (settingLayout != null) settingLayout.setOnClickListener(null);
        if (tiqianhuaView != null) tiqianhuaView.setOnClickListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 按控件 id 分发点击事件
     */
    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.ask_for_leave://请假
                openAskForLeave();
                break;
            case R.id.soft_update://版本更新
                VersionChecker.getInstance().checkVersion(getActivity(), true);
                break;
            case R.id.grade_layout://司机评级
                DriverLevelActivity.show(getActivity());
                break;
            case R.id.user_evaluation_layout://顾客点评
                openUserRatings();
                break;
            case R.id.contact_servicer://电话联系
                callCustomerService();
                break;
            case R.id.soft_logout://注销
                confirmLogout();
                break;
            case R.id.incentives_layout://激励
                // The local dot is hidden and the stored flag cleared before the list opens, then
                // the host activity is asked to update its tab dot.
                incentivesNewTip.setVisibility(View.GONE);
                DriverPrefs.saveIncentiveNewPoint(false);
                IncentivesListActivity.Companion.show(getActivity());
                ((MainTabActivity) getActivity()).updateSoftSettingNewPoint();
                break;
            case R.id.feedback://意见反馈
                newFeedbackTip.setVisibility(View.GONE);
                DriverPrefs.saveFeedbackNewPoint(false);
                FeedbackActivity.show(getActivity());
                ((MainTabActivity) getActivity()).updateSoftSettingNewPoint();
                break;
            case R.id.address_driver://空车去向
                // Opens the address screen with null as its second argument.
                ShowAddressActivity.show(getActivity(), null);
                break;
            case R.id.data_auth://司机资质认证
                DriverInformationsActivity.show(getActivity());
                break;
            case R.id.pay_all_root://收款统计
                openPayAllPage();
                break;
            case R.id.pay_to_me_amount_root://服务费统计
                openPayToMePage();
                break;
            // Reaches here only while receiptBalance is non-null, because refreshWithdrawView
            // removes this row's listener otherwise.
            case R.id.pay_withdraw_amount_root://提现
                openWithdrawPage();
                break;
            case R.id.setting_layout://设置
                SettingsActivity.show(getActivity());
                break;
        }
    }

    /**
     * tiQianHua 入口的显示与跳转
     */
    private void handleTiQianHua(final LoginBaseResult result) {
        // A missing result, missing data or empty URL hides the entry and records false in
        // LoginManager.
        if (result == null || result.data == null
                || TextUtils.isEmpty(result.data.tiQianHuaUrl)) {
            DriverApplication.getLoginEngine().setHasTiQianHua(false);
            tiqianhuaView.setVisibility(View.GONE);
        } else {
            // The login engine records that the entry exists; the description view is hidden while
            // the entry itself is shown.
            DriverApplication.getLoginEngine().setHasTiQianHua(true);
            tiqianhuaDesc.setVisibility(View.GONE);
            tiqianhuaView.setVisibility(View.VISIBLE);
            tiqianhuaView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A URL that DSchemaDispatcher accepts is opened as an ACTION_VIEW intent; any
                    // other URL gets default parameters added through UrlParamUtils and opens in a
                    // web view.
                    if (DSchemaDispatcher.isLegalSchema(result.data.tiQianHuaUrl)) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(result.data.tiQianHuaUrl)));
                    } else {
                        String url_format = UrlParamUtils.addDefaultParam2Url(result.data.tiQianHuaUrl, "");
                        String tiQianHuaUrl = url_format;
                        qOpenWebView(tiQianHuaUrl);
                    }
                }
            }));
        }
    }

    /**
     * 提现的逻辑处理
     */
    private void openWithdrawPage() {
        // The withdraw page needs the account's year and month, so nothing opens before
        // QUERY_ACCOUNT_MONEY has returned data.
        if (accountMoney == null) {
            return;
        }

        // Stays 0 when no balance has arrived, so the page still opens with a zero unreceipted
        // amount.
        double unReceiptAmount = 0;
        if (receiptBalance != null) {
            unReceiptAmount = receiptBalance.amount;
        }

        // Filled in order with phoneSign, driverId, year, month and the unreceipted amount, each
        // of the last three as a string.
        String withdrawPageUrl = String.format(ApiConfig.y,
                DriverApplication.getLoginEngine().getPhoneSign(),
                DriverApplication.getLoginEngine().getDriverId(),
                String.valueOf(accountMoney.year), String.valueOf(accountMoney.month),
                String.valueOf(unReceiptAmount));

        qOpenWebView(withdrawPageUrl);
    }

    /**
     * 处理提现点击
     */
    private void handleWithdrawClick() {
        // Needs a positive amount; with count 3 and maxCount 3 the limit toast shows maxCount and
        // the balance is fetched again, while below the limit initTag 0 leads to password setup
        // and any other value opens withdrawal.
        if (receiptBalance != null && receiptBalance.amount > 0) {
            if (receiptBalance.count >= receiptBalance.maxCount) {
                ToastUtil2.show(getActivity(),
                        String.format(getString(R.string.pay_withdraw_maxcount), receiptBalance.maxCount));
                requestPayBalance();
            } else {
                if (receiptBalance.initTag == 0) {// 未初始化
                    SetPayPwd1Activity.show(getActivity());
                } else {
                    WithDrawActivity.launch(getActivity());
                }
            }
        } else {
            // A missing balance or an amount of 0 or less shows this toast.
            ToastUtil2.show(getActivity(), R.string.toast_amount_zero);
        }
    }

    /**
     * 打开服务费统计网页
     */
    private void openPayToMePage() {
        if (accountMoney == null) {
            return;
        }
        // Uses the same ApiConfig.w pattern as the pay-all page but ends with 2 instead of 3.
        String ORDER_URL = String.format(ApiConfig.w,
                DriverApplication.getLoginEngine().getPhoneSign(),
                DriverApplication.getLoginEngine().getDriverId(),
                String.valueOf(accountMoney.year), String.valueOf(accountMoney.month), 2);
        qOpenWebView(ORDER_URL);
    }

    /**
     * 打开收款统计网页
     */
    private void openPayAllPage() {
        if (accountMoney == null) {
            return;
        }
        String ORDER_URL;
        // Coop modes 1, 2 and 5 use ApiConfig.w ending in 3; other modes use ApiConfig.x, which
        // takes the driver's city code before year and month.
        if (DriverApplication.getLoginEngine().getCoopMode() == 1 || DriverApplication.getLoginEngine().getCoopMode() == 2
                || DriverApplication.getLoginEngine().getCoopMode() == 5) {
            ORDER_URL = String.format(ApiConfig.w,
                    DriverApplication.getLoginEngine().getPhoneSign(),
                    DriverApplication.getLoginEngine().getDriverId(),
                    String.valueOf(accountMoney.year), String.valueOf(accountMoney.month), 3);
        } else {
            ORDER_URL = String.format(ApiConfig.x,
                    DriverApplication.getLoginEngine().getPhoneSign(),
                    DriverApplication.getLoginEngine().getDriverId(),
                    DriverApplication.getLoginEngine().getDriverCityCode(),
                    String.valueOf(accountMoney.year), String.valueOf(accountMoney.month));
        }
        qOpenWebView(ORDER_URL);
    }

    /**
     * 打开请假列表
     */
    private void openAskForLeave() {
        AskForLeaveListActivity.show(getActivity());
    }

    /**
     * 清除新点评标记并打开顾客点评
     */
    private void openUserRatings() {
        // The flag is cleared and the dot redrawn before the ratings screen opens, so the dot is
        // already gone when the user comes back.
        AccountSettings.setMySettingBoolean(DriverApplication.getContext(), AccountSettings.AccountField.NEW_EVALUATE, false);
        setHasNewEvaluation();
        UserRatingsActivity.show(getActivity());
    }

    /**
     * 联系客服
     */
    private void callCustomerService() {
        // Shows the hotline from DriverPrefs in the message; the dial happens only when the user
        // confirms.
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.call_number), getString(R.string.cancel),
                getString(R.string.call_number) + ": " + DriverPrefs.getKeFeNumSplit(),
                getString(R.string.call_number), new ConfirmCallback() {
                    @Override
                    public void callback(boolean allowed) {
                        if (allowed) {
                            SystemCall.dialKEFU(getContext());
                        }
                    }
                });
    }

    /**
     * 退出
     */
    private void confirmLogout() {
        // A single slide item; the listener acts only when the clicked value is 1.
        List<QuickSlideBar.SlideItem> slideItems = new ArrayList<QuickSlideBar.SlideItem>();
        slideItems.add(new QuickSlideBar.SlideItem(getString(R.string.soft_logout), 1, 3));
        DialogUtils.showSlideBar(getActivity(), slideItems, true,
                new QuickSlideBar.SlideItemClickListener() {
                    @Override
                    public void OnSlideItemClicked(int which) {
                        if (which == 1) {
                            // The transfer log is uploaded before the location upload and the
                            // logout request.
                            DriverApplication.getLoginEngine().uploadTransferLog();
                            //上传最后一次定位   上传完最后一次定位，再登出
                            Request.RequestCallback listener = new Request.RequestCallback() {
                                @Override
                                public void onHttpResult(NetworkTask task) {
                                    //注销
                                    LogoutParam p = new LogoutParam();
                                    p.driverPhone = DriverApplication.getLoginEngine().getUserPhone();
                                    p.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
                                    p.driverId = DriverApplication.getLoginEngine().getDriverId();
                                    RequestSender.getInstance(getActivity()).startRequest(p,
                                            ServiceMap.LOGOUT, 10, SoftSettingFragment.this);
                                }

                                @Override
                                public void onHttpStart(NetworkTask task) {
                                    // The waiting dialog appears when the location upload starts,
                                    // not when the logout request starts.
                                    startWaitingDialog();
                                }

                                @Override
                                public void onHttpProgress(Integer value) {

                                }
                            };
                            // When the uploader reports that it cannot upload, the callback above
                            // never fires, so the logout request is sent right here.
                            boolean canUpload = LastLocationUploader.getInstance(getActivity()).uploadLastLocation(listener);
                            //如果上传坐标不成功，直接注销
                            if (!canUpload) {
                                LogoutParam p = new LogoutParam();
                                p.driverPhone = DriverApplication.getLoginEngine().getUserPhone();
                                p.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
                                p.driverId = DriverApplication.getLoginEngine().getDriverId();
                                RequestSender.getInstance(getActivity()).startRequest(p,
                                        ServiceMap.LOGOUT, 10, SoftSettingFragment.this);
                            }
                        }
                    }
                });
    }

    /**
     * 网络请求结果处理
     */
    @Override
    public void onHttpResult(NetworkTask t) {
        // The base class handles the task first; this method then branches on the API name of the
        // finished request.
        super.onHttpResult(t);
        if (t.isSuccess()) {
            if (t.serviceMap.getAPIName().equals(ServiceMap.LOGOUT.getAPIName())) {
                // A successful logout resets the login engine, clears every activity on
                // ActivityStack, shows the splash view and signs the analytics profile off.
                DriverApplication.getLoginEngine().onRestart();
                ActivityStack.getInstance().clearStack();
                QrnLauncher.loadQrnSplashView(getActivity());
                MobclickAgent.onProfileSignOff();
            } else if (t.serviceMap.getAPIName().equals(ServiceMap.GET_BASE_PROFILE.getAPIName())) {
                // Marks the profile as loaded before its fields are stored in the login engine
                // through onLoginSuccess, with an empty string as the last argument.
                profileLoaded = true;
                LoginBaseResult result = (LoginBaseResult) t.result;
                DriverApplication.getLoginEngine().onLoginSuccess(result.data.driverPhone,
                        result.data.driverId,
                        result.data.name,
                        result.data.carTypeName,
                        result.data.carLicense,
                        result.data.corpName,
                        result.data.picUrl,
                        result.data.coopMode,
                        result.data.carTypeId,
                        result.data.level, result.data.cityCode, "");
                // A new withdraw list replaces the stored one; clearing the cached copy makes
                // isShowWithdraw read it again, and the balance request is retried because the
                // current coop mode may now qualify.
                if (result.data.withdrawCoops != null) {
                    DriverPrefs.saveWithdrawList(result.data.withdrawCoops);
                    withdrawList = null;
                    requestPayBalance();
                }
                //如果修改了合作模式，弹出弹窗提示
                if (DriverApplication.getLoginEngine().isChangeCoopMode()) {
                    String message = getActivity().getResources().getString(R.string.account_error_label);
                    KefuNavigator.showAccountErrorDialog(getActivity(), message);
                    // The flag is reset after the dialog so the account-error dialog appears once
                    // per change.
                    DriverApplication.getLoginEngine().setChangeCoopMode(false);
                }
                // Redraws the header from the values onLoginSuccess just stored in LoginManager.
                refreshUserInfo();
                //安心卖的逻辑处理
                handleInsurance(result);
                //实名认证
                updateDataAuthStatus(result);
                handleTiQianHua(result);
                // The hotline is saved last, after the other handlers have used the reply.
                DriverPrefs.saveKeFuNum(result.data.consumerHotline);
            } else if (t.serviceMap.getAPIName().equals(ServiceMap.PAY_BALANCE_INFO.getAPIName())) {
                PayBalanceResult result = (PayBalanceResult) t.result;
                // A reply without data keeps the old receiptBalance and shows the error text in
                // red instead.
                if (result.data != null) {
                    // The balance is kept in the pay cache engine as well as in this fragment.
                    DriverApplication.getPayCachedEngine().setReceiptBalanceData(result.data);
                    receiptBalance = result.data;
                    refreshWithdrawView();
                } else {
                    withdrawAmountText.setText(getString(R.string.pay_withdraw_error));
                    withdrawAmountText.setTextColor(getResources().getColor(R.color.red_light));
                }
            } else if (t.serviceMap.getAPIName().equals(ServiceMap.QUERY_ACCOUNT_MONEY.getAPIName())) {
                QueryAccountMoneyResult result = (QueryAccountMoneyResult) t.result;
                if (result.data != null) {
                    // Only this field is stored; refreshWithdrawView redraws the withdraw row from
                    // receiptBalance.
                    accountMoney = result.data;
                    refreshWithdrawView();
                }
            }
        } else {
            if (t.serviceMap.getAPIName().equals(ServiceMap.LOGOUT.getAPIName())
                    && t.result.bstatus.code == Integer.MIN_VALUE) {
                ToastUtil2.showFailed(getActivity(), getString(R.string.network_failed));
            }
        }
    }

    /***
     * 是否显示提现
     */
    public boolean isShowWithdraw() {
        // The list is read from DriverPrefs on the first call and kept until the profile
        // response saves a new list, which clears the cached copy.
        if (withdrawList == null) {
            // For example a list holding 1 and 2 with coop mode 2 returns true; mode 5 returns
            // false.
            withdrawList = DriverPrefs.getWithdrawList();
        }
        return withdrawList.contains(DriverApplication.getLoginEngine().getCoopMode());
    }

    /****
     * 处理实名认证情况
     */
    private void updateDataAuthStatus(LoginBaseResult result) {
        // A certificate flag of 1 shows the qualification entry and any other value hides it; a
        // non-empty notice string becomes its description.
        dataAuthView.setVisibility(result.data.drivCertificateFlag == 1 ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(result.data.drivCertificateNoticeFlag)) {
            dataAuthDesc.setVisibility(View.GONE);
        } else {
            dataAuthDesc.setText(result.data.drivCertificateNoticeFlag);
            dataAuthDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换到我界面
     */
    public void switchToMe() {
        // Refreshes money, balance and the evaluation dot, but not the profile.
        requestAccountMoney();
        requestPayBalance();
        //如果有新的点评，显示 new
        setHasNewEvaluation();
    }

    /**
     * 提现点击——schema跳转用
     */

    public void parseSchemaDo(Bundle bundle) {
        // The click is tracked for every bundle; only the module value "withDraw" goes on to
        // handleWithdrawClick.
        ClickTracker.getInstance().onClick("WebActivity", "withDraw", "");
        final String module = bundle.getString("module");
        if (module != null && module.equals("withDraw")) {
            handleWithdrawClick();
        }
    }

    /**
     * 设置是否已经有了新的点评
     */
    public void setHasNewEvaluation() {
        // Defaults to false when the setting is absent, which hides the dot.
        Boolean newOneEvaluation = AccountSettings.getMySettingBoolean(getActivity(), AccountSettings.AccountField.NEW_EVALUATE, false);

        if (newOneEvaluation) {
            newEvaluationTip.setVisibility(View.VISIBLE);
        } else {
            newEvaluationTip.setVisibility(View.GONE);
        }
    }


    //安心卖
    private void handleInsurance(final LoginBaseResult result) {
        // All five fields must be present and non-empty; otherwise the selling URL is not stored
        // and no dialog appears.
        if (result == null || result.data == null
                || result.data.needToBuyInsurance == null
                || result.data.hasBoughtInsurance == null
                || TextUtils.isEmpty(result.data.insuranceComment)
                || TextUtils.isEmpty(result.data.drivMallUrl)) {
            return;
        }
        DriverApplication.getLoginEngine().setSellingUrl(result.data.drivMallUrl);
        // The dialog appears only when buying is required (1) and nothing has been bought (0).
        if (result.data.needToBuyInsurance == 1 && result.data.hasBoughtInsurance == 0) {
            showSellInsuranceDialog(result.data.insuranceComment, result.data.drivMallUrl);
        }
    }

    //安心卖弹窗
    private void showSellInsuranceDialog(final String comment, final String url) {
        DialogUtils.showSellInsuranceDialog(getActivity(), comment
                , new ConfirmCallback() {
                    @Override
                    public void callback(boolean allowed) {
                        // Confirming opens the mall URL through HyNavigator; declining does
                        // nothing.
                        if (allowed) {
                            HyNavigator.startHyActivity(getActivity(), url);
                        }
                    }
                });
    }


}
