/*
 * Shows a full-screen notice for an incoming push, reads it aloud through TtsPlayer, and closes
 * after a countdown or a button press. show() either starts the activity with the whole list of
 * pushes or, when the matching order screen is already on top, hands every push to
 * PushEventDispatcher instead. onCreate takes the first push, parses its JSON data map, lays out
 * the screen by push type in setupView, then speaks in playTts. The TtsCallback methods start the
 * countdown once speech ends or fails. The countdown, onBackPressed and most buttons close through
 * finishAndDispatch, which stops audio, pops the stack and runs the follow-up for the push type.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.DataMap;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.UnreachableConfirmParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.voice.TtsPlayer;
import com.preference.driver.voice.TtsCallback;
import com.preference.driver.git.event.ActivityEventBus;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.push.PushEventDispatcher;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.QLog;
import app.common.SoundPlayer;
import com.preference.driver.tools.SystemCall;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity;
import com.preference.driver.ui.activity.fragment.HomeFragment2;
import com.preference.driver.ui.activity.line.LineServiceActivity;
import com.preference.driver.ui.view.OrderRouteLayout;
import revision.driver.QrnLauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements TtsCallback so the speech engine reports the end or failure of each utterance back
 * here, which is what starts the auto-close countdown.
 */
public class TTSNotifyActivity extends BaseNoticeActivity implements TtsCallback {

    /**
     * Order shown in the body layout. It is only assigned in setupView's order branch, so it stays
     * null for message, account and leave pushes, and sendConfirmCancel then does nothing.
     */
    private TaskListResult.TaskInfo taskInfo;
    @ViewInject(R.id.order_service_type)
    private ImageView serviceTypeIcon;

    @ViewInject(R.id.sell_type)
    private ImageView sellTypeIcon;

    @ViewInject(R.id.tts_title)
    private TextView ttsTitle;

    @ViewInject(R.id.tts_date)
    private TextView dateText;

    @ViewInject(R.id.tts_week)
    private TextView weekText;

    @ViewInject(R.id.tts_time)
    private TextView timeText;

    @ViewInject(R.id.order_route_layout)
    private OrderRouteLayout routeLayout;

    @ViewInject(R.id.left_dialog_btn)
    private TextView leftDialogButton;

    @ViewInject(R.id.grab_order)
    private TextView grabOrderButton;

    @ViewInject(R.id.close_tts)
    private ImageView closeButton;

    @ViewInject(R.id.body_layout)
    private LinearLayout bodyLayout;

    @ViewInject(R.id.content_label)
    private TextView contentLabel;

    @ViewInject(R.id.ask_for_leave_layout)
    private LinearLayout askForLeaveLayout;

    @ViewInject(R.id.startTime_view)
    private TextView startTimeView;

    @ViewInject(R.id.endTime_view)
    private TextView endTimeView;

    @ViewInject(R.id.reassignment_order_count)
    private TextView reassignmentOrderCountView;

    @ViewInject(R.id.reassignment_order_cost)
    private TextView reassignmentOrderCostView;

    /**
     * Parsed from the push's JSON data string in onCreate; null when the push carries no data
     * string.
     */
    private DataMap dataMap;

    private JPushInfo pushInfo;

    /**
     * Copy of the first push's type. It selects the layout, spoken text, button listeners,
     * countdown length and the follow-up run in finishAndDispatch.
     */
    private int pushType;

    /**
     * Used only for push type 201. It opens the order map screen and ends this activity with a
     * plain finish(), so the stack pop, audio stop and type follow-ups in finishAndDispatch are
     * not run on this path.
     */
    SafeClickListener crmClickListener = new SafeClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CRMOverlayMapActivity.show(TTSNotifyActivity.this, taskInfo);
            finish();
        }
    });

    /**
     * Shared by both buttons of the cancel dialog when the cancel needs the driver's agreement
     * (cancelType 1). The left button also opens online support. Each button sends its own code,
     * 19 or 17, to the server, and the screen closes from here only when that request succeeds.
     */
    View.OnClickListener leftDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_dialog_btn:
                    TtsPlayer.getInstance().stop();
                    ToastUtil2.show(TTSNotifyActivity.this, "请联系客服");
                    KefuNavigator.jump2OnlineKefu(TTSNotifyActivity.this, "CANCEL_ORDER_NEED_AGREE");
                    sendConfirmCancel(19);
                    break;
                case R.id.grab_order:
                    TtsPlayer.getInstance().stop();
                    sendConfirmCancel(17);
                    break;
            }
        }
    };

    /**
     * Default close action for most layouts; routing through finishAndDispatch keeps the audio
     * stop and type follow-ups in one place.
     */
    View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishAndDispatch();
        }
    };

    /**
     * Left button for push type 8: dials support, then closes the notice.
     */
    View.OnClickListener kefuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SystemCall.dialKEFU(TTSNotifyActivity.this);
            finishAndDispatch();
        }
    };

    /**
     * Left button for a changed route (type 22). When online reassignment is not allowed for the
     * order, speech stops and online support opens; otherwise the reason screen opens with the
     * order. Either way the notice closes afterwards.
     */
    View.OnClickListener reassignClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!OrderUtils.canReassignmentOrderOnline(TTSNotifyActivity.this, taskInfo)) {
                TtsPlayer.getInstance().stop();
                KefuNavigator.jump2OnlineKefu(TTSNotifyActivity.this, "ORDER_CHANGED");
            } else {
                UnreachableReasonActivity.show(TTSNotifyActivity.this, taskInfo, "app_xcbg");
            }

            finishAndDispatch();
        }
    };

    // countdown message and its tick interval before the dialog closes itself
    public static final int COUNTDOWN_MSG = 15;
    public static final int COUNTDOWN_DELAY_MS = 1000;
    /**
     * Seconds left before auto-close. A tick comes every COUNTDOWN_DELAY_MS and decrements first,
     * so 16 shows 15 on the first tick and closes on the sixteenth, about 16 seconds after the
     * countdown starts. startCountdown raises it to 60 for a type 9 cancel that needs agreement.
     */
    private int countdownSeconds = 16;
    /**
     * Each tick either closes the notice at zero or rewrites the button as buttonText plus the
     * seconds left, e.g. "OK (3)", and queues the next tick. onDestroy sets this field to null, so
     * later calls to startCountdown and scheduleCountdownTick do nothing.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUNTDOWN_MSG) {
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    // Drops any tick still queued so no second close runs.
                    countdownHandler.removeMessages(COUNTDOWN_MSG);
                    // On timeout, type 14 reports a new system message, as the close button does
                    // for that type.
                    if (pushType == 14) {
                        DriverApplication.onNewSystemMsg();
                    }
                    finishAndDispatch();
                } else {
                    grabOrderButton.setText(buttonText + " (" + String.valueOf(countdownSeconds) + ")");
                    scheduleCountdownTick();
                }
            }
        }
    };
    /**
     * Base label for the main button. The countdown appends the seconds to it, so setupView must
     * set it before the first tick.
     */
    private String buttonText;
    /**
     * Guards startCountdown so a countdown already started by setupView or by the no-voice path is
     * not restarted when the speech callback arrives later.
     */
    private boolean countdownStarted = false;

    /**
     * Entry point for a batch of pushes; callers must pass at least one, since get(0) is read
     * unconditionally. The first push decides whether a new screen is needed. The activity is
     * started from the application context with NEW_TASK and CLEAR_TOP and carries the whole list.
     * Otherwise each push in the list is posted, in order, to one PushEventDispatcher.
     */
    public static void show(Context context, ArrayList<JPushInfo> pushInfos) {
        JPushInfo info = pushInfos.get(0);

        if (isActivityNotShowing(info)) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(context.getApplicationContext(), TTSNotifyActivity.class);

            intent.putExtra("activity_extra", pushInfos);
            startActivityWithContext(context, intent, null, null, false);
        } else {
            PushEventDispatcher dispatcher = new PushEventDispatcher();
            dispatcher.postDiffEvent(info);
            if(pushInfos.size() > 1){
                for (int i =1, size = pushInfos.size(); i < size; i ++) {
                    info = pushInfos.get(i);
                    dispatcher.postDiffEvent(info);
                }
            }
        }

    }

    /**
     * Returns false only for a type 29 push whose order is already on screen. The top activity
     * must be the order map or the line service screen, its order must have predictAsFixed equal
     * to 1, and OrderUtils.orderEquals must match the ids. Every other case, including any other
     * push type, returns true.
     */
    private static boolean isActivityNotShowing(JPushInfo info) {
        Activity activity ;
        if (info.pushType == 29) {
            TaskListResult.TaskInfo ti =  info.getTaskInfo();
            activity = ActivityStack.getInstance().currentActivity();
            if (activity instanceof CRMOverlayMapActivity) {
                CRMOverlayMapActivity mapActivity = (CRMOverlayMapActivity) activity;
                TaskListResult.TaskInfo taskInfo = mapActivity.getTaskInfo();
                if (taskInfo.predictAsFixed == 1 && OrderUtils.orderEquals(ti.orderId, taskInfo.orderId)) {
                    QLog.log(QLog.LogTag.push, "crm activity is showing");
                    return false;
                }
            }
            if(activity instanceof LineServiceActivity){
                LineServiceActivity mapActivity = (LineServiceActivity) activity;
                TaskListResult.TaskInfo taskInfo = mapActivity.getTaskInfo();
                if (taskInfo.predictAsFixed == 1 && OrderUtils.orderEquals(ti.orderId, taskInfo.orderId)) {
                    QLog.log(QLog.LogTag.push, "line activity is showing");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_notify_activity);
        // The extra holds the list passed by show(); a missing or empty list ends the activity at
        // once.
        Serializable object = getIntent().getSerializableExtra("activity_extra");
        ArrayList<JPushInfo> list;
        if (object != null && (list = (ArrayList<JPushInfo>) object) != null && list.size() != 0) {

            pushInfo = list.get(0);
            pushType = pushInfo.pushType;
            // The data map arrives as a JSON string and is parsed once here with fastjson, so
            // setupView, playTts and the button handlers can read its fields.
            String map = pushInfo.getDataMap();
            if (map != null) {
                dataMap = JSON.parseObject(map, DataMap.class);
            } else {
                dataMap = null;
            }

            // Layout comes before speech because playTts may start the countdown at once, and the
            // countdown writes buttonText into the main button.
            setupView();

            playTts();
            if(list.size() > 0) {
                notifyTTSList(list);
            }
        } else {
            finish();
        }
    }

    /**
     * Picks the spoken text by push type. Most order types need the task info and build their text
     * through KefuNavigator. The message-style types 13, 14, 19, 21, 27 and 102 read title and
     * content even without it. If voice is off or the text is empty, the countdown starts right
     * away instead of after speech.
     */
    private void playTts() {
        String ttsText = "";
        TaskListResult.TaskInfo ti = pushInfo.getTaskInfo();
        if(ti != null){
            switch (pushType){
                case 1 :
                    ttsText = KefuNavigator.getFullTTSText(mContext, ti.bookTime, ti.fromAddress, ti.toAddress,
                            ti.serviceType, true, true, -1, false);
                    break;
                case 3 :
                    ttsText = KefuNavigator.getTaskNotDoneTTSText(mContext, ti.bookTime, ti.fromAddress, ti.toAddress,
                            ti.serviceType);
                    break;
                // Integer.MAX_VALUE is spoken without the lead sound and never starts a countdown
                // from here. Without speech it stays open until a button is pressed.
                case Integer.MAX_VALUE :
                    ttsText = KefuNavigator.getFullTTSText(mContext, ti.bookTime, ti.fromAddress, ti.toAddress,
                            ti.serviceType, false, false, -1, true);
                    break;
                case 5:
                    ttsText = KefuNavigator.getOrderNoGrabTTSText(mContext, ti.bookTime, ti.fromAddress, ti.toAddress,
                            ti.serviceType);
                    break;
                case 7 :
                    ttsText = KefuNavigator.getTaskNotDoneAdminiTTSText(mContext,
                            KefuNavigator.getMemberIdOrName(ti),
                            ti.bookTime, ti.fromAddress, ti.toAddress,ti.serviceType);
                    break;
                case 8 :
                    ttsText = KefuNavigator.getDoTaskTTSText(mContext, ti.bookTime, ti.fromAddress, ti.toAddress,
                            ti.serviceType);
                    break;

                case 9 :
                    ttsText = KefuNavigator.getUserCancelOrderTTSText(mContext, ti.bookTime, ti.fromAddress, ti.toAddress,
                            ti.serviceType);
                    break;
                // Route-change notice: a change value of "1" picks the changed text; "0", any
                // other value and a missing map all pick the confirm text.
                case 22:
                    if(dataMap != null && dataMap.change != null) {
                        switch (dataMap.change) {
                            case "0":
                                ttsText = mContext.getString(R.string.carpool_route_confirm);
                                break;
                            case "1":
                                ttsText = mContext.getString(R.string.carpool_route_changed);
                                break;
                            default:
                                ttsText = mContext.getString(R.string.carpool_route_confirm);
                        }
                    }else{
                        ttsText = mContext.getString(R.string.carpool_route_confirm);
                    }
                    break;
                case 18 :
                    ttsText = getString(R.string.assign_order);
                    break;
                case 10:
                    ttsText = mContext.getString(R.string.tts_user_live);
                    break;
                case 12:
                    ttsText = mContext.getString(R.string.tts_user_offline);
                    break;
                case 11:
                    ttsText = String.format(mContext.getString(R.string.tts_user_frozen), ti.orderId);
                    break;
                case 26:
                    ttsText = getString(R.string.ask_for_leave_success);
                    break;
                // Speaks the push title. An empty title leaves the text empty, which skips speech
                // below.
                case 29:
                    if(!TextUtils.isEmpty(pushInfo.msgTitle)){
                        ttsText = pushInfo.msgTitle;
                    }
                    break;
                case 201:
                    ttsText = "您有一个订单服务时间过长，请查看";
                    break;
                // message-style pushes read out their title and content
                case 13 :
                case 14 :
                case 19:
                case 21:
                case 27:
                case 102:
                    ttsText = buildMessageText("");
                    break;
                case 23:
                    ttsText = KefuNavigator.getCheatOrderTTSText(this, ti.bookTime);
                    break;
            }
        } else if (pushType == 13 || pushType == 102
                || pushType == 14 || pushType == 19
                || pushType == 21 || pushType == 27) {
            // Without task info the switch above is skipped, so the message-style types still
            // build their text here.
            ttsText = buildMessageText("");
        }

        QLog.log(QLog.LogTag.order, ">>>" + ttsText);

        // Message types play sound 2 and then the speech. With no text, or with voice turned off,
        // they go straight to the countdown. OPEN_VOICE counts as on when it is unset.
        if (pushType == 13 || pushType == 102 || pushType == 14
                || pushType == 19 || pushType == 21 || pushType == 27) {
            if(!TextUtils.isEmpty(ttsText) && AccountSettings.getMySettingBoolean(mContext, AccountSettings.AccountField.OPEN_VOICE, true)) {
                SoundPlayer.play(2);
                TtsPlayer.getInstance().play(ttsText, this);
            }else{
                startCountdown("");
            }
        }else{
            // Other types need task info: without it nothing is spoken and no countdown starts
            // here.
            if(ti != null) {
                if (!TextUtils.isEmpty(ttsText) && AccountSettings.getMySettingBoolean(mContext, AccountSettings.AccountField.OPEN_VOICE, true)) {

                    if(pushType != Integer.MAX_VALUE) {
                        SoundPlayer.play(2);
                    }
                    TtsPlayer.getInstance().play(ttsText, this);
                } else if (pushType != Integer.MAX_VALUE){
                    startCountdown(ti.orderId);
                }
            }
        }
    }

    /**
     * Joins title and content with a comma: title "A" and content "B" give "A,B". Content alone
     * gives "B" and a title alone gives "A". With neither, the prefix argument is returned
     * unchanged.
     */
    private String buildMessageText(String prefix){
        if(!TextUtils.isEmpty(pushInfo.msgTitle)){
            prefix = pushInfo.msgTitle;
        }
        if(!TextUtils.isEmpty(pushInfo.msgContext)){
            if(!TextUtils.isEmpty(prefix)) {
                prefix += "," + pushInfo.msgContext;
            }else{
                prefix = pushInfo.msgContext;
            }
        }
        return prefix;
    }

    /**
     * Chooses one of four layouts by push type: a simple message card, a content label for types
     * 10 to 12, the leave summary for 26, or the order body. The button label is fixed first,
     * because the cancel branch may replace it and the countdown reuses it.
     */
    private void setupView(){

        if(pushType == 14 || pushType == 13
                || pushType == 102 || pushType == 19
                || pushType == 21 || pushType == 27
                ) {
            // Type 14 gets see-it, 13 and 102 get get-it, and the rest get i-know.
            buttonText = getString(pushType == 14 ? R.string.btn_see_it :(
                    pushType == 13 || pushType == 102 ? R.string.btn_get_it:R.string.btn_i_know));
            setupSimpleView();
        } else {

            if(pushType == 201){
                buttonText = "查看详情";
            } else {
                buttonText = getString(R.string.btn_get_it);
            }

            setTtsTitle();

            if(pushType == 10 || pushType == 11 || pushType == 12){
                bodyLayout.setVisibility(View.GONE);
                contentLabel.setVisibility(View.VISIBLE);
                askForLeaveLayout.setVisibility(View.GONE);

                String text = ServiceConstant.getContextByType(mContext, pushInfo);
                contentLabel.setText(text);

                grabOrderButton.setOnClickListener(finishClickListener);
            }else if(pushType == 26){

                bodyLayout.setVisibility(View.GONE);
                contentLabel.setVisibility(View.GONE);
                askForLeaveLayout.setVisibility(View.VISIBLE);

                // Leave details are filled only when all four fields are present; otherwise the
                // views keep their layout defaults.
                if(!TextUtils.isEmpty(pushInfo.getDataMap()) && !TextUtils.isEmpty(dataMap.startTime)&& !TextUtils.isEmpty(dataMap.endTime) && !TextUtils.isEmpty(dataMap.redispatchTotalNum)&& !TextUtils.isEmpty(dataMap.redispatchTotalCost)){

                    // A time that DateUtils cannot parse is shown as its raw string.
                    Date start = DateUtils.parseTimeD2(dataMap.startTime);
                    Date end = DateUtils.parseTimeD2(dataMap.endTime);
                    String startStr,endStr;
                    if(start != null){
                        startStr = DateUtils.formatMMDDHHMMD(mContext, start, false);
                    } else {
                        startStr = dataMap.startTime;
                    }
                    if(end != null){
                        endStr = DateUtils.formatMMDDHHMMD(mContext, end, false);
                    } else {
                        endStr = dataMap.endTime;
                    }
                    startTimeView.setText(startStr);
                    endTimeView.setText(endStr);
                    reassignmentOrderCountView.setText(dataMap.redispatchTotalNum + getString(R.string.dan));
                    reassignmentOrderCostView.setText(dataMap.redispatchTotalCost + getString(R.string.common_yuan));
                }
                // Leave notices start their countdown during setup, so the guard in startCountdown
                // ignores the later call from the speech callback.
                startCountdown("");
                grabOrderButton.setOnClickListener(finishClickListener);
            } else {
                bodyLayout.setVisibility(View.VISIBLE);
                contentLabel.setVisibility(View.GONE);
                askForLeaveLayout.setVisibility(View.GONE);

                // taskInfo is set from the push here and is used later by the cancel request and
                // the button listeners.
                taskInfo = pushInfo.getTaskInfo();

                if (taskInfo != null) {

                    int resid = ServiceConstant.getImageResourceByServcieType(taskInfo.serviceType);
                    // -1 means there is no icon for the type, so the view is hidden rather than
                    // showing a stale image.
                    if (resid != -1) {
                        serviceTypeIcon.setVisibility(View.VISIBLE);
                        serviceTypeIcon.setImageResource(resid);
                    } else {
                        serviceTypeIcon.setVisibility(View.GONE);
                    }

                    int stid = ServiceConstant.getImageResourceBySellType(taskInfo.saleType);
                    if (stid != -1) {
                        sellTypeIcon.setVisibility(View.VISIBLE);
                        sellTypeIcon.setImageResource(stid);
                    } else {
                        sellTypeIcon.setVisibility(View.GONE);
                    }

                    dateText.setText(DateUtils.formatDriverDate(mContext, taskInfo.bookTime));
                    weekText.setText(DateUtils.formatDriverWeek(mContext, taskInfo.bookTime));
                    timeText.setText(DateUtils.formatDriverTime(mContext, taskInfo.bookTime));

                    routeLayout.initRouteView(taskInfo);
                    routeLayout.initMultiTipsView(taskInfo,false);

                    // Types 9 and 23 share the cancel layout; setupCancelView marks 23 as the
                    // cheat case.
                    if(pushType == 9||pushType == 23) {
                        setupCancelView(taskInfo);
                    } else if (pushType == 8) {

                        leftDialogButton.setText(R.string.dialog_btn_cannot_go);
                        leftDialogButton.setVisibility(View.VISIBLE);
                        leftDialogButton.setOnClickListener(kefuClickListener);
                        grabOrderButton.setOnClickListener(finishClickListener);

                    } else if (pushType == 22) {

                        setupReassignmentView(dataMap);

                    } else if(pushType == 29){
                        // Status 10 shows the total fare view; any other status shows the
                        // estimated fare view.
                        if (taskInfo.orderStatus == 10) {
                            routeLayout.initTotalMoneyView(taskInfo);
                        } else {
                            routeLayout.initPreMoneyView(taskInfo);
                        }
                        setupMoneyView(taskInfo, dataMap);
                    } else if (pushType == 201) {
                        routeLayout.initReasonStrView(pushInfo.msgContext);
                        grabOrderButton.setOnClickListener(crmClickListener);
                    } else {
                        grabOrderButton.setOnClickListener(finishClickListener);
                    }
                }
            }

            // Set after the branches so that a label changed by setupCancelView is the one shown.
            grabOrderButton.setText(buttonText);
            closeButton.setOnClickListener(finishClickListener);
        }
    }

    /**
     * Shows the reassignment button only when the change flag is "1" and OrderUtils allows
     * reassignment. Its label tells whether reassignment happens online or through support. The
     * tips line is filled whenever a data map exists.
     */
    private void setupReassignmentView(DataMap dataMap){

        if(dataMap != null){
           routeLayout.initTips(dataMap.tips);
        }

        if (dataMap != null && dataMap.change != null
                && "1".equals(dataMap.change)) {
            if (OrderUtils.canReassignment(taskInfo)) {
                if (!OrderUtils.canReassignmentOrderOnline(this, taskInfo)) {
                    leftDialogButton.setText(getString(R.string.reassignment_custom_service));
                } else {
                    leftDialogButton.setText(getString(R.string.reassignment_online));
                }
                leftDialogButton.setVisibility(View.VISIBLE);
                leftDialogButton.setOnClickListener(reassignClickListener);
            } else {
                leftDialogButton.setVisibility(View.GONE);
            }
        } else {
            leftDialogButton.setVisibility(View.GONE);
        }
        grabOrderButton.setOnClickListener(finishClickListener);
    }

    /**
     * Picks the fare view by order status as above, then adds the subsidy amount and reason rows,
     * each only when its text is non-empty.
     */
    private void setupMoneyView(TaskListResult.TaskInfo info, DataMap dataMap){
        if (info.orderStatus == 10) {
            routeLayout.initTotalMoneyView(info);
        } else {
            routeLayout.initPreMoneyView(info);
        }
        if (dataMap != null) {
            if (!TextUtils.isEmpty(dataMap.matchSubsidy)) {
                routeLayout.initMatchSubsidyView(dataMap.matchSubsidy);
            }
            if (!TextUtils.isEmpty(dataMap.subsidyReason)) {
                routeLayout.initSubsidyReasonView(dataMap.subsidyReason);
            }
        }
        grabOrderButton.setOnClickListener(finishClickListener);
    }

    /**
     * Sets isCheat on the task info before the reason view is built. A cancel with cancelType 1
     * hides the close icon, so the driver must answer with one of the two buttons, and the main
     * label becomes agree. Any other cancel just offers close.
     */
    private void setupCancelView(TaskListResult.TaskInfo info){
        info.isCheat = pushType == 23;
        routeLayout.initReasonView(info);
        if (info.cancelType == 1) {
            closeButton.setVisibility(View.GONE);
            leftDialogButton.setVisibility(View.VISIBLE);
            leftDialogButton.setOnClickListener(leftDialogClickListener);

            buttonText = getString(R.string.btn_agree);
            grabOrderButton.setOnClickListener(leftDialogClickListener);
        } else {
            leftDialogButton.setVisibility(View.GONE);
            grabOrderButton.setOnClickListener(finishClickListener);
        }
    }

    /**
     * Card for message-style pushes: the route is hidden, and title and content go into the title
     * and time views. The main button's action depends on the type; types without a case in the
     * switch just close.
     */
    private void setupSimpleView() {
        routeLayout.setVisibility(View.GONE);
        grabOrderButton.setText(buttonText);
        android.view.View.OnClickListener listener;
        switch (pushType) {
            case 14:
                listener = new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HomeFragment2.onTopWebClick(TTSNotifyActivity.this);
                        finishAndDispatch();
                    }
                });
                break;
            case 21:
                listener = new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 21 opens the main tab at the tasking deep link before closing.
                        MainTabActivity.show(TTSNotifyActivity.this, Uri.parse("preferencenotify://tasking"));
                        finishAndDispatch();
                    }
                });
                break;
            case 27:
                listener = new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 27 prefers buttonUrl, opened in a web view after default parameters
                        // are added. Only when that is empty is schemaUrl used, and only if
                        // DSchemaDispatcher accepts it. A failure to start that intent is logged,
                        // and the notice still closes.
                        if(dataMap != null) {
                            if (!TextUtils.isEmpty(dataMap.buttonUrl)) {
                                String origUrl = dataMap.buttonUrl;
                                String decoredUrl = UrlParamUtils.addDefaultParam2Url(origUrl,"");
                                openWebView(decoredUrl);
                            } else if (!TextUtils.isEmpty(dataMap.schemaUrl)) {
                                // 如果url为空上 则跳到schema页面中去
                                if (DSchemaDispatcher.isLegalSchema(dataMap.schemaUrl)) {
                                    Intent intent = null;
                                    try {
                                        intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(dataMap.schemaUrl));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        finishAndDispatch();
                    }
                });
                break;
            default:
                listener = finishClickListener;
        }
        grabOrderButton.setOnClickListener(listener);

        ttsTitle.setText(pushInfo.msgTitle);
        timeText.setText(pushInfo.msgContext);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing any simple card except type 19 reports a new system message.
                if(pushType != 19) {
                    DriverApplication.onNewSystemMsg();
                }
                finishAndDispatch();
            }
        });
    }

    /**
     * Reports the driver's answer for the current order. The third argument is 1 for code 19 and 2
     * otherwise. Only a successful result closes the screen; a failed request leaves the dialog
     * open.
     */
    protected void sendConfirmCancel(final int cancelType) {
        if (taskInfo != null) {
            UnreachableConfirmParam param = new UnreachableConfirmParam();
            param.driverId = DriverApplication.getLoginEngine().getDriverId();
            param.phoneSign =  DriverApplication.getLoginEngine().getPhoneSign();
            param.orderId = taskInfo.orderId;
            param.cancelType = cancelType;

            RequestSender.getInstance(mContext).startRequest(param,
                            ServiceMap.car_qb_order_driver_confirmCancel,
                    cancelType == 19 ? 1 : 2,
                    new Request.RequestCallback() {
                        @Override
                        public void onHttpStart(NetworkTask task) {

                        }

                        @Override
                        public void onHttpResult(NetworkTask task) {
                            if (task.isSuccess()) {
                                finishAndDispatch();
                            }
                        }

                        @Override
                        public void onHttpProgress(Integer integer) {

                        }
                    });
        }
    }

    /**
     * Takes the title from ServiceConstant for the push. Type 23 is drawn in red with the cheat
     * icon at its left.
     */
    private void setTtsTitle(){
        String title = ServiceConstant.getTTSTitleByServiceType(this, pushInfo);
        ttsTitle.setText(title);
        if (pushType == 23) {
            ttsTitle.setTextColor(0xffff0000);
            ttsTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    R.drawable.ic_cheat), null, null, null);
        }
    }

    /**
     * Starts the auto-close countdown at most once. Types 21, 27 and 201 never auto-close. After
     * onDestroy the handler is null, so the call does nothing. The orderId argument is not read
     * here.
     */
    private void startCountdown(String orderId) {
        if(pushType != 21 && pushType != 27 && pushType != 201
                && !countdownStarted && countdownHandler != null) {
            if (pushType == 9 && pushInfo.getTaskInfo() != null && pushInfo.getTaskInfo().cancelType == 1) {
                countdownSeconds = 60;
            }
            countdownStarted = true;
            scheduleCountdownTick();
        }
    }

    /**
     * Queues one tick; the null check stops late callers from posting after onDestroy.
     */
    private void scheduleCountdownTick() {
        if(countdownHandler != null) {
            countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_MSG, COUNTDOWN_DELAY_MS);
        }
    }

    /**
     * Stops the lead sound, removes this screen from ActivityStack and stops speech before any
     * follow-up, so the next screen does not keep hearing the old notice. Then each type runs its
     * own follow-up, and finish() always ends the activity.
     */
    private void finishAndDispatch() {
        SoundPlayer.stop(2);
        ActivityStack.getInstance().pop(this);
        TtsPlayer.getInstance().stop();
        // Type 12 restarts login, clears every stacked activity and shows the splash view.
        if (pushType == 12) {
            //重新登录
            DriverApplication.getLoginEngine().onRestart();
            ActivityStack.getInstance().clearStack();
            QrnLauncher.loadQrnSplashView(this);
        } else if(pushType == 6) {
            if (!ActivityStack.getInstance().payFinishShow()) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", pushInfo.getTaskInfo().orderId);
                OrderBillActivity.Companion.show(mContext, pushInfo.getTaskInfo().orderId);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.getInstance().finishWaitFUserPay();
                    }
                },500);
            }
        } else if(pushType == 9){
            EventBus.getDefault().post(new Event.UserCancelEvent(pushInfo.getTaskInfo()));
        } else if(pushType == 13) {
            String jsonText = pushInfo.getDataMap();
            if (!TextUtils.isEmpty(jsonText)) {
                DataMap map = JSON.parseObject(jsonText, DataMap.class);
                if (map != null  && "1".equals(map.messageType)) {
                    EmptyActivity.showLineTipsList(this);
                }
            }

            DriverApplication.onPolicyMsgRecieved();
        } else if (pushType == 22) {
            EventBus.getDefault().post(new Event.OrderChangedEvent(pushInfo.getTaskInfo(), false));
        } else if (pushType == 26) {
            EventBus.getDefault().post(new Event.TaskIngRefreshOrderStatus(true));
            EventBus.getDefault().post(new Event.TaskDoneRefreshOrderStatus(true));
            EventBus.getDefault().post(new Event.AskForLeaveRefresh(true));
        } else if (pushType == 102) {
            if (!ActivityStack.getInstance().isMainTabExit()) {
                WelcomeActivity.show(this);
            }
        }
        finish();
    }

    /**
     * Clears queued ticks and nulls the handler so that a tick or speech callback after
     * destruction cannot restart the countdown. Then it posts 2 on ActivityEventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownHandler.removeMessages(COUNTDOWN_MSG);
        countdownHandler = null;

        ActivityEventBus.getInstance().post(2);
    }

    @Override
    public void onStart(String utteranceId) {

    }

    /**
     * Speech has finished; the countdown starts only now, so the notice stays open while it is
     * read aloud.
     */
    @Override
    public void onDone(String utteranceId) {
        QLog.log(QLog.LogTag.order,"ondone---->>" + utteranceId);
        startCountdown(utteranceId);
    }

    /**
     * A failed utterance also starts the countdown, so a speech error still leads to auto-close,
     * as a completed utterance does.
     */
    @Override
    public void onError(String utteranceId) {
        QLog.log(QLog.LogTag.order,"onerror---->>" + utteranceId);
        startCountdown(utteranceId);
    }

    /**
     * Back acts like the close button, so the same cleanup and follow-up run.
     */
    @Override
    public void onBackPressed() {
        finishAndDispatch();
    }
}
