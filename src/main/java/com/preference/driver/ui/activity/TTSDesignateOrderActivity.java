/*
 * Shows a pushed designated order full-screen, rings and reads it aloud, and lets the driver take
 * or refuse it; if the driver does neither, a timer takes the order automatically. show() puts the
 * JPushInfo into the intent, and onCreate reads its TaskInfo, binds the buttons, posts one poll
 * message that schedules autoGrabRunnable, and starts the sound and speech. A button press cancels
 * that timer and sends a take or refuse request, and onHttpResult handles the reply and ends with
 * closeActivity. TTS callbacks are relayed through ttsHandler so the speaker-button animation
 * changes on the handler's looper thread.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.OrderRefuseResult;
import com.preference.driver.data.response.OrderTakeResult;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.data.send.OrderRefuseParam;
import com.preference.driver.data.send.OrderTakeParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.voice.TtsPlayer;
import com.preference.driver.voice.TtsCallback;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.git.event.ActivityEventBus;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.service.push.FilterOrderQueue;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.QLog;
import app.common.SoundPlayer;
import com.preference.driver.tools.log.NetworkLogger;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity;
import com.preference.driver.ui.activity.fragment.ordering.OrderSuccessDialog;
import com.preference.driver.ui.view.NewOrderLayout;

public class TTSDesignateOrderActivity extends AwackedFlipActivity implements View.OnClickListener, TtsCallback, Request.RequestCallback {

    /**
     * Message codes used only on ttsHandler, one per TtsCallback event.
     */
    private static final int MSG_START_SPEAKING = 0;
    private static final int MSG_DONE_SPEAKING  = 1;
    private static final int MSG_ERROR_SPEAKING = 2;

    /**
     * Passed as the timeout argument of every RequestSender.startRequest call made here.
     */
    private static final int requestTimeout = 10;

    @ViewInject(R.id.new_order_layout)
    private NewOrderLayout orderLayout;

    private TaskInfo taskInfo;
    /**
     * Created in onCreate only after taskInfo is known, so it is still null if the activity closes
     * early; onDestroy checks for that.
     */
    private Handler timeoutHandler;//10秒超時自動接單

    private AnimationDrawable voiceAnimation;

    /**
     * Shares the value 1 with MSG_DONE_SPEAKING, but the two go to different handlers, so they
     * never meet.
     */
    private int pollMessageType = 1;
    /**
     * Resets the auto-take timer: any pending autoGrabRunnable is removed, then reposted after
     * taskInfo.delayTime milliseconds when that is positive, otherwise after 10000 ms. For
     * example, delayTime 5000 takes the order 5 s later, while null or 0 waits 10 s.
     */
    private Handler pollHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Nothing is scheduled once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            if (msg.what == pollMessageType) {
                timeoutHandler.removeCallbacks(autoGrabRunnable);
                if (taskInfo.delayTime != null && taskInfo.delayTime > 0) {
                    timeoutHandler.postDelayed(autoGrabRunnable, taskInfo.delayTime);
                } else {
                    timeoutHandler.postDelayed(autoGrabRunnable, 10 * 1000L);
                }

            }
        }
    };

    /**
     * Fires when the driver has not pressed a button in time; auto = 1 marks the take as
     * automatic, unlike 0 from the grab button.
     */
    private Runnable autoGrabRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isFinishing()) {
                requestTakeOrder(1);
            }
        }
    };


    /**
     * Handler created with the looper of the thread that builds the activity, so view changes from
     * TTS events run there.
     */
    private Handler ttsHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START_SPEAKING) {
                // Speech may already be over when this message is handled, so the animation starts
                // only if the player is still speaking.
                if (TtsPlayer.getInstance().isSpeaking()) {
                    startVoiceAnimation();
                }
            } else if (msg.what == MSG_ERROR_SPEAKING || msg.what == MSG_DONE_SPEAKING) {
                // Done and error are treated the same: stop the animation if it runs and restore
                // the static speaker icon.
                if (voiceAnimation != null && voiceAnimation.isRunning()) {
                    voiceAnimation.stop();
                }
                orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_normal);
            }
        }
    };

    /**
     * Starts the order screen from any context; FLAG_ACTIVITY_NEW_TASK is set because the context
     * may not be an activity, and the JPushInfo goes under the "activity_extra" key that onCreate
     * reads.
     */
    public static void show(Context context, JPushInfo jPushInfo) {
        Activity currentActivity = ActivityStack.getInstance().currentActivity();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context.getApplicationContext(), TTSDesignateOrderActivity.class);
        intent.putExtra("activity_extra", jPushInfo);
        startActivityWithContext(context, intent, currentActivity, jPushInfo, true);
        // The slide-up animation can only be applied when some activity is on the ActivityStack.
        if (currentActivity != null) {
            currentActivity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
        }
    }

    /**
     * Closes only when the top activity is this screen, and always stops the voice; otherwise it
     * does nothing.
     */
    public static void close() {
        Activity activity = ActivityStack.getInstance().currentActivity();
        if (activity instanceof TTSDesignateOrderActivity) {
            ((TTSDesignateOrderActivity)activity).closeActivity(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_designate_order_activity);
        JPushInfo info = (JPushInfo) getIntent().getSerializableExtra("activity_extra");
        if (info != null) {
            taskInfo = info.getTaskInfo();
        }
        // A missing extra or a JPushInfo without a TaskInfo closes the screen before any handler,
        // view or sound is set up.
        if (taskInfo == null) {
            closeActivity(true);
            return;
        }
        // Bound to the looper of the thread running onCreate; both posting and removal of
        // autoGrabRunnable go through this one handler.
        timeoutHandler = new Handler();

        bindOrderView(taskInfo);
        // The poll message is handled on a later loop pass, so the auto-take delay is counted from
        // then, not from this call.
        startPolling();
        playOrderVoice(taskInfo);
        NetworkLogger.getInstance().recordShowOrder(this, taskInfo);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored: the order has to be taken or refused.
    }

    @Override
    protected void onDestroy() {
        // The close is logged only for an order that has an id; an early close without taskInfo
        // logs nothing.
        if (taskInfo != null && taskInfo.orderId != null) {
            NetworkLogger.getInstance().recordShowOrderClose(taskInfo);
            QLog.log(QLog.LogTag.order, "order close|orderId = " + taskInfo.orderId);
        }
        super.onDestroy();
        // A pending auto-take must not fire after the screen is gone; this also guards the case
        // where onCreate returned before creating the handler.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(autoGrabRunnable);
        }
    }

    /**
     * All three buttons share one listener type wrapping this activity, so every press ends in
     * onClick and is told apart by view id.
     */
    private void bindOrderView(TaskInfo info) {
        orderLayout.setOrderView(info);
        orderLayout.setLeftBtnBackground(R.drawable.refuse_order_btn);
        orderLayout.setLeftBtnText(R.string.refuse);
        orderLayout.setLeftBtnClickListener(new SafeClickListener(this));
        orderLayout.setRightBtnClickListener(new SafeClickListener(this));
        orderLayout.setGrabOrderTipsView(taskInfo);
        orderLayout.setGrabBtnText(R.string.order_taken);
        orderLayout.setGrabBtnClickListener(new SafeClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The speaker button toggles: replay the order text when idle, otherwise reset the
            // icon and stop speaking.
            case R.id.right_btn:
                if (!TtsPlayer.getInstance().isSpeaking()) {
                    TtsPlayer.getInstance().play(taskInfo.castInfo, true, this);
                } else {
                    orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_normal);
                    TtsPlayer.getInstance().stop();
                }
                break;
            case R.id.left_btn:
                // The timer is cancelled first so an automatic take cannot be sent for an order
                // the driver is refusing.
                timeoutHandler.removeCallbacks(autoGrabRunnable);
                requestRefuseOrder();
                // The tracking label includes the sub-order id only when a sub-order with a
                // non-empty id exists.
                if(taskInfo.subOrder != null && !TextUtils.isEmpty(taskInfo.subOrder.orderId)) {
                    ClickTracker.getInstance().onClick("TTSDesignateActivity", "btnRefuse", "orderId=" + taskInfo.orderId + "_matchType" + taskInfo.orderMatchType
                            + "_subOrderId=" + taskInfo.subOrder.orderId + "_duid=" + taskInfo.duid);
                }else{
                    ClickTracker.getInstance().onClick("TTSDesignateActivity", "btnRefuse", "orderId=" + taskInfo.orderId + "_matchType" + taskInfo.orderMatchType
                            + "_duid=" + taskInfo.duid);
                }

                break;
            case R.id.order_grab_btn:
                // The timer is cancelled first so a manual take is not followed by a second
                // automatic one.
                timeoutHandler.removeCallbacks(autoGrabRunnable);
                requestTakeOrder(0);
                if(taskInfo.subOrder != null && !TextUtils.isEmpty(taskInfo.subOrder.orderId)) {
                    ClickTracker.getInstance().onClick("TTSDesignateActivity", "btnGrab", "orderId=" + taskInfo.orderId + "_matchType" + taskInfo.orderMatchType
                            + "_subOrderId=" + taskInfo.subOrder.orderId + "_duid=" + taskInfo.duid);
                }else{
                    ClickTracker.getInstance().onClick("TTSDesignateActivity", "btnGrab", "orderId=" + taskInfo.orderId +"_matchType" + taskInfo.orderMatchType
                            + "_duid=" + taskInfo.duid);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sends a single message right away; nothing here sends another, so the auto-take timer is set
     * once per screen.
     */
    private void startPolling() {
        Message adMessage = new Message();
        adMessage.what = pollMessageType;
        pollHandler.sendMessage(adMessage);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        if (task.serviceMap.getAPIName().equals(ServiceMap.ORDERTAKEN.getAPIName())) {
            // A bstatus code of Integer.MIN_VALUE is handled as a network failure and shows the
            // network_failed toast instead of processing the reply.
            if(task != null && task.result != null && task.result.bstatus != null && task.result.bstatus.code == Integer.MIN_VALUE){
                ToastUtil2.showFailed(mContext, mContext.getString(R.string.network_failed));
                onBackPressed();
            } else
            if (task.isSuccess()) {
                OrderTakeResult orderTakeResult = (OrderTakeResult) task.result;
                if (orderTakeResult.data != null) {
                    OrderUtils.showDriverCasteScoreAddView(orderTakeResult.data.rewardScore, "TTSDesignateOrderActivity");
                    // The taken order is now marked as owned by the logged-in driver, with status
                    // and taken time from the server.
                    taskInfo.orderDriverId = DriverApplication.getLoginEngine().getDriverId();
                    taskInfo.orderStatus = orderTakeResult.data.orderStatus;
                    taskInfo.orderStatusName = orderTakeResult.data.orderStatusName;
                    taskInfo.driverTakenTime = orderTakeResult.data.takenTime;
                    // For match type 2 the paired sub-order gets the same driver, status and taken
                    // time.
                    if (taskInfo.orderMatchType == 2 && taskInfo.subOrder != null){
                        taskInfo.subOrder.orderDriverId = DriverApplication.getLoginEngine().getDriverId();
                        taskInfo.subOrder.orderStatus = orderTakeResult.data.orderStatus;
                        taskInfo.subOrder.orderStatusName = orderTakeResult.data.orderStatusName;
                        taskInfo.subOrder.driverTakenTime = orderTakeResult.data.takenTime;
                    }
                    OrderUtils.removeOrderFromQueue(taskInfo, -16);
                    // filterFlag 0 or 1 counts as taken, 2 moves the order to the filter queue
                    // with the server's extraTime, and any other value closes with the voice
                    // stopped.
                    if (orderTakeResult.data.filterFlag == 1 || orderTakeResult.data.filterFlag == 0) {
                        OrderSuccessDialog.show(taskInfo);
                        OrderUtils.sendTaskIngStatusChangedEvent(taskInfo);
                        OrderUtils.removeAllOrderFromQueue(taskInfo, -17);
                        // The CRM map opens only for orderType 0 and only while no CRM screen is
                        // up, order playing is not suppressed and the global flag is still false.
                        if (!DriverApplication.isShowCRM && !ActivityStack.getInstance().isCRMShow() && !ActivityStack.getInstance().isNeedNotPlayOrder() && taskInfo.orderType == 0) {
                            // The flag is set before showing so later successful takes do not open
                            // a second map.
                            DriverApplication.isShowCRM = true;
                            CRMOverlayMapActivity.show(this, taskInfo);
                        }

                    } else if (orderTakeResult.data.filterFlag == 2) {
                        taskInfo.extraTime = orderTakeResult.data.extraTime;
                        taskInfo.clickFrom = OrderUtils.getOrderFrom(taskInfo.pushType);
                        FilterOrderQueue.getInstance().addFilterOrder(taskInfo);
                    } else {
                        closeActivity(true);
                        // Returning here skips the insurance dialog for an unrecognised
                        // filterFlag.
                        return;
                    }

                    if (orderTakeResult != null && orderTakeResult.data != null && !TextUtils.isEmpty(orderTakeResult.data.insuranceComment)) {
                        String sellingUrl = DriverApplication.getLoginEngine().getSellingUrl();
                        if (!TextUtils.isEmpty(sellingUrl)) {
                            showInsuranceDialog(orderTakeResult.data.insuranceComment, sellingUrl);
                        }
                    }
                    // Closes without calling TtsPlayer.stop(), so the current speech is not cut
                    // off.
                    closeActivity(false);
                } else {
                    closeActivity(true);
                }
            } else {
                // On a failed take, the server's description is spoken when present.
                if(task.result.bstatus != null && !TextUtils.isEmpty(task.result.bstatus.des)){
                    KefuNavigator.playOperationResultTTS(DriverApplication.getContext(), task.result.bstatus.des, false, this);
                }
                // Only an OrderTakeResult closes the screen; any other result type leaves it open.
                if (task.result instanceof OrderTakeResult) {
                    OrderTakeResult result = (OrderTakeResult) task.result;
                    if (result.data != null) {
                        // delFlag 1 drops the order from the local queue; otherwise failure code
                        // 3060 may bring up the insurance dialog.
                        if (result.data.delFlag == 1) {
                            OrderUtils.removeOrderFromQueue(taskInfo, -18);
                        } else if (task.result.bstatus.code == 3060) {
                            String sellingUrl = DriverApplication.getLoginEngine().getSellingUrl();
                            if (result != null && result.data != null && !TextUtils.isEmpty(result.data.insuranceComment) && !TextUtils.isEmpty(sellingUrl)) {
                                showInsuranceDialog(result.data.insuranceComment, sellingUrl);
                            }
                        }

                    }
                    // TtsPlayer.stop() is skipped here, so speech already started is not cut off.
                    closeActivity(false);
                }
            }
        } else if (task.serviceMap.getAPIName().equals(ServiceMap.ORDER_REFUSE.getAPIName())) {
            // Tips are shown only for a successful refuse with non-empty text; the screen closes
            // whatever the outcome.
            if (task.isSuccess()) {
                OrderRefuseResult refuseResult = (OrderRefuseResult) task.result;
                if (refuseResult != null && refuseResult.data != null) {
                    if (refuseResult.data.tips != null && !"".equals(refuseResult.data.tips)) {
                        ToastUtil2.showSuccess(this, refuseResult.data.tips);
                    }
                }
            }
            closeActivity(true);
        }
    }

    @Override
    public void onDone(String msgId) {
        // Each TtsCallback is turned into a message, so the view work happens on ttsHandler's
        // thread, not on whichever thread the player calls back on.
        Message message = new Message();
        message.what = MSG_DONE_SPEAKING;
        message.obj = msgId;
        ttsHandler.sendMessage(message);
    }

    @Override
    public void onError(String msgId) {
        Message message = new Message();
        message.what = MSG_ERROR_SPEAKING;
        message.obj = msgId;
        ttsHandler.sendMessage(message);
    }

    @Override
    public void onStart(String msgId) {
        Message message = new Message();
        message.what = MSG_START_SPEAKING;
        message.obj = msgId;
        ttsHandler.sendMessage(message);
    }

    /**
     * isStopVoice decides only the TTS; the ring sound is always stopped. The activity is popped
     * from ActivityStack before shouldJump2Main is checked, so that check sees the stack without
     * this screen, and WelcomeActivity is opened when it returns true.
     */
    private void closeActivity(boolean isStopVoice){
        if (isStopVoice) {
            TtsPlayer.getInstance().stop();
        }
        SoundPlayer.stop(1);
        ActivityStack.getInstance().pop(this);
        ActivityEventBus.getInstance().post(1);
        if (ActivityStack.getInstance().shouldJump2Main()) {
            WelcomeActivity.show(this);
        }
        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_up_out);
    }

    private void playOrderVoice(TaskInfo info) {
        // The ring plays in every case; speech follows only when the OPEN_VOICE setting is on,
        // which defaults to true, otherwise the speaker icon is set to its static state.
        SoundPlayer.play(1);
        if (info != null && AccountSettings.getMySettingBoolean(mContext, AccountSettings.AccountField.OPEN_VOICE, true)) {
            TtsPlayer.getInstance().play(info.castInfo, this);
        } else {
            orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_normal);
        }
    }

    private void startVoiceAnimation() {
        // The animated drawable is set first and then read back from the button, so the resource
        // must be an AnimationDrawable; the reference is kept for ttsHandler to stop it later.
        orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_anim);
        voiceAnimation = (AnimationDrawable) orderLayout.getRightBtn().getDrawable();
        voiceAnimation.start();
    }

    /**
     * Builds and sends the take request; auto is 1 from the timer and 0 from the grab button.
     * Position goes in both as longitude and latitude from the transfer engine and as a JSON copy
     * of LocationUtil's location, and the reply comes back in onHttpResult.
     */
    private void requestTakeOrder(int auto) {
        OrderTakeParam takeParam = new OrderTakeParam();
        takeParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        takeParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        takeParam.orderId = taskInfo.orderId;
        takeParam.longitude = DriverApplication.getTransferEngine().getLongitude();
        takeParam.latitude = DriverApplication.getTransferEngine().getLatitude();
        // inGb is filled only when a current location exists; otherwise it keeps its default.
        if(DriverApplication.getTransferEngine().getCurrentLocation() != null) {
            takeParam.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
        }
        takeParam.encryptTimeStamp = taskInfo.encryptTimeStamp;
        takeParam.randomNum = "0";
        takeParam.clickFrom = OrderUtils.getOrderFrom(taskInfo.pushType);
        takeParam.noReCode = taskInfo.noReCode;
        takeParam.duid = taskInfo.duid;
        takeParam.oldDuid = taskInfo.oldDuid;
        takeParam.tipPrice = taskInfo.tipPrice;
        takeParam.times = taskInfo.times;
        // Sub-order id, duid and tip are sent only for an order that has a sub-order.
        if (taskInfo.subOrder != null) {
            takeParam.subOrderId = taskInfo.subOrder.orderId;
            takeParam.subDuid = taskInfo.subOrder.duid;
            takeParam.subTipPrice = taskInfo.subOrder.tipPrice;
        }
        takeParam.orderMatchType = taskInfo.orderMatchType;
        takeParam.location = JSON.toJSONString(LocationUtil.getCurrentLocation(mContext));
        takeParam.auto = auto;
        RequestSender.getInstance(mContext).startRequest(takeParam, ServiceMap.ORDERTAKEN, requestTimeout, this);
    }

    /**
     * Builds the refuse request with the same driver and order identity as a take, plus the
     * sub-order fields when present; the reply is handled in the ORDER_REFUSE branch of
     * onHttpResult.
     */
    private void requestRefuseOrder() {
        OrderRefuseParam refuseParam = new OrderRefuseParam();
        refuseParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        refuseParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        refuseParam.orderId = taskInfo.orderId;
        refuseParam.duid = taskInfo.duid;
        refuseParam.times = taskInfo.times;
        refuseParam.type = OrderRefuseParam.ORDER_REFUES;
        if (taskInfo.subOrder != null) {
            refuseParam.subOrderId = taskInfo.subOrder.orderId;
            refuseParam.subDuid = taskInfo.subOrder.duid;
            refuseParam.subTipPrice = taskInfo.subOrder.tipPrice;
        }
        refuseParam.orderMatchType = taskInfo.orderMatchType;
        refuseParam.clickFrom = OrderUtils.getOrderFrom(taskInfo.pushType);
        RequestSender.getInstance(mContext).startRequest(refuseParam, ServiceMap.ORDER_REFUSE, requestTimeout, this);
    }

    /**
     * Title and button text come from resources; the body is the server's insurance comment and
     * moreUrl is the login engine's selling URL.
     */
    private void showInsuranceDialog(String msg, String moreUrl) {
        String sellTitle = getString(R.string.sell_insurance_online);
        String confirm = getString(R.string.check_insurance);
        BaseDialogActivity.show(this, sellTitle, msg, moreUrl, true, confirm);
    }
}
