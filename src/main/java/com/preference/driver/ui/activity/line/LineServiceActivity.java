/*
 * Runs the driver's screen for a multi-stop line order: it loads the order detail, finds the
 * current and next stop among the order's stop groups, and redraws the title, bottom button, stop
 * line, time text and right menu for each step. The bottom button goes through actionClick, which
 * may first ask the server to check time and position and then shows a confirm dialog. OrderUtils
 * then sends the workflow request, and onHttpResult advances orderStatus and calls updateUiForSpot
 * to move currentSpot and nextSpot forward. The call order is onCreate, queryOrderDetail, the
 * detail response, refreshOrderDetail and refreshNextSpotUi. Location updates reach autoApproach,
 * which can send the same requests without a dialog when the server config allows it.
 */
package com.preference.driver.ui.activity.line;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.location.LocationProvider2;
import com.preference.driver.manager.location.NaviSessionManager;
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.LogEntity.LogName;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.XianluGroupEntity;
import com.preference.driver.data.XianluGroupEntity.XianluChildEntity;
import com.preference.driver.data.response.CheckTimeAndPositionResult;
import com.preference.driver.data.response.CountDownResult;
import com.preference.driver.data.response.DriverAutoApproachResult;
import com.preference.driver.data.response.DriverTime4ArriverResult;
import com.preference.driver.data.response.OrderDetailResult;
import com.preference.driver.data.response.OrderFinishResult;
import com.preference.driver.data.response.ReportResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.data.response.TomeetResult;
import com.preference.driver.data.send.CheckTimeAndPositionParam;
import com.preference.driver.data.send.CountDownParam;
import com.preference.driver.data.send.DriverAutoApproachParam;
import com.preference.driver.data.send.NoticeUserParam;
import com.preference.driver.data.send.OrderParam;
import com.preference.driver.data.send.ReportParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.voice.TtsPlayer;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.CoordinateConverter;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog.LogTag;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.EmptyActivity;
import com.preference.driver.ui.activity.crm.PaymentActivity;
import com.preference.driver.ui.activity.fragment.dialog.DialogCallback;
import com.preference.driver.ui.activity.workflow.OrderWorkflowListener;
import com.preference.driver.ui.view.ActionPopupMenu;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.DriverReportView;
import com.preference.driver.ui.view.DriverReportView.DriverReportItem;
import com.preference.driver.ui.view.WorkflowActionBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路服务同行
 */
public class LineServiceActivity extends BaseActivity implements DialogCallback, DataTransactionInterface, OrderWorkflowListener {

    public static final String SPOT_TYPE = "spot";
    public static final String NAVI_TYPE_KEY = "navi_type";

    /**
     * Order being served. The QUERY_ORDER_DETAIL response replaces it whole, and workflow
     * responses then change it in place (orderStatus, reDispatchFlag).
     */
    private TaskListResult.TaskInfo taskInfo;
    /**
     * Stop groups built lazily by getUIData from taskInfo. Once set it is returned as is, so
     * replacing taskInfo does not rebuild it.
     */
    private ArrayList<XianluGroupEntity> uiDataList;
    /**
     * The pair encodes the phase. When both refer to the same object the driver is heading to that
     * stop. When they differ the driver is at currentSpot (or has not set off, with currentSpot
     * null) and nextSpot is the stop ahead. actionClick, getMenuMode and updateUiForSpot branch on
     * this identity test.
     */
    private XianluChildEntity currentSpot;
    private XianluChildEntity nextSpot;


    /**
     * Shows the name and icon of the stop in focus, set by updateArrivingUi and updateLeavingUi.
     */
    @ViewInject(R.id.from_textview_a)
    TextView fromTextView;

    @ViewInject(R.id.backBtn)
    private ImageView backButton;

    /**
     * Main action button. Both UI update methods rewrite its text and background, and a click runs
     * actionClick through clickListener.
     */
    @ViewInject(R.id.btn_left_bottomview)
    private WorkflowActionBottomView bottomActionView;
    @ViewInject(R.id.detail_btn)
    private TextView detailButton;

    /**
     * Holds the menu mode in tag tag_right_menu_mode: 0 in the detail view, 1 after arriving at a
     * stop, 2 while heading to one. onRightMenuClick reads the tag to pick a popup.
     */
    @ViewInject(R.id.btn_title_right_menu)
    private View rightMenuButton;

    @ViewInject(R.id.map_mode)
    private View mapModeView;

    @ViewInject(R.id.a_layout)
    private View contentLayout;

    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.btn_navi_start)
    private View naviStartButton;

    @ViewInject(R.id.notice_user_to_get_on)
    private TextView noticeUserText;

    @ViewInject(R.id.time_start)
    private TextView timeStartText;

    @ViewInject(R.id.time_delay_tip)
    private TextView timeDelayText;

    /**
     * Host for the waiting fragment shown by showCountDown. Every HTTP result hides it again
     * through removeCountDown.
     */
    @ViewInject(R.id.count_down)
    private FrameLayout countDownContainer;

    /**
     * Mode values matched against the right-menu tag: firstCode opens the report menu and
     * secondCode opens the second menu.
     */
    private final int firstCode = 1;
    private final int secondCode = 2;

    /**
     * Items for mode 1. Both arrays hold the same two entries, so both menus offer the same
     * choices.
     */
    private final DriverReportView.DriverReportItem[] reportItems = {
            DriverReportView.DriverReportItem.CALL_SERVICE,
            DriverReportView.DriverReportItem.ARRIVE_LATE,
    };
    private final DriverReportView.DriverReportItem[] secondReportItems = {
            DriverReportView.DriverReportItem.CALL_SERVICE,
            DriverReportView.DriverReportItem.ARRIVE_LATE,
    };
    /**
     * Item lists and popups for the two menus, created on first use and reused after that.
     */
    ArrayList<ActionPopupMenu.ActionItem> reportMenuItems;
    ActionPopupMenu reportPopupMenu;
    ArrayList<ActionPopupMenu.ActionItem> secondMenuItems;
    ActionPopupMenu secondPopupMenu;

    /**
     * Shared by both popups; maps the id of the clicked item to the matching action.
     */
    ActionPopupMenu.ActionItemClickListener menuActionListener = new ActionPopupMenu.ActionItemClickListener() {

        @Override
        public void OnActionItemClicked(int clickID) {
            switch (clickID) {
                case R.id.tag_menu_arrive_late:
                    arriveLateOnclickListener();
                    break;
                case R.id.tag_menu_change_bus_stop:
                    changeBusStopOnclickListener();
                    break;
                case R.id.tag_menu_online_kefu:
                    // The support chat gets a type chosen from orderStatus. For example, status 4
                    // gives "third", status 11 gives "second", and any unlisted status keeps
                    // "xianlu".
                    String type = "xianlu";
                    switch (taskInfo.orderStatus) {
                        case 2:
                        case 3:
                            type = "first";
                            break;
                        case 4:
                            type = "third";
                            break;
                        case 5:
                            type = "four";
                            break;
                        case 11:
                            type = "second";
                            break;
                        default:
                            break;
                    }
                    KefuNavigator.jump2OnlineKefu(LineServiceActivity.this, type);
                    // Records the support click in the driver report log for this order.
                    DriverReportView.getInstace(LineServiceActivity.this)
                            .recordDriverReport("DriverReportView", LogName.CallServer, taskInfo);
                    break;
            }
        }
    };

    /**
     * Flat list of the real stops, meaning children whose isNode is false, in group order.
     */
    ArrayList<XianluChildEntity> spotList;

    /**
     * Builds the list on first use, or again while it is empty, and refreshes uiDataList through
     * getUIData on the way. updateLeavingUi compares nextSpot with its last element to set
     * isLastSpot. It is synchronized on the same monitor as getUIData, so the reentrant call is
     * allowed.
     */
    @SuppressWarnings("unchecked")
    public synchronized ArrayList<XianluChildEntity> getSpotList() {
        if (spotList == null || spotList.isEmpty()) {
            uiDataList = getUIData();
            spotList = new ArrayList<XianluChildEntity>(6);
            for (XianluGroupEntity xianluGroupEntity : uiDataList) {
                for (XianluChildEntity spot : xianluGroupEntity.getChildList()) {
                    if (!spot.isNode) {
                        spotList.add(spot);
                    }
                }
            }
        }
        return spotList;
    }

    /**
     * One listener shared by the views bound in bindClickListeners, each wrapped in
     * SafeClickListener; it dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.driver_status:
                case R.id.backBtn:
                    onBackPressed();
                    break;
                case R.id.detail_btn:
                    EmptyActivity.showStationList(LineServiceActivity.this, taskInfo);
                    break;
                case R.id.btn_title_right_menu:
                    onRightMenuClick();
                    break;
                case R.id.map_mode:
                    // Index 3 routes through switchFragment to showMapMode, which shows the map
                    // detail fragment.
                    switchFragment(3);
                    break;
                case R.id.notice_user_to_get_on:
                    // The notify request goes out only while notifyFlag is 1. A successful
                    // response sets it to 2 and greys the text, so later taps do nothing.
                    if (currentSpot.notifyFlag == 1) {
                        noticeUserToGetOn();
                    }
                    break;
                case R.id.btn_navi_start:
                    // Starts navigation to nextSpot with its coordinates and name, plus the
                    // order's navigationType and outGb. Nothing happens before a next stop is
                    // known.
                    if (nextSpot != null) {
                        LatLngData data = new LatLngData(nextSpot.latitude, nextSpot.longitude, nextSpot.name, taskInfo.navigationType);
                        LocationUtil.startNavi(LineServiceActivity.this, getSupportFragmentManager(), data, taskInfo, taskInfo.outGb);
                    }
                    break;
                case R.id.btn_left_bottomview: // actionClick
                    actionClick();
                    break;
            }
        }
    };

    /**
     * ServiceMap ordinal of the step that started the pending CHECK_TIME_AND_POSITION request. The
     * response uses it to pick the confirm dialog and then resets it to -1.
     */
    private int pendingCheckType;

    /**
     * Passenger id lists held across the check request so the follow-up dialog can forward them.
     * They are cleared after the response.
     */
    private ArrayList<String> pendingAboard;

    private ArrayList<String> pendingNotAboard;

    /**
     * 订单变更的消息
     */
    public void onEvent(Event.OrderChangedEvent event) {
        // Events that arrive before taskInfo is set are dropped. For the same order, only events
        // flagged for restart open the dialog.
        if (taskInfo == null) {
            return;
        }
        if (event.getTaskInfo() != null && OrderUtils.orderEquals(taskInfo.orderId, event.getTaskInfo().orderId)) {
            if (event.isRestartActivity()) {
                showRestartDialog();
            }
        }
    }

    private void showRestartDialog() {
        // On confirm, opens a fresh instance with the current taskInfo and finishes this one, so
        // cached spots, stop data and menus all start over.
        DialogUtil.showRestartActivityDialogWhenOrderChanged(getSupportFragmentManager(), new DialogUtil.DialogCallBack() {

            @Override
            public void onCallBack() {
                LineServiceActivity.show(LineServiceActivity.this, taskInfo);
                LineServiceActivity.this.finish();
            }
        });
    }

    /**
     * 取消订单的消息
     */
    public void onEvent(Event.UserCancelEvent event) {
        if (event.getTaskInfo() == null || event.getTaskInfo() == null) {
            return;
        }
        // Closes the screen only when the cancelled order matches this one.
        if (OrderUtils.orderEquals(taskInfo.orderId, event.getTaskInfo().orderId)) { // 只针对自己的订单
            finish();
            overridePendingTransition(R.anim.hold, R.anim.slide_up_out); // 下收
        }
    }

    /**
     * backButton was already bound in bindBackButton. This later binding replaces that listener,
     * and both paths end in onBackPressed.
     */
    private void bindClickListeners() {
        noticeUserText.setOnClickListener(new SafeClickListener(clickListener));
        bottomActionView.setOnClickListener(new SafeClickListener(clickListener));
        detailButton.setOnClickListener(new SafeClickListener(clickListener));
        backButton.setOnClickListener(new SafeClickListener(clickListener));
        rightMenuButton.setOnClickListener(new SafeClickListener(clickListener));
        titleView.setOnClickListener(new SafeClickListener(clickListener));
        naviStartButton.setOnClickListener(new SafeClickListener(clickListener));
    }

    /**
     * Reads the mode tag. Mode 0 shows no popup, and a missing tag throws on unboxing and is
     * caught silently. The click is tracked in every case.
     */
    void onRightMenuClick() {
        try {
            int mode = (Integer) rightMenuButton.getTag(R.id.tag_right_menu_mode);
            switch (mode) {
                case firstCode:
                    showReportMenu();
                    break;
                case secondCode:
                    showSecondMenu();
                    break;
            }
        } catch (Exception e) {

        }
        ClickTracker.getInstance().onClick("LineServiceActivity", "rightMenu", "");
    }

    /**
     * Fills the item list from reportItems once and anchors the popup below the right menu button.
     */
    void showReportMenu() {
        if (reportMenuItems == null) {
            reportMenuItems = new ArrayList<ActionPopupMenu.ActionItem>(reportItems.length);
        }
        if (reportMenuItems.isEmpty()) {
            for (DriverReportItem reportItem : reportItems) {
                ActionPopupMenu.ActionItem item = new ActionPopupMenu.ActionItem(getString(reportItem.getNameStringID()), reportItem.getClickID());
                reportMenuItems.add(item);
            }
        }
        if (reportPopupMenu == null) {
            reportPopupMenu = new ActionPopupMenu(rightMenuButton).setActionItemOnClickListener(menuActionListener);
        }
        reportPopupMenu.showBelowAnchor(reportMenuItems);
    }

    /**
     * Same lazy build as showReportMenu, but from secondReportItems with its own popup.
     */
    void showSecondMenu() {
        if (secondMenuItems == null) {
            secondMenuItems = new ArrayList<ActionPopupMenu.ActionItem>(secondReportItems.length);
        }
        if (secondMenuItems.isEmpty()) {
            for (DriverReportItem reportItem : secondReportItems) {
                ActionPopupMenu.ActionItem item = new ActionPopupMenu.ActionItem(getString(reportItem.getNameStringID()), reportItem.getClickID());
                secondMenuItems.add(item);
            }
        }
        if (secondPopupMenu == null) {
            secondPopupMenu = new ActionPopupMenu(rightMenuButton).setActionItemOnClickListener(menuActionListener);
        }
        secondPopupMenu.showBelowAnchor(secondMenuItems);
    }

    /**
     * First step of a bus-stop change: it asks the server for a suggested departure time at
     * currentSpot. The CHANGE_BUS_STOP_TIME response opens the confirm dialog. Requires
     * currentSpot to be set.
     */
    public void changeBusStopOnclickListener() {
        requestBusStopTime(currentSpot.id);
        logOrderEvent(this, LogEntity.LogName.ChangeBusStop, taskInfo, getMenuMode());
    }

    /**
     * Reply type 10 is the same for every request sent here; the response is handled in
     * onHttpResult under CHANGE_BUS_STOP_TIME.
     */
    private void requestBusStopTime(int spotId) {
        ReportParam param = new ReportParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = taskInfo.orderId;
        param.spotId = spotId;
        RequestSender.getInstance(mContext).startRequest(param, ServiceMap.CHANGE_BUS_STOP_TIME, 10, this);
    }

    /**
     * Second step, sent only after the driver confirms. suggestDepTime is the value the first step
     * returned, passed on unchanged.
     */
    private void requestChangeBusStop(int spotId, String suggestDepTime) {
        ReportParam param = new ReportParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = taskInfo.orderId;
        param.spotId = spotId;
        param.suggestDepTime = suggestDepTime;
        RequestSender.getInstance(mContext).startRequest(param, ServiceMap.CHANGE_BUS_STOP, 10, this);
    }

    /**
     * Asks for confirmation before reporting lateness at nextSpot. The confirm choice is recorded
     * whether or not it is accepted, and the menu click is logged with the mode from getMenuMode.
     */
    public void arriveLateOnclickListener() {
        String title = mContext.getString(R.string.arrive_late_confirm);
        String msg = mContext.getString(R.string.arrive_late_tips, nextSpot.name, nextSpot.name);
        DialogUtils.showConfirmDialog(mContext, title, msg, new ConfirmCallback() {
            @Override
            public void callback(boolean confirm) {
                if (confirm) {
                    requestDriverLate(nextSpot);
                }
                DriverReportView.getInstace(LineServiceActivity.this).recordDriverReportConfirm(LineServiceActivity.this, LogEntity.LogName.ArriveLateConfirm, taskInfo, confirm);
            }
        });
        logOrderEvent(this, LogEntity.LogName.ArriveLate, taskInfo, getMenuMode());
    }

    /**
     * The spot is taken from the argument captured when the dialog closes, not from the field.
     */
    private void requestDriverLate(XianluChildEntity nextSpot) {
        ReportParam param = new ReportParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = taskInfo.orderId;
        param.spotId = nextSpot.id;
        RequestSender.getInstance(mContext).startRequest(param, ServiceMap.DRIVER_LATE, 10, this);
    }

    /**
     * 请求司机自动到达配置
     */
    private void requestAutoApproach() {
        DriverAutoApproachParam param = new DriverAutoApproachParam();
        param.setServiceType(taskInfo.getServiceType());
        param.setCityName(taskInfo.getCityName());
        param.setPhoneSign(DriverApplication.getLoginEngine().getPhoneSign());
        param.setDriverId(DriverApplication.getLoginEngine().getDriverId());
        RequestSender.getInstance(mContext).startRequest(param, ServiceMap.DRIVER_AUTO_APPROACH, 10, this);
    }

    /**
     * Writes the server's suggested departure time onto currentSpot and redraws the time text.
     */
    private void applyDepartTime(String actualDepartTime) {
        currentSpot.setActualDepardTime(actualDepartTime);
        updateSpotTimeText(currentSpot, false);
    }

    /**
     * Runs after the order detail loads. Before status 4 it always shows the heading-to view. From
     * status 4 on, updateUiForSpot decides, and no voice prompt plays in either case.
     */
    private void refreshNextSpotUi() {
        if (nextSpot != null) {
            if (taskInfo.orderStatus < 4) {
                updateLeavingUi(false);
            } else {
                updateUiForSpot(false);
            }
        }
    }

    /**
     * Moves the pair one step. If the driver was heading to a stop (pair equal), findNextSpot
     * moves nextSpot ahead and the arrived view is drawn. If the stop just reached was the last
     * one, nothing follows it, nextSpot stays put and the heading view is redrawn. If the pair
     * differed, currentSpot catches up to nextSpot and the heading view is drawn.
     */
    private void updateUiForSpot(boolean play) {
        if (currentSpot == nextSpot) {
            findNextSpot();
            if (isLastSpot) {
                updateLeavingUi(play);
            } else {
                updateArrivingUi(play);
                // Send-type lines ask for the waiting countdown after arriving, unless the current
                // stop has type 4.
                if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                    if (currentSpot.type != 4) {
                        requestCountDown();
                    }
                }
            }
        } else {
            currentSpot = nextSpot;
            updateLeavingUi(play);
        }
    }

    /**
     * Returns 1 while heading to a stop that is not the last, otherwise 0. The value is used only
     * as drivingStatus in logOrderEvent.
     */
    private int getMenuMode() {
        if (currentSpot == nextSpot && !isLastSpot) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 通知用户上车
     */
    protected void noticeUserToGetOn() {
        NoticeUserParam param = new NoticeUserParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = taskInfo.orderId;
        // Without a current stop no request is sent. inGb is added only when a current location
        // exists.
        if (currentSpot != null) {
            param.spotId = currentSpot.id;
            param.longitude = DriverApplication.getTransferEngine().getLongitude();
            param.latitude = DriverApplication.getTransferEngine().getLatitude();
            if (DriverApplication.getTransferEngine().getCurrentLocation() != null) {
                param.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
            }
            RequestSender.getInstance(this).startRequest(param, ServiceMap.DRIV_NOTICE_USER_TO_GET_ON, 10, this);
        }
    }

    /**
     * Button entry point; it sends no passenger lists.
     */
    public void actionClick() {
        actionClick(null, null);
    }

    /**
     * An equal pair sends the arrive or finish step; a differing pair sends the leave or start
     * step.
     */
    public void actionClick(ArrayList<String> aboard, ArrayList<String> notAboard) {
        if (currentSpot == nextSpot) {// 到达nextSpot
            dispatchAction(aboard, notAboard);
        } else { // 离开currentSpot
            driveAction(aboard, notAboard);
        }
    }

    /**
     * 到达 nextSpot
     */
    private void dispatchAction(ArrayList<String> aboard, ArrayList<String> notAboard) {
        // Status 11 is the status set by a successful DRIV_TOMEET response. Send-type lines check
        // time and position on the server before confirming. Other lines confirm directly with no
        // hint.
        if (taskInfo.orderStatus == 11) {
            if (nextSpot != null) {
                if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                    requestCheckTimeAndPosition(ServiceMap.DRIV_ARRIVE.ordinal(), aboard, notAboard);
                } else {
                    confirmArrive(null, aboard, notAboard);
                }
            }
        } else if (taskInfo.orderStatus == 5 && isLastSpot) { // 到达终点
            // Finishing is checked on the server except for send-type and intercity lines, which
            // confirm directly.
            if (!ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)
                    && !ServiceConstant.isSpecialLineInterCity(taskInfo.serviceType)) {
                requestCheckTimeAndPosition(ServiceMap.DRIV_FINISH.ordinal(), aboard, notAboard);
            } else {
                confirmFinishService(null);
            }
        } else if (nextSpot != null) {
            // Any other state with a next stop checks the stop arrival on the server first.
            requestCheckTimeAndPosition(ServiceMap.DRIV_SPOT.ordinal(), aboard, notAboard);
        }
    }

    /**
     * The ServiceMap ordinal serves as a tag for the step to resume when the check comes back.
     * Requires both currentSpot and nextSpot to be set. Coordinates come from the transfer engine,
     * and inGb is added only when a current location exists.
     */
    private void requestCheckTimeAndPosition(int ordinal, ArrayList<String> aboard, ArrayList<String> notAboard) {
        pendingCheckType = ordinal;
        pendingAboard = aboard;
        pendingNotAboard = notAboard;
        CheckTimeAndPositionParam param = new CheckTimeAndPositionParam();
        param.orderId = taskInfo.orderId;
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.currentSpot = currentSpot.id;
        param.nextSpot = nextSpot.id;
        param.longitude = DriverApplication.getTransferEngine().getLongitude();
        param.latitude = DriverApplication.getTransferEngine().getLatitude();
        if (DriverApplication.getTransferEngine().getCurrentLocation() != null) {
            param.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
        }
        RequestSender.getInstance(this).startRequest(param, ServiceMap.CHECK_TIME_AND_POSITION, 10, this);
    }

    /**
     * 已到达始发站的提示对话框
     *
     * @param hint  距离不正确的提示，为空不提示
     * @param aboard    ids of the passengers on board
     * @param notAboard ids of the passengers not on board
     */
    private void confirmArrive(String hint, ArrayList<String> aboard, ArrayList<String> notAboard) {
        // On confirm, sends the arrival through OrderUtils with the captured passenger lists. The
        // final false is the flag that autoApproach passes as true.
        ConfirmCallback callback = new ConfirmCallback() {

            @Override
            public void callback(boolean confirm) {
                if (confirm) {
                    OrderUtils.doDriverArrivedRequest(LineServiceActivity.this, taskInfo, "", "", LineServiceActivity.this, currentSpot, nextSpot, aboard, notAboard, false);
                }
            }
        };
        // With no hint, a plain dialog is shown, and buildHtmlHint returns the message unchanged.
        // With a hint, the dialog also gets the stop's coordinates.
        if (TextUtils.isEmpty(hint)) {
            String msg = buildHtmlHint("已到达" + nextSpot.name, hint);
            DialogUtils.showConfirmDialog(this, "确认已到达", msg, callback);
        } else {
            DialogUtils.showConfirmDialog(this, "已到达" + nextSpot.name, hint, new LatLng(nextSpot.latitude, nextSpot.longitude), callback);
        }
    }

    /**
     * 请求发车等待时间
     */
    private void requestCountDown() {
        // Asks for the waiting countdown at the stop just reached. The LINE_COUNT_DOWN response
        // shows it through showCountDown.
        CountDownParam param = new CountDownParam();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.arrivedSpot = currentSpot.id;
        param.driverOrderId = taskInfo.orderId;
        RequestSender.getInstance(this).startRequest(param, ServiceMap.LINE_COUNT_DOWN, 10, this);
    }

    /**
     * 已到达终点，完成服务
     *
     * @param hint 距离不正确的提示，为空不提示
     */
    private void confirmFinishService(String hint) {
        // On confirm, attaches the current location record when one exists, or sends a null list,
        // then requests the finish.
        ConfirmCallback callback = new ConfirmCallback() {

            @Override
            public void callback(boolean confirm) {
                if (confirm) {
                    List<LocationInfo> datas = null;
                    // 获取定位数据
                    LocationInfo data = LocationUtil.getCurrentLocationInfo(taskInfo.orderId, false);
                    if (data != null) {
                        datas = new ArrayList<LocationInfo>();
                        datas.add(data);
                    }
                    OrderUtils.doFinishServiceRequest(LineServiceActivity.this, datas, taskInfo.orderId, "", LineServiceActivity.this, false);
                }
            }
        };
        // The coordinates are used only in the dialog variant that shows a hint.
        LatLng latlng = new LatLng(nextSpot.latitude, nextSpot.longitude);
        if (TextUtils.isEmpty(hint)) {
            DialogUtils.showConfirmDialog(this, getString(R.string.task_done_confirm), callback);
        } else {
            DialogUtils.showConfirmDialog(this, getString(R.string.task_done_confirm), hint, latlng, callback);
        }
    }

    /**
     * 已到达下一个站点的提示对话框
     *
     * @param hint 距离不正确的提示，为空不提示
     */
    private void confirmSpotArrive(String hint, ArrayList<String> aboard, ArrayList<String> notAboard) {
        // On confirm, sends the stop arrival with the captured passenger lists through the same
        // doSpotRequest used for leaving a stop.
        ConfirmCallback callback = new ConfirmCallback() {

            @Override
            public void callback(boolean confirm) {
                if (confirm) {
                    OrderUtils.doSpotRequest(LineServiceActivity.this, "", taskInfo, LineServiceActivity.this, currentSpot, nextSpot, aboard, notAboard, false);
                }
            }
        };

        LatLng latlng = new LatLng(nextSpot.latitude, nextSpot.longitude);
        if (TextUtils.isEmpty(hint)) {
            DialogUtils.showConfirmDialog(this, "已到达" + nextSpot.name, callback);
        } else {
            DialogUtils.showConfirmDialog(this, "已到达" + nextSpot.name, hint, latlng, callback);
        }

    }

    /**
     * Wraps a non-empty tip in HTML. For example, msg "已到达A" and tip "t" give
     * "<html><p>已到达A</p><p><font color='#1ba7ba'>t</p></html>". An empty tip returns msg
     * unchanged, which is the only case its single caller uses.
     */
    private String buildHtmlHint(String msg, String tip) {
        String res = msg;
        if (!TextUtils.isEmpty(tip)) {
            StringBuilder sb = new StringBuilder();
            sb.append("<html>");
            sb.append("<p>");
            sb.append(msg);
            sb.append("</p>");
            sb.append("<p>");
            sb.append("<font color='#1ba7ba'>");
            sb.append(tip);
            sb.append("</p>");
            sb.append("</html>");
            res = sb.toString();
        }
        return res;
    }

    /**
     * 前往 nextSpot (发车)
     */
    private void driveAction(ArrayList<String> aboard, ArrayList<String> notAboard) {
        // Below status 4 it sends the pick-up request with no dialog. At status 4 it asks to start
        // service. Above that it asks to go to the next stop. Nothing happens without a next stop.
        if (nextSpot != null) {
            if (taskInfo.orderStatus < 4) {
                // 等待到达确认
                logMessage("line 553 , driveAction  doPickUpPassengerRequest mTaskInfo.orderStatus < StatusType.ORDER_ARRIVED_BY_DRIVER");
                OrderUtils.doPickUpPassengerRequest(this, taskInfo, "", this, currentSpot, nextSpot);
            } else if (taskInfo.orderStatus == 4) {

                logMessage("line 535 , driveAction  发车");
                confirmStartService(aboard, notAboard);
            } else {
                logMessage("line 535 , driveAction  前往下一站 对话框");
                confirmGoNextSpot(aboard, notAboard);
            }
        }
    }

    /**
     * Writes to the map log tag; used to trace which workflow branch ran.
     */
    void logMessage(String msg) {
        QLog.log(LogTag.map, msg);
    }

    /**
     * On confirm, sends a stop request that moves the driver away from currentSpot toward
     * nextSpot.
     */
    private void confirmGoNextSpot(final ArrayList<String> aboard, final ArrayList<String> notAboard) {
        DialogUtils.showConfirmDialog(this, "前往下一个地点", "确认前往" + nextSpot.name + "?", new ConfirmCallback() {

            @Override
            public void callback(boolean confirm) {
                if (confirm) {
                    logMessage("line 535 , driveAction  前往下一站");
                    OrderUtils.doSpotRequest(LineServiceActivity.this, "", taskInfo, LineServiceActivity.this, currentSpot, nextSpot, aboard, notAboard, false);
                }
            }
        });
    }

    /**
     * On confirm, starts service. A successful DRIV_ORDER_EXECUTE response then sets status 5.
     */
    private void confirmStartService(final ArrayList<String> aboard, final ArrayList<String> notAboard) {
        DialogUtils.showConfirmDialog(this, "开始服务", "确认前往" + nextSpot.name + "?", new ConfirmCallback() {
            @Override
            public void callback(boolean confirm) {
                if (confirm) {
                    OrderUtils.doStartServiceRequest(LineServiceActivity.this, "", taskInfo, LineServiceActivity.this, currentSpot, nextSpot, aboard, notAboard);
                }
            }
        });
    }

    /**
     * findNextSpot must run first: on a first load it looks up taskInfo.nextSpotId only while
     * currentSpot is still null. Below status 4 currentSpot stays null, so the pair differs and
     * the first click goes to driveAction.
     */
    private void refreshOrderDetail() {
        findNextSpot();
        if (taskInfo.orderStatus >= 4) {
            findCurrentSpot();
        }
        requestAutoApproach();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 显示等待信息
     */
    private void showCountDown(CountDownResult result) {
        // Hands the countdown data to the fragment in the count_down container, then shows the
        // container.
        WaitingUserFragment.show(getSupportFragmentManager(), R.id.count_down, result.data);
        countDownContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Called at the start of every valid HTTP result, so only a LINE_COUNT_DOWN response keeps the
     * panel visible. commitAllowingStateLoss lets the removal run even after state has been saved.
     */
    private void removeCountDown() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("countDown");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        countDownContainer.setVisibility(View.GONE);
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }

    /**
     * Every exit uses the slide-down animation, including the event and response paths that call
     * finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_up_out); // 下收
    }

    /**
     * Changes only the local copy; the workflow responses call it after the server accepts the
     * step.
     */
    private void setOrderStatus(int orderStatus) {
        taskInfo.orderStatus = orderStatus;
    }

    /**
     * Writes into the custom title view on the screen.
     */
    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Detail view: map mode is offered, and the right menu is hidden with tag 0. An existing
     * "detail" fragment is reused, otherwise a new one is created, and it replaces whatever is in
     * mid_container.
     */
    private void showOrderDetailFragment() {
        naviStartButton.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        mapModeView.setVisibility(View.VISIBLE);
        rightMenuButton.setTag(R.id.tag_right_menu_mode, 0);
        rightMenuButton.setVisibility(View.GONE);
        setTitle("订单详情");
        bottomActionView.setActionViewTxt("前往发车地点");
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("detail");
        if (fragment == null) {
            fragment = new OrderDetailFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mid_container, fragment, "detail").commitAllowingStateLoss();
    }

    private void showMapMode() {
        showMapDetailFragment();
    }

    public String getLeftButtonText() {
        return bottomActionView.getActionViewTxt();
    }

    /**
     * 到达当前站点后更新界面
     */
    private void updateArrivingUi(boolean play) {
        // Drawn after arriving at currentSpot, with the button aimed at nextSpot. Nothing is drawn
        // without a next stop.
        if (nextSpot == null) {
            return;
        }
        String titleMsg;
        String btnMsg;
        // Send-type lines always show the waiting title. The button names the stop when nextSpot
        // has type 4, and otherwise uses its number, e.g. index 3 gives "前往第3站".
        if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
            titleMsg = "等待乘客中";
            if (nextSpot.type == 4) {
                btnMsg = "前往" + nextSpot.name;
            } else {
                btnMsg = String.format("前往第%d站", nextSpot.index);
            }

            fromTextView.setCompoundDrawablesWithIntrinsicBounds(getSpotIcon(currentSpot.type), 0, 0, 0);

            fromTextView.setText(currentSpot.name);

        } else {
            // For other lines, a type 1 current stop gets a station or airport title that depends
            // on nextSpot's type. Any other stop shows its number, e.g. index 2 gives "已到达第2站".
            if (currentSpot.type == 1) {
                if (nextSpot.type == 1) {
                    if (ServiceConstant.isSpecialLineTypeAirport(taskInfo.serviceType)) {
                        titleMsg = "前往机场中";
                    } else {
                        titleMsg = "前往车站中";
                    }
                } else {
                    if (ServiceConstant.isSpecialLineTypeAirport(taskInfo.serviceType)) {
                        titleMsg = "已到达机场";
                    } else {
                        titleMsg = "已到达车站";
                    }
                }
            } else {
                titleMsg = String.format("已到达第%d站", currentSpot.index);
            }

            if (nextSpot.type == 4) {
                btnMsg = "前往终点站";
            } else if (nextSpot.type == 1) {
                btnMsg = "前往" + nextSpot.name;
            } else {
                btnMsg = String.format("前往第%d站", nextSpot.index);
            }
            fromTextView.setCompoundDrawablesWithIntrinsicBounds(getSpotIcon(currentSpot.type), 0, 0, 0);

            fromTextView.setText(currentSpot.name);

        }

        setTitle(titleMsg);
        bottomActionView.setActionViewTxt(btnMsg);
        bottomActionView.setBackgroundResource(R.drawable.btn_light_blue);
        showMapDetailFragment();
        if (currentSpot != null) {
            updateSpotTimeText(currentSpot, false);

            // notifyFlag 1 shows the active blue notify text, 2 shows it greyed, and any other
            // value hides it.
            switch (currentSpot.notifyFlag) {
                case 1:
                    noticeUserText.setVisibility(View.VISIBLE);
                    noticeUserText.setTextColor(getResources().getColor(R.color.new_blue_light));
                    break;
                case 2:
                    noticeUserText.setTextColor(Color.GRAY);
                    noticeUserText.setVisibility(View.VISIBLE);
                    break;
                default:
                    noticeUserText.setVisibility(View.GONE);
                    break;
            }
            contentLayout.setVisibility(View.VISIBLE);
            naviStartButton.setVisibility(View.GONE);
            mapModeView.setVisibility(View.GONE);
            // Mode 1 lets the right menu open the report menu.
            rightMenuButton.setTag(R.id.tag_right_menu_mode, 1);
            rightMenuButton.setVisibility(View.VISIBLE);
            if (play) {
                playVoiceTip(currentSpot, true);
            }
        }
    }

    /**
     * Type 1 gets the start icon, type 4 the end icon, and any other type the pass icon.
     */
    private int getSpotIcon(int type) {
        return type == 1 ? R.drawable.start_icon :
                type == 4 ? R.drawable.end_icon : R.drawable.pass_ic;

    }

    /**
     * 更新发车信息，送机送站更新用车时间
     *
     * @param spot
     * @param hasArrived spot 是否为正在前往的站点
     */
    private void updateSpotTimeText(XianluChildEntity spot, boolean hasArrived) {
        // Send-type lines: when both stops are known and their ids differ, the time section is
        // shown. Otherwise a type 4 stop being headed to shows a latest arrival time, and any
        // other stop shows the actual arrival time.
        if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
            detailButton.setText(R.string.get_on_poi_list);
            if (currentSpot != null && nextSpot != null && currentSpot.id != nextSpot.id) {
                timeStartText.setText("用车时间" + spot.arriveTimeSection);
            } else {
                if (hasArrived && spot.type == 4) {
                    timeStartText.setText("最晚" + spot.actualArriveTime + "到达");
                } else {
                    timeStartText.setText("用车时间" + spot.actualArriveTime);
                }


            }
            timeStartText.setVisibility(View.VISIBLE);
        } else {
            detailButton.setText(R.string.get_off_poi_list);
            // Other lines show the expected departure, formatted from driverTakenTime, only for a
            // type 1 stop. The time line stays in the layout (INVISIBLE) and the delay text is
            // removed.
            if (spot.type == 1) {//判断发车地点
                timeStartText.setVisibility(View.VISIBLE);
                timeStartText.setText("预计" + DateUtils.formatHHMM(taskInfo.driverTakenTime) + "发车");
            } else {
                timeStartText.setVisibility(View.INVISIBLE);
            }
            timeDelayText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the spoken prompt. For example, arriving at "A" at status 4 on a non-send line with
     * userOrderCount 3 gives "已到达A，本次线路共3人乘车". When heading off, the text says whether the target
     * is the final stop.
     */
    private void playVoiceTip(XianluChildEntity spot, boolean isArriving) {
        StringBuilder retString = new StringBuilder();

        if (isArriving) {
            if (taskInfo.orderStatus == 4) {
                retString.append("已到达").append(spot.name);
                if (!ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                    retString.append("，").append("本次线路共").append(taskInfo.userOrderCount).append("人").append("乘车");
                }
            } else {
                // On send-type lines at other statuses, the suggested departure time is appended
                // only when one is set.
                if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                    retString.append("已到达").append(spot.name).append("，")
                            .append(TextUtils.isEmpty(spot.getActualDepardTime()) ? "" :
                                    "，" + "建议发车时间：" + spot.getActualDepardTime());
                } else {
                    retString.append("已到达").append(spot.name);
                }
            }
        } else {
            if (isLastSpot) {
                retString.append("即将前往终点站").append(spot.name);
            } else {
                retString.append("即将前往").append(spot.name);
            }
        }

        // Spoken through the shared TTS player, which onDestroy stops.
        TtsPlayer.getInstance().play(retString.toString(), true);
    }

    /**
     * Drawn while heading to nextSpot. isLastSpot is set here by reference comparison with the
     * last element of getSpotList, and the other methods that read it use this value.
     */
    private void updateLeavingUi(boolean play) {
        if (nextSpot == null) {
            return;
        }
        String titleMsg;
        String btnMsg;
        noticeUserText.setVisibility(View.GONE);
        isLastSpot = nextSpot == getSpotList().get(getSpotList().size() - 1);
        if (isLastSpot) {// 前往最后一站
            if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                if (ServiceConstant.isSpecialLineTypeAirport(taskInfo.serviceType)) {
                    titleMsg = "前往机场中";
                } else {
                    titleMsg = "前往车站中";
                }
            } else {
                titleMsg = "前往终点站中";
            }

            bottomActionView.setBackgroundResource(R.drawable.btn_orange);
            fromTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.end_icon, 0, 0, 0);

            fromTextView.setText(nextSpot.name);
            btnMsg = "服务完成";
        } else {
            // Below status 4 the target is the first stop and the button starts the trip there;
            // the start icon marks it.
            if (taskInfo.orderStatus < 4) { // 上车点
                if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                    titleMsg = "前往始发站中";
                    btnMsg = "前往始发站";
                } else {
                    if (ServiceConstant.isSpecialLineTypeAirport(taskInfo.serviceType)) {
                        titleMsg = "前往机场中";
                    } else {
                        titleMsg = "前往车站中";
                    }
                    btnMsg = "前往" + nextSpot.name;
                }
                bottomActionView.setBackgroundResource(R.drawable.btn_orange);
                fromTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_icon, 0, 0, 0);

                fromTextView.setText(nextSpot.name);
            } else if (taskInfo.orderStatus == 11) {
                if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                    titleMsg = "前往始发站中";
                    btnMsg = "到达始发站";
                } else {
                    if (ServiceConstant.isSpecialLineTypeAirport(taskInfo.serviceType)) {
                        titleMsg = "前往机场中";
                    } else {
                        titleMsg = "前往车站中";
                    }
                    btnMsg = "到达" + nextSpot.name;
                }
                bottomActionView.setBackgroundResource(R.drawable.btn_light_blue);
                fromTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_icon, 0, 0, 0);
                fromTextView.setText(nextSpot.name);

            } else { // 下车点
                // In service, a non-type 1 stop on a non-send line shows the stop's number and its
                // aboardUsers count. For example, index 2 with 3 users gives "到达第2站，该站3人下车", and a
                // null list counts as 0.
                if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                    titleMsg = "正在前往";
                    btnMsg = "到达停车地点";
                } else {
                    if (nextSpot.type == 1) {
                        if (ServiceConstant.isSpecialLineTypeAirport(taskInfo.serviceType)) {
                            titleMsg = "前往机场中";
                        } else {
                            titleMsg = "前往车站中";
                        }
                        btnMsg = "到达" + nextSpot.name;
                    } else {
                        titleMsg = String.format("前往第%d站中", nextSpot.index);
                        btnMsg = String.format("到达第%d站，该站%d人下车", nextSpot.index, nextSpot.aboardUsers == null ? 0 : nextSpot.aboardUsers.size());
                    }
                }
                // When both stops share the same day, a line about ending today's service is added
                // and the button turns orange.
                if (isSameDay()) {
                    btnMsg = btnMsg + "\n" + "结束今天服务";
                    bottomActionView.setBackgroundResource(R.drawable.btn_orange);
                } else {
                    bottomActionView.setBackgroundResource(R.drawable.btn_light_blue);
                }
                fromTextView.setCompoundDrawablesWithIntrinsicBounds(getSpotIcon(nextSpot.type), 0, 0, 0);
                fromTextView.setText(nextSpot.name);
            }

        }
        setTitle(titleMsg);
        bottomActionView.setActionViewTxt(btnMsg);

        // true selects the "latest arrival" wording for a type 4 target on send-type lines.
        updateSpotTimeText(nextSpot, true);

        showMapDetailFragment();
        mapModeView.setVisibility(View.GONE);
        // Mode 2 lets the right menu open the second menu; the navigation button is shown only in
        // this view.
        rightMenuButton.setTag(R.id.tag_right_menu_mode, 2);
        rightMenuButton.setVisibility(View.VISIBLE);

        contentLayout.setVisibility(View.VISIBLE);
        naviStartButton.setVisibility(View.VISIBLE);
        if (play) {
            playVoiceTip(nextSpot, false);
        }
    }

    /**
     * Removes whichever fragment currently sits in mid_container.
     */
    private void removeMidFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mid_container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * An existing map fragment that is visible is kept. One that is present but not visible is
     * dropped along with the container contents and replaced by a new instance.
     */
    private void showMapDetailFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapDetail");
        if (fragment != null && !fragment.isVisible()) {
            removeMidFragment();
            fragment = null;
        }
        if (fragment == null) {
            AMapModeDetailFragment temFragment = new AMapModeDetailFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.mid_container, temFragment, "mapDetail").commitAllowingStateLoss();
        }
    }

    /**
     * Set only in updateLeavingUi, so it stays false until the first heading-to view is drawn.
     */
    boolean isLastSpot;

    /**
     * 查找下一站，同时为各站点编号
     */
    @SuppressWarnings("unchecked")
    private void findNextSpot() {
        // Also numbers the stops from 1. On send-type lines every stop with a nonzero id gets a
        // number. On others, type 1 stops are skipped, so types [1,2,2,4] get no number, then 1,
        // 2, 3. The early return means stops after the match keep their old numbers in this pass.
        XianluChildEntity lastSpot = nextSpot;
        XianluChildEntity temp;
        ArrayList<XianluGroupEntity> datas = getUIData();
        boolean findNext = false;
        int index = 1;
        for (int i = 0; i < datas.size(); i++) {
            ArrayList<XianluChildEntity> childs = datas.get(i).getChildList();
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isNode) {
                    continue;
                }
                temp = childs.get(j);
                if (temp.id != 0) {
                    if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                        temp.index = index;
                        index++;
                    } else {//跳过发车点，在ui上面不显示
                        if (temp.type != 1) {
                            temp.index = index;
                            index++;
                        }
                    }
                }
                // First lookup: at status 3 or 11 with nextSpotId 0 the first real stop is taken.
                // Otherwise the stop whose id equals nextSpotId is taken.
                if (lastSpot == null && currentSpot == null) {
                    // nextSpotId 为 0 时将第一站置为 nextSpot
                    if ((taskInfo.orderStatus == 3 || taskInfo.orderStatus == 11)
                            && taskInfo.nextSpotId == 0) {
                        logMessage("line 996 findnextSpot id:" + temp.id + ",name:" + temp.name + ",index:" + temp.index);
                        nextSpot = temp;
                        return;
                    }
                    if (taskInfo.nextSpotId == childs.get(j).id) {
                        logMessage("line 1000 findnextSpot id:" + temp.id + ",name:" + temp.name + ",index:" + temp.index);
                        nextSpot = temp;
                        return;
                    }
                } else if (lastSpot != null) {
                    if (findNext) {
                        logMessage("line 1007 findnextSpot id:" + temp.id + ",name:" + temp.name + ",index:" + temp.index);
                        nextSpot = temp;
                        return;
                    }
                    findNext = temp.equals(lastSpot);//找到进站的前一站
                }
            }
        }
        // No match leaves nextSpot as it was. On a first lookup with no id match, or when only
        // currentSpot is set, that means null.
        nextSpot = lastSpot;
    }

    /**
     * Returns the 1-based number of nextSpotId within one child list, using the same skipping
     * rule. For example, ids [5,7,9] of type 2 with nextSpotId 9 give 3. An absent id returns one
     * past the last number. Unlike the finders, it does not skip node entries.
     */
    private int getNextSpotIndex(ArrayList<XianluChildEntity> childs) {
        XianluChildEntity temp;
        int index = 1;
        for (int j = 0; j < childs.size(); j++) {
            temp = childs.get(j);
            if (temp.id != 0) {
                if (temp.id == taskInfo.nextSpotId) {
                    return index;
                }
                if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                    index++;
                } else {//跳过发车点，在ui上面不显示
                    if (temp.type != 1) {
                        index++;
                    }
                }
            }
        }
        return index;
    }

    /**
     * False when either stop is missing, when the pair is the same object, or when either day is
     * null; otherwise it compares the two day values.
     */
    boolean isSameDay() {
        if (currentSpot == null || nextSpot == null || currentSpot == nextSpot) {
            return false;
        }
        if (currentSpot.day == null || nextSpot.day == null) {
            return false;
        }
        return currentSpot.day.equals(nextSpot.day);
    }

    /**
     * 查找当前站点，同时为各站点编号
     */
    @SuppressWarnings("unchecked")
    void findCurrentSpot() {
        // Numbers stops the same way as findNextSpot and stops at the stop whose id equals
        // taskInfo.currentSpotId. With no match, currentSpot keeps its previous value.
        logMessage("line 1046 , findLastSpot");
        XianluChildEntity temp;
        ArrayList<XianluGroupEntity> datas = getUIData();
        int index = 1;
        for (int i = 0; i < datas.size(); i++) {
            ArrayList<XianluChildEntity> childs = datas.get(i).getChildList();
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isNode) {
                    continue;
                }
                temp = childs.get(j);
                if (temp.id != 0) {
                    if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                        temp.index = index;
                        index++;
                    } else {//跳过发车点，在ui上面不显示
                        if (temp.type != 1) {
                            temp.index = index;
                            index++;
                        }
                    }
                }
                if (taskInfo.currentSpotId != temp.id) {
                    continue;
                }
                currentSpot = temp;
                logMessage("findLastSpot id:" + currentSpot.id + ",name:" + currentSpot.name + ",index:" + currentSpot.index);
                return;
            }
        }
    }

    @Override
    public TaskInfo get() {
        return taskInfo;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized ArrayList<XianluGroupEntity> getUIData() {
        if (uiDataList != null) {
            return uiDataList;
        }

        uiDataList = OrderUtils.obj2XianluGroupEntity(get());
        return uiDataList;
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // A missing task, result or API name ends here with a generic toast, before the countdown
        // is removed.
        if (task == null || task.result == null || task.serviceMap == null || task.serviceMap.getAPIName() == null) {
            ToastUtil2.show("网络请求错误");
            return;
        }
        removeCountDown();
        if (task.isSuccess()) {
            // Finishing opens payment, applies the location frequencies the server returned,
            // clears the last navigation point and closes this screen.
            if (ServiceMap.DRIV_FINISH.getAPIName().equals(task.serviceMap.getAPIName())) {
                PaymentActivity.show(this, taskInfo);
                logServiceEvent(LogEntity.LogName.finishService, nextSpot);
                OrderFinishResult finishResult = (OrderFinishResult) task.result;
                if (finishResult != null && finishResult.data != null) {
                    CoordinateConverter.saveAndChangeLocationFrequency(finishResult.data.normalLocFrequency, finishResult.data.abnormalLocFrequency);
                }
                NaviSessionManager.getInstance().setLastNaviPoint(null);
                finish();
            } else if (ServiceMap.DRIV_NOTICE_USER_TO_GET_ON.getAPIName().equals(task.serviceMap.getAPIName())) {
                currentSpot.notifyFlag = 2;
                noticeUserText.setTextColor(Color.GRAY);
            } else if (ServiceMap.DRIVER_LATE.getAPIName().equals(task.serviceMap.getAPIName())) {
                ToastUtil2.showSuccess(mContext, mContext.getString(R.string.report_success));
            } else if (ServiceMap.CHANGE_BUS_STOP_TIME.getAPIName().equals(task.serviceMap.getAPIName())) {
                ReportResult result = (ReportResult) task.result;
                // The spot id is read back from the request, so the follow-up targets the stop
                // that was asked about even if currentSpot has moved since. No dialog appears
                // without a suggested time.
                final int spotId = ((ReportParam) task.param).spotId;
                final String suggestDepTime = (result != null && result.data != null) ? result.data.suggestDepTime : null;
                if (result != null && result.data != null && result.data.suggestDepTime != null) {
                    String title = mContext.getString(R.string.change_bus_stop_confirm);
                    String msg = mContext.getString(R.string.change_bus_stop_tips, DateUtils.getStartDrivetime(result.data.suggestDepTime));
                    DialogUtils.showConfirmDialog(mContext, title, msg, new ConfirmCallback() {
                        @Override
                        public void callback(boolean confirm) {
                            if (confirm) {
                                requestChangeBusStop(spotId, suggestDepTime);
                            }
                            DriverReportView.getInstace(LineServiceActivity.this).recordDriverReportConfirm(LineServiceActivity.this, LogEntity.LogName.ChangeBusStopConfirm, taskInfo, confirm);
                        }
                    });
                }
            } else if (ServiceMap.CHANGE_BUS_STOP.getAPIName().equals(task.serviceMap.getAPIName())) {
                ReportResult result = (ReportResult) task.result;
                if (result != null && result.data != null && result.data.suggestDepTime != null) {
                    applyDepartTime(result.data.suggestDepTime);
                }
                ToastUtil2.showSuccess(mContext, mContext.getString(R.string.report_success));
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.QUERY_ORDER_DETAIL.getAPIName())) {
                OrderDetailResult resultEntity = (OrderDetailResult) task.result;
                OrderParam orderParam = (OrderParam) task.param;
                taskInfo = resultEntity.data;
                taskInfo.outGb = orderParam.outGb;
                refreshOrderDetail();
                refreshNextSpotUi();
            } else if (ServiceMap.LINE_COUNT_DOWN.getAPIName().equals(task.serviceMap.getAPIName())) {
                showCountDown((CountDownResult) task.result);
            } else if (ServiceMap.CHECK_TIME_AND_POSITION.getAPIName().equals(task.serviceMap.getAPIName())) {
                // Sends the server's hint to the dialog chosen by the stored step, then clears the
                // pending state so a stray later response matches nothing.
                CheckTimeAndPositionResult result = (CheckTimeAndPositionResult) task.result;
                if (pendingCheckType == ServiceMap.DRIV_ARRIVE.ordinal()) {
                    confirmArrive(result.data.hint, pendingAboard, pendingNotAboard);
                } else if (pendingCheckType == ServiceMap.DRIV_SPOT.ordinal()) {
                    confirmSpotArrive(result.data.hint, pendingAboard, pendingNotAboard);
                } else if (pendingCheckType == ServiceMap.DRIV_FINISH.ordinal()) {
                    confirmFinishService(result.data.hint);
                }
                pendingCheckType = -1;
                pendingAboard = null;
                pendingNotAboard = null;
            } else {
                // Steps that change status: DRIV_TOMEET sets 11, DRIV_ARRIVE sets 4, and both
                // DRIV_ORDER_EXECUTE and DRIV_SPOT set 5.
                if (ServiceMap.DRIV_TOMEET.getAPIName().equals(task.serviceMap.getAPIName())) {
                    setOrderStatus(11);
                    TomeetResult result = (TomeetResult) task.result;
                    if (result != null && result.data != null) {
                        CoordinateConverter.saveAndChangeLocationFrequency(result.data.normalLocFrequency, result.data.abnormalLocFrequency);
                    }
                    logServiceEvent(LogEntity.LogName.goFirstSpot, null);
                } else if (ServiceMap.DRIV_ARRIVE.getAPIName().equals(task.serviceMap.getAPIName())) {
                    setOrderStatus(4);
                    DriverTime4ArriverResult result =
                            (DriverTime4ArriverResult) task.result;
                    // Send-type lines store the arrival time and delay on currentSpot. Other lines
                    // store only a non-empty departure time.
                    if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                        if (result != null && result.data != null) {
                            applyArriveDelay(result.data.arriveTime, result.data.delayInMin);
                        }
                    } else {
                        applyArriveTime(task);
                    }
                    updateSpotTimeText(currentSpot, false);
                    if (result != null && result.data != null) {
                        CoordinateConverter.saveAndChangeLocationFrequency(result.data.normalLocFrequency, result.data.abnormalLocFrequency);
                    }
                    logServiceEvent(LogEntity.LogName.arriveFirstSpot, null);
                } else if (ServiceMap.DRIV_ORDER_EXECUTE.getAPIName().equals(task.serviceMap.getAPIName())) {
                    taskInfo.reDispatchFlag = false; // 开始服务后，不能进行改调度了
                    setOrderStatus(5);
                    TomeetResult results = (TomeetResult) task.result;
                    if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)
                            && results != null && results.data != null) {
                        TomeetResult.FrequencyData frequencyData = results.data;
                        applyArriveDelay(frequencyData.arriveTime, frequencyData.delayInMin);
                    }
                    updateSpotTimeText(currentSpot, false);
                    logServiceEvent(LogEntity.LogName.startService, currentSpot);
                } else if (ServiceMap.DRIV_SPOT.getAPIName().equals(task.serviceMap.getAPIName())) {
                    taskInfo.reDispatchFlag = false;
                    setOrderStatus(5);
                    DriverTime4ArriverResult result =
                            (DriverTime4ArriverResult) task.result;
                    if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                        if (result != null && result.data != null) {
                            applyArriveDelay(result.data.arriveTime, result.data.delayInMin);
                        }
                    } else {
                        applyArriveTime(task);
                    }
                    updateSpotTimeText(currentSpot, false);
                    // The log name is chosen before updateUiForSpot moves the pair: an equal pair
                    // means a stop was reached, a differing pair means the driver is leaving one.
                    logServiceEvent(currentSpot == nextSpot ? LogEntity.LogName.arriveSpot : LogEntity.LogName.goToSpot, nextSpot);
                }
                // Every successful response that reaches this branch, except the auto-arrival
                // config, redraws through updateUiForSpot with a voice prompt.
                if (ServiceMap.DRIVER_AUTO_APPROACH.getAPIName().equals(task.serviceMap.getAPIName())) {
                    DriverAutoApproachResult result = (DriverAutoApproachResult) task.result;
                    if (result.bstatus.code == 0) {
                        autoApproachConfig = result.data;
                    }
                } else {
                    updateUiForSpot(true);
                }
            }

        } else {
            // A failed detail load leaves nothing to show, so the screen closes, with a toast when
            // a result came back.
            if (task.serviceMap.getAPIName().equals(ServiceMap.QUERY_ORDER_DETAIL.getAPIName())) {
                if (task.result != null) {
                    ToastUtil2.showFailed(mContext, task.result.bstatus.des);
                }
                finish();
            } else {
                if (task.result.bstatus.code == 10107) { // 已不是最新数据了
                    showRestartDialog();
                } else if (!TextUtils.isEmpty(task.result.bstatus.des)) {
                    ToastUtil2.show(task.result.bstatus.des);
                }
            }
        }
    }

    /**
     * Only a non-empty departure time overwrites currentSpot's value; an empty one keeps the old
     * time.
     */
    private void applyArriveTime(NetworkTask task) {
        DriverTime4ArriverResult data = (DriverTime4ArriverResult) task.result;
        if (data != null && data.data != null) {
            DriverTime4ArriverResult.DriveTime driveTime = data.data;
            if (!TextUtils.isEmpty(driveTime.actualDepartTime)) {
                currentSpot.setActualDepardTime(driveTime.actualDepartTime);
            }
        }
    }

    /**
     * 处理送机送站的到达时间和迟到/提前信息
     *
     * @param arriveTime 到达时间的毫秒数 单位ms
     * @param delayInMin 延迟的分钟数，正数为迟到，负数为提前
     */
    private void applyArriveDelay(long arriveTime, int delayInMin) {
        currentSpot.actualArriveTime = DateUtils.formatHHmm(arriveTime);
        if (delayInMin < 0) {
            currentSpot.delayInMin = "提前了" + DateUtils.minute2DayHourMinute(Math.abs(delayInMin));
        } else if (delayInMin > 0) {
            currentSpot.delayInMin = "已迟到" + DateUtils.minute2DayHourMinute(delayInMin);
        } else {
            currentSpot.delayInMin = null;
        }
    }

    @Override
    public void switchFragment(int index) {
        // Index 0 is the detail view, 1 the map detail, and 3 map mode; any other index does
        // nothing.
        switch (index) {
            case 0:
                showOrderDetailFragment();
                break;
            case 1:
                showMapDetailFragment();
                break;
            case 3:
                showMapMode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops speech, tells listeners to refresh order status, and unregisters the two event
        // types registered in onCreate.
        TtsPlayer.getInstance().stop();
        EventBus.getDefault().post(new Event.TaskIngRefreshOrderStatus(true));
        EventBus.getDefault().unregister(this, Event.UserCancelEvent.class);
        EventBus.getDefault().unregister(this, Event.OrderChangedEvent.class);
        super.onDestroy();
    }

    private void logServiceEvent(LogName status, XianluChildEntity spot) {
        // The catch keeps any logging exception from reaching onHttpResult. Spot id and time are
        // added only when a spot is given.
        try {
            LogEntity log = new LogEntity();
            log.MainName = getClass().getSimpleName();
            log.subName = LogName.OrderService;
            log.putExtras(LogName.status, status.name());
            log.putExtras(LogName.id, taskInfo.orderId);
            LocationProvider2 locationProvider = LocationProvider2.getInstance(this);
            log.putExtras(LogName.lat, locationProvider.getLatitude() + "");
            log.putExtras(LogName.lng, locationProvider.getLongitude() + "");

            if (spot != null) {
                log.putExtras(LogName.spotId, spot.id);
                log.putExtras(LogName.spotTime, spot.startTime);
            }
            ClickTracker.getInstance().onLog(log);
        } catch (Exception e) {

        }
    }

    /**
     * 记录订单操作日志
     */
    private void logOrderEvent(Object mainName, LogEntity.LogName subName, TaskListResult.TaskInfo taskInfo, int drivingStatus) {
        if (taskInfo == null) {
            return;
        }
        LogEntity log = new LogEntity();
        // A String is used as the main name as is; any other object contributes its class's simple
        // name.
        if (mainName != null) {
            if (mainName instanceof String) {
                log.MainName = (String) mainName;
            } else {
                log.MainName = mainName.getClass().getSimpleName();
            }
        }
        log.subName = subName;
        log.putExtras(LogName.saleType, taskInfo.saleType);
        log.putExtras(LogName.status, taskInfo.orderStatus);
        log.putExtras(LogName.drivingStatus, drivingStatus);
        ClickTracker.getInstance().onLog(log);
    }

    private void queryOrderDetail(String id) {
        OrderParam param = new OrderParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = id;
        // The outGb set here is copied into taskInfo when the detail response arrives.
        param.outGb = 2;
        RequestSender.getInstance(this).startRequest(param, ServiceMap.QUERY_ORDER_DETAIL, 10, getString(R.string.request_order_detail), this);
    }

    /**
     * Does nothing without both arguments. The order travels as a Serializable under
     * "activity_extra", which onCreate reads.
     */
    public static void show(Activity activity, TaskInfo taskInfo) {
        if (activity == null || taskInfo == null) {
            QLog.loge(LogTag.empty, "LineServiceActivity.show(activity == null || info == null) ");
            return;
        }
        Intent intent = new Intent(activity, LineServiceActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_extra", taskInfo);
        intent.putExtras(bundle);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any view field is used by the binding calls below.
        setContentView(R.layout.activity_line_service);

        taskInfo = (TaskInfo) getIntent().getSerializableExtra("activity_extra");

        if (taskInfo == null) {
            finish();
            return;
        }

        bindBackButton();
        bindClickListeners();
        // The screen's data comes only from the detail request; the intent's copy supplies the
        // order id.
        if (taskInfo != null && !TextUtils.isEmpty(taskInfo.orderId)) {
            queryOrderDetail(taskInfo.orderId);
        } else {
            finish();
        }
        EventBus.getDefault().register(this, Event.UserCancelEvent.class);
        EventBus.getDefault().register(this, Event.OrderChangedEvent.class);
    }

    @Override
    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    @Override
    public int getMapType() {
        return 1;
    }

    @Override
    public void onDialogDismiss() {
        QLog.log(LogTag.map, "navi 选择框消失");
    }

    @Override
    public void onShow() {
        QLog.log(LogTag.map, "navi 选择框show");
    }

    /**
     * Static, so a config loaded by one instance is still seen by later instances until a new
     * code-0 response replaces it.
     */
    private static DriverAutoApproachResult.DriverAutoApproachConfig autoApproachConfig = null;

    public void locationChanged(AMapLocation location) {
        autoApproach(location);
    }

    /**
     * 自动到达
     */
    public void autoApproach(AMapLocation location) {
        // Runs only when a config was loaded, its switch is on, and the line is a send type.
        if(autoApproachConfig == null || !autoApproachConfig.isSwitchOn()){
            // 未获取到司机自动到达配置信息，或开关关闭直接返回
            QLog.log(LogTag.info, "未获取到司机自动到达配置信息，或者司机自动到达开关已关闭");
            return;
        }
        if (!ServiceConstant.isSpecialLineTypeSend(getTaskInfo().getServiceType())) {
            //只有送机/送站支持自动到达功能
            QLog.log(LogTag.info, "只有送机/送站支持自动到达功能");
            return;
        }
        // At status 11, a position within takeCarOffset of nextSpot sends the arrival request
        // without a dialog (flag true).
        if (taskInfo.orderStatus == 11) { // 接单
            //自动到达
            if (nextSpot == null || LocationUtil.getDistance(location.getLatitude(), location.getLongitude(),
                    nextSpot.latitude, nextSpot.longitude) > autoApproachConfig.getTakeCarOffset()) {
                // 超出配置的司机接车偏差距离，直接返回
                return;
            }
            QLog.log(LogTag.info, "司机自动达到始发站");
            OrderUtils.doDriverArrivedRequest(this, taskInfo, "", "", this, currentSpot, nextSpot, null, null, true);
        } else if (taskInfo.orderStatus == 5){ // 服务中
            // 自动完成
            if (LocationUtil.getDistance(location.getLatitude(), location.getLongitude(),
                    nextSpot.latitude, nextSpot.longitude) > autoApproachConfig.getDestinationOffset()) {
                // 超出配置的目的地偏差距离，直接返回
                return;
            }
            if (isLastSpot) {
                // 到达最后一站，完成服务
                QLog.log(LogTag.info, "司机自动达到终点站");
                List<LocationInfo> data = null;
                // 获取定位数据
                LocationInfo info = LocationUtil.getCurrentLocationInfo(taskInfo.orderId, false);
                if (info != null) {
                    data = new ArrayList<LocationInfo>();
                    data.add(info);
                }
                OrderUtils.doFinishServiceRequest(this, data, taskInfo.orderId, "", this, true);
            }  else {
                // 到达中间点
                QLog.log(LogTag.info, "司机自动达到中间");
                // Intermediate stops must also be within takeCarOffset before the stop request is
                // sent; other statuses do nothing.
                if (LocationUtil.getDistance(location.getLatitude(), location.getLongitude(),
                        nextSpot.latitude, nextSpot.longitude) > autoApproachConfig.getTakeCarOffset()) {
                    // 超出配置的司机接车偏差距离，直接返回
                    return;
                }
                OrderUtils.doSpotRequest(this, "", taskInfo, this, currentSpot, nextSpot, null, null, true);
            }

        }

    }
}
