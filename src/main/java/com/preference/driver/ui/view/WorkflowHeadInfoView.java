/*
 * Builds a collapsible header for a task screen with up to three info rows (wait or late notice,
 * flight number, VIP or pickup point) and a switch that expands or collapses them. initViews must
 * run first: it stores the activity and task and decides which rows show, and the later setters
 * and the click handlers all read that stored task. A click on any row button goes through one
 * shared listener, which reads a string tag to open a URL, post a request and show the reply in a
 * dialog, or send a toggle message to the handler. setWaitSeconds starts a per-second countdown
 * that rewrites the wait row and, when it ends, calls back into the tip bubble.
 */
package com.preference.driver.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.preference.driver.R;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.FlightInfoResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.WaitRuleResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.git.inject.ViewInjector;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.ui.activity.BaseActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class WorkflowHeadInfoView extends LinearLayout {

    @ViewInject(R.id.container)
    View containerView;
    @ViewInject(R.id.info_switch)
    ImageView infoSwitch;

    @ViewInject(R.id.wait_time)
    Line_CRM_Head waitTimeHead;

    @ViewInject(R.id.vip)
    Line_CRM_Head vipHead;
    @ViewInject(R.id.flight)
    Line_CRM_Head flightHead;
    // toggling 标志防止切换过程中重复进入
    private final int toggleMessageId = 3;
    /**
     * Remaining free-wait seconds, shared between the running countdown chain and setWaitSeconds;
     * a value above zero means a chain is already scheduled.
     */
    private AtomicInteger waitSeconds = new AtomicInteger ();
    private boolean toggling = false;
    /**
     * Runs toggles on the handler's looper, so a burst of clicks collapses into queued messages
     * rather than nested view changes.
     */
    Handler toggleHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case toggleMessageId:
                    // Drops any further queued toggle messages, so several fast clicks produce a
                    // single flip.
                    removeMessages(toggleMessageId);
                    if (!toggling) {
                        toggling = true;
                        // Selected means the rows are currently hidden: it shows them and sets the
                        // close icon, otherwise it hides them and sets the expand icon.
                        if (infoSwitch.isSelected()) {
                            containerView.setVisibility(View.VISIBLE);
                            infoSwitch.setImageResource(R.drawable.icon_close_all);
                        } else {
                            containerView.setVisibility(View.GONE);
                            infoSwitch.setImageResource(R.drawable.icon_expand);
                        }
                        // Inverts the flag after the visibility change. With the false set by
                        // initToggle, the first click collapses the container and the second
                        // expands it again.
                        infoSwitch.setSelected(infoSwitch.isSelected() ? false : true);
                        toggling = false;
                    }
                    break;
            }
        }
    };
    Bubble_SOP_Tip sopTip;
    /**
     * Default wait-row text, replaced by any non-empty text passed to setWaitSeconds and shown
     * once the countdown is not running.
     */
    String waitText = "请耐心等待乘客";

    /**
     * Shared by every row button and the switch; it dispatches on the string stored under
     * R.id.car_log_tag. Link rows open a URL, the flight and wait rows fetch data, and "toggle"
     * sends a handler message.
     */
    SafeClickListener clickListener = new SafeClickListener (new View.OnClickListener () {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag(R.id.car_log_tag);
            // Views with no tag are ignored, so a button whose tag was never set does nothing.
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            switch (tag) {
                case "vip":
                    jumpUrl(taskInfo.vipChannelUrl);
                    break;
                case "air":
                    requestAirInfo();
                    break;
                case "pickUpPoint":
                    jumpUrl(pickupUrl);
                    break;
                case "lateRule":
                    jumpUrl(lateRuleUrl);
                    break;
                case "waitRule":
                    requestWaitRule();
                    break;
                case "toggle":
                    if (toggleHandler != null)
                        toggleHandler.sendEmptyMessage(toggleMessageId);
                    break;
                default:
                    break;
            }
        }
    });


    private                     Context             context;
    private                     BaseActivity        activity;
    /**
     * Built once from taskInfo.orderId and reused for both the flight and the wait-rule requests.
     */
    private RequestParams requestParams;
    private TaskListResult.TaskInfo taskInfo;
    private String lateRuleUrl, pickupUrl;

    @TargetApi(11)
    public WorkflowHeadInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public WorkflowHeadInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WorkflowHeadInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view and then injects the annotated fields; the rows stay null
     * until this has run.
     */
    private void initView() {
        inflate(this.getContext(), R.layout.view_workflow_flight_info, this);
        ViewInjector.inject(context, this);
    }

    private void requestAirInfo() {
        if (activity != null && !activity.isFinishing()) {
            // Only posts while the activity is alive, because the callback shows a dialog on it.
            HttpClient2.getInstance().post(activity, ServiceMap.car_qb_qborderinfo_driver_showFlightInfo, getParam(), new HttpClient2.HttpCallback<FlightInfoResult> () {
                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHttpResult(FlightInfoResult result) {
                    // The activity is checked again because it may have finished while the request
                    // was in flight. Empty flight text shows no dialog.
                    if (activity != null && !activity.isFinishing() && result != null && result.data != null && !TextUtils.isEmpty(result.data.flightDesc)) {
                        DialogUtils.showInfoDialogWithBtnName(activity, "航班动态", result.data.flightDesc, "我知道了",null, true, R.style.myDialogTheme);
                    }
                }

                @Override
                public void onHttpFail(BaseResult result) {
                }
            });
        }
    }

    /**
     * Lazily builds the shared parameters, so taskInfo must already be set by initViews before any
     * request button is clicked.
     */
    private synchronized RequestParams getParam() {
        if (requestParams == null) {
            requestParams = new RequestParams ();
            requestParams.put("orderId", taskInfo.orderId);
        }
        return requestParams;
    }

    private void requestWaitRule() {
        if (activity != null && !activity.isFinishing()) {
            HttpClient2.getInstance().post(activity, ServiceMap.car_qb_qborderinfo_driver_waitRule, getParam(), new HttpClient2.HttpCallback<WaitRuleResult> () {
                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHttpResult(WaitRuleResult result) {
                    if (activity != null && !activity.isFinishing() && result != null && result.data != null && !TextUtils.isEmpty(result.data.waitRule)) {
                        DialogUtils.showInfoDialogWithBtnName(activity, "等待规则", result.data.waitRule, "我知道了", null, true, 0);
                    }
                }

                @Override
                public void onHttpFail(BaseResult result) {
                }
            });
        }
    }

    /**
     * Needs a BaseActivity; any other activity only logs an error and leaves the view unchanged. A
     * null task also leaves the rows untouched.
     */
    public void initViews(Activity activity, TaskListResult.TaskInfo taskInfo) {
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
            if (taskInfo != null) {
                this.taskInfo = taskInfo;
                // Starts hidden; each row block below makes the whole view visible only if its own
                // condition holds, so with no matching row it stays gone.
                setVisibility(View.GONE);

                if (this.taskInfo.orderStatus == 4 && taskInfo.saleType != 1) {
                    setVisibility(View.VISIBLE);
                    waitTimeHead.setVisibility(View.VISIBLE);
                    waitTimeHead.setBtnTag("waitRule", taskInfo);
                    waitTimeHead.initView(R.drawable.ic_wait, waitText, "等待规则", clickListener);
                }
                // For these two service types, the flight row appears only when getFilightNo finds
                // a non-empty number, shown in blue HTML font.
                if (this.taskInfo.serviceType == 2 || this.taskInfo.serviceType == 11) {
                    String filightNo = getFilightNo(this.taskInfo);
                    if (!TextUtils.isEmpty(filightNo)) {
                        setVisibility(View.VISIBLE);
                        flightHead.setVisibility(View.VISIBLE);
                        flightHead.setBtnTag("air", taskInfo);
                        String res = "乘客航班号<font color='#228FE6'>" + filightNo + "</font>";
                        flightHead.initView(R.drawable.ic_flight, res, "航班动态", clickListener);
                    }
                }
                // The VIP row needs the flag equal to 1 plus both a suggested time and a URL; the
                // time is reformatted by DateUtils for the blue span.
                if (this.taskInfo.isVIPChannel != null && this.taskInfo.isVIPChannel.intValue() == 1 && !TextUtils.isEmpty(taskInfo.suggestArriveVIPChannelTime) && !TextUtils.isEmpty(this.taskInfo.vipChannelUrl)) {
                    setVisibility(View.VISIBLE);
                    vipHead.setVisibility(View.VISIBLE);
                    vipHead.setBtnTag("vip", taskInfo);
                    String res = "建议<font color='#228FE6'>" + DateUtils.formatMMDDHHMM(this.taskInfo.suggestArriveVIPChannelTime) + "</font>前到达专属通道";
                    vipHead.initView(R.drawable.ic_vip, res, "查看实景", clickListener);
                }
                // Resets the switch to expanded state each time, so re-initialising also re-arms
                // the toggle.
                initToggle();

            }
        } else {
            QLog.loge(QLog.LogTag.empty, "没有继承BaseActivity");
        }
    }

    private void initToggle() {
        infoSwitch.setImageResource(R.drawable.icon_close_all);
        infoSwitch.setTag(R.id.car_log_tag, "toggle");
        infoSwitch.setOnClickListener(clickListener);
        infoSwitch.setSelected(false);
        infoSwitch.setVisibility(View.VISIBLE);
    }

    /**
     * If the flight or VIP row is still shown, only the wait row is hidden; otherwise the whole
     * header goes.
     */
    public void hideLateOrWait() {
        if (flightHead.getVisibility() == View.VISIBLE || vipHead.getVisibility() == View.VISIBLE) {
            waitTimeHead.setVisibility(View.GONE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Each tick reschedules itself one second later with the decremented value. For example, 3
     * shows "00:03", then "00:02", "00:01", and then reaches zero.
     */
    private synchronized void setWaitTime(int seconds, boolean difromPost) {
        waitSeconds.set (seconds);
        if (this.waitSeconds.get() > 0) {
            waitTimeHead.setText ("免费等待时间剩余：<font color='#228FE6'>"+ formatTime(this.waitSeconds.get()) +"</font>");
            waitTimeHead.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setWaitTime(waitSeconds.decrementAndGet(), false);
                }
            }, 1000);
        } else if(!difromPost && waitSeconds.get() == 0 && sopTip != null) {
            // Reached only when a scheduled tick hits exactly zero (those ticks pass false) and a
            // tip bubble was given, so the bubble re-requests instead of the text being reset. A
            // negative value or a start from zero with true falls through to the plain wait text.
            sopTip.request();
            QLog.log("倒计时到了  再请求一次");
        } else {
            waitTimeHead.setText (waitText);
        }
    }

    /**
     * Stores the bubble and optional text before touching the countdown, so a tick that ends the
     * chain uses the newest ones.
     */
    public synchronized void setWaitSeconds(Bubble_SOP_Tip sopTip, int seconds, String waitText, boolean difromPost) {
        this.sopTip = sopTip;
        if (!TextUtils.isEmpty(waitText)) {
            this.waitText = waitText;
        }
        // No chain is running, so it starts one.
        if (this.waitSeconds.get() <= 0) {
            waitSeconds.set (seconds);
            setWaitTime(waitSeconds.get(), difromPost);
        } else {
            // A chain is already running; it only overwrites the value, and the next tick
            // continues from it, which avoids two chains decrementing at once.
            waitSeconds.set (seconds);
        }
    }

    /**
     * Reuses the wait row for a late notice whose button opens lateRuleUrl; the stored taskInfo is
     * passed to setBtnTag, so initViews should have run.
     */
    public void setLateTip(String text, String lateRuleUrl) {
        this.lateRuleUrl = lateRuleUrl;
        waitTimeHead.setBtnTag("lateRule", taskInfo);
        waitTimeHead.initView(R.drawable.ic_late, text, "迟到规则", clickListener);
        waitTimeHead.setVisibility(View.VISIBLE);
        showAndSetToggle();
    }

    /**
     * Only acts when the header is hidden. It then shows the header and container and resets the
     * switch, leaving an already visible header's toggle state alone.
     */
    private void showAndSetToggle() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            containerView.setVisibility(View.VISIBLE);
            initToggle();
        }
    }

    /**
     * Uses the VIP row slot for the pickup point only when the task is not a VIP-channel order.
     * Reads taskInfo without a null check, so initViews must have set it.
     */
    public void setPickupPoint(String pickupPoint, String pickupUrl) {
        if (taskInfo.isVIPChannel == null || taskInfo.isVIPChannel.intValue() != 1) {
            this.pickupUrl = pickupUrl;
            vipHead.setVisibility(View.VISIBLE);
            vipHead.setBtnTag("pickUpPoint", taskInfo);
            vipHead.initView(R.drawable.ic_spot, pickupPoint, "查看实景", clickListener);
            showAndSetToggle();
        }
    }

    /**
     * Negative input is clamped to zero. Hours appear only when non-zero, so 3725 gives "01:02:05"
     * and 59 gives "00:59".
     */
    String formatTime(int time) {
        if (time < 0) {
            time = 0;
        }
        StringBuilder waitTimeBuill = new StringBuilder (5);
        // Seconds are split by integer division: hours, then minutes of the remainder, then
        // leftover seconds.
        long hour = time / 3600;
        long minute = time % 3600 / 60;
        long second = time % 3600 % 60;
        if (hour > 0) {
            waitTimeBuill.append((hour < 10 ? "0"  + hour : "" + hour) + ":");
        }
        if (minute > 0) {
            waitTimeBuill.append((minute < 10 ? "0" + minute : "" + minute ) + ":");
        } else {
            waitTimeBuill.append("00:");
        }
        if (second > 0) {
            waitTimeBuill.append (second < 10 ? "0" + second : "" + second);
        } else {
            waitTimeBuill.append("00");
        }
        return waitTimeBuill.toString();
    }

    /**
     * For saleType 1 the number comes from the first user order, or is empty when there are none;
     * otherwise the task's own flightNo is returned, which may be null.
     */
    private String getFilightNo(TaskListResult.TaskInfo taskInfo) {
        if (taskInfo.saleType == 1) {
            if (taskInfo.userOrderList != null && !taskInfo.userOrderList.isEmpty()) {
                return taskInfo.userOrderList.get(0).flightNo;
            }
        } else {
            return taskInfo.flightNo;
        }
        return "";
    }

    /**
     * Opens only URLs that DSchemaDispatcher accepts. A failing startActivity, such as no matching
     * handler, is caught and printed rather than crashing the click.
     */
    private void jumpUrl(String url) {
        if (DSchemaDispatcher.isLegalSchema(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
