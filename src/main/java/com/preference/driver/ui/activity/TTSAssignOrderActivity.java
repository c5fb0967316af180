/*
 * Shows a full-screen alert for an order delivered in a push message, reads it aloud, and lets the
 * driver confirm it. onCreate takes the JPushInfo from the "activity_extra" intent extra and
 * closes at once if it holds no task; otherwise it binds the order to the layout, plays a sound,
 * speaks the task's castInfo when OPEN_VOICE is on, and logs the display. The TTS callbacks only
 * post messages to a handler, which starts or stops the speaking animation on the right button.
 * The grab button sends an ORDER_CONFIRM request and then finishActivity stops audio, pops this
 * screen from ActivityStack, posts event 2, and may open follow-up screens.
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
import android.view.View;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.OrderTakeParam;
import com.preference.driver.git.event.ActivityEventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.QLog;
import app.common.SoundPlayer;
import com.preference.driver.tools.log.NetworkLogger;
import com.preference.driver.ui.activity.fragment.dialog.OrderTODODialog;
import com.preference.driver.ui.activity.fragment.ordering.OrderSuccessDialog;
import com.preference.driver.ui.view.NewOrderLayout;
import com.preference.driver.ui.view.NoticeMsgView;
import com.preference.driver.voice.TtsCallback;
import com.preference.driver.voice.TtsPlayer;

public class TTSAssignOrderActivity extends AwackedFlipActivity
        implements View.OnClickListener, TtsCallback, Request.RequestCallback {

    @ViewInject(R.id.new_order_layout)
    private NewOrderLayout orderLayout;

    /**
     * Set only from the push extra in onCreate; the click handlers and confirmOrder read it, and
     * they can only be reached when it is non-null because onCreate finishes the activity
     * otherwise.
     */
    private TaskListResult.TaskInfo taskInfo;

    /**
     * Message codes posted by the TTS callbacks; DONE and ERROR are handled the same way.
     */
    private static final int MSG_START = 0;
    private static final int MSG_DONE = 1;
    private static final int MSG_ERROR = 2;
    /**
     * Kept by startVoiceAnim so the handler can stop the running animation once speech ends or
     * fails.
     */
    private AnimationDrawable voiceAnimation;

    /**
     * Built on the looper of the thread that constructs the activity, so every change to the right
     * button happens on that looper. MSG_START re-checks isSpeaking before animating, since speech
     * may have stopped by the time the message is handled.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START) {
                if (TtsPlayer.getInstance().isSpeaking()) {
                    startVoiceAnim();
                }
            } else if (msg.what == MSG_ERROR || msg.what == MSG_DONE) {
                if (voiceAnimation != null && voiceAnimation.isRunning()) {
                    voiceAnimation.stop();
                }
                orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_normal);
            }
        }
    };

    /**
     * Shows a NoticeMsgView over the current top activity for 5000 ms, playing sound 1 and logging
     * the display under the tag NoticeMsg when it appears; dismiss and timeout do nothing.
     */
    public static void showMsgView(final TaskListResult.TaskInfo info) {
        //show view
        NoticeMsgView.show(ActivityStack.getInstance().currentActivity(), info,
                5000, new NoticeMsgView.Callback() {
                    @Override
                    protected void onShow() {
                        super.onShow();
                        SoundPlayer.play(1);
                        NetworkLogger.getInstance().recordShowOrder("NoticeMsg", info);
                    }

                    @Override
                    protected void onDismiss() {

                    }

                    @Override
                    protected void onTimeout() {

                    }
                });
    }

    public static void showActivity(Context context, JPushInfo pushInfo) {
        Activity currentActivity = ActivityStack.getInstance().currentActivity();
        Intent intent = new Intent();
        // NEW_TASK allows the launch from the application context set below; CLEAR_TOP clears any
        // activities above an existing instance of this screen in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context.getApplicationContext(), TTSAssignOrderActivity.class);
        intent.putExtra("activity_extra", pushInfo);
        startActivityWithContext(context, intent, currentActivity, pushInfo, false);
        // The slide-up entrance is applied to whichever activity was on top before the launch;
        // when there is none, the default transition is kept.
        if (currentActivity != null) {
            currentActivity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_designate_order_activity);

        JPushInfo pushInfo = (JPushInfo) getIntent().getSerializableExtra("activity_extra");
        if (pushInfo != null) {
            taskInfo = pushInfo.getTaskInfo();
        }
        // A missing extra or a push without a task closes the screen straight away, with
        // acceptOrder false so no success dialog follows.
        if (taskInfo == null) {
            finishActivity(true, false);
        } else {
            bindOrderView(taskInfo);
            playVoice(taskInfo);
            NetworkLogger.getInstance().recordShowOrder(this, taskInfo);
        }
    }

    private void bindOrderView(TaskListResult.TaskInfo taskInfo) {
        orderLayout.setOrderView(taskInfo);
        // The left button is hidden, so the grab button labelled received and the right voice
        // button are the only actions, and both go through onClick.
        orderLayout.setLeftBtnVisibility(View.INVISIBLE);
        orderLayout.setGrabPoinrAwardTipsView(R.string.point_award_tips);

        orderLayout.setGrabBtnText(R.string.received);
        orderLayout.setGrabBtnClickListener(new SafeClickListener(this));
        orderLayout.setRightBtnClickListener(new SafeClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                // The right button toggles speech: when idle it replays castInfo, and while
                // speaking it resets the icon and stops playback.
                if (!TtsPlayer.getInstance().isSpeaking()) {
                    TtsPlayer.getInstance().play(taskInfo.castInfo, true, this);
                } else {
                    orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_normal);
                    TtsPlayer.getInstance().stop();
                }
                break;

            case R.id.order_grab_btn:
                // The confirm request is sent before the screen closes, with this activity as its
                // callback.
                confirmOrder();
                finishActivity(true, true);
                break;

            default:
                break;
        }
    }

    private void noop() {
    }

    @Override
    public void onDone(String utteranceId) {
        Message msg = new Message();
        msg.what = MSG_DONE;
        msg.obj = utteranceId;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(String utteranceId) {
        QLog.log(QLog.LogTag.order, ">>>>>>>onError>>>>>" + utteranceId);
        Message msg = new Message();
        msg.what = MSG_ERROR;
        msg.obj = utteranceId;
        handler.sendMessage(msg);
    }

    @Override
    public void onStart(String utteranceId) {
        QLog.log(QLog.LogTag.order, ">>>>>>>onStart>>>>>" + utteranceId);
        Message msg = new Message();
        msg.what = MSG_START;
        msg.obj = utteranceId;
        handler.sendMessage(msg);
    }

    /**
     * Back does nothing, so the order cannot be dismissed this way.
     */
    @Override
    public void onBackPressed() {
    }

    private void stopVoice() {
        TtsPlayer.getInstance().stop();
    }

    private void finishActivity(boolean stopVoice, boolean acceptOrder) {
        if (stopVoice) {
            stopVoice();
        }
        // This stops the sound started by SoundPlayer.play(1) in playVoice.
        SoundPlayer.stop(1);
        // Popping first makes the currentActivity check below see the screen underneath. If the
        // CRM view is showing or an OrderTODODialog is on top, neither WelcomeActivity nor the
        // success dialog is opened.
        ActivityStack.getInstance().pop(this);
        ActivityEventBus.getInstance().post(2);

        if (!ActivityStack.getInstance().isCRMShow()
                && !(ActivityStack.getInstance().currentActivity() instanceof OrderTODODialog)) {
            // WelcomeActivity opens only when isMainTabExit is false; OrderSuccessDialog opens
            // only for an accepted order.
            if (!ActivityStack.getInstance().isMainTabExit()) {
                WelcomeActivity.show(this);
            }
            if (acceptOrder) {
                OrderSuccessDialog.show(taskInfo, 1);
            }
        }

        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_up_out);
    }

    private void playVoice(TaskListResult.TaskInfo taskInfo) {
        // The sound plays in every case. Speech follows the OPEN_VOICE setting that
        // SettingsActivity toggles, with true as the default; when speech is skipped no TTS
        // callback will arrive, so the icon is set to its idle image here.
        SoundPlayer.play(1);
        if (taskInfo != null && AccountSettings.getMySettingBoolean(mContext,
                AccountSettings.AccountField.OPEN_VOICE, true)) {
            TtsPlayer.getInstance().play(taskInfo.castInfo, this);
        } else {
            orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_normal);
        }
    }

    private void startVoiceAnim() {

        orderLayout.setRightBtnImage(R.drawable.tts_voice_circle_anim);
        // The cast works only if tts_voice_circle_anim is an animation drawable.
        voiceAnimation = (AnimationDrawable) orderLayout.getRightBtn().getDrawable();
        voiceAnimation.start();
    }

    private void confirmOrder() {
        OrderTakeParam param = new OrderTakeParam();
        // The driver id and phone sign come from the login engine and the order id from the pushed
        // task; the result comes back through this activity as the RequestCallback.
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.orderId = taskInfo.orderId;
        RequestSender.getInstance(mContext).startRequest(param, ServiceMap.ORDER_CONFIRM,
                1, this);
    }
}
