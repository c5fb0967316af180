/*
 * Shows the agent's conversation-list screen: a header with the agent's work state, a settings
 * button with an optional reminder dot, a network-status banner and a child tab fragment placed in
 * a container once agent info loads. onViewCreated finds the views and registers this fragment as
 * connection, agent-state and, when enabled, locale listener, and onDestroyView removes them
 * again. Connection callbacks drive the banner and a main-thread Handler that calls
 * compensateMessages every ten seconds while disconnected and visible. onPause, onDestroyView and
 * most connection events cancel that loop. Agent-state changes come from the SDK or from a popup,
 * are drawn on the UI thread and can raise a confirmation dialog.
 */
package com.ctrip.implus.kit.view.fragment;

import android.common.lib.logcat.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ctrip.implus.kit.events.EmailRemindEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.LanguageManager;
import com.ctrip.implus.kit.model.WorkTimeModel;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.HackUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.activity.PersonalActivity;
import com.ctrip.implus.kit.view.widget.AgentStatePopupWindow;
import com.ctrip.implus.kit.view.widget.dialog.DialogManager;
import com.ctrip.implus.kit.view.widget.dialog.DialogModel;
import com.ctrip.implus.kit.view.widget.dialog.DialogType;
import com.ctrip.implus.kit.view.widget.i18n.IMPlusI18nTextView;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.ConnectionStatus;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.PackageManagerUtil;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.IdRes;
import res.LayoutRes;
import res.DrawableIdRes;
import res.StringRes2;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

import locale.LocaleManager;
import locale.LocaleChangeListener;

import listener.AgentStateListener;
import listener.ConnectionStatusListener;

import app.i18n.ConversationChangeNotifier;
import app.i18n.ImFacade;
import app.i18n.ChatSettings;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;
import app.im.sdk.ConnectionApi;

import app.view.base.ImChatLoginGuard;

import callback.AgentStateSelectListener;

/**
 * 会话列表Fragment
 */
public class ConversationFragment extends BaseFragment implements View.OnClickListener, AgentStateListener, ConnectionStatusListener {
    /**
     * Header row for the agent state. It is hidden until agent info loads and
     * isNeedShowVendorState allows it, and it is also the anchor for the state popup.
     */
    public RelativeLayout rlAgentState;
    private ImageView agentStateIcon;
    private IMPlusI18nTextView agentStateText;
    private ImageView settingsButton;
    /**
     * Becomes visible only when the agent has no email and ChatSettings enables the email
     * reminder. An EmailRemindEvent carrying an email hides it again.
     */
    private ImageView settingsRedDot; // 设置按钮红点提示

    /**
     * Shown for NETWORK_UNAVAILABLE, CONNECTING and DISCONNECTED and hidden on CONNECTED. It stays
     * null if SDK init failed, and onChanged then does nothing.
     */
    private LinearLayout networkErrorLayout;
    private TextView networkDescText;

    /**
     * Null until onAgentInfoLoaded either reuses the ConTabFragment already in fl_container or
     * adds a new one, so the locale listener checks it before use.
     */
    private ConTabFragment tabFragment;
    /**
     * Assigned only on a successful getAgentInfo result with a non-null object, and read by
     * onAgentInfoLoaded on the UI thread.
     */
    private AgentInfo agentInfo;
    private IMPlusI18nTextView titleView;  // 会话标题
    /**
     * Non-null only after registerLocaleListener has run, and onDestroyView relies on that to
     * decide whether to unregister.
     */
    private LocaleChangeListener localeListener; // 语言变更监听器
    
    // Handler for compensation polling
    private Handler handler;
    /**
     * Delay in milliseconds between two compensation ticks. Each tick is a Handler message with
     * what == 1.
     */
    private static final int POLLING_DELAY = 10000; // 10秒


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // EventBus registration here pairs with the unregister in onDestroy, so the red-dot
        // subscriber outlives view recreation.
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        // Runs on the main looper. Each what == 1 message compensates once and then reschedules
        // itself, which makes a self-rearming loop that ends when schedulePolling finds a
        // connection or when cancelPolling removes the pending tick.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // 轮询补偿消息
                if (msg.what == 1 && isAdded() && !isDetached() && !isRemoving()) {
                    ConversationChangeNotifier.getInstance().compensateMessages();
                    schedulePolling();
                }
            }
        };
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View contentView = inflater.inflate(LayoutRes.implus_fragment_conversation, container, false);
        contentView.setFitsSystemWindows(true);
        return contentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // 初始化loading layout
        initLoadingLayout(0);

        // When the init check fails, the loading layout shows error 6 and no listener or header,
        // settings or network view is set up. Only the title view is wired in that case.
        if (isInitSuccess(getContext())) {
            // The connection listener is added before agent info is requested, so status changes
            // during the load already reach the banner.
            IMPlusClient.getService(ConnectionApi.class).addConnectionListener(this);
            setupAgentView();
            setupSettingsView();
            setupNetworkView();
            loadAgentInfo(); // 会话列表加载个人信息

            //确认国际化SDK全局配置开关
            if (ChatSettings.getInstance().isLocaleChangeEnabled() ) {
                // The listener is registered only when ChatSettings enables locale changes.
                // Otherwise titles and week names keep the language they were built with.
                registerLocaleListener(); // 注册语言变更监听
            }
        } else {
            showLoadingLayoutError(6);
        }

        // Runs on both branches, so the title tap works even when init failed.
        setupTitleView(); // 设置标题View

        ImChatLoginGuard.checkChatLogin();

        // 等待View渲染完成后再应用状态栏padding
        view.post(() -> applyStatusBarPaddingOnCreate(view));
    }

    /**
     * Puts the status-bar padding back when the fragment is shown again with show/hide, because
     * onResume does not run in that case.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            ensureStatusBarPadding(getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        if (view != null) {
            // Posted so the padding is applied after the view has been laid out again.
            view.post(() -> applyStatusBarPaddingOnResume(view));
        }

        L.d("onResume , connectState  = " + ImFacade.getInstance().isConnected());

        //已连接 不需要启动轮询补偿
        if (ImFacade.getInstance().isConnected()) {
            // Calling onChanged directly hides the banner, cancels any pending tick and
            // compensates once, just as a real CONNECTED event would.
            onChanged(ConnectionStatus.CONNECTED);
        }else{//未连接状态补偿消息，并启动轮询补偿
            // 补偿消息
            ConversationChangeNotifier.getInstance().compensateMessages();
            // 启动轮询补偿消息
            schedulePolling();
        }
    }


    /**
     * Polling runs only between onResume and onPause. onResume compensates right away and starts
     * it again while disconnected, e.g. ticks 10 s and 20 s after the resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 停止轮询补偿消息
        cancelPolling();
    }

    /**
     * 点击标题事件
     */
    private void onTitleClick(View view) {
        // The user-info panel opens only when HackUtil's checkCount accepts this click, with the
        // arguments 3 and 600L, and only while an activity is attached.
        if (HackUtil.getInstance().checkCount(3, 600L)) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                HackUtil.getInstance().showUserInfo(supportFragmentManager, this);
            }
        }
    }

    /**
     * 设置标题展示
     */
    private void setupTitleView() {
        // getView() is non-null here because this runs inside onViewCreated. If the id is missing,
        // the title simply gets no click handler.
        titleView = $(getView(), IdRes.tv_title);
        if (titleView != null) {
            titleView.setOnClickListener(this::onTitleClick);
        }
    }

    /**
     * 应用状态栏 Padding。
     */
    public void ensureStatusBarPadding(View rootView) {
        // Sets the top padding to the status-bar height and keeps the other three paddings.
        // Because it only writes when the height is positive and differs, calling it from create,
        // resume and unhide is harmless. Example: height 63 and top padding 0 give
        // setPadding(left, 63, right, bottom), and the next call does nothing. Any existing top
        // padding is replaced, not added to.
        if (rootView == null || getContext() == null) {
            return;
        }
        int statusBarHeight = CtripStatusBarUtil.getStatusBarHeight(getContext());
        if (statusBarHeight > 0 && rootView.getPaddingTop() != statusBarHeight) {
            rootView.setPadding(
                    rootView.getPaddingLeft(),
                    statusBarHeight,
                    rootView.getPaddingRight(),
                    rootView.getPaddingBottom());
        }
    }

    /**
     * onViewCreated 后应用状态栏 Padding。
     */
    private void applyStatusBarPaddingOnCreate(View rootView) {
        // Kept as a separate entry point for the post in onViewCreated. It does the same work as
        // ensureStatusBarPadding.
        ensureStatusBarPadding(rootView);
    }

    /**
     * onResume 后应用状态栏 Padding。
     */
    private void applyStatusBarPaddingOnResume(View rootView) {
        // Entry point for the post in onResume, with the same effect as the create variant.
        ensureStatusBarPadding(rootView);
    }

    /**
     * 初始化星期名称
     */
    private void initWeekNames() {
        // Replaces the static WEEK_NAME list with seven localized names, Monday first, so index 0
        // is Monday and index 6 is Sunday. Arrays.asList gives a fixed-size list, so callers
        // cannot add or remove entries.
        WorkTimeModel.WEEK_NAME = Arrays.asList(
                LanguageManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_week_monday),
                LanguageManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_week_tuesday),
                LanguageManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_week_wednesday),
                LanguageManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_week_thursday),
                LanguageManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_week_friday),
                LanguageManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_week_saturday),
                LanguageManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_week_sunday));
    }

    /**
     * 注册语言变更监听，以便在切换语言时刷新UI文本
     */
    private void registerLocaleListener() {
        // The lambda reads titleView and tabFragment when the language changes, not when it is
        // registered, so a tab fragment added later is still refreshed.
        localeListener = locale -> {
            // 语言切换时，刷新文本
            titleView.setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_message_chat));

            // 刷新Tab文本
            if (tabFragment != null) {
                // Each tab label is null-checked on its own, so a tab without a text view is
                // skipped while the others still update.
                if (tabFragment.bbiGroup.getTextView() != null) {
                    tabFragment.bbiGroup.getTextView().setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_group_chat));
                }
                if (tabFragment.bbiSingle.getTextView() != null) {
                    tabFragment.bbiSingle.getTextView().setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_single_chat));
                }
                if (tabFragment.bbiSystem.getTextView() != null) {
                    tabFragment.bbiSystem.getTextView().setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_notify));
                }
            }

            // 刷新星期名称
            initWeekNames();

        };
        // The listener is removed in onDestroyView, so it is never called for a fragment without a
        // view.
        LocaleManager.getInstance().addLocaleListener(localeListener);
    }

    @Override
    public void onDestroyView() {
        // 停止轮询补偿消息
        cancelPolling();
        // 清理Handler
        if (handler != null) {
            // Drops any pending poll so none fires after the view is gone. The handler is kept
            // so polling can resume if the view is recreated, and is released in onDestroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (localeListener != null) {
            LocaleManager.getInstance().removeLocaleListener(localeListener);
        }
        // Undoes the setAgentListener and addConnectionListener calls from onViewCreated. Removing
        // them before super stops callbacks from touching views that are being torn down.
        IMPlusClient.getService(AgentApi.class).removeAgentListener(this);
        IMPlusClient.getService(ConnectionApi.class).removeConnectionListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Nulling the handler before super makes any later schedulePolling or cancelPolling a
        // no-op through their null checks.
        handler = null;
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /*
        加载客服信息
     */
    public void loadAgentInfo() {
        // The request is asynchronous. The result goes through handleAgentInfo, and every view
        // change is posted with ThreadUtils.runOnUiThread.
        IMPlusClient.getService(AgentApi.class).getAgentInfo(new ResultCallBack() {
            /**
             * 处理客服信息结果
             * @param code 错误码
             * @param object 客服信息
             * @param message 错误信息
             */
            private void handleAgentInfo(ResultCallBack.StatusCode code, AgentInfo object, String message) {
                // Both conditions are required. Any other code, or a null object, leaves agentInfo
                // unchanged and shows the no-data layout instead of the list.
                if (code == ResultCallBack.StatusCode.SUCCESS && object != null) {
                    // success
                    agentInfo = object;

                    // 刷新UI
                    ThreadUtils.runOnUiThread(this::onAgentInfoLoaded);
                } else {
                    // failed
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingLayoutNoData();
                        }
                    });
                }
            }

            // Runs on the UI thread in this order: header visibility, then settings button and red
            // dot, then the child list fragment.
            private void onAgentInfoLoaded() {
                if (rlAgentState != null) {
                    if (isNeedShowVendorState()) { // 根据开关显示客服状态
                        rlAgentState.setVisibility(View.VISIBLE);
                    }
                }

                // The settings button is shown only when settings are not disabled. Example: an
                // empty email with the reminder enabled shows the red dot, while any non-empty
                // email leaves it hidden.
                if (!agentInfo.isDisableSetting()) {
                    if (settingsButton != null) {
                        settingsButton.setVisibility(View.VISIBLE);
                        
                        if (TextUtils.isEmpty(agentInfo.getEmail())  && settingsRedDot != null){
                            if (ChatSettings.getInstance().isEmailRemindEnabled()){
                                settingsRedDot.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Fragment未添加时不加载会话列表
                if (!isAdded()) {
                    // A result that arrives after the fragment is detached cannot use the child
                    // fragment manager, so only the no-data layout is shown.
                    showLoadingLayoutNoData();
                    return;
                }

                // A ConTabFragment already held by the child manager is reused; otherwise a fresh
                // one is added to fl_container. The locale listener refreshes the current one.
                Fragment existing = getChildFragmentManager().findFragmentById(IdRes.fl_container);
                // A reused fragment returns early and skips handleExtendConList, so that hook runs
                // only for a newly created list.
                if (existing instanceof ConTabFragment) {
                    tabFragment = (ConTabFragment) existing;
                    return;
                }
                tabFragment = new ConTabFragment();
                // 子类可扩展会话列表内容
                handleExtendConList(tabFragment);
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(IdRes.fl_container, tabFragment);
                // commitAllowingStateLoss avoids an IllegalStateException when the callback lands
                // after state was saved, but this add can then be lost on restore. The reuse check
                // above covers that case.
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onResult(ResultCallBack.StatusCode code, Object object, String message) {
                // The SDK result is cast to AgentInfo before handleAgentInfo checks the status
                // code.
                handleAgentInfo(code, (AgentInfo) object, message);
            }
        });
    }

    /**
     * 设置投入工作的状态
     *
     * @param agentState 状态
     */
    public void setAgentState(final AgentState agentState) {
        // 设置客服状态
        IMPlusClient.getService(AgentApi.class).setAgentState(agentState, new ResultCallBack() {
            @Override
            public void onResult(StatusCode code, Object object, String message) {
                // On success the view is refreshed with isReceiveMessage false, so the user's own
                // change raises no confirmation dialog. On failure a localized toast is shown.
                if (code == ResultCallBack.StatusCode.SUCCESS) {

                    // success
                    updateAgentStateView(agentState, false);
                } else {
                    // failed
                    ToastUtils.showShortToast(ContextHolder.getContext(),
                            LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_set_state_failed));
                }
            }
        });
    }

    /**
     * Returns without a dialog when the fragment is hidden, has no activity, or its activity is
     * not on top, so the dialog never appears over another screen.
     */
    public void showAgentStateConfirmDialog(AgentState state) {
        // 检查Fragment生命周期状态
        if (isHidden() || getActivity() == null || !PackageManagerUtil.isTopActivity(getActivity())) {
            return;
        }

        String stateStr;
        // IDLE and NO_DISTURB share the idle label. LOGOUT, OFF_WORK, OFFLINE and any other state
        // use the offline label.
        switch (state) {
            case IDLE:
            case NO_DISTURB:
                stateStr = LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_idle);
                break;
            case BUSY:
                stateStr = LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_busy);
                break;
            case LEAVE:
                stateStr = LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_leave);
                break;
            case LOGOUT:
            case OFF_WORK:
            case OFFLINE:
            default:
                stateStr = LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_offline);
                break;
        }
        final DialogModel.DialogModelBuilder builder = new DialogModel.DialogModelBuilder(DialogType.SINGLE, "aaa");
        builder.setSingleText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_know));
        // The message joins the "set state to" text with the state label, then a newline, then the
        // state-changed text.
        builder.setDialogContext(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_set_state_to) + stateStr + "\n"
                        + LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_state_changed))
                .setBackable(true)
                .setSpaceable(true)
                .setHasTitle(true);
        final DialogModel model = builder.creat();

        // Shown through the activity's support fragment manager, with this fragment passed along
        // to DialogManager.
        DialogManager.showDialogFragment(getActivity().getSupportFragmentManager(), model, null, this, null);
    }
    @Override
    public void onClick(View v) {
        // The header opens the state popup and logs the current state. The settings icon starts
        // PersonalActivity with the context from ContextHolder and logs the click.
        int id = v.getId();
        if (id == IdRes.rl_agent_state) {
            showAgentStatePopop();
            LogTraceUtils.logAgentState(IMPlusClient.getService(AgentApi.class).getAgentState());
        } else if (id == IdRes.iv_setting) {
            PersonalActivity.start(ContextHolder.getContext());
            LogTraceUtils.logSettingClick();
        }
    }

    public void showAgentStatePopop() {
        int[] agentLocation = new int[2];
        // Reads the header's screen coordinates before the popup is built, so it can be placed
        // relative to the header.
        rlAgentState.getLocationOnScreen(agentLocation);
        AgentStatePopupWindow agentStatePopupWindow = new AgentStatePopupWindow(getActivity(), new AgentStateSelectListener() {
            @Override
            public void onAgentStateChanged(AgentState agentState) {
                // Logs the old and new state before sending the request. The view only changes
                // after the SDK reports success.
                LogTraceUtils.logAgentStateChange(IMPlusClient.getService(AgentApi.class).getAgentState(),agentState);
                setAgentState(agentState);
            }

            @Override
            public void onViewDismiss() {
            }
        });
        showAtPointLocation(agentStatePopupWindow, agentLocation, settingsButton);
    }

    public void showAtPointLocation(AgentStatePopupWindow agentStatePopupWindow, int[] agentLocation, ImageView settingView) {
        // This base version anchors the popup at the header with the captured coordinates.
        agentStatePopupWindow.show(rlAgentState, agentLocation);
    }

    /**
     * 初始化 设置更新AgentView
     */
    public void setupAgentView() {
        // Runs only after a successful init check. The header starts GONE and is shown later by
        // onAgentInfoLoaded.
        rlAgentState = $(getView(), IdRes.rl_agent_state);
        agentStateIcon = $(getView(), IdRes.iv_agent_state);
        agentStateText = $(getView(), IdRes.tv_agent_state);

        rlAgentState.setOnClickListener(this);
        rlAgentState.setVisibility(View.GONE);

        // Draws the SDK's current state first, then registers for changes, so the header is not
        // blank until the first callback arrives.
        getAgentState();

        // 监听客服状态变化
        IMPlusClient.getService(AgentApi.class).setAgentListener(this);
    }

    /**
     * 客服状态展示
     */
    public void getAgentState() {
        // Despite its name, this method returns nothing. It only renders the current state, and a
        // null state is ignored downstream.
        AgentState agentState = IMPlusClient.getService(AgentApi.class).getAgentState();
        updateAgentStateView(agentState, false);
    }

    /**
     * 设置更新NetworkView
     */
    public void setupNetworkView() {
        // Both views must be found for onChanged to act, because it skips all banner updates when
        // either one is null.
        networkErrorLayout = $(getView(), IdRes.ll_network_error);
        networkDescText = $(getView(), IdRes.tv_network_desc);
    }

    /**
     * 初始化 更新SettingsView
     */
    public void setupSettingsView() {
        // The button ends up GONE with its click listener attached, and onAgentInfoLoaded decides
        // whether to show it.
        settingsButton = $(getView(), IdRes.iv_setting);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setOnClickListener(this);
        settingsButton.setVisibility(View.GONE);
        // May be null, so every later use of the red dot checks it first.
        settingsRedDot = $(getView(), IdRes.iv_setting_red_dot);
    }

    @Override
    public void onAgentStateChanged(AgentState agentState, boolean isReceiveMessage) {

        // isReceiveMessage is passed on unchanged and decides whether the confirmation dialog
        // appears.
        L.d("enter onChanged method, agentState = " + agentState);
        // 客服状态变化通知
        updateAgentStateView(agentState, isReceiveMessage);
    }

    /**
     * 更新客服状态
     *
     * @param agentState
     * @param isReceiveMessage
     */
    public void updateAgentStateView(final AgentState agentState, final boolean isReceiveMessage) {
        // A null state returns before anything is posted. Everything else is posted to the UI
        // thread because SDK callbacks can arrive on other threads.
        if (agentState == null) {
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The state text is always hidden. Its text is still updated, while the icon is
                // what shows the state.
                agentStateText.setVisibility(View.GONE);

                // Example: LEAVE sets the leave icon and leave text. A state outside the listed
                // cases keeps the previous icon.
                switch (agentState) {
                    case BUSY:
                        agentStateIcon.setBackgroundResource(DrawableIdRes.implus_icon_agent_state_busy);
                        agentStateText.setText(StringRes2.key_implus_busy);
                        break;

                    case OFFLINE:
                    case OFF_WORK:
                    case LOGOUT:
                        agentStateIcon.setBackgroundResource(DrawableIdRes.implus_icon_agent_state_off_work);
                        agentStateText.setText(StringRes2.key_implus_offline);
                        break;

                    case LEAVE:
                        agentStateIcon.setBackgroundResource(DrawableIdRes.implus_icon_agent_state_leave);
                        agentStateText.setText(StringRes2.key_implus_leave);
                        break;

                    case NO_DISTURB:
                    case IDLE:
                        agentStateIcon.setBackgroundResource(DrawableIdRes.implus_icon_agent_state_idle);
                        agentStateText.setText(StringRes2.key_implus_idle);
                        break;

                    default:
                        break;
                }

                // Only onAgentStateChanged can pass true. setAgentState and getAgentState pass
                // false, so they never open the dialog.
                if (isReceiveMessage) {
                    showAgentStateConfirmDialog(agentState);
                }
            }
        });
    }

    /**
     * Empty hook, called only for a newly created ConTabFragment before it is added to
     * fl_container.
     */
    public void handleExtendConList(ConTabFragment tabFragment) {

    }

    /**
     * 是否展示客服状态
     */
    public boolean isNeedShowVendorState() {
        // This base version always returns true, so the header becomes visible once agent info
        // loads.
        return true;
    }


    @Override
    public void onChanged(final ConnectionStatus connectState) {
        // 网络状态变化通知
        L.d("network onChanged = " + connectState.getMessage());
        // All work runs on the UI thread, and any status other than the four handled ones changes
        // nothing.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (networkErrorLayout != null && networkDescText != null) {
                    if (connectState == ConnectionStatus.NETWORK_UNAVAILABLE) {
                        // 显示网络不可用
                        if (networkErrorLayout.getVisibility() != View.VISIBLE) {
                            networkErrorLayout.setVisibility(View.VISIBLE);
                        }
                        
                        networkDescText.setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_network_not_available));
                        // 停止轮询
                        cancelPolling();
                    } else if (connectState == ConnectionStatus.CONNECTING) {
                        // 显示正在连接
                        if (networkErrorLayout.getVisibility() != View.VISIBLE) {
                            networkErrorLayout.setVisibility(View.VISIBLE);
                        }
                        networkDescText.setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_network_connecting));
                        // 停止轮询
                        cancelPolling();
                    } else if (connectState == ConnectionStatus.DISCONNECTED) {
                        // 显示连接断开
                        if (networkErrorLayout.getVisibility() != View.VISIBLE) {
                            networkErrorLayout.setVisibility(View.VISIBLE);
                        }
                        networkDescText.setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_network_disconnect));
                        // 只有Fragment对用户可见时才启动轮询补偿
                        if (isResumed() && !isHidden()) {
                            L.d("Connection disconnected, starting polling for message compensation");
                            ConversationChangeNotifier.getInstance().compensateMessages();
                            schedulePolling();
                        }
                    } else if (connectState == ConnectionStatus.CONNECTED) {
                        // 隐藏网络错误布局
                        if (networkErrorLayout.getVisibility() != View.GONE) {
                            networkErrorLayout.setVisibility(View.GONE);
                        }
                        // 停止轮询
                        L.d("Connection established, stopping polling");
                        // Cancel first, then compensate once, so the list catches up with anything
                        // missed while offline without leaving a tick pending.
                        cancelPolling();
                        //网络恢复，补偿一波
                        ConversationChangeNotifier.getInstance().compensateMessages();
                    }
                }
            }
        });
    }

    /**
     * EventBus subscriber. A null or empty email leaves the red dot as it is.
     */
    @Subscribe
    public void onEvent(EmailRemindEvent event){
        //设置邮箱后 红点消失
        if (!TextUtils.isEmpty(event.email)){
            if (settingsRedDot != null) {
                settingsRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 启动轮询补偿消息
     */
    private void schedulePolling() {
        // Cancelling first, together with the hasMessages check, keeps at most one tick pending.
        // Example: while disconnected, one tick fires 10000 ms later, and handleMessage calls this
        // method again.
        cancelPolling(); // 先取消之前的轮询
        
        // 检查连接状态，如果已连接，不需要轮询
        if (ImFacade.getInstance().isConnected()) {
            return;
        }
        
        // After onDestroy the handler is null and nothing is scheduled.
        if (handler != null && !handler.hasMessages(1)) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, POLLING_DELAY);
        }
    }

    /**
     * 取消轮询
     */
    private void cancelPolling() {
        if (handler != null) {
            // Removes only what == 1 messages, so other messages on this handler are left in
            // place.
            handler.removeMessages(1);
        }
    }

}
