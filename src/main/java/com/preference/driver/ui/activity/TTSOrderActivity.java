/*
 * Presents a newly pushed order to the driver and lets them grab it. The static show entry point
 * checks the foreground activity and screen state. It then either shows an in-app NoticeMsgView
 * banner, which can announce the order and open this page when tapped, or launches this page
 * directly with the JPushInfo as an intent extra. Once open, the page binds the order into
 * NewOrderLayout, plays the alert sound and TTS, arms an auto-close timer and, when the grab
 * button becomes active, may auto-grab. A grab sends an ORDERTAKEN request; onHttpResult updates
 * the shared TaskInfo and order queues, then closes the page through finishPage.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import app.login.LoginManager;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.OrderTakeResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.OrderTakeParam;
import com.preference.driver.common.GrabTouchListener;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.voice.TtsCallback;
import com.preference.driver.voice.TtsPlayer;
import com.preference.driver.git.event.ActivityEventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.push.FilterOrderQueue;
import com.preference.driver.service.push.OrderPushQueue;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.QLog;
import app.common.SoundPlayer;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.tools.log.NetworkLogger;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity;
import com.preference.driver.ui.activity.fragment.ordering.OrderSuccessDialog;
import com.preference.driver.ui.activity.line.LineServiceActivity;
import com.preference.driver.ui.activity.workflow.NaviActivity;
import com.preference.driver.ui.view.NewOrderLayout;
import com.preference.driver.ui.view.NoticeMsgView;
import com.preference.driver.ui.views.QButton;
import com.vallalia.WebActivity;

/**
 * Implements TtsCallback so speech progress drives the voice button animation, and
 * Request.RequestCallback so grab responses arrive in onHttpResult.
 */
public class TTSOrderActivity extends AwackedFlipActivity implements View.OnClickListener, View.OnTouchListener, TtsCallback, Request.RequestCallback {

    @ViewInject(R.id.new_order_layout)
    private NewOrderLayout orderLayout;

    /**
     * Order being shown; read from the intent extra in onCreate and then changed in place by the
     * countdown and by the grab result.
     */
    private TaskListResult.TaskInfo taskInfo;

    private Handler mainHandler;

    private AnimationDrawable voiceAnimation;

    /**
     * Milliseconds the banner was on screen before the driver tapped it; 0 when the page was
     * opened directly.
     */
    private long showDurationMillis;

    /**
     * True when opened from a banner that played voice; playOrderVoice then follows the banner's
     * ongoing speech instead of starting the sound and TTS again.
     */
    private boolean fromNotice;

    /**
     * Touch listener on the grab button, put into safe mode while the countdown runs. When it
     * calls back, an info dialog with the high-frequency message is shown, and dismissing that
     * dialog closes this page; the confirm flag is ignored at both levels.
     */
    private GrabTouchListener grabTouchListener = new GrabTouchListener(this, new ConfirmCallback() {

        @Override
        public void callback(boolean confirm) {
            DialogUtils.showInfoDialog(TTSOrderActivity.this, getString(R.string.dialog_title),
                    getString(R.string.high_frequency), new ConfirmCallback() {

                        @Override
                        public void callback(boolean confirm) {
                            onBackPressed();
                        }
                    }, false);
        }
    });

    /**
     * Default auto-close delay of 40 000 ms; scheduleAutoClose may replace it with the order's
     * rewardShowTime.
     */
    private long autoCloseMillis = 40 * 1000;
    /**
     * Message code that autoCloseHandler accepts as a request to arm the close timer.
     */
    private int autoCloseWhat = 1;

    /**
     * Receives the arm message and posts autoCloseRunnable on mainHandler after autoCloseMillis.
     * Any earlier posting is removed first, so repeated arm messages restart the delay instead of
     * stacking several closes.
     */
    private Handler autoCloseHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                // mainHandler is null before onCreate creates it and after onDestroy clears it, so
                // no close is scheduled in those windows.
                if (msg.what == autoCloseWhat && mainHandler != null) {
                    mainHandler.removeCallbacks(autoCloseRunnable);
                    mainHandler.postDelayed(autoCloseRunnable, autoCloseMillis);
                }
            }
        }
    };

    /**
     * Fires when the delay elapses: records the order ids and the delay used, then closes the page
     * the same way a back press does.
     */
    private Runnable autoCloseRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isFinishing()) {
                if (taskInfo != null) {
                    ClickTracker.getInstance().onClick("TTSOrderActivity", "autoClose",
                            "orderId=" + taskInfo.orderId + "_matchType=" + taskInfo.orderMatchType
                                    + "_duid=" + taskInfo.duid + "_closeTime=" + autoCloseMillis);
                }
                onBackPressed();
            }
        }
    };

    /**
     * Set when an ORDERTAKEN request is sent and blocks further requests; only a filterFlag 2
     * result or a failed response clears it. The other result paths close the page instead.
     */
    private boolean grabInProgress = false;
    GrabCountDownTimer grabCountDown;

    /**
     * Does nothing when the push or its TaskInfo is null. A banner is used only when the app is in
     * the foreground, the screen is on and unlocked, and the top activity is a home-type or busy
     * page; every other case launches the full page. Example: a driver in NaviActivity with the
     * screen unlocked gets a banner without voice, while the same push with the screen locked
     * opens this page.
     */
    public static void show(Context context, JPushInfo jPushInfo) {
        if (jPushInfo != null) {
            final TaskListResult.TaskInfo taskInfo = jPushInfo.getTaskInfo();
            if (taskInfo != null) {
                final Activity currentActivity = ActivityStack.getInstance().currentActivity();

                boolean appAtBackground = SystemUtils.isAppAtBackground(context);
                // Despite its name, true here means the screen is on and not locked.
                boolean lockedFlag =
                        SystemUtils.isScreenOn(context) && !SystemUtils.isScreenLocked(context);
                boolean showNoticeMsgViewAndPlayTTS = false;
                // On a busy page the home check is skipped, so the banner shown there stays
                // silent.
                boolean inBusyPage = isInBusyActivity(currentActivity);
                if (!inBusyPage) {
                    showNoticeMsgViewAndPlayTTS = isOnHomeScreen(currentActivity);
                }
                QLog.log(QLog.LogTag.order, "show" + taskInfo.orderId + "  showNoticeMsgViewAndPlayTTS: "
                        + showNoticeMsgViewAndPlayTTS + "  screenlock: " + lockedFlag + "  appAtBackground: "
                        + appAtBackground);
                if (!appAtBackground && lockedFlag && (showNoticeMsgViewAndPlayTTS || inBusyPage)) {
                    showNoticeAndPlay(context, jPushInfo, currentActivity,
                            showNoticeMsgViewAndPlayTTS);
                } else {
                    showActivity(context, currentActivity, jPushInfo);
                }
            }
        }
    }

    /**
     * Pages where the driver is mid-service; pushes there only get a silent banner.
     */
    private static boolean isInBusyActivity(Activity currentActivity) {
        return currentActivity instanceof NaviActivity
                || currentActivity instanceof CRMOverlayMapActivity
                || currentActivity instanceof LineServiceActivity;
    }

    /**
     * Home-type pages that get a banner with voice. Because && binds tighter than ||, the
     * isComeFromHome check applies only to WebActivity, so a WebActivity not opened from home does
     * not count.
     */
    private static boolean isOnHomeScreen(Activity currentActivity) {
        return currentActivity instanceof OrderHallActivity
                || currentActivity instanceof FragmentContainerActivity
                || currentActivity instanceof DriverHomeActivity
                || currentActivity instanceof DriverAppealDetailActivity
                || currentActivity instanceof DriverAppealActivity
                || currentActivity instanceof FeedbackActivity || currentActivity instanceof WebActivity
                && ((WebActivity) currentActivity).isComeFromHome();
    }

    /**
     * Shows the banner for 30 000 ms (10 000 + 20 000) when voice is wanted and 10 000 ms
     * otherwise. A tap on the banner opens the full page; dismissal stops TTS.
     */
    private static void showNoticeAndPlay(final Context context, final JPushInfo jPushInfo,
                                          final Activity activity, final boolean playVoice) {
        if (jPushInfo != null) {
            final TaskListResult.TaskInfo taskInfo = jPushInfo.getTaskInfo();
            if (taskInfo != null) {
                QLog.log(QLog.LogTag.order, "showMsgView");
                NoticeMsgView.show(activity, taskInfo, (playVoice ? (10 + 20) * 1000 : 10 * 1000),
                        new NoticeMsgView.NoticeMsgListener() {
                            long startTime;

                            @Override
                            protected void onShow() {
                                super.onShow();
                                // Start of display; the elapsed time since this moment is passed
                                // to the page when the banner is tapped.
                                startTime = System.currentTimeMillis();
                                // Sound 1 is the order alert that playOrderVoice also plays and
                                // finishPage stops.
                                SoundPlayer.play(1);
                                playCastVoice(taskInfo, activity, playVoice);
                                NetworkLogger.getInstance().recordShowOrder("NoticeMsg",
                                        taskInfo);
                                QLog.logi(QLog.LogTag.order, "onshowing---------");
                            }

                            @Override
                            protected void onClickMsg() {
                                // playVoice is passed as fromNotice: after a silent banner from a
                                // busy page, the page plays the sound and TTS itself.
                                showActivity(context, activity, jPushInfo,
                                        System.currentTimeMillis() - startTime, playVoice);
                                QLog.log(QLog.LogTag.order, (System.currentTimeMillis() - startTime)
                                        + "-----onClickMsg");
                            }

                            private void playCastVoice(TaskListResult.TaskInfo taskInfo,
                                                       Activity activity, boolean playVoice) {
                                // Speaks castInfo only for voice banners and only when the
                                // OPEN_VOICE setting, read with true as its default, is on.
                                if (playVoice
                                        && taskInfo != null
                                        && activity != null
                                        && com.preference.driver.data.AccountSettings
                                        .getMySettingBoolean(activity,
                                                com.preference.driver.data.AccountSettings.AccountField.OPEN_VOICE,
                                                true)) {
                                    TtsPlayer.getInstance().play(taskInfo.castInfo);
                                }

                            }

                            @Override
                            protected void onDismiss() {
                                // Stops any speech started for the banner once it goes away.
                                TtsPlayer.getInstance().stop();
                                QLog.logi(QLog.LogTag.order, "onDismiss---------");
                            }
                        });
            }
        }
    }

    /** @param activity always currentActivity */
    public static void showActivity(final Context context, final Activity activity,
                                    JPushInfo jPushInfo) {
        // Opens the page with only the push. The duration and fromNotice extras are absent, so
        // onCreate reads 0 and false, and the page plays the order sound and voice itself.
        Intent intent = new Intent();
        // NEW_TASK is needed when context is not an activity; CLEAR_TOP removes any activities
        // above an existing instance of this page in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context.getApplicationContext(), TTSOrderActivity.class);
        intent.putExtra("activity_extra", jPushInfo);
        startActivityWithContext(context, intent, activity, jPushInfo, true);
    }

    /**
     * Variant used by the banner tap; adds the display time and the fromNotice flag, which
     * onCreate reads back under activity_extra2 and activity_extra3.
     */
    public static void showActivity(final Context context, final Activity activity,
                                    JPushInfo jPushInfo, long showDurationMillis, boolean fromNotice) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context.getApplicationContext(), TTSOrderActivity.class);
        intent.putExtra("activity_extra", jPushInfo);
        intent.putExtra("activity_extra2", showDurationMillis);
        intent.putExtra("activity_extra3", fromNotice);
        startActivityWithContext(context, intent, activity, jPushInfo, true);
        // The slide-up transition is applied to the launching activity only when one was given.
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
        }
    }

    /**
     * Closes the page only if it is the top activity in ActivityStack; otherwise it does nothing.
     */
    public static void close() {
        Activity currentActivity = ActivityStack.getInstance().currentActivity();
        if (currentActivity instanceof TTSOrderActivity) {
            currentActivity.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tts_order_activity);

        // The push arrives serialized under activity_extra.
        JPushInfo activity_extra = (JPushInfo) getIntent().getSerializableExtra("activity_extra");

        if (activity_extra != null) {
            taskInfo = activity_extra.getTaskInfo();
        }
        // Without a TaskInfo the page closes at once through finishPage and skips all setup below,
        // so mainHandler and grabCountDown stay null.
        if (taskInfo == null) {
            onBackPressed();
        } else {
            showDurationMillis = getIntent().getLongExtra("activity_extra2", 0);
            fromNotice = getIntent().getBooleanExtra("activity_extra3", false);
            // Top-right close icon; the click records the order ids before closing.
            getTopbar().setRightIcon(R.drawable.tts_close_s, new SafeClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClickTracker.getInstance().onClick("TTSOrderActivity", "closeTop",
                                    "orderId=" + taskInfo.orderId + "_matchType="
                                            + taskInfo.orderMatchType + "_duid=" + taskInfo.duid);
                            onBackPressed();
                        }
                    }));
            // Created before startAutoClose, because autoCloseHandler schedules nothing while
            // mainHandler is null.
            mainHandler = new Handler();
            // Binding may start the grab countdown, and a zero-length countdown finishes inside
            // it. An auto-grab request can therefore go out before the voice and auto-close steps
            // below run.
            bindOrderView(taskInfo);
            playOrderVoice(taskInfo);// if from Notice,directly open,else play
            startAutoClose();
            prepareViews();
            // Logs that this page displayed the order; the banner logs its own display under
            // NoticeMsg.
            NetworkLogger.getInstance().recordShowOrder(this, taskInfo);
            QLog.log(QLog.LogTag.order, "onCreate" + taskInfo.orderId);
            // Records the size of the order push pool at the moment the page appears.
            ClickTracker.getInstance().onClick("TTSOrderActivity", "pollsize",
                    "size=" + OrderPushQueue.getInstance().getPoolSize());
        }
    }

    /**
     * 订单抢单View
     */
    private void bindOrderView(TaskListResult.TaskInfo taskInfo) {
        // Fills the order card and turns the left button into an icon-only close button. Left,
        // right and grab clicks all reach onClick through SafeClickListener.
        orderLayout.setOrderView(taskInfo);
        orderLayout.setLeftBtnBackground(R.drawable.close_order_btn);
        orderLayout.setLeftBtnText("");
        orderLayout.setLeftBtnClickListener(new SafeClickListener(this));
        orderLayout.setRightBtnClickListener(new SafeClickListener(this));
        // Returns whether grab tips were shown; award tips are added only when they were not.
        boolean grabOrderTips = orderLayout.setGrabOrderTipsView(taskInfo);
        orderLayout.setGrabBtnText(R.string.order_taken);
        // 不可抢单时置灰抢单按钮
        if (taskInfo != null && taskInfo.takeOrderAvailable != null
                && taskInfo.takeOrderAvailable == 0) {
            // takeOrderAvailable equal to 0 greys out the grab button with no listeners and no
            // countdown; null or any other value leaves it grabbable.
            orderLayout.setGrabBtnClickable(false);
            orderLayout.setGrabBtnBackgroundResource(R.drawable.tts_assign_order_receive_n_grey);
        } else {
            orderLayout.setGrabBtnClickListener(new SafeClickListener(this));
            orderLayout.setGrabBtnTouchListener(grabTouchListener);
            if (!grabOrderTips) {
                orderLayout.setGrabAwardTipsView(taskInfo);
            }
            // The countdown length is fixed at 0 ms here: countdownSteps(0) returns 0, so the
            // rounding is skipped and the timer is built with 0 ms in total and a 1000 ms
            // interval.
            long timer = 0;
            long countDown = 1000;
            int countTime = countdownSteps(timer);
            // For a positive length, the length is rounded up to a multiple of the step count so
            // the ticks are equal. Example: 3500 ms gives 4 steps, 3500 % 4 is 0, so each tick is
            // 875 ms.
            if (countTime > 0) {
                long mod = timer % countTime;
                if (mod > 0) {
                    timer += countTime - mod;
                }
                countDown = timer / countTime;
            }
            grabCountDown = new GrabCountDownTimer(timer, countDown);
            // Android's CountDownTimer calls onFinish straight from start() when the total is 0 or
            // less. With the 0 ms length, the button therefore turns active and autoGrabIfEligible
            // runs right here.
            grabCountDown.start();
        }
    }

    /**
     * Tick count for a length in ms: 0 for 0 or less, 1 up to 1000, otherwise the first decimal
     * digit plus one, capped at 5. Examples: 3500 gives 4, and 9000 gives 10, capped to 5. If
     * parsing throws, the value stays 5.
     */
    private int countdownSteps(long millis) {
        int seconds = 5;
        if (millis <= 0) {
            seconds = 0;
        } else if (millis <= 1000) {
            seconds = 1;
        } else {
            try {
                String timeStr = String.valueOf(millis);
                int leadingSeconds = Integer.valueOf(timeStr.substring(0, 1)) + 1;
                seconds = leadingSeconds > seconds ? seconds : leadingSeconds;
            } catch (Exception e) {
            }
        }
        return seconds;
    }

    //抢单按钮倒数计时
    private class GrabCountDownTimer extends CountDownTimer {

        /**
         * Interval in ms, kept so onTick can turn the remaining time into a step label.
         */
        private long tickMillis = 1000;

        public static final int MSG_TICK = 0;

        /**
         * Delivers a final synthetic tick: message 1 calls onTick(0), so the label shows 1.
         */
        private Handler tickHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        onTick(0);
                        break;
                }
            }
        };

        public GrabCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.tickMillis = countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Mirrors the remaining time into the shared TaskInfo, which onDestroy checks before
            // cancelling. While counting, the button cannot be clicked and the touch listener
            // stays in safe mode.
            taskInfo.remainTimer = millisUntilFinished;
            orderLayout.setGrabBtnClickable(false);
            grabTouchListener.setSafeModel(true);
            long remainTimer = millisUntilFinished;
            // Label is the number of whole intervals left plus one: 1800 ms left with 1000 ms
            // ticks shows 2, and 200 ms left shows 1.
            int label = (int) (remainTimer / tickMillis + 1);
            orderLayout.setGrabBtnText(String.valueOf(label));
            // When the label reaches 2, a tick of 0 is queued one interval later, so the button
            // shows 1 before onFinish replaces the text.
            if (label == 2) {
                tickHandler.sendEmptyMessageDelayed(1, tickMillis);
            }
        }

        @Override
        public void onFinish() {
            // remainTimer 0 tells onDestroy that no cancel is needed. The button becomes active,
            // safe mode ends and an auto-grab is attempted.
            taskInfo.remainTimer = 0;
            orderLayout.setGrabBtnClickable(true);
            grabTouchListener.setSafeModel(false);
            orderLayout.setGrabBtnText(R.string.grab_order_action);
            autoGrabIfEligible();
        }
    }

    @Override
    protected void onDestroy() {
        if (taskInfo != null && taskInfo.orderId != null) {
            QLog.log(QLog.LogTag.order, "order close|orderId = " + taskInfo.orderId);
        }
        super.onDestroy();
        // grabCountDown exists only when taskInfo was set, so taskInfo is non-null here; a timer
        // with time left is cancelled so its ticks stop touching the layout.
        if (grabCountDown != null) {
            if (taskInfo.remainTimer != 0) {
                grabCountDown.cancel();
            }
        }
        // Drops a pending auto-close so it cannot run after destruction.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(autoCloseRunnable);
        }
        // With mainHandler null, an arm message still queued on autoCloseHandler schedules
        // nothing.
        grabCountDown = null;
        autoCloseHandler = null;
        mainHandler = null;
    }

    /**
     * The back key, the close buttons and auto-close all go through finishPage with speech
     * stopped.
     */
    @Override
    public void onBackPressed() {
        finishPage(true);
    }

    /**
     * Stops sound 1 on every call, removes this page from ActivityStack, posts event 1, then
     * finishes with the slide-down animation.
     */
    private void finishPage(boolean stopVoice) {
        // Grab-result paths pass false, so speech is not cut off as the page closes; the failure
        // path starts a result announcement just before closing.
        if (stopVoice)
            TtsPlayer.getInstance().stop();
        SoundPlayer.stop(1);
        ActivityStack.getInstance().pop(this);
        ActivityEventBus.getInstance().post(1);

        //直接后台情况下关闭跳转
        if (ActivityStack.getInstance().shouldJump2Main()) {
            // Checked after pop(this), so the stack no longer counts this page when deciding to
            // show WelcomeActivity.
            WelcomeActivity.show(this);
        }
        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_up_out);
    }

    /**
     * With fromNotice set, the banner already spoke. If speech is still going, the button animates
     * and this page becomes the listener so done or error resets it; otherwise the static icon is
     * shown. When opened directly, it plays sound 1 and speaks castInfo with this as the callback
     * when OPEN_VOICE allows; otherwise it shows the static icon.
     */
    private void playOrderVoice(TaskListResult.TaskInfo info) {
        if (fromNotice) {
            if (TtsPlayer.getInstance().isSpeaking()) {
                startVoiceAnimation();
                TtsPlayer.getInstance().setOnTTSPlayerListener(this);
            } else {
                orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_normal);
            }
        } else {// 播放订单提示音
            SoundPlayer.play(1);
            if (info != null && com.preference.driver.data.AccountSettings.getMySettingBoolean(
                    mContext, com.preference.driver.data.AccountSettings.AccountField.OPEN_VOICE, true)) {
                TtsPlayer.getInstance().play(info.castInfo, this);
            } else {
                orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_normal);
            }
        }
    }

    private void startAutoClose() {
        scheduleAutoClose();
    }

    /**
     * Dispatches the card's three buttons by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                if (!TtsPlayer.getInstance().isSpeaking()) {
                    // The right button toggles speech: it starts castInfo with this as the
                    // callback when idle, and otherwise stops speech and resets the icon.
                    TtsPlayer.getInstance().play(taskInfo.castInfo, true, this);
                } else {
                    orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_normal);
                    TtsPlayer.getInstance().stop();
                }
                break;
            case R.id.left_btn:
                ClickTracker.getInstance().onClick("TTSOrderActivity", "closeDown",
                        "orderId=" + taskInfo.orderId + "_matchType=" + taskInfo.orderMatchType
                                + "_duid=" + taskInfo.duid);
                onBackPressed();
                break;
            case R.id.order_grab_btn: {
                // clickByWG is read only from QButton views and stays 0 otherwise; it goes into
                // both the request and the tracking event.
                int clickByWG = 0;
                if (v instanceof QButton) {
                    clickByWG = ((QButton) v).getClickByWG();
                }
                // auto = 0 marks a manual grab, while autoGrabIfEligible sends 2. A second tap
                // while a request is pending is dropped by requestTakeOrder, but tracking below
                // still records it.
                requestTakeOrder(0, clickByWG);
                if (taskInfo.subOrder != null && !TextUtils.isEmpty(taskInfo.subOrder.orderId)) {
                    ClickTracker.getInstance().onClick("TTSOrderActivity", "btnGrab",
                            "clickByWG=" + clickByWG + "orderId=" + taskInfo.orderId + "_matchType="
                                    + taskInfo.orderMatchType + "_subOrderId="
                                    + taskInfo.subOrder.orderId + "_duid=" + taskInfo.duid);
                } else {
                    ClickTracker.getInstance().onClick("TTSOrderActivity", "btnGrab",
                            "clickByWG=" + clickByWG + "orderId=" + taskInfo.orderId + "_matchType="
                                    + taskInfo.orderMatchType + "_duid=" + taskInfo.duid);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Acts only on ORDERTAKEN responses; all others go only to the superclass.
     */
    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        if (task.serviceMap.getAPIName().equals(ServiceMap.ORDERTAKEN.getAPIName())) {
            // A bstatus code of Integer.MIN_VALUE is treated as a network failure: a toast is
            // shown, then the page closes.
            if (task != null && task.result != null && task.result.bstatus != null
                    && task.result.bstatus.code == Integer.MIN_VALUE) {
                ToastUtil2.showFailed(mContext, mContext.getString(R.string.network_failed));
                onBackPressed();
            } else {
                if (task.isSuccess()) {
                    OrderTakeResult orderTakeResult = (OrderTakeResult) task.result;
                    if (orderTakeResult.data != null) {
                        OrderUtils.showDriverCasteScoreAddView(orderTakeResult.data.rewardScore, "TTSOrderActivity");
                        // On success with data, the pushed TaskInfo is updated in place with this
                        // driver's id, the new status and the taken time before the queues and
                        // dialogs use it.
                        taskInfo.orderDriverId = DriverApplication.getLoginEngine().getDriverId();
                        taskInfo.orderStatus = orderTakeResult.data.orderStatus;
                        taskInfo.orderStatusName = orderTakeResult.data.orderStatusName;
                        taskInfo.driverTakenTime = orderTakeResult.data.takenTime;

                        // For orderMatchType 2 with a sub order, the sub order gets the same
                        // driver, status and time.
                        if (taskInfo.orderMatchType == 2 && taskInfo.subOrder != null) {
                            taskInfo.subOrder.orderDriverId = DriverApplication.getLoginEngine().getDriverId();
                            taskInfo.subOrder.orderStatus = orderTakeResult.data.orderStatus;
                            taskInfo.subOrder.orderStatusName = orderTakeResult.data.orderStatusName;
                            taskInfo.subOrder.driverTakenTime = orderTakeResult.data.takenTime;
                        }

                        // The taken order leaves the queue (tag -16) before the filterFlag
                        // branches, whatever the flag.
                        OrderUtils.removeOrderFromQueue(taskInfo, -16);
                        // filterFlag 0 or 1 is a confirmed take: it shows the success dialog,
                        // posts the status event and removes every order from the queue (tag -17).
                        // It may then open the CRM map, the insurance offer and the one-time grab
                        // tips before closing with speech kept.
                        if (orderTakeResult.data.filterFlag == 1 || orderTakeResult.data.filterFlag == 0) {
                            OrderSuccessDialog.show(taskInfo);
                            OrderUtils.sendTaskIngStatusChangedEvent(taskInfo);
                            OrderUtils.removeAllOrderFromQueue(taskInfo, -17);
                            // The CRM map opens only when DriverApplication.isShowCRM is false, no
                            // CRM page is showing, playback is not suppressed and orderType is 0.
                            // The flag is set before showing, so a later result does not open the
                            // map again.
                            if (!DriverApplication.isShowCRM && !ActivityStack.getInstance().isCRMShow() && !ActivityStack.getInstance().isNeedNotPlayOrder() && taskInfo.orderType == 0) {
                                DriverApplication.isShowCRM = true;
                                CRMOverlayMapActivity.show(this, taskInfo);
                            }
                            if (orderTakeResult != null && orderTakeResult.data != null && !TextUtils.isEmpty(orderTakeResult.data.insuranceComment)) {
                                String sellingUrl = DriverApplication.getLoginEngine().getSellingUrl();
                                if (!TextUtils.isEmpty(sellingUrl)) {
                                    showInsuranceDialog(orderTakeResult.data.insuranceComment, sellingUrl);
                                }
                            }
                            // Grab-setting tips are shown only for orderMatchType 1 or 2, only for
                            // drivers who are not isBaodanDriver, and only while
                            // ORDER_GRAB_SETTINGS_TIPS is still false.
                            if (taskInfo.orderMatchType == 2 || taskInfo.orderMatchType == 1) {
                                if (!LoginManager.getInstance(this).isBaodanDriver()) {
                                    boolean hasShownGrabTips = com.preference.driver.data.AccountSettings.getMySettingBoolean(this,
                                            com.preference.driver.data.AccountSettings.AccountField.ORDER_GRAB_SETTINGS_TIPS, false);
                                    if (!hasShownGrabTips) {
                                        showGrabTips();
                                    }
                                }
                            }
                            finishPage(false);
                        } else if (orderTakeResult.data.filterFlag == 2) {
                            // filterFlag 2 holds the order in FilterOrderQueue with its extraTime
                            // and clickFrom 1 instead of confirming it; grabInProgress is cleared
                            // before the page closes.
                            taskInfo.extraTime = orderTakeResult.data.extraTime;
                            taskInfo.clickFrom = 1;
                            FilterOrderQueue.getInstance().addFilterOrder(taskInfo);
                            grabInProgress = false;
                            if (orderTakeResult != null && orderTakeResult.data != null && !TextUtils.isEmpty(orderTakeResult.data.insuranceComment)) {
                                String sellingUrl = DriverApplication.getLoginEngine().getSellingUrl();
                                if (!TextUtils.isEmpty(sellingUrl)) {
                                    showInsuranceDialog(orderTakeResult.data.insuranceComment, sellingUrl);
                                }
                            }
                            if (taskInfo.orderMatchType == 2 || taskInfo.orderMatchType == 1) {
                                if (!LoginManager.getInstance(this).isBaodanDriver()) {
                                    boolean hasShownGrabTips = com.preference.driver.data.AccountSettings.getMySettingBoolean(this,
                                            com.preference.driver.data.AccountSettings.AccountField.ORDER_GRAB_SETTINGS_TIPS, false);
                                    if (!hasShownGrabTips) {
                                        showGrabTips();
                                    }
                                }
                            }
                            finishPage(false);
                        } else {
                            // Any other filterFlag, or a success without data, closes the page
                            // with speech stopped.
                            onBackPressed();
                        }
                    } else {
                        onBackPressed();
                    }
                } else {
                    // On a failed response, the server's description is spoken when present and
                    // grabInProgress is cleared.
                    if (task.result.bstatus != null && !TextUtils.isEmpty(task.result.bstatus.des)) {
                        KefuNavigator.playOperationResultTTS(DriverApplication.getContext(),
                                task.result.bstatus.des, false, this);
                    }
                    grabInProgress = false;
                    // Only an OrderTakeResult body closes the page; any other result type leaves
                    // the page open with grabbing possible again.
                    if (task.result instanceof OrderTakeResult) {
                        OrderTakeResult results = (OrderTakeResult) task.result;
                        if (results.data != null) {
                            // delFlag 1 drops the order from the queue (tag -18). Otherwise, code
                            // 3060 shows the insurance offer when both a comment and a selling URL
                            // exist.
                            if (results.data.delFlag == 1) {
                                OrderUtils.removeOrderFromQueue(taskInfo, -18);
                            } else {
                                if (task.result.bstatus.code == 3060) {
                                    String sellingUrl = DriverApplication.getLoginEngine().getSellingUrl();
                                    if (results != null && results.data != null && !TextUtils.isEmpty(results.data.insuranceComment) && !TextUtils.isEmpty(sellingUrl)) {
                                        showInsuranceDialog(results.data.insuranceComment, sellingUrl);
                                    }
                                }
                            }
                        }
                        finishPage(false);
                    }
                }
            }
        }
    }

    /**
     * Swaps in the animated voice drawable and starts it; keeping the drawable lets the ttsHandler
     * stop it later.
     */
    private void startVoiceAnimation() {
        orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_anim);
        voiceAnimation = (AnimationDrawable) orderLayout.getRightBtn().getDrawable();
        voiceAnimation.start();
    }

    /**
     * TTS callbacks are forwarded here so icon changes run on the looper this activity was created
     * on. what 0 means start, 1 done and 2 error, matching onStart, onDone and onError below.
     */
    private Handler ttsHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The start message animates only if speech is still playing when the message is
                // handled.
                if (TtsPlayer.getInstance().isSpeaking()) {
                    startVoiceAnimation();
                }
            } else if (msg.what == 2 || msg.what == 1) {// 2.error 1.done
                // Done and error both stop any running animation and restore the static icon.
                if (voiceAnimation != null && voiceAnimation.isRunning()) {
                    voiceAnimation.stop();
                }
                orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_normal);
            }
        }
    };

    /**
     * Each TTS callback only logs and posts a message carrying its text; no view work happens on
     * the calling thread.
     */
    @Override
    public void onDone(String text) {
        QLog.log(QLog.LogTag.order, ">>>>>>>done>>>>>" + text);
        Message message = new Message();
        message.what = 1;
        message.obj = text;
        ttsHandler.sendMessage(message);
    }

    @Override
    public void onError(String error) {
        QLog.log(QLog.LogTag.order, ">>>>>>>onError>>>>>" + error);
        Message message = new Message();
        message.what = 2;
        message.obj = error;
        ttsHandler.sendMessage(message);
    }

    @Override
    public void onStart(String time) {
        QLog.log(QLog.LogTag.order, ">>>>>>>onStart>>>>>" + time);
        Message message = new Message();
        message.what = 0;
        message.obj = time;
        ttsHandler.sendMessage(message);
    }

    /**
     * Does not consume touches, so normal click handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Builds and sends the ORDERTAKEN request for the shown order, with auto 0 for a tap and 2 for
     * auto-grab. The grabInProgress guard makes a repeated call return without sending while a
     * response is pending.
     */
    private void requestTakeOrder(int auto, int clickByWG) {
        if (grabInProgress) {
            return;
        }
        grabInProgress = true;
        OrderTakeParam param = new OrderTakeParam();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.orderId = taskInfo.orderId;
        param.longitude = DriverApplication.getTransferEngine().getLongitude();
        param.latitude = DriverApplication.getTransferEngine().getLatitude();
        // inGb is set only when a current location object exists; longitude and latitude are
        // copied either way.
        if (DriverApplication.getTransferEngine().getCurrentLocation() != null) {
            param.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
        }
        param.clickByWG = clickByWG;
        param.encryptTimeStamp = taskInfo.encryptTimeStamp;
        param.randomNum = "0";
        param.clickFrom = 1;
        param.noReCode = taskInfo.noReCode;
        param.duid = taskInfo.duid;
        param.oldDuid = taskInfo.oldDuid;
        param.tipPrice = taskInfo.tipPrice;
        param.auto = auto;
        // The sub-order id, duid and tip are added only for orders that carry a sub order.
        if (taskInfo.subOrder != null) {
            param.subOrderId = taskInfo.subOrder.orderId;
            param.subDuid = taskInfo.subOrder.duid;
            param.subTipPrice = taskInfo.subOrder.tipPrice;
        }
        param.orderMatchType = taskInfo.orderMatchType;
        // The full current location is also sent as a JSON string produced by fastjson.
        param.location = JSON.toJSONString(LocationUtil.getCurrentLocation(mContext));
        // The response returns to onHttpResult through this callback.
        RequestSender.getInstance(mContext).startRequest(param, ServiceMap.ORDERTAKEN, 10, this);
    }

    /**
     * Only records a tracking event with the order ids when the page is slid closed.
     */
    @Override
    public void onSlipClose() {
        ClickTracker.getInstance().onClick("TTSOrderActivity", "closeSlip",
                "orderId=" + taskInfo.orderId + "_matchType=" + taskInfo.orderMatchType + "_duid="
                        + taskInfo.duid);
    }

    void prepareViews() {
    }

    /**
     * Shows the online insurance sales dialog with the server comment and the selling URL; every
     * caller checks that both are non-empty first.
     */
    private void showInsuranceDialog(String message, String sellingUrl) {
        BaseDialogActivity.show(this, getString(R.string.sell_insurance_online), message,
                sellingUrl, true, getString(R.string.check_insurance));
    }

    /**
     * 抢单设置提示框
     */
    private void showGrabTips() {
        BaseDialogActivity.showOrderSettingTips(this, getString(R.string.order_grab_tips_title),
                getString(R.string.order_grab_tips_content1),
                getString(R.string.order_grab_tips_content2),
                getString(R.string.go_to_setting));
    }

    /**
     * Auto-grab runs only for orders that are not pair, xianlu or carpool orders, only when auto
     * grab is switched on and only when orderFilterPass accepts the order. It then sends a request
     * with auto 2 and clickByWG 0.
     */
    private void autoGrabIfEligible() {
        if (!OrderUtils.isPairOrder(taskInfo) && !OrderUtils.isXianluOrder(taskInfo)
                && !OrderUtils.isCarpoolOrder(taskInfo)) {
            if (OrderUtils.isAutoGrabOpen()) {
                if (OrderUtils.orderFilterPass(taskInfo)) {
                    requestTakeOrder(2, 0);
                }
            }
        }
    }
    /**
     * The 40 000 ms default is replaced by rewardShowTime only for orders that are not pair,
     * xianlu or carpool, have auto grab and auto cancel both on, fail orderFilterPass and carry a
     * non-null rewardShowTime of 0 or more. Example: such an order with rewardShowTime 15000
     * closes after 15 s, while an order that passes the filter keeps 40 s.
     */
    private void scheduleAutoClose() {

        if (!OrderUtils.isPairOrder(taskInfo) && !OrderUtils.isXianluOrder(taskInfo)
                && !OrderUtils.isCarpoolOrder(taskInfo)) {

            if (OrderUtils.isAutoGrabOpen() && OrderUtils.isAutoCancelOpen()) {

                if (!OrderUtils.orderFilterPass(taskInfo)) {
                    if (taskInfo.rewardShowTime != null && taskInfo.rewardShowTime >= 0) {
                        autoCloseMillis = taskInfo.rewardShowTime;

                    }
                }
            }
        }
        // Arming goes through autoCloseHandler instead of posting directly, so it runs on that
        // handler's looper and replaces any earlier posting.
        Message msg = new Message();
        msg.what = autoCloseWhat;
        autoCloseHandler.sendMessage(msg);

    }

}
