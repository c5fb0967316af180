/*
 * Runs the carpool in-service screen. It reads the task from its arguments, renders the current
 * passenger leg, and moves each user order through statuses 0, 3, 4, 5 and 6 by server requests.
 * The bottom action button calls onActionClicked, which picks the leg from currentStatusCode and
 * sends the matching request; onHttpResult applies the reply, writes the new status through
 * ActionClickListener and re-renders with bindByOrderStatus. Finishing reads recorded location
 * points from DbHelper, uploads them in ORDER_CHARGING rounds while 100 or more are stored, then
 * sends the finish request; once every user order reaches 6, stored points are cleared and a
 * payment screen opens.
 */
package com.preference.driver.ui.activity.crmfragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.LogEntity.LogName;
import com.preference.driver.data.response.DriverTime4ArriverResult;
import com.preference.driver.data.response.OrderChargingResult;
import com.preference.driver.data.response.OrderFinishResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.TomeetResult;
import com.preference.driver.data.send.CrmDrivExecuteParam;
import com.preference.driver.data.send.CrmDrivToMeetParam;
import com.preference.driver.data.send.OrderFinishParam;
import com.preference.driver.database.DbHelper;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.manager.location.NaviSessionManager;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.voice.TtsPlayer;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.CoordinateConverter;
import com.preference.driver.service.LocationLogService;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.UnreachableReasonActivity;
import com.preference.driver.ui.activity.crm.ActionClickListener;
import com.preference.driver.ui.activity.crm.ChargingResultListener;
import com.preference.driver.ui.activity.crm.PaymentActivity;
import com.preference.driver.ui.activity.crm.PaymentTaxiActivity;
import com.preference.driver.ui.activity.workflow.AMapFragment;
import com.preference.driver.ui.view.ActionPopupMenu;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.DriverReportView;
import com.preference.driver.ui.view.WorkflowActionBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ChargingResultListener so NaviSessionManager can push running fare results into
 * httpResult. As View.OnClickListener it routes all fixed buttons through one switch in onClick.
 */
public class FourArrivedCarPoolFragment extends BackListenerFragment implements View.OnClickListener, ChargingResultListener {
    /**
     * Dialog for choosing which of two in-service passengers to finish; kept so
     * finishPassengerClickListener can dismiss it.
     */
    AlertDialog finishDialog;
    /**
     * Destination for the navigation button. It is set by the bind methods, by
     * showToAddressChooser when one passenger is in service, and by the destination dialog; while
     * it is null, startNavi shows a toast instead of navigating.
     */
    LatLngData navigationTarget;
    @ViewInject(R.id.acttion_container)
    private WorkflowActionBottomView actionBottomView;

    @ViewInject(R.id.backBtn)
    private ImageView backBtn;
    @ViewInject(R.id.driver_status)
    private TextView driverStatusTxt;
    @ViewInject(R.id.btn_online_change)
    private View onlineChangeBtn;
    @ViewInject(R.id.call_phone)
    private ImageView callPhoneIv;
    @ViewInject(R.id.a_layout)
    private LinearLayout a_layout;
    @ViewInject(R.id.other_fee_tip)
    private TextView otherFeeTip;

    @ViewInject(R.id.time_a)
    private TextView timeTv;
    @ViewInject(R.id.from_textview_a)
    private TextView fromAddressTextView;

    @ViewInject(R.id.from_a_layout)
    private FrameLayout fromAddressView;
    @ViewInject(R.id.when_empty_address)
    private View emptyAddressView;
    /**
     * Order received in the fragment arguments. Every method reads the passenger list and status
     * codes from it, so it must be set in onActivityCreated before any view is bound.
     */
    private TaskListResult.TaskInfo taskInfo;
    /**
     * Host activity when it implements ActionClickListener, else null; status write-back and
     * success or failure reports are skipped while it is null.
     */
    private ActionClickListener actionClickListener;

    ActionPopupMenu popupMenu;

    @ViewInject(R.id.btn_navi_start)
    private View naviBtn;
    /**
     * Built from reportItems on the first menu open and reused afterwards.
     */
    ArrayList<ActionPopupMenu.MenuItem> menuItems;
    /**
     * Destination chooser dialog, dismissed by toAddressClickListener once a choice is made.
     */
    AlertDialog toAddressDialog;

    /**
     * Report entries for the top-right menu, in display order; each gives the label string id and
     * the click id that comes back to actionItemClickListener.
     */
    private final DriverReportView.DriverReportItem[] reportItems = new DriverReportView.DriverReportItem[]{
            DriverReportView.DriverReportItem.CALL_SERVICE,
            DriverReportView.DriverReportItem.CAR_BREAK_DOWN,
            DriverReportView.DriverReportItem.ROUTE_CHANGE
    };

    /**
     * Handles a tap in the two-passenger destination dialog: the left button picks the first
     * in-service order, the right the second. It points navigation at that order's drop-off
     * coordinates, shows its destination with the A or B icon and the passenger tail number in the
     * muted style, and reveals the navigation button.
     */
    SafeClickListener toAddressClickListener = new SafeClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any other view id keeps index 0, the first passenger.
            int selectIndex = 0;
            switch (v.getId()) {
                case R.id.left_button:
                    selectIndex = 0;
                    break;
                case R.id.right_button:
                    selectIndex = 1;
                    break;
            }
            if (toAddressDialog != null) {
                toAddressDialog.dismiss();
            }
            // Re-reads the in-service orders at tap time; index 1 exists only while two orders are
            // still at status 5.
            List<TaskListResult.TaskInfo.UserOrder> list = getServiceOrders();
            // Coordinates come from the selected user order, but the label is the task-level
            // toAddress.
            navigationTarget = new LatLngData(list.get(selectIndex).toLatitude, list.get(selectIndex).toLongitude, taskInfo.toAddress, taskInfo.navigationType);
            fromAddressTextView.setText(list.get(selectIndex).toAddress);
            fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(selectIndex == 0 ? R.drawable.to_a_icon : R.drawable.to_b_icon, 0, 0, 0);
            fromAddressView.setVisibility(View.VISIBLE);

            timeTv.setVisibility(View.VISIBLE);
            String num = OrderUtils.getPassengerTailNumber(list.get(selectIndex).passengerPhone, 4);
            timeTv.setText(getString(R.string.carpool_going_number_workflow, num));
            styleTimeTextMuted();

            naviBtn.setVisibility(View.VISIBLE);
        }
    });
    /**
     * Handles a tap in the finish-which-passenger dialog. The chosen order (left is index 0, right
     * is 1) is finished with the recorded track, while the header switches to the other
     * passenger's destination and tail number, since that passenger remains.
     */
    SafeClickListener finishPassengerClickListener = new SafeClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectIndex = 0;
            switch (v.getId()) {
                case R.id.left_button:
                    selectIndex = 0;
                    break;
                case R.id.right_button:
                    selectIndex = 1;
                    break;
            }
            if (finishDialog != null) {
                finishDialog.dismiss();
            }
            List<TaskListResult.TaskInfo.UserOrder> list = getServiceOrders();
            String userOrderId = list.get(selectIndex).userOrderId;
            // All stored points for this order go out in one finish request here; unlike
            // finishWithLocations, there is no ORDER_CHARGING round at 100 points.
            List<LocationInfo> locationList = DbHelper.getInstance().getAllByOrderId(LocationInfo.class, taskInfo.orderId);
            LocationInfo current = LocationUtil.getCurrentLocationInfo(taskInfo.orderId, false);
            // Falls back to a single current fix only when the store is empty and a fix is
            // available.
            if ((locationList == null || locationList.isEmpty()) && current != null) {
                locationList = new ArrayList<LocationInfo>();
                locationList.add(current);
            }

            // With two choices, the other passenger is index 1 when 0 was picked and 0 otherwise;
            // tapping right (1) shows passenger A's destination.
            int otherIndex = selectIndex == 0 ? 1 : 0;
            fromAddressTextView.setText(list.get(otherIndex).toAddress);
            fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(otherIndex == 0 ? R.drawable.to_a_icon : R.drawable.to_b_icon, 0, 0, 0);
            fromAddressView.setVisibility(View.VISIBLE);

            timeTv.setVisibility(View.VISIBLE);
            String num = OrderUtils.getPassengerTailNumber(list.get(otherIndex).passengerPhone, 4);
            timeTv.setText(getString(R.string.carpool_going_number_workflow, num));
            styleTimeTextMuted();

            // This fragment is passed as the result callback, so the reply is handled in
            // onHttpResult.
            OrderUtils.doFinishServiceRequest(getActivity(), locationList, taskInfo.orderId, userOrderId, FourArrivedCarPoolFragment.this, false);
        }
    });
    /**
     * Dispatches taps on the report menu. Every branch logs the selection through DriverReportView
     * with the task; the confirm branches also log the driver's answer from the dialog callback.
     */
    ActionPopupMenu.ActionItemClickListener actionItemClickListener = new ActionPopupMenu.ActionItemClickListener() {
        @Override
        public void OnActionItemClicked(int id) {
            switch (id) {
                case R.id.tag_menu_online_kefu:
                    KefuNavigator.jump2OnlineKefu(getActivity());
                    DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogName.CallServer, taskInfo);
                    break;
                case R.id.tag_menu_route_change:
                    confirmRouteChange();
                    break;
                case R.id.tag_menu_car_break_down:
                    final String confirmTitle = getString(R.string.car_break_down_confirm);
                    // Orders with orderStatus 11 or below 5 get the first tip and, on confirm, the
                    // unreachable-reason screen tagged app_bb; every other status gets the second
                    // tip with an option to contact customer service.
                    if (taskInfo.orderStatus == 11 || taskInfo.orderStatus < 5) {
                        String tips = getString(R.string.car_break_down_tips1);
                        DialogUtils.showConfirmDialog(getActivity(), confirmTitle, tips, new ConfirmCallback() {
                            @Override
                            public void callback(boolean status) {
                                if (status) {
                                    UnreachableReasonActivity.show(getActivity(), taskInfo, "app_bb");
                                }
                                DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogName.CarBreakDownConfirm, taskInfo, status);
                            }
                        });
                    } else {
                        String tips = getString(R.string.car_break_down_tips2);
                        String confirm = getString(R.string.contact_servicer);
                        String cancel = getString(R.string.cancel);
                        DialogUtils.showConfirmDialog(getActivity(), confirm, cancel, tips, confirmTitle, new ConfirmCallback() {
                            @Override
                            public void callback(boolean status) {
                                if (status) {
                                    KefuNavigator.jump2OnlineKefu(getActivity());
                                }
                                DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogName.CarBreakDownConfirm, taskInfo, status);
                            }
                        });
                    }
                    // Logged when the item is chosen, independently of the answer given later in
                    // the dialog.
                    DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogName.CarBreakDown, taskInfo);
                    break;
                case R.id.tag_menu_passenger_break:
                    // The passenger-break tips are produced by DriverReportView from the task
                    // itself.
                    DriverReportView.getInstace(getActivity()).getPassengerBreakTips(taskInfo);
                    DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogName.PassengerBreak, taskInfo);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.crm_fourservice_carpool_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement ActionClickListener leave the field null, which turns off
        // the status write-back in onHttpResult.
        if (context instanceof ActionClickListener) {
            actionClickListener = (ActionClickListener) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order must be read before setupViews and the tip check, since both dereference
        // taskInfo.
        taskInfo = (TaskListResult.TaskInfo) myBundle.getSerializable("order");
        // Location recording starts as soon as the screen opens, and this fragment is registered
        // to receive the running fare through httpResult.
        NaviSessionManager.getInstance().startRecordLocation();
        NaviSessionManager.getInstance().setOnResultListener(this);
        setupViews();
        showStartServiceTipIfNeeded();
    }

    /**
     * Shows the start-service tip at most once per order: the order id is stored before the dialog
     * opens, so reopening the screen for the same order skips it. Fixed-price orders
     * (predictAsFixed 1) never show it. When the dialog callback fires, the route-change
     * confirmation opens only if the fragment is still added and visible.
     */
    private void  showStartServiceTipIfNeeded() {
        if (taskInfo.predictAsFixed != 1 && !DriverPrefs.getServiceTipShowedOrderId().equals(taskInfo.orderId)) {
            DriverPrefs.saveServiceTipShowedOrderId(taskInfo.orderId);
            DialogUtils.showStartServiceTipDialog(getActivity(), new DialogUtil.DialogCallBack() {
                @Override
                public void onCallBack() {
                    if (isAdded() && isVisible()) {
                        confirmRouteChange();
                    }
                }
            }, taskInfo.orderId);
        }
    }

    /**
     * Wires the click handlers, renders the order by its sale type, adds the map fragment and
     * applies per-order options. saleType 0 uses the single-order layout and 1 the per-passenger
     * carpool layout; any other value leaves the layout as inflated.
     */
    private void setupViews() {
        onlineChangeBtn.setOnClickListener(new SafeClickListener(this));
        backBtn.setOnClickListener(new SafeClickListener(this));
        driverStatusTxt.setOnClickListener(new SafeClickListener(this));
        if (taskInfo.saleType == 0) {
            bindTaskInfo(taskInfo);
        } else if (taskInfo.saleType == 1) {
            bindByOrderStatus(taskInfo); //绑定
        }
        actionBottomView.setOnClickListener(new SafeClickListener(this));
        callPhoneIv.setOnClickListener(new SafeClickListener(this));
        setupPriceView();
        // commitAllowingStateLoss avoids an IllegalStateException if the activity has already
        // saved its state, at the cost that the transaction can be lost.
        getFragmentManager().beginTransaction().replace(R.id.map_container, AMapFragment.newInstance(), "map").commitAllowingStateLoss();

        // Service types 9 and 10 hide the navigation button and give it no click listener; the
        // others keep the button and route its taps to onClick.
        if (taskInfo.getServiceType() == 9 || taskInfo.getServiceType() == 10) {
            naviBtn.setVisibility(View.GONE);
        } else {
            naviBtn.setOnClickListener(new SafeClickListener(this));
        }
        // Fixed-price orders with a positive pre-paid toll show the amount in orange HTML inside
        // the other-fee tip; userPreTollFee 15 renders as 15元 in colour.
        if (taskInfo.predictAsFixed == 1 && taskInfo.userPreTollFee > 0) {
            otherFeeTip.setText(Html.fromHtml(getString(R.string.other_fee_tip_crm, "<font color='#ff8104'>" + taskInfo.userPreTollFee + "元" + "</font>")));
            otherFeeTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Taxi accounts show a fixed serving label and fixed-price orders show their set price; for
     * every other order the price area waits for httpResult to fill in the running fare.
     */
    private void setupPriceView() {
        if (DriverApplication.getLoginEngine().isTaxiCarType()) {
            actionBottomView.setPriceViewTxt(getString(R.string.taxi_serving_money));
        } else if (taskInfo.predictAsFixed == 1) {
            actionBottomView.setPriceViewTxt(taskInfo);//一口价
        }
    }

    /**
     * Renders a non-carpool order (saleType 0): passenger tail number in the muted style,
     * destination with the plain to icon, the fourth-stage labels and navigation to the task
     * destination. A missing phone hides the time line, and a missing destination swaps in the
     * empty-address view.
     */
    private void bindTaskInfo(TaskListResult.TaskInfo taskInfo) {
        naviBtn.setVisibility(View.VISIBLE);

        a_layout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(taskInfo.passengerPhone)) {
            String num = OrderUtils.getPassengerTailNumber(taskInfo.passengerPhone, 4);
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(getString(R.string.carpool_going_number_workflow, num));
            styleTimeTextMuted();

            callPhoneIv.setVisibility(View.VISIBLE);//显示拨号按钮
            callPhoneIv.setTag(R.id.tag_phoneTag_workflow, taskInfo.passengerPhone);
            // An empty user-order tag is stored because this layout has no selected user order.
            callPhoneIv.setTag(R.id.tag_userOrderIdTag_workflow, "");
        } else {
            timeTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(taskInfo.toAddress)) {
            fromAddressView.setVisibility(View.VISIBLE);
            fromAddressTextView.setText(taskInfo.toAddress);
            fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_icon, 0, 0, 0);
            emptyAddressView.setVisibility(View.GONE);
        } else {
            fromAddressView.setVisibility(View.GONE);
            emptyAddressView.setVisibility(View.VISIBLE);
        }
        actionBottomView.setActionViewTxt(R.string.fourth_action_label);
        driverStatusTxt.setText(R.string.fourth_status_label);
        navigationTarget = new LatLngData(taskInfo.toLatitude, taskInfo.toLongitude, taskInfo.toAddress, taskInfo.navigationType);
    }

    /**
     * Shows the call button and tags it with this passenger's phone and user-order id.
     */
    void bindPassengerPhone(TaskListResult.TaskInfo.UserOrder userOrder) {
        callPhoneIv.setVisibility(View.VISIBLE);//显示拨号按钮
        callPhoneIv.setTag(R.id.tag_phoneTag_workflow, userOrder.passengerPhone);
        callPhoneIv.setTag(R.id.tag_userOrderIdTag_workflow, userOrder.userOrderId);
    }

    /**
     * Renders the carpool screen for the leg chosen by currentStatusCode, using the first user
     * order at that status. Statuses 0 and 4 hide navigation, 3 and 5 show it; 0 and 3 use the
     * blue button, 4, 5 and the default the red one. If no user order has the chosen status, for
     * example 5 when all orders are at 6, that case changes nothing and the previous rendering
     * stays.
     */
    private void bindByOrderStatus(TaskListResult.TaskInfo taskInfo) {
        int status = currentStatusCode();
        final TaskListResult.TaskInfo.UserOrder userOrder = findUserOrder(status);
        switch (status) {
            // Status 3 follows a successful DRIV_TOMEET; the action button then calls
            // doDriverArrivedRequest for this user order.
            case 3:
                if (userOrder != null) {
                    driverStatusTxt.setText(R.string.second_status_label2);
                    actionBottomView.setBackgroundResource(R.drawable.navi_button_blue_s);
                    callPhoneIv.setVisibility(View.VISIBLE);
                    // Navigation goes to this passenger's pickup point, labelled with the
                    // task-level fromAddress.
                    navigationTarget = new LatLngData(userOrder.fromLatitude, userOrder.fromLongitude, taskInfo.fromAddress, taskInfo.navigationType);

                    a_layout.setVisibility(View.VISIBLE);//显示A区域
                    if (!TextUtils.isEmpty(userOrder.passengerPhone)) {
                        String num = OrderUtils.getPassengerTailNumber(userOrder.passengerPhone, 4);
                        timeTv.setVisibility(View.VISIBLE);
                        // Pickup legs show the booked time as HH:mm together with the tail number,
                        // in the active style.
                        timeTv.setText(getString(R.string.tail_number_time_workflow, DateUtils.formatHHMM(userOrder.bookTime), num));
                        styleTimeTextActive();
                        actionBottomView.setActionViewTxt(getString(R.string.workflow_user_phone_actionview_arrive, num));
                        bindPassengerPhone(userOrder);
                    } else {
                        actionBottomView.setActionViewTxt(getString(R.string.second_action_label));
                        timeTv.setVisibility(View.GONE);
                        callPhoneIv.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(userOrder.fromAddress)) {
                        fromAddressView.setVisibility(View.VISIBLE);
                        fromAddressTextView.setText(userOrder.fromAddress);
                        emptyAddressView.setVisibility(View.GONE);
                        // The first entry of userOrderList is passenger A and any other is B; an
                        // exception during the comparison, such as a null id, is swallowed and
                        // leaves the previous icon.
                        try {
                            if (taskInfo.userOrderList.get(0).userOrderId.equals(userOrder.userOrderId)) {
                                fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.from_a_icon, 0, 0, 0);
                            } else {
                                fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.from_b_icon, 0, 0, 0);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        fromAddressView.setVisibility(View.GONE);
                        emptyAddressView.setVisibility(View.VISIBLE);
                    }
                    naviBtn.setVisibility(View.VISIBLE);
                }
                break;
            // Status 0: the action button will send DRIV_TOMEET for this passenger, and navigation
            // stays hidden.
            case 0:
                if (userOrder != null) {
                    actionBottomView.setBackgroundResource(R.drawable.navi_button_blue_s);
                    navigationTarget = new LatLngData(userOrder.fromLatitude, userOrder.fromLongitude, taskInfo.fromAddress, taskInfo.navigationType);
                    driverStatusTxt.setText(R.string.first_status_label);

                    a_layout.setVisibility(View.VISIBLE);//显示A区域
                    if (!TextUtils.isEmpty(userOrder.passengerPhone)) {
                        String num = OrderUtils.getPassengerTailNumber(userOrder.passengerPhone, 4);
                        // The action label combines the first-action text with the passenger's
                        // tail number.
                        actionBottomView.setActionViewTxt(getString(R.string.first_action_label) + " " + getString(R.string.tail_number_space, num));
                        timeTv.setVisibility(View.VISIBLE);
                        timeTv.setText(getString(R.string.tail_number_time_workflow, DateUtils.formatHHMM(userOrder.bookTime), num));
                        styleTimeTextActive();
                        bindPassengerPhone(userOrder);
                    } else {
                        actionBottomView.setActionViewTxt(getString(R.string.first_action_label));
                        timeTv.setVisibility(View.GONE);
                        callPhoneIv.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(userOrder.fromAddress)) {
                        fromAddressView.setVisibility(View.VISIBLE);
                        emptyAddressView.setVisibility(View.GONE);
                        fromAddressTextView.setText(userOrder.fromAddress);
                        try {
                            if (taskInfo.userOrderList.get(0).userOrderId.equals(userOrder.userOrderId)) {
                                fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.from_a_icon, 0, 0, 0);
                            } else {
                                fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.from_b_icon, 0, 0, 0);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        fromAddressView.setVisibility(View.GONE);
                        emptyAddressView.setVisibility(View.VISIBLE);
                    }
                    naviBtn.setVisibility(View.GONE);
                }
                break;
            // Status 5 is reached only when every user order is at 5 or higher. The header shows
            // the first in-service passenger's drop-off with the to A or to B icon.
            case 5:
                if (userOrder != null) {
                    driverStatusTxt.setText(R.string.fourth_status_label);
                    actionBottomView.setBackgroundResource(R.drawable.common_button_red_xml);
                    // The call button starts hidden here; bindPassengerPhone shows it again when
                    // the passenger has a phone.
                    callPhoneIv.setVisibility(View.GONE);
                    actionBottomView.setActionViewTxt(getString(R.string.fourth_action_label));

                    a_layout.setVisibility(View.VISIBLE);//显示A区域
                    if (!TextUtils.isEmpty(userOrder.passengerPhone)) {
                        String num = OrderUtils.getPassengerTailNumber(userOrder.passengerPhone, 4);
                        timeTv.setVisibility(View.VISIBLE);
                        timeTv.setText(getString(R.string.carpool_going_number_workflow, num));
                        styleTimeTextMuted();
                        bindPassengerPhone(userOrder);
                    } else {
                        timeTv.setVisibility(View.GONE);
                        callPhoneIv.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(userOrder.toAddress)) {
                        fromAddressView.setVisibility(View.VISIBLE);
                        emptyAddressView.setVisibility(View.GONE);
                        fromAddressTextView.setText(userOrder.toAddress);
                        try {
                            if (taskInfo.userOrderList.get(0).userOrderId.equals(userOrder.userOrderId)) {
                                fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_a_icon, 0, 0, 0);
                            } else {
                                fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_b_icon, 0, 0, 0);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        fromAddressView.setVisibility(View.GONE);
                        emptyAddressView.setVisibility(View.VISIBLE);
                    }
                    //至少两个订单，那么就支持选择结束段
                    showToAddressChooser();
                    naviBtn.setVisibility(View.VISIBLE);
                }
                break;
            // Status 4 follows a successful arrival; the action button asks for confirmation and
            // then sends DRIV_ORDER_EXECUTE.
            case 4:
                if (userOrder != null) {
                    driverStatusTxt.setText(R.string.third_status_label);
                    actionBottomView.setBackgroundResource(R.drawable.common_button_red_xml);
                    callPhoneIv.setVisibility(View.VISIBLE);
                    navigationTarget = new LatLngData(userOrder.fromLatitude, userOrder.fromLongitude, taskInfo.fromAddress, taskInfo.navigationType);

                    a_layout.setVisibility(View.VISIBLE);//显示A区域
                    if (!TextUtils.isEmpty(userOrder.passengerPhone)) {
                        String num = OrderUtils.getPassengerTailNumber(userOrder.passengerPhone, 4);
                        timeTv.setVisibility(View.VISIBLE);
                        timeTv.setText(getString(R.string.tail_number_time_workflow, DateUtils.formatHHMM(userOrder.bookTime), num));
                        styleTimeTextActive();
                        actionBottomView.setActionViewTxt(getString(R.string.workflow_user_phone_actionview_start, num));
                        bindPassengerPhone(userOrder);
                    } else {
                        actionBottomView.setActionViewTxt(getString(R.string.third_action_label));
                        timeTv.setVisibility(View.GONE);
                        callPhoneIv.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(userOrder.fromAddress)) {
                        fromAddressView.setVisibility(View.VISIBLE);
                        fromAddressTextView.setText(userOrder.fromAddress);
                        emptyAddressView.setVisibility(View.GONE);
                        try {
                            if (taskInfo.userOrderList.get(0).userOrderId.equals(userOrder.userOrderId)) {
                                fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.from_a_icon, 0, 0, 0);
                            } else {
                                fromAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.from_b_icon, 0, 0, 0);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        fromAddressView.setVisibility(View.GONE);
                        emptyAddressView.setVisibility(View.VISIBLE);
                    }
                    naviBtn.setVisibility(View.GONE);
                }
                break;
            // Status -1 covers an empty list, or an order below 5 with none at 0, 3 or 4. The
            // passenger area is hidden and navigation goes to the task-level destination.
            default:
                a_layout.setVisibility(View.GONE);
                actionBottomView.setBackgroundResource(R.drawable.common_button_red_xml);
                actionBottomView.setActionViewTxt(getString(R.string.fourth_action_label));
                navigationTarget = new LatLngData(taskInfo.toLatitude, taskInfo.toLongitude, taskInfo.toAddress, taskInfo.navigationType);
                naviBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Styles the time line for pickup legs: the gray time icon, dark text, 15dp.
     */
    private void styleTimeTextActive() {
        timeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time_gray, 0, 0, 0);
        timeTv.setTextColor(getResources().getColor(R.color.black_333));
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    }

    /**
     * Returns the first user order, in list order, whose status equals the argument, or null when
     * the list is null, empty or has no match; with two orders at 5 it always yields the earlier
     * one.
     */
    private TaskListResult.TaskInfo.UserOrder findUserOrder(int orderStatus) {
        if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() != 0) {
            for (TaskListResult.TaskInfo.UserOrder userOrder : taskInfo.userOrderList) {
                if (userOrder.orderStatus == orderStatus) {
                    return userOrder;
                }
            }
        }
        return null;
    }

    private boolean isStatusZero() {
        return findUserOrder(0) != null;
    }

    private boolean isStatusThree() {
        return findUserOrder(3) != null;
    }

    private boolean isStatusFour() {
        return findUserOrder(4) != null;
    }

    private boolean isStatusFive() {
        return findUserOrder(5) != null;
    }

    /**
     * A missing or empty list yields false, so currentStatusCode gives -1 for it; a single order
     * below 5 also yields false.
     */
    private boolean allOrdersAtLeastFive() {
        if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() != 0) {
            for (TaskListResult.TaskInfo.UserOrder userOrder : taskInfo.userOrderList) {
                if (userOrder.orderStatus < 5) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the opposite rule from allOrdersAtLeastFive: a missing task or a missing or empty list
     * counts as finished, so an order without user orders completes on its first successful
     * finish.
     */
    private boolean allOrdersFinished() {
        if (taskInfo == null || taskInfo.userOrderList == null || taskInfo.userOrderList.size() == 0) {
            return true;
        }
        for (TaskListResult.TaskInfo.UserOrder userOrder : taskInfo.userOrderList) {
            if (userOrder.orderStatus < 6) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the user orders at status 5 in list order and expects userOrderList to be non-null.
     * Both dialogs read entries 0 and 1 from this list and their click listeners call it again, so
     * its order decides who is labelled A and B.
     */
    private List<TaskListResult.TaskInfo.UserOrder> getServiceOrders() {
        List<TaskListResult.TaskInfo.UserOrder> list = new ArrayList<>();
        for (TaskListResult.TaskInfo.UserOrder userOrder : taskInfo.userOrderList) {
            if (userOrder.orderStatus == 5) {
                list.add(userOrder);
            }
        }
        return list;
    }

    /**
     * Picks the leg by priority: any order at 0 wins, then 3, then 4, then 5 when every order is
     * at 5 or more, else -1. For example, statuses [5, 0] give 0, [5, 4] give 4, [6, 5] give 5 and
     * [1, 5] give -1.
     */
    private int currentStatusCode() {
        return isStatusZero() ? 0 : isStatusThree() ? 3 : isStatusFour() ? 4 : allOrdersAtLeastFive() ? 5 : -1;
    }

    /**
     * 显示上报菜单
     */
    private void showOnlineMenu() {
        if (menuItems == null) {
            menuItems = new ArrayList<>(reportItems.length);
        }
        // Items are added only while the list is empty, so labels are built once and reused on
        // later opens.
        if (menuItems.isEmpty()) {
            for (DriverReportView.DriverReportItem item : reportItems) {
                ActionPopupMenu.MenuItem menuItem = new ActionPopupMenu.MenuItem(getString(item.getNameStringID()), item.getClickID());
                menuItems.add(menuItem);
            }
        }

        // The popup is created once, anchored below the online-change button, and then reused.
        if (popupMenu == null) {
            popupMenu = new ActionPopupMenu(onlineChangeBtn).setActionItemOnClickListener(actionItemClickListener);
        }
        popupMenu.showBelowAnchor(menuItems);
        // Records the menu open with from=four as the click source.
        ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "rightMenu", "from=four");
    }

    /**
     * Asks the driver to confirm a route change, and confirming sends the route-change report. The
     * menu choice is logged right away and the answer separately in the callback.
     */
    private void confirmRouteChange() {
        String confirmTitle = getString(R.string.route_change_confirm);
        String tips = getString(R.string.route_change_tips);
        String confirm = getString(R.string.confirm_route_change);
        String cancel = getString(R.string.cancel);
        DialogUtils.showConfirmDialog(getActivity(), confirm, cancel, tips, confirmTitle, new ConfirmCallback() {
            @Override
            public void callback(boolean status) {
                if (status) {
                    DriverReportView.getInstace(getActivity()).routeChangeReport(taskInfo);
                }
                DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogName.RouteChangeConfirm, taskInfo, status);
            }
        });
        DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogName.RouteChange, taskInfo);
    }

    /**
     * Prepares the drop-off leg. With two or more passengers at status 5 it opens a dialog listing
     * the first two with tail numbers and destinations, and toAddressClickListener sets the target
     * from the choice. With exactly one it points navigation at that passenger's drop-off
     * directly; with none the target is unchanged.
     */
    private void showToAddressChooser() {
        List<TaskListResult.TaskInfo.UserOrder> result = getServiceOrders();
        // Only the first two entries are shown, even if more are at status 5.
        if (result != null && result.size() > 1) {
            String num[] = new String[result.size()];
            String address[] = new String[result.size()];
            TaskListResult.TaskInfo.UserOrder order;
            for (int i = 0; i < result.size(); i++) {
                order = result.get(i);
                num[i] = getString(R.string.tail_number_space, OrderUtils.getPassengerTailNumber(order.passengerPhone, 4));
                address[i] = order.toAddress;
            }

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_two_btn_select_dialog, null);
            ((TextView) view.findViewById(R.id.title_dialog)).setText(R.string.choose_to_address);
            View leftBtn = view.findViewById(R.id.left_button);
            leftBtn.setOnClickListener(toAddressClickListener);
            View rightBtn = view.findViewById(R.id.right_button);
            rightBtn.setOnClickListener(toAddressClickListener);
            TextView firstLine = (TextView) view.findViewById(R.id.a_line1);
            // Labels A and B follow the order of getServiceOrders, matching the indexes 0 and 1
            // that toAddressClickListener uses.
            firstLine.setText("乘客A - " + num[0]);
            firstLine.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_a_icon, 0, 0, 0);
            TextView firstLine_2 = (TextView) view.findViewById(R.id.a_line2);
            firstLine_2.setText(address[0]);
            TextView secondLine = (TextView) view.findViewById(R.id.b_line1);
            secondLine.setText("乘客B - " + num[1]);
            secondLine.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_b_icon, 0, 0, 0);
            TextView secondLine_2 = (TextView) view.findViewById(R.id.b_line2);
            secondLine_2.setText(address[1]);
            toAddressDialog = DialogUtils.showCustomViewDialog(getActivity(), view, false);
        } else if (result.size() == 1) {
            navigationTarget = new LatLngData(result.get(0).toLatitude, result.get(0).toLongitude, taskInfo.toAddress, taskInfo.navigationType);
        }
    }

    /**
     * Styles the time line for in-car legs: lighter text at 12dp with a different left drawable
     * than the active style.
     */
    private void styleTimeTextMuted() {
        timeTv.setTextColor(getResources().getColor(R.color.black_999));
        timeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trans_36x1, 0, 0, 0);
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    /**
     * Running-fare callback registered in onActivityCreated. The fare replaces the price text only
     * for non-taxi accounts on non-fixed-price orders, which keep the label set by setupPriceView
     * otherwise; curfee 36.5 shows as ¥ 36.5.
     */
    @Override
    public void httpResult(OrderChargingResult result) {
        if (result != null && !DriverApplication.getLoginEngine().isTaxiCarType() && taskInfo.predictAsFixed != 1) {
            actionBottomView.setPriceViewTxt("¥ " + result.data.curfee);
        }
    }

    /**
     * Stops location recording first when every user order is already finished, as for an order
     * without user orders, then starts the upload-and-finish sequence.
     */
    void onDriveFinish(String userOrderId) {
        if (allOrdersFinished()) {
            NaviSessionManager.getInstance().stopRecordLocation(taskInfo.orderId);
        }
        finishWithLocations(userOrderId);
    }

    /**
     * Builds the point list and chooses between charging and finishing. Without a current fix it
     * restarts the location service, asks the driver to retry and sends nothing. Taxis send only
     * the current fix and finish at once. Other cars send all stored points, or the current fix if
     * none are stored; 100 or more points go to ORDER_CHARGING, whose success deletes them and
     * calls this again. For example, 250 stored points are charged in one request, then the few
     * recorded since go with the finish.
     */
    synchronized void finishWithLocations(String userOrderId) {
        LocationInfo currentLocation = LocationUtil.getCurrentLocationInfo(taskInfo.orderId, false);
        if (currentLocation == null) {
            DriverApplication.getContext().startLocationLogServer();
            ToastUtil2.show(getActivity(), "正在定位中，请稍后重试");
            return;
        }
        if (DriverApplication.getLoginEngine().isTaxiCarType()) {
            List<LocationInfo> list = new ArrayList<>();
            list.add(currentLocation);
            chargeOrderOrFinish(list, true, userOrderId);
        } else {
            List<LocationInfo> list = DbHelper.getInstance().getAllByOrderId(LocationInfo.class, taskInfo.orderId);
            if (list == null || list.isEmpty()) {
                list = new ArrayList<>();
                list.add(currentLocation);
            }
            chargeOrderOrFinish(list, list.size() >= 100 ? false : true, userOrderId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
            // Both the back arrow and the status label close the activity directly, skipping the
            // exit confirmation used for the back key.
            case R.id.driver_status:
                getActivity().finish();
                break;
            case R.id.btn_navi_start:
                //打开导航
                startNavi();
                break;
            // The bottom action bar is the main workflow button; what it does depends on the
            // current leg.
            case R.id.acttion_container:
                onActionClicked();
                break;
            case R.id.call_phone:
                contactPassenger();
                break;
            case R.id.btn_online_change:
                showOnlineMenu();
                break;
        }
    }

    /**
     * Navigates to navigationTarget, passing the task and its outGb value; the target is null only
     * if no bind step or chooser has set it.
     */
    private void startNavi() {
        if (navigationTarget != null) {
            LocationUtil.startNavi(getActivity(), getFragmentManager(), navigationTarget, taskInfo, taskInfo.outGb);
        } else {
            ToastUtil2.show(getContext(), "没找到终点");
        }
    }

    /**
     * Calls through OrderUtils with the whole task and source tag app_kshjf, not with the tags
     * stored on the call button.
     */
    private void contactPassenger() {
        OrderUtils.contactPassenger(getActivity(), taskInfo, "app_kshjf", 0);
    }

    /**
     * Stays false until the driver confirms leaving or the last order is finished; while it is
     * false, the back key is intercepted.
     */
    boolean naviExited = false;

    /**
     * Consumes the back press and shows the exit confirmation instead. Confirming sets naviExited
     * and re-dispatches back to the activity, which then passes through because this returns
     * false; cancelling keeps it false.
     */
    @Override
    protected boolean onFragmentBackPressed() {
        if (!naviExited) {
            confirmExitNavi();
            return true;
        }
        return false;
    }

    private void confirmExitNavi() {
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.exit_navi_confirm), new ConfirmCallback() {
            @Override
            public void callback(boolean status) {
                naviExited = status;
                if (status) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Runs the next step for the leg from currentStatusCode, always acting on the first user order
     * at that status. 0 sends DRIV_TOMEET, 3 sends the arrival request, 4 confirms then sends
     * DRIV_ORDER_EXECUTE, 5 finishes one passenger, and -1 finishes the order after confirmation
     * with no user-order id.
     */
    private void onActionClicked() {
        int status = currentStatusCode();
        final TaskListResult.TaskInfo.UserOrder currentOrder = findUserOrder(status);
        switch (status) {
            case 0:
                if (currentOrder != null) {
                    requestArrive(currentOrder.userOrderId);
                }
                break;
            case 3:
                if (currentOrder != null) {
                    OrderUtils.doDriverArrivedRequest(getActivity(), taskInfo, "", currentOrder.userOrderId, FourArrivedCarPoolFragment.this);
                }
                break;
            case 4:
                if (currentOrder != null) {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.order_start_service, R.string.cancel, getString(R.string.payment_free_start), "提示", new ConfirmCallback() {
                        @Override
                        public void callback(boolean status) {
                            if (status) {
                                requestExecute(currentOrder.userOrderId);
                            }
                        }
                    });
                }
                break;
            case 5:
                // With two or more passengers in service, the driver picks whom to finish in a
                // dialog handled by finishPassengerClickListener; with one, a confirmation
                // finishes that passenger through onDriveFinish. If none are at 5 because all are
                // at 6, the tap does nothing.
                final List<TaskListResult.TaskInfo.UserOrder> list = getServiceOrders();
                if (list != null && list.size() > 1) {
                    String num[] = new String[list.size()];
                    String address[] = new String[list.size()];
                    TaskListResult.TaskInfo.UserOrder order;
                    for (int i = 0; i < list.size(); i++) {
                        order = list.get(i);
                        num[i] = getString(R.string.tail_number_space, OrderUtils.getPassengerTailNumber(order.passengerPhone, 4));
                        address[i] = order.toAddress;
                    }
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_two_btn_select_dialog, null);
                    ((TextView) view.findViewById(R.id.title_dialog)).setText(R.string.choose_passenger_finish_service);
                    View leftBtn = view.findViewById(R.id.left_button);
                    leftBtn.setOnClickListener(finishPassengerClickListener);
                    View rightBtn = view.findViewById(R.id.right_button);
                    rightBtn.setOnClickListener(finishPassengerClickListener);
                    TextView firstLine = (TextView) view.findViewById(R.id.a_line1);
                    firstLine.setText("乘客A - " + num[0]);
                    firstLine.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_a_icon, 0, 0, 0);
                    TextView firstLine_2 = (TextView) view.findViewById(R.id.a_line2);
                    firstLine_2.setText(address[0]);
                    TextView secondLine = (TextView) view.findViewById(R.id.b_line1);
                    secondLine.setText("乘客B - " + num[1]);
                    secondLine.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_b_icon, 0, 0, 0);
                    TextView secondLine_2 = (TextView) view.findViewById(R.id.b_line2);
                    secondLine_2.setText(address[1]);
                    // Kept in finishDialog so the click listener can dismiss it.
                    finishDialog = DialogUtils.showCustomViewDialog(getActivity(), view);
                } else if (list.size() == 1) {
                    DialogUtils.showConfirmDialog(getActivity(), getString(R.string.task_done_confirm), new ConfirmCallback() {
                        @Override
                        public void callback(boolean status) {
                            if (status) {
                                TaskListResult.TaskInfo.UserOrder lastUserOrder = list.get(0);
                                String userOrderId = lastUserOrder.userOrderId;
                                onDriveFinish(userOrderId);
                            }
                        }
                    });
                }
                break;
            default:
                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.task_done_confirm), new ConfirmCallback() {
                    @Override
                    public void callback(boolean status) {
                        if (status) {
                            // Finishes with no user-order id, so no single passenger is chosen.
                            onDriveFinish(null);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sends DRIV_TOMEET with the driver credentials, the current coordinates and, when a location
     * exists, its gb value. The success branch of onHttpResult reads the user-order id back from
     * this param to mark that order 3.
     */
    private void requestArrive(String userOrderId) {
        CrmDrivToMeetParam param = new CrmDrivToMeetParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = taskInfo.orderId;
        param.longitude = DriverApplication.getTransferEngine().getLongitude();
        param.latitude = DriverApplication.getTransferEngine().getLatitude();
        if (DriverApplication.getTransferEngine().getCurrentLocation() != null) {
            param.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
        }

        if (userOrderId != null && !"".equals(userOrderId)) {
            // Blank ids are not sent, leaving userOrderId unset on the param.
            param.userOrderId = userOrderId;
        }
        RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.DRIV_TOMEET, 10, this);
    }

    /**
     * Sends DRIV_ORDER_EXECUTE for one passenger and requires a current fix. Without one it
     * restarts the location service, shows a failure toast and sends nothing, so the driver must
     * tap again. On success, onHttpResult marks the order 5.
     */
    private void requestExecute(String userOrderId) {
        CrmDrivExecuteParam param = new CrmDrivExecuteParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = taskInfo.orderId;
        if (userOrderId != null && !"".equals(userOrderId)) {
            param.userOrderId = userOrderId;
        }
        if (DriverApplication.getTransferEngine().getCurrentLocation() != null) {
            param.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
        }
        LocationInfo currentLocation = LocationUtil.getCurrentLocationInfo(taskInfo.orderId, false);
        if (currentLocation == null) {
            DriverApplication.getContext().startLocationLogServer();
            ToastUtil2.showFailed(getActivity(), R.string.toast_getlocation_fail_try_later);
            return;
        }else{
            param.location = currentLocation;
        }

        RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.DRIV_ORDER_EXECUTE, 10, this);
    }

    /**
     * Dispatches to the finish request or to a charging round; this, chargeOrder and
     * finishWithLocations are all synchronized on the fragment instance.
     */
    private synchronized void chargeOrderOrFinish(final List<LocationInfo> locationList, final boolean finish, final String userOrderId) {
        if (finish) {
            OrderUtils.doFinishServiceRequest(getActivity(), locationList, taskInfo.orderId, userOrderId, this, false);
        } else {
            chargeOrder(locationList, userOrderId);
        }
    }

    /**
     * Uploads points for fare charging. The last list element becomes the boundary: it is stored
     * as the last navigation point, and its id is sent as readEndIndex, which the success branch
     * uses to delete that point and those before it. The list must be non-empty;
     * finishWithLocations guarantees at least the current fix. The whole list is sent as one JSON
     * string.
     */
    private synchronized void chargeOrder(List<LocationInfo> locationList, String userOrderId) {
        OrderFinishParam param = new OrderFinishParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        if (DriverApplication.getTransferEngine().getCurrentLocation() != null) {
            param.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
        }
        param.orderId = taskInfo.orderId;
        LocationInfo maxId = locationList.get(locationList.size() - 1);
        NaviSessionManager.getInstance().setLastNaviPoint(maxId);
        param.readEndIndex = maxId.id;
        // A blank id is not attached to the charging request.
        if(!TextUtils.isEmpty(userOrderId)){
            param.userOrderId = userOrderId;
        }
        param.location = JSON.toJSONString(locationList);
        RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.ORDER_CHARGING, 10, this);
    }

    /**
     * Handles all request replies. Any failure is reported as actionFail with DRIVE_FINISH, and a
     * failed finish also records the order as in service and refreshes the location service.
     * Successful replies are matched by API name and move the user order to 3, 4, 5 or 6,
     * re-render, and apply the location frequencies and voice message from the reply.
     */
    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        if (!task.isSuccess()) {
            // The try stops an exception from the API name lookup or the preference write from
            // skipping the failure report below.
            try {
                if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_FINISH.getAPIName())) {
                    DriverPrefs.saveInServiceOderId(taskInfo.orderId); //服务中订单Id记录
                    LocationLogService.refreshLocationServer("FinishErrorRefresh");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (actionClickListener != null) {
                actionClickListener.actionFail(ActionClickListener.OrderStatus.DRIVE_FINISH);
            }
        } else {
            // Status write-back and re-render need both a listener and a user-order id; in this
            // branch the frequency and broadcast handling also runs only when a listener is
            // present.
            if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_TOMEET.getAPIName())) {
                if (actionClickListener != null) {
                    CrmDrivToMeetParam param = (CrmDrivToMeetParam) task.param;
                    if (param.userOrderId != null && !"".equals(param.userOrderId)) {
                        actionClickListener.updateUserOrderStatus(param.userOrderId, 3);
                        bindByOrderStatus(taskInfo);
                    }
                    TomeetResult result = (TomeetResult) task.result;
                    if (result != null) {
                        if (result.data != null) {
                            CoordinateConverter.saveAndChangeLocationFrequency(result.data.normalLocFrequency, result.data.abnormalLocFrequency);
                            //语音播报
                            if (!TextUtils.isEmpty(result.data.broadcastMsg)) {
                                TtsPlayer.getInstance().play(result.data.broadcastMsg, true);
                            }
                        }
                    }
                }
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_ARRIVE.getAPIName())) { //司机到达乘客地点
                if (actionClickListener != null) {
                    CrmDrivToMeetParam param = (CrmDrivToMeetParam) task.param;
                    if (param.userOrderId != null && !"".equals(param.userOrderId)) {
                        actionClickListener.updateUserOrderStatus(param.userOrderId, 4); //已到达
                        bindByOrderStatus(taskInfo);
                    }
                }
                // Here the reply's frequencies and voice message apply whether or not a listener
                // is present.
                DriverTime4ArriverResult result = (DriverTime4ArriverResult) task.result;
                if (result != null) {
                    if (result.data != null) {
                        CoordinateConverter.saveAndChangeLocationFrequency(result.data.normalLocFrequency, result.data.abnormalLocFrequency);
                        //语音播报
                        if (!TextUtils.isEmpty(result.data.broadcastMsg)) {
                            TtsPlayer.getInstance().play(result.data.broadcastMsg, true);
                        }
                    }
                }
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_ORDER_EXECUTE.getAPIName())) { //服务开始
                if (actionClickListener != null) {
                    CrmDrivExecuteParam param = (CrmDrivExecuteParam) task.param;
                    if (param.userOrderId != null && !"".equals(param.userOrderId)) {
                        actionClickListener.updateUserOrderStatus(param.userOrderId, 5); //服务中
                        bindByOrderStatus(taskInfo);
                    }
                }
                // Execute replies are read as TomeetResult; only the frequencies are applied, with
                // no voice message.
                TomeetResult result = (TomeetResult) task.result;
                if (result != null) {
                    if (result.data != null) {
                        CoordinateConverter.saveAndChangeLocationFrequency(result.data.normalLocFrequency, result.data.abnormalLocFrequency);
                    }
                }
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_FINISH.getAPIName())) { //服务完成
                if (actionClickListener != null) {
                    OrderFinishParam param = (OrderFinishParam) task.param;
                    // After a passenger is marked 6, the re-render and showToAddressChooser point
                    // navigation at the remaining passenger's drop-off when exactly one is still
                    // at 5.
                    if (!TextUtils.isEmpty(param.userOrderId)) {
                        actionClickListener.updateUserOrderStatus(param.userOrderId, 6); //服务完成
                        bindByOrderStatus(taskInfo);
                        showToAddressChooser();
                    }
                }
                if (allOrdersFinished()) {//串点的情况，只有全部完成时才做
                    QLog.logi(QLog.LogTag.map, "点数已完，结束服务");
                    DriverPrefs.removeInServiceOrderId(taskInfo.orderId);
                    NaviSessionManager.getInstance().stopRecordLocation(taskInfo.orderId);
                    // Deletes every stored LocationInfo row, not only this order's, once the whole
                    // task is done.
                    DbHelper.getInstance().deleteAll(LocationInfo.class);
                    // Taxi accounts get a bundle with the raw result and pricing fields; other
                    // accounts get the task and the finish result.
                    if (DriverApplication.getLoginEngine().isTaxiCarType()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("result", task.result);
                        bundle.putString("orderId", taskInfo.orderId);
                        bundle.putInt("serviceType", taskInfo.serviceType);
                        bundle.putInt("predictFix", taskInfo.predictAsFixed);
                        bundle.putString("fixPrice", taskInfo.preDicPrice);
                        PaymentTaxiActivity.show(getActivity(), bundle);
                    } else {
                        PaymentActivity.show(getActivity(), taskInfo, (OrderFinishResult) task.result);
                    }
                    // Lets the next back press leave the screen without the exit confirmation.
                    naviExited = true;
                    if (actionClickListener != null) {
                        actionClickListener.actionSuccess(ActionClickListener.OrderStatus.DRIVE_FINISH);
                    }

                    // Clears the boundary point that chargeOrder set.
                    NaviSessionManager.getInstance().setLastNaviPoint(null);
                    OrderFinishResult result = (OrderFinishResult) task.result;
                    if (result != null) {
                        if (result.data != null) {
                            CoordinateConverter.saveAndChangeLocationFrequency(result.data.normalLocFrequency, result.data.abnormalLocFrequency);
                            //语音播报
                            if (!TextUtils.isEmpty(result.data.broadcastMsg)) {
                                TtsPlayer.getInstance().play(result.data.broadcastMsg, true);
                            }
                        }
                    }
                }
            } else if (ServiceMap.ORDER_CHARGING.getAPIName().equals(task.serviceMap.getAPIName())) { //获取跑表计价
                // A successful charging round asks DbHelper to delete the boundary point with
                // readEndIndex and those before it, then re-enters finishWithLocations, which
                // either charges the next batch of 100 or more or sends the finish.
                OrderFinishParam param = (OrderFinishParam) task.param;
                LocationInfo last = new LocationInfo();
                last.id = param.readEndIndex;
                last.orderId = param.orderId;
                DbHelper.getInstance().deleteSelfAndBefore(last);
                finishWithLocations(param.userOrderId);
            } else {
                // Successful replies from any other API are reported as actionFail with
                // DRIVE_FINISH.
                if (actionClickListener != null) {
                    actionClickListener.actionFail(ActionClickListener.OrderStatus.DRIVE_FINISH);
                }
            }
        }
    }
}
