/*
 * Screen for the carpool order stage before service starts: it shows the passenger line, the
 * pickup or destination address, a map and a report menu, and it lets the driver start the order.
 * onActivityCreated reads the order from the fragment's bundle, and setupViews picks a binding
 * path from saleType. The bottom action button asks for confirmation, then startOrderService and
 * requestOrderExecute send a DRIV_ORDER_EXECUTE request. onHttpResult receives the reply and
 * reports success or failure to the host activity through ActionClickListener.
 */
package com.preference.driver.ui.activity.crmfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.TomeetResult;
import com.preference.driver.data.send.CrmDrivExecuteParam;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.service.CoordinateConverter;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.ui.activity.UnreachableReasonActivity;
import com.preference.driver.ui.activity.crm.ActionClickListener;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.workflow.AMapFragment;
import com.preference.driver.ui.view.ActionPopupMenu;
import com.preference.driver.ui.view.Bubble_SOP_Tip;
import com.preference.driver.ui.view.DriverReportView;
import com.preference.driver.ui.view.Line_CRM_Head;
import com.preference.driver.ui.view.WorkflowActionBottomView;
import com.preference.driver.ui.view.WorkflowHeadInfoView;
import com.preference.driver.voice.TtsPlayer;

import java.util.ArrayList;

/**
 * One onClick switch handles every button. Most listeners are wrapped in SafeClickListener, but
 * the online-change button is registered directly. The fragment is also passed as the request
 * callback, so network replies come back through onHttpResult.
 */
public class ThirdWaitForCarpoolFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.acttion_container)
    private WorkflowActionBottomView actionBottomView;

    @ViewInject(R.id.backBtn)
    private ImageView backButton;

    @ViewInject(R.id.wait_time)
    private Line_CRM_Head waitTimeHead;

    @ViewInject(R.id.vip)
    private Line_CRM_Head vipHead;

    @ViewInject(R.id.flight)
    private Line_CRM_Head flightHead;

    @ViewInject(R.id.driver_status)
    private TextView driverStatusText;

    @ViewInject(R.id.call_phone)
    private ImageView callPhoneButton;

    @ViewInject(R.id.a_layout)
    private LinearLayout addressALayout;

    @ViewInject(R.id.other_fee_tip)
    private TextView otherFeeTip;

    @ViewInject(R.id.time_a)
    private TextView timeAText;

    @ViewInject(R.id.from_textview_a)
    private TextView fromAText;

    @ViewInject(R.id.from_a_layout)
    private FrameLayout fromALayout;
    
    @ViewInject(R.id.air_info)
    private WorkflowHeadInfoView airInfoView;
    
    @ViewInject(R.id.when_empty_address)
    private View emptyAddressView;

    @ViewInject(R.id.btn_online_change)
    private View onlineChangeButton;

    /**
     * Set once in onActivityCreated from the "order" bundle entry. Every binding, menu and request
     * method dereferences it, so none of them may run before that point.
     */
    private TaskListResult.TaskInfo taskInfo;
    /**
     * Stays null when the host activity does not implement ActionClickListener. onHttpResult
     * checks for null before every call on it.
     */
    private ActionClickListener actionClickListener;
    
    @ViewInject(R.id.bubble)
    private Bubble_SOP_Tip bubbleTip;

    /**
     * Report menu entries used when OrderUtils says the order cannot be reassigned online.
     */
    private final DriverReportView.DriverReportItem[] defaultReportItems = new DriverReportView.DriverReportItem[] {
            DriverReportView.DriverReportItem.CALL_SERVICE,
            DriverReportView.DriverReportItem.CAR_BREAK_DOWN,
            DriverReportView.DriverReportItem.ROUTE_CHANGE,
            DriverReportView.DriverReportItem.PASSENGER_BREAK,
    };
    /**
     * Same entries as defaultReportItems plus CHANGE_OUT, used when online reassignment is
     * allowed.
     */
    private final DriverReportView.DriverReportItem[] changeOutReportItems = new DriverReportView.DriverReportItem[] {
            DriverReportView.DriverReportItem.CALL_SERVICE,
            DriverReportView.DriverReportItem.CAR_BREAK_DOWN,
            DriverReportView.DriverReportItem.ROUTE_CHANGE,
            DriverReportView.DriverReportItem.PASSENGER_BREAK,
            DriverReportView.DriverReportItem.CHANGE_OUT,
    };
    /**
     * The popup and its item list are built lazily in showOnlineChangeMenu and kept for later
     * taps.
     */
    ActionPopupMenu actionMenu;
    ArrayList<ActionPopupMenu.ActionItem> menuItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.crm_thirdwaitfor_carpool_layout, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity may or may not implement the callback interface, so the cast only
        // happens after the instanceof check.
        if (activity instanceof ActionClickListener) {
            actionClickListener = (ActionClickListener) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must come before setupViews, because every bind step reads taskInfo. If the bundle
        // holds no "order", setupViews fails on taskInfo.saleType.
        taskInfo = (TaskListResult.TaskInfo) myBundle.getSerializable("order");
        setupViews();
        // This runs after setupViews, so airInfoView has already been initialised with the order
        // when the bubble receives it.
        bubbleTip.setData(taskInfo, "app_kshjf", airInfoView);
        // A contact-reminder dialog appears each time the activity is created. Its callback does
        // nothing, so both buttons only dismiss it.
        DialogUtils.showInfoDialogWithBtnName(getActivity(), getString(R.string.dialog_title), getString(R.string.contact_tips), getString(R.string.btn_i_know), new ConfirmCallback() {
            @Override
            public void callback(boolean confirm) {
            }
        }, true) ;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
    	// The bubble is released before the superclass tears the fragment down.
    	bubbleTip.onDestroy();
        super.onDestroy();
    }




    /**
     * saleType 0 takes the single-order path and 1 takes the per-passenger carpool path. Any other
     * value binds neither, and the address and time views keep their layout defaults.
     */
    private void setupViews() {
        onlineChangeButton.setOnClickListener(this);
        if (taskInfo.saleType == 0) {
            bindNormalOrder(taskInfo);
        } else if (taskInfo.saleType == 1) {
            bindUserOrders(taskInfo);
        }
        actionBottomView.setOnClickListener(new SafeClickListener(this));
        callPhoneButton.setOnClickListener(new SafeClickListener(this));
        backButton.setOnClickListener(new SafeClickListener(this));
        driverStatusText.setOnClickListener(new SafeClickListener(this));
        
        airInfoView.initViews(getActivity(), taskInfo);
        
        // commitAllowingStateLoss keeps the commit from throwing if the host state was already
        // saved. The replace drops any map fragment already in the container.
        getFragmentManager().beginTransaction().replace(R.id.map_container, AMapFragment.newInstance(), "map").commitAllowingStateLoss();
        // The toll tip appears only for fixed-price predictions with a positive fee. For example,
        // a userPreTollFee of 15.0 is concatenated as "15.0元" inside an orange font tag, and the
        // result is passed through Html.fromHtml.
        if (taskInfo.predictAsFixed == 1 && taskInfo.userPreTollFee > 0d ) {
            otherFeeTip.setText(Html.fromHtml(getString(R.string.other_fee_tip_crm, "<font color='#ff8104'>" + taskInfo.userPreTollFee + "元</font>")));
            otherFeeTip.setVisibility(View.VISIBLE);
            
        
        }
    }

    /**
     * The time line follows three cases. A first-class driver with a passenger name sees the
     * booking date and time plus the name in blue. Otherwise, if a phone exists, the line shows
     * the booking time and the phone's last 4 digits. With neither, the line is hidden.
     */
    private void bindNormalOrder(TaskListResult.TaskInfo taskInfo) {
        addressALayout.setVisibility(View.VISIBLE);
        if (DriverApplication.getLoginEngine().isFirstClassCarType() && !TextUtils.isEmpty(taskInfo.passengerName)) {
            timeAText.setVisibility(View.VISIBLE);
            String text = DateUtils.formatMMDDHHMM(taskInfo.bookTime) + " <font color=\"#2289D1\">" + getString(R.string.passenger_name, taskInfo.passengerName);
            timeAText.setText(Html.fromHtml(text));
        } else if (!TextUtils.isEmpty(taskInfo.passengerPhone)) {
            String tail = OrderUtils.getPassengerTailNumber(taskInfo.passengerPhone, 4);
            timeAText.setVisibility(View.VISIBLE);
            timeAText.setText(getString(R.string.tail_number_time_workflow, DateUtils.formatHHMM(taskInfo.bookTime), tail));
        } else {
            timeAText.setVisibility(View.GONE);
        }
        // The single-order screen shows the destination with the to icon. An empty toAddress hides
        // the address row and shows the empty-address placeholder instead.
        if (!TextUtils.isEmpty(taskInfo.toAddress)) {
            fromALayout.setVisibility(View.VISIBLE);
            fromAText.setText(taskInfo.toAddress);
            fromAText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_icon, 0, 0, 0);
            emptyAddressView.setVisibility(View.GONE);
        } else {
            fromALayout.setVisibility(View.GONE);
            emptyAddressView.setVisibility(View.VISIBLE);
        }

        // The bottom button and status text use fixed labels on this path. The carpool path sets
        // the button label per passenger instead.
        actionBottomView.setActionViewTxt(R.string.third_action_label);
        driverStatusText.setText(R.string.third_status_label);
    }

    /**
     * Binds only the first user order whose orderStatus is 4. If none matches, the address layout,
     * time line and action label are left untouched, and only the status label is set.
     */
    private void bindUserOrders(TaskListResult.TaskInfo taskInfo) {
        TaskListResult.TaskInfo.UserOrder reachedUserOrder = findUserOrderByStatus(4);
        if (reachedUserOrder != null) {
            addressALayout.setVisibility(View.VISIBLE);
            // With a phone number, the last 4 digits appear both in the time line and in the
            // action button label. Without one, the time line is hidden and the generic action
            // label is used.
            if (!TextUtils.isEmpty(reachedUserOrder.passengerPhone)) {
                String tail = OrderUtils.getPassengerTailNumber(reachedUserOrder.passengerPhone, 4);
                timeAText.setVisibility(View.VISIBLE);
                timeAText.setText(getString(R.string.tail_number_time_workflow, DateUtils.formatHHMM(reachedUserOrder.bookTime), tail));
                actionBottomView.setActionViewTxt(getString(R.string.workflow_user_phone_actionview_start, tail));
            }else{
                actionBottomView.setActionViewTxt(getString(R.string.third_action_label));
                timeAText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(reachedUserOrder.fromAddress)) {
                fromALayout.setVisibility(View.VISIBLE);
                fromAText.setText(reachedUserOrder.fromAddress);
                emptyAddressView.setVisibility(View.GONE);
                // Icon A marks the passenger who is first in userOrderList, and icon B marks any
                // other. Any exception here, such as an empty list or a null userOrderId on the
                // first entry, is caught and leaves the address with no icon.
                try{
                    if (taskInfo.userOrderList.get(0).userOrderId.equals(reachedUserOrder.userOrderId)) {
                        fromAText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.from_a_icon, 0, 0, 0);
                    } else {
                        fromAText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.from_b_icon, 0, 0, 0);
                    }
                }catch (Exception e){
                }
            } else {
                fromALayout.setVisibility(View.GONE);
                emptyAddressView.setVisibility(View.VISIBLE);
            }
        }
        driverStatusText.setText(R.string.third_status_label);
    }

    /**
     * Linear scan that returns the first user order with the given status. It returns null when
     * the list is null, empty or has no match.
     */
    private TaskListResult.TaskInfo.UserOrder findUserOrderByStatus(int status) {
        if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() != 0) {
            for (TaskListResult.TaskInfo.UserOrder userOrder : taskInfo.userOrderList) {
                if (userOrder.orderStatus == status) {
                    return userOrder;
                }
            }
        }
        return null;
    }

    /**
     * Dispatches popup menu taps by the click ID each DriverReportItem supplies. Most branches
     * open a dialog and then log the tap right away, without waiting for the dialog. The
     * confirm-or-cancel choice is logged separately inside the dialog callback.
     */
    ActionPopupMenu.ActionItemClickListener actionItemClickListener = new ActionPopupMenu.ActionItemClickListener() {
        @Override
        public void OnActionItemClicked(int actionId) {
            switch (actionId) {
                case R.id.tag_menu_online_kefu:
                	KefuNavigator.jump2OnlineKefu(getActivity());
                    DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.CallServer, taskInfo);
                    break;
                case R.id.tag_menu_route_change:
                    String ROUTE_CHANGED_TIPS = getString(R.string.route_change_tips);
                    String routeConfirmTitle = getString(R.string.route_change_confirm);
                    String routeConfirm = getString(R.string.confirm_route_change);
                    String routeCancel = getString(R.string.cancel);
                    DialogUtils.showConfirmDialog(getActivity(), routeConfirm, routeCancel, ROUTE_CHANGED_TIPS, routeConfirmTitle, new ConfirmCallback() {
                        @Override
                        public void callback(boolean confirm) {
                            if (confirm) {
                                DriverReportView.getInstace(getActivity()).routeChangeReport(taskInfo);
                            }
                            // The choice is logged whether the driver confirmed or cancelled. Only
                            // a confirm sends the route-change report.
                            DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogEntity.LogName.RouteChangeConfirm, taskInfo, confirm);
                        }
                    });
                    DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.RouteChange, taskInfo);
                    break;
                case R.id.tag_menu_car_break_down:
                    final String CAR_BREAK_DOWN_TIPS = getString(R.string.car_break_down_tips1);
                    final String CAR_BREAK_DOWN_TIPS2 = getString(R.string.car_break_down_tips2);
                    String carBreakDownConfirmTitle = getString(R.string.car_break_down_confirm);
                    // For orderStatus 11 or any status below 5, confirming a breakdown opens
                    // UnreachableReasonActivity with source "app_bb". For any other status, the
                    // dialog instead offers to open online customer service.
                    if (taskInfo.orderStatus == 11 || taskInfo.orderStatus < 5) {
                        DialogUtils.showConfirmDialog(getActivity(), carBreakDownConfirmTitle, CAR_BREAK_DOWN_TIPS, new ConfirmCallback() {
                            @Override
                            public void callback(boolean confirm) {
                                if (confirm) {
                                    UnreachableReasonActivity.show(getActivity(), taskInfo, "app_bb");
                                }
                                DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogEntity.LogName.CarBreakDownConfirm, taskInfo, confirm);
                            }
                        });
                    } else {
                        String carBreakDownConfirm = getString(R.string.contact_servicer);
                        String carBreakDownCancel = getString(R.string.cancel);
                        DialogUtils.showConfirmDialog(getActivity(), carBreakDownConfirm, carBreakDownCancel, CAR_BREAK_DOWN_TIPS2, carBreakDownConfirmTitle, new ConfirmCallback() {
                            @Override
                            public void callback(boolean confirm) {
                                if (confirm) {
                                	KefuNavigator.jump2OnlineKefu(getActivity());
                                }
                                DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogEntity.LogName.CarBreakDownConfirm, taskInfo, confirm);
                            }
                        });

                    }
                    DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.CarBreakDown, taskInfo);
                    break;
                case R.id.tag_menu_passenger_break:
                    // DriverReportView builds and shows the passenger-break prompt itself. This
                    // fragment only logs the tap.
                    DriverReportView.getInstace(getActivity()).getPassengerBreakTips(taskInfo);
                    DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.PassengerBreak, taskInfo);
                    break;
                case R.id.tag_menu_change_out:
                    changeOut();
                    break;
                default:
                    break;
            }
        }
    };

    private void showOnlineChangeMenu() {
        // The list is allocated with capacity for the default entries. The larger change-out set
        // still fits, because ArrayList grows as needed.
        if (menuItems == null) {
            menuItems = new ArrayList<>(defaultReportItems.length);
        }

        // Items are built only while the list is empty, so the reassignment check runs on the
        // first tap. Later taps reuse that result.
        if (menuItems.isEmpty()) {
            final DriverReportView.DriverReportItem[] items;
            if (OrderUtils.canReassignmentOrderOnline(getActivity(), taskInfo)) {
                items = changeOutReportItems;
            } else {
                items = defaultReportItems;
            }
            for (DriverReportView.DriverReportItem item : items) {
                ActionPopupMenu.ActionItem actionItem = new ActionPopupMenu.ActionItem(getString(item.getNameStringID()), item.getClickID());
                menuItems.add(actionItem);
            }
        }

        if (actionMenu == null) {
            // The popup is anchored to the online-change button and created once, with
            // actionItemClickListener handling its taps.
            actionMenu = new ActionPopupMenu(onlineChangeButton).setActionItemOnClickListener(actionItemClickListener);
        }
        actionMenu.showBelowAnchor(menuItems);

        // Every time the menu opens, a click event tagged from=third is recorded.
        ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "rightMenu", "from=third");
    }

    // 转单
    void changeOut() {
    	UnreachableReasonActivity.show(getActivity(), taskInfo, "app_kshjf");
        DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.ChangeOut, taskInfo);
    }

    // 联系乘客
    private void callPassenger(String source) {
        // The source tag is passed on so OrderUtils can attribute the contact. The call button
        // uses "app_yjw".
        OrderUtils.contactPassenger(getActivity(), taskInfo, source, 0);
    }

    /**
     * A normal order sends only the order ID. A carpool order also sends the ID of the user order
     * with status 4. If there is no such order, or its ID is empty, the request falls back to the
     * order ID alone.
     */
    private void startOrderService() {
        if (taskInfo.saleType == 0) {
            requestOrderExecute((String) null);
        } else {
            TaskListResult.TaskInfo.UserOrder reachedUserOrder = findUserOrderByStatus(4);
            if (reachedUserOrder != null && !TextUtils.isEmpty(reachedUserOrder.userOrderId)) {
                requestOrderExecute(reachedUserOrder.userOrderId);
            } else {
                requestOrderExecute((String) null);
            }
        }
    }

    /**
     * Builds the request parameters from the login engine and the current location. inGb is filled
     * only when a current location exists, and userOrderId only when it is non-empty.
     */
    private void requestOrderExecute(String userOrderId) {
        CrmDrivExecuteParam param = new CrmDrivExecuteParam();

        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        if (DriverApplication.getTransferEngine().getCurrentLocation() != null) {
            param.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
        }

        param.orderId = taskInfo.orderId;
        if (userOrderId != null && !"".equals(userOrderId)) {
            param.userOrderId = userOrderId;
        }
        LocationInfo locationInfo = LocationUtil.getCurrentLocationInfo(taskInfo.orderId, true);
        // Without a location fix, no request is sent. The location log server is started and a
        // toast asks the driver to try again later, so the driver must tap again.
        if (locationInfo == null) {
            DriverApplication.getContext().startLocationLogServer();
            ToastUtil2.showFailed(getActivity(), R.string.toast_getlocation_fail_try_later);
        } else {
            param.location = locationInfo;

            // Passing this as the callback routes the reply to onHttpResult below.
            RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.DRIV_ORDER_EXECUTE, 10, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
            // The back button and the status text both close the host activity.
            case R.id.driver_status:
                getActivity().finish();
                break;
            case R.id.acttion_container:
                // Starting service needs an explicit confirmation, and only a confirm calls
                // startOrderService. A cancel does nothing.
                DialogUtils.showConfirmDialog(getActivity(), R.string.order_start_service, R.string.cancel, getString(R.string.payment_free_start), "提示", new ConfirmCallback() {
                    @Override
                    public void callback(boolean confirm) {
                        if (confirm) {
                            startOrderService();
                        }
                    }
                });
                break;
            case R.id.call_phone:
                callPassenger("app_yjw");
                break;
            case R.id.btn_online_change:
                showOnlineChangeMenu();
                break;
        }
    }

    @Override
    public void onHttpResult(NetworkTask networkTask) {
        super.onHttpResult(networkTask);
        // Replies are filtered by API name, so responses for other requests made through this
        // fragment are ignored here.
        if (networkTask.serviceMap.getAPIName().equals(ServiceMap.DRIV_ORDER_EXECUTE.getAPIName())) {
            if (networkTask.isSuccess()) {
                // 成功
                DriverPrefs.saveInServiceOderId(taskInfo.orderId);
                if (actionClickListener != null) {
                    CrmDrivExecuteParam param = (CrmDrivExecuteParam) networkTask.param;
                    // userOrderId is read back from the parameters actually sent. So only a
                    // carpool request that carried a user order ID marks that passenger with
                    // status 5 before the general success callback.
                    if (param.userOrderId != null && !"".equals(param.userOrderId)) {
                        actionClickListener.updateUserOrderStatus(param.userOrderId, 5);
                    }
                    actionClickListener.actionSuccess(ActionClickListener.OrderStatus.DRIVE_EXECUTE);
                }
                // The reply is cast to TomeetResult. When it carries data, the two location
                // reporting frequencies are saved and applied, and any non-empty broadcast message
                // is spoken through TtsPlayer.
                TomeetResult tomeetResult = (TomeetResult) networkTask.result;
                if (tomeetResult != null && tomeetResult.data != null) {
                    CoordinateConverter.saveAndChangeLocationFrequency(tomeetResult.data.normalLocFrequency, tomeetResult.data.abnormalLocFrequency);
                    if (!TextUtils.isEmpty(tomeetResult.data.broadcastMsg)) {
                        TtsPlayer.getInstance().play(tomeetResult.data.broadcastMsg, true);
                    }
                }
            } else {
                // On failure, only the host is notified. The in-service order ID and the location
                // settings are left unchanged.
                if (actionClickListener != null) {
                    actionClickListener.actionFail(ActionClickListener.OrderStatus.DRIVE_EXECUTE);
                }
            }
        }
    }
}
