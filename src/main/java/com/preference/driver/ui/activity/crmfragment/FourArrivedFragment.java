/*
 * Runs the in-trip stage of an order: it shows the passenger and destination, keeps the meter text
 * on a slide control, and lets the driver end the service. The order comes from the "order" bundle
 * entry, and NaviSessionManager records the track and pushes charging results back into
 * httpResult. Ending the service stops recording, then uploadLocation sends the stored points:
 * non-taxi tracks of 100 or more points go out as a charging request, and each success deletes
 * those points and calls uploadLocation again. This repeats until a batch under 100 goes out as
 * the finish request. A successful finish opens payment, clears the stored points and lets back
 * presses pass through, while a report menu offers service, reassignment, breakdown and
 * route-change flows.
 */
package com.preference.driver.ui.activity.crmfragment;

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
import com.preference.driver.data.response.OrderChargingResult;
import com.preference.driver.data.response.OrderFinishResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.OrderFinishParam;
import com.preference.driver.database.DbHelper;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.manager.location.NaviSessionManager;
import com.preference.driver.voice.TtsPlayer;
import com.preference.driver.service.CoordinateConverter;
import com.preference.driver.service.LocationLogService;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.UnreachableReasonActivity;
import com.preference.driver.ui.activity.crm.ActionClickListener;
import com.preference.driver.ui.activity.crm.PaymentActivity;
import com.preference.driver.ui.activity.crm.PaymentTaxiActivity;
import com.preference.driver.ui.activity.crm.ResultListener;
import com.preference.driver.ui.activity.workflow.AMapFragment;
import com.preference.driver.ui.view.ActionPopupMenu;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.DriverReportView;
import com.preference.driver.ui.view.DriverReportView.DriverReportItem;
import com.preference.driver.ui.views.slideView.SlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResultListener so NaviSessionManager can deliver OrderChargingResult to httpResult.
 * The click listeners below wrap this fragment in SafeClickListener, so every view click lands in
 * onClick.
 */
public class FourArrivedFragment extends BackListenerFragment implements View.OnClickListener, ResultListener {


    /**
     * Completing the slide ends the service at once, with no confirmation dialog. The right-hand
     * text shows the taxi label, the fixed price or the live fee.
     */
    @ViewInject(R.id.acttion_container)
    private SlideView slideView;

    @ViewInject(R.id.backBtn)
    private ImageView backButton;

    @ViewInject(R.id.driver_status)
    private TextView statusText;

    @ViewInject(R.id.btn_online_change)
    private View onlineChangeButton;

    // 联系乘客的按钮
    @ViewInject(R.id.call_phone)
    private ImageView callPhoneButton;

    // 乘客信息区域
    @ViewInject(R.id.a_layout)
    private LinearLayout passengerInfoLayout;

    // 其他费用提示
    @ViewInject(R.id.other_fee_tip)
    private TextView otherFeeTip;

    // 乘客信息
    @ViewInject(R.id.time_a)
    private TextView passengerTailText;

    // 终点地址
    @ViewInject(R.id.from_textview_a)
    private TextView fromAddressText;

    // 终点地址区域
    @ViewInject(R.id.from_a_layout)
    private FrameLayout fromAddressLayout;

    // 地址为空时显示
    @ViewInject(R.id.when_empty_address)
    private View emptyAddressView;

    /**
     * Read from myBundle in onActivityCreated before initView, since nearly every method here
     * dereferences it.
     */
    private TaskListResult.TaskInfo orderTask;

    /**
     * Holds the host context only if it implements ActionClickListener, otherwise it stays null,
     * so each use checks it first.
     */
    private ActionClickListener actionListener;

    // 开始导航按钮
    @ViewInject(R.id.btn_navi_start)
    private View naviStartButton;

    /**
     * The array order sets the order of the items in the report menu, which is built from it on
     * the first open.
     */
    private final DriverReportItem[] reportItems = new DriverReportItem[]{
            DriverReportItem.CALL_SERVICE,
            DriverReportItem.CAR_BREAK_DOWN,
            DriverReportItem.ROUTE_CHANGE,
            DriverReportItem.END_THE_FLGHT,
            DriverReportItem.END_THE_MORE,
    };

    /**
     * Created on the first menu open, anchored to the online-change button and reused afterwards.
     */
    ActionPopupMenu actionMenu;

    ArrayList<ActionPopupMenu.ActionItem> menuItems;

    /**
     * Set only by showTaskInfo, which runs only when saleType is 0; otherwise it stays null and
     * startNavi shows a toast.
     */
    LatLngData destination;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.crm_fourservice_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActionClickListener) {
            actionListener = (ActionClickListener) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Precondition: myBundle holds a TaskInfo under "order", because initView and
        // showServiceTipDialog dereference it right away.
        this.orderTask = (TaskListResult.TaskInfo) myBundle.getSerializable("order");
        // Recording starts before this fragment registers for results, and onDestroyView clears
        // the registration again.
        NaviSessionManager.getInstance().startRecordLocation();
        NaviSessionManager.getInstance().setOnResultListener(this);
        initView();
        // 显示开始服务提示对话框
        showServiceTipDialog();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops charging results from reaching httpResult after the
        // views are gone.
        NaviSessionManager.getInstance().setOnResultListener(null);
        super.onDestroyView();
    }

    /**
     * 显示开始服务提示对话框
     */
    private void showServiceTipDialog() {
        // 一口价订单不显示
        if (orderTask.predictAsFixed == 1) {
            // Fixed-price orders skip the tip, because their fare does not depend on the route.
            return;
        }
        // 判断该单是否显示过
        if (DriverPrefs.getServiceTipShowedOrderId().equals(orderTask.orderId)) {
            // Only one order id is kept in prefs, so the tip shows once per order even if the
            // fragment is recreated, and showing it for a new order replaces the stored id.
            return;
        }
        // 记录该单号
        DriverPrefs.saveServiceTipShowedOrderId(orderTask.orderId);
        // 显示对话框
        DialogUtils.showStartServiceTipDialog(getActivity(), new DialogUtil.DialogCallBack() {
            @Override
            public void onCallBack() {
                // The callback can fire after the fragment has left the screen, and
                // confirmRouteChange needs getString and getActivity from an attached fragment.
                if (isAdded() && isVisible()) {
                    confirmRouteChange();
                }
            }
        }, orderTask.orderId);

    }

    private void initView() {
        onlineChangeButton.setOnClickListener(new SafeClickListener(this));
        backButton.setOnClickListener(new SafeClickListener(this));
        statusText.setOnClickListener(new SafeClickListener(this));
        // Only saleType 0 fills in the passenger, address, slide text, status label and
        // destination.
        if (orderTask.saleType == 0) {
            showTaskInfo(orderTask);
        }
        slideView.setOnSlideCompleteListener(slideCompleteListener);
        callPhoneButton.setOnClickListener(new SafeClickListener(this));
        refreshPriceText();
        // commitAllowingStateLoss avoids an exception if the activity state was already saved, and
        // the map fragment is replaced each time initView runs.
        getFragmentManager().beginTransaction().replace(R.id.map_container, AMapFragment.newInstance(), "map").commitAllowingStateLoss();
        // Service types 9 and 10 hide the navigation button. Other types only get a listener here,
        // and the button is made visible in showTaskInfo.
        if (orderTask.getServiceType() == 9 || orderTask.getServiceType() == 10) {
            naviStartButton.setVisibility(View.GONE);
        } else {
            naviStartButton.setOnClickListener(new SafeClickListener(this));
        }
        //如果为一口价
        if (orderTask.predictAsFixed == 1 && orderTask.userPreTollFee > 0) {
            otherFeeTip.setText(Html.fromHtml(getString(R.string.other_fee_tip_crm, "<font color='#ff8104'>" + orderTask.userPreTollFee + "元</font>")));
            otherFeeTip.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 刷新价格文案显示
     */
    private void refreshPriceText() {
        // Taxis show a fixed label and fixed-price orders show "一口价 " plus the price. Any other
        // order keeps its text until httpResult writes the live fee.
        if (DriverApplication.getLoginEngine().isTaxiCarType()) {
            slideView.setRightText(getString(R.string.taxi_serving_money));
        } else {
            if (orderTask.predictAsFixed == 1) {
                slideView.setRightText("一口价 " + orderTask.getPreDicPriceWithoutCarType());
            }
        }
    }

    /**
     * 显示订单信息
     *
     * @param mTaskInfo
     */
    private void showTaskInfo(TaskListResult.TaskInfo mTaskInfo) {
        naviStartButton.setVisibility(View.VISIBLE);
        passengerInfoLayout.setVisibility(View.VISIBLE);
        // With no phone, the tail text is hidden and the call button keeps whatever visibility the
        // layout gives it.
        if (!TextUtils.isEmpty(mTaskInfo.passengerPhone)) {
            String tail = OrderUtils.getPassengerTailNumber(mTaskInfo.passengerPhone, 4);
            passengerTailText.setVisibility(View.VISIBLE);
            passengerTailText.setText(getString(R.string.carpool_going_number_workflow, tail));
            setPassengerTextStyle();
            callPhoneButton.setVisibility(View.VISIBLE);
            // The full phone number rides on the call button as a tag, and the user-order-id tag
            // is set to an empty string.
            callPhoneButton.setTag(R.id.tag_phoneTag_workflow, mTaskInfo.passengerPhone);
            callPhoneButton.setTag(R.id.tag_userOrderIdTag_workflow, "");
        } else {
            passengerTailText.setVisibility(View.GONE);
        }
        // An empty toAddress swaps the address row for the empty-address placeholder.
        if (!TextUtils.isEmpty(mTaskInfo.toAddress)) {
            fromAddressLayout.setVisibility(View.VISIBLE);
            fromAddressText.setText(mTaskInfo.toAddress);
            fromAddressText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_icon, 0, 0, 0);
            emptyAddressView.setVisibility(View.GONE);
        } else {
            fromAddressLayout.setVisibility(View.GONE);
            emptyAddressView.setVisibility(View.VISIBLE);
        }
        slideView.setButtonText("右滑结束计费");
        statusText.setText(R.string.fourth_status_label);
        // Navigation uses the to-coordinates, address and navigationType of the order.
        destination = new LatLngData(mTaskInfo.toLatitude, mTaskInfo.toLongitude, mTaskInfo.toAddress, mTaskInfo.navigationType);
    }

    private void showReportMenu() {
        // The isEmpty check fills the list only once, so later opens reuse the same items.
        if (menuItems == null) {
            menuItems = new ArrayList<>(reportItems.length);
        }
        if (menuItems.isEmpty()) {
            for (DriverReportItem arrivedAction : reportItems) {
                ActionPopupMenu.ActionItem actionItem = new ActionPopupMenu.ActionItem(getString(arrivedAction.getNameStringID()), arrivedAction.getClickID());
                menuItems.add(actionItem);
            }
        }
        if (actionMenu == null) {
            actionMenu = new ActionPopupMenu(onlineChangeButton).setActionItemOnClickListener(menuClickListener);
        }
        actionMenu.showBelowAnchor(menuItems);
        // Logs each menu opening with from=four.
        ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "rightMenu", "from=four");
    }

    ActionPopupMenu.ActionItemClickListener menuClickListener = new ActionPopupMenu.ActionItemClickListener() {
        @Override
        public void OnActionItemClicked(int actionID) {
            // Action ids come from the getClickID values of the DriverReportItem entries.
            switch (actionID) {
                case R.id.tag_menu_online_kefu:
                    KefuNavigator.jump2OnlineKefu(getActivity());
                    DriverReportView.getInstace(getActivity()).recordDriverReport(DriverReportView.class.getSimpleName(), LogName.CallServer, orderTask);
                    break;
                case R.id.tag_menu_end_the_flight:
                    // Reassignment is only posted on the default EventBus with the order attached,
                    // and nothing else changes here.
                    EventBus.getDefault().post(new Event.FlightReassignmentEvent(orderTask));
                    break;
                case R.id.tag_menu_end_the_more:
                    EventBus.getDefault().post(new Event.MoreReassignmentEvent(orderTask));
                    break;
                case R.id.tag_menu_car_break_down:
                    String title = getString(R.string.car_break_down_confirm);
                    // Status 11 or below 5 takes the unreachable-reason path, and any other status
                    // offers customer service. For example, 7 shows the service dialog, while 3 or
                    // 11 opens the reason flow.
                    if (orderTask.orderStatus != 11
                            && orderTask.orderStatus >= 5) {
                        String title2 = getString(R.string.car_break_down_tips2);
                        String okLabel = getString(R.string.contact_servicer);
                        String cancelLabel = getString(R.string.cancel);
                        DialogUtils.showConfirmDialog(getActivity(), okLabel, cancelLabel, title2, title, new ConfirmCallback() {
                            @Override
                            public void callback(boolean confirmed) {
                                if (confirmed) {
                                    KefuNavigator.jump2OnlineKefu(getActivity());
                                }
                                DriverReportView.getInstace(getActivity()).recordDriverReportConfirm(DriverReportView.class.getSimpleName(), LogName.CarBreakDownConfirm, orderTask, confirmed);
                            }
                        });
                    } else {
                        String contentString = getString(R.string.car_break_down_tips1);
                        DialogUtils.showConfirmDialog(getActivity(), title, contentString, new ConfirmCallback() {
                            @Override
                            public void callback(boolean confirmed) {
                                if (confirmed) {
                                    UnreachableReasonActivity.show(getActivity(), orderTask, "app_bb");
                                }
                                DriverReportView.getInstace(getActivity()).recordDriverReportConfirm(DriverReportView.class.getSimpleName(), LogName.CarBreakDownConfirm, orderTask, confirmed);
                            }
                        });
                    }
                    // Logged as soon as the dialog is shown, while the answer is logged separately
                    // as CarBreakDownConfirm.
                    DriverReportView.getInstace(getActivity()).recordDriverReport(DriverReportView.class.getSimpleName(), LogName.CarBreakDown, orderTask);
                    break;
                case R.id.tag_menu_route_change:
                    confirmRouteChange();
                    break;
                case R.id.tag_menu_passenger_break:
                    DriverReportView.getInstace(getActivity()).getPassengerBreakTips(orderTask);
                    DriverReportView.getInstace(getActivity()).recordDriverReport(DriverReportView.class.getSimpleName(), LogName.PassengerBreak, orderTask);
                    break;
            }
        }
    };
    /**
     * Reached from the menu and from the start-service tip dialog. It logs RouteChange right away,
     * sends routeChangeReport only on confirm, and logs the choice either way.
     */
    private void confirmRouteChange() {
        String title = getString(R.string.route_change_confirm);
        String contentString = getString(R.string.route_change_tips);
        String okLabel = getString(R.string.confirm_route_change);
        String cancelLabel = getString(R.string.cancel);
        DialogUtils.showConfirmDialog(getActivity(), okLabel, cancelLabel, contentString, title, new ConfirmCallback() {
            @Override
            public void callback(boolean confirmed) {
                if (confirmed) {
                    DriverReportView.getInstace(getActivity()).routeChangeReport(orderTask);
                }
                DriverReportView.getInstace(getActivity()).recordDriverReportConfirm(DriverReportView.class.getSimpleName(), LogName.RouteChangeConfirm, orderTask, confirmed);
            }
        });
        DriverReportView.getInstace(getActivity()).recordDriverReport(DriverReportView.class.getSimpleName(), LogName.RouteChange, orderTask);
    }

    private void setPassengerTextStyle() {
        passengerTailText.setTextColor(getResources().getColor(R.color.black_999));
        passengerTailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trans_36x1, 0, 0, 0);
        passengerTailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    @Override
    public void httpResult(OrderChargingResult result) {
        // Only non-taxi, non-fixed orders show the live fee. For example, curfee 23.5 becomes "¥
        // 23.5".
        if (result != null) {
            if (!DriverApplication.getLoginEngine().isTaxiCarType()) {
                if (orderTask.predictAsFixed != 1) {
                    slideView.setRightText("¥ " + result.data.curfee);
                }
            }
        }
    }

    private SlideView.OnSlideCompleteListener slideCompleteListener = new SlideView.OnSlideCompleteListener() {
        @Override
        public void onSlideComplete(SlideView slideView) {
            // 结束服务，上传轨迹
            stopLocationAndUpload();
        }
    };

    /**
     * 结束服务上传轨迹
     */
    void stopLocationAndUpload() {
        // Recording stops before the stored track is read, so the points for this order stop
        // growing while they are uploaded.
        NaviSessionManager.getInstance().stopRecordLocation(orderTask.orderId);
        uploadLocation();
    }

    /**
     * 获取轨迹点
     * 上传云端
     */
    synchronized void uploadLocation() {
        // Without a current fix, the location service is restarted and the finish is dropped, so
        // the driver has to slide or confirm again.
        LocationInfo currentLocation = LocationUtil.getCurrentLocationInfo(orderTask.orderId, false);
        if (currentLocation == null) {
            DriverApplication.getContext().startLocationLogServer();
            ToastUtil2.show(getActivity(), "正在定位中，请稍后重试");
        } else {
            // A taxi sends only its current point, always as the final batch.
            if (DriverApplication.getLoginEngine().isTaxiCarType()) {
                List<LocationInfo> locationInfoList = new ArrayList<>();
                locationInfoList.add(currentLocation);
                finishService(locationInfoList, true);
            } else {
                List<LocationInfo> locationInfoList = DbHelper.getInstance().getAllByOrderId(LocationInfo.class, orderTask.orderId);
                // An order with no stored points still finishes by sending the current location
                // alone.
                if (locationInfoList == null || locationInfoList.isEmpty()) {
                    locationInfoList = new ArrayList<>();
                    locationInfoList.add(currentLocation);
                }
                // Fewer than 100 points means this is the last batch. If 250 are stored, all 250
                // go out as a charging request, and success deletes them. The next pass then finds
                // none and sends only the current point as the finish.
                finishService(locationInfoList, locationInfoList.size() < 100);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The status text and back button close the activity directly, bypassing the exit
        // confirmation that the back key shows.
        switch (v.getId()) {
            case R.id.driver_status:
            case R.id.backBtn:
                getActivity().finish();
                break;
            case R.id.acttion_container:
                showFinishConfirm();
                break;
            case R.id.btn_navi_start:
                startNavi();
                break;
            case R.id.call_phone:
                contactPassenger();
                break;
            case R.id.btn_online_change:
                showReportMenu();
                break;
        }
    }

    /**
     * 在线导航
     */
    private void startNavi() {
        // Destination stays null unless showTaskInfo ran.
        if (destination != null) {
            LocationUtil.startNavi(getActivity(), getFragmentManager(), destination, orderTask, orderTask.outGb);
        } else {
            ToastUtil2.show(getContext(), "没找到终点");
        }
    }

    /**
     * 联系乘客
     */
    private void contactPassenger() {
        OrderUtils.contactPassenger(getActivity(), orderTask, "app_kshjf", 0);
    }

    boolean orderFinished = false;

    @Override
    protected boolean onFragmentBackPressed() {
        // Returning true consumes the back press, so the activity stays open until the dialog is
        // answered.
        if (!orderFinished) {
            showExitConfirm();
            return true;
        } else {
            return false;
        }
    }

    // 询问是否退出导航
    private void showExitConfirm() {
        DialogUtils.showConfirmDialog(getActivity(), this.getString(R.string.exit_navi_confirm), new ConfirmCallback() {
            @Override
            public void callback(boolean confirmed) {
                // Setting the flag before calling onBackPressed lets the re-entered
                // onFragmentBackPressed return false, so the press passes through instead of
                // reopening the dialog.
                orderFinished = confirmed;
                if (confirmed) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void showFinishConfirm() {
        // Unlike the slide, this path asks for confirmation before ending the service.
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.task_done_confirm), new ConfirmCallback() {

            @Override
            public void callback(boolean confirmed) {
                if (confirmed) {
                    stopLocationAndUpload();
                }
            }
        });
    }


    private synchronized void finishService(List<LocationInfo> measuredTracks, boolean lastBatch) {
        // The finish request passes this fragment as the listener, so its result arrives in
        // onHttpResult under DRIV_FINISH.
        if (lastBatch) {
            OrderUtils.doFinishServiceRequest(getActivity(), measuredTracks, orderTask.orderId, null, this, false);
        } else {
            requestCharging(measuredTracks);
        }
    }

    /**
     * 上传点数
     *
     * @param measuredTracks 本次运行过程的轨迹列表
     */
    private synchronized void requestCharging(List<LocationInfo> measuredTracks) {
        OrderFinishParam param = new OrderFinishParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        // inGb is filled only when the transfer engine has a current location.
        if (DriverApplication.getTransferEngine().getCurrentLocation() != null) {
            param.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
        }
        param.orderId = orderTask.orderId;
        // Precondition: the list is non-empty, which uploadLocation ensures. The id of its last
        // point becomes readEndIndex, so a successful response can delete up to that point.
        LocationInfo lastPoint = measuredTracks.get(measuredTracks.size() - 1);
        NaviSessionManager.getInstance().setLastNaviPoint(lastPoint);
        param.readEndIndex = lastPoint.id;
        param.location = JSON.toJSONString(measuredTracks);
        RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.ORDER_CHARGING, 10, this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        if (task.isSuccess()) {
            // Responses are told apart by comparing API names, not by ServiceMap identity.
            if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_FINISH.getAPIName())) {
                QLog.logi(QLog.LogTag.map, "点数已完，结束服务");
                // The order is no longer marked in service. Every stored LocationInfo row is
                // deleted, not just the rows of this order.
                DriverPrefs.removeInServiceOrderId(orderTask.orderId);
                // 清除已上传的轨迹点
                DbHelper.getInstance().deleteAll(LocationInfo.class);
                // Taxis get a bundle of result, id, service type and fixed price for
                // PaymentTaxiActivity, while other cars pass the order and the cast result to
                // PaymentActivity.
                if (DriverApplication.getLoginEngine().isTaxiCarType()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("result", task.result);
                    bundle.putString("orderId", orderTask.orderId);
                    bundle.putInt("serviceType", orderTask.serviceType);
                    bundle.putInt("predictFix", orderTask.predictAsFixed);
                    bundle.putString("fixPrice", orderTask.preDicPrice);
                    PaymentTaxiActivity.show(getActivity(), bundle);
                } else {
                    PaymentActivity.show(getActivity(), this.orderTask, (OrderFinishResult) task.result);
                }
                // From here on, back presses are no longer intercepted.
                this.orderFinished = true;
                if (actionListener != null) {
                    actionListener.actionSuccess(ActionClickListener.OrderStatus.DRIVE_FINISH);
                }
                NaviSessionManager.getInstance().setLastNaviPoint(null);
                // 解析频率参数
                OrderFinishResult finishResult = (OrderFinishResult) task.result;
                if (finishResult != null && finishResult.data != null) {
                    // The finish response also sets the normal and abnormal location frequencies,
                    // and any broadcast message is spoken.
                    CoordinateConverter.saveAndChangeLocationFrequency(finishResult.data.normalLocFrequency, finishResult.data.abnormalLocFrequency);
                    if (!TextUtils.isEmpty(finishResult.data.broadcastMsg)) {
                        TtsPlayer.getInstance().play(finishResult.data.broadcastMsg, true);
                    }
                }
            } else if (ServiceMap.ORDER_CHARGING.getAPIName().equals(task.serviceMap.getAPIName())) {
                // Rebuilds the last uploaded point from the request parameters so that point and
                // every earlier one can be deleted. Calling uploadLocation again then sends the
                // next batch.
                OrderFinishParam finishParam = (OrderFinishParam) task.param;
                LocationInfo lastPoint = new LocationInfo();
                lastPoint.id = finishParam.readEndIndex;
                lastPoint.orderId = finishParam.orderId;
                DbHelper.getInstance().deleteSelfAndBefore(lastPoint);
                uploadLocation();
            } else {
                if (actionListener != null) {
                    actionListener.actionFail(ActionClickListener.OrderStatus.DRIVE_FINISH);
                }
            }
        } else {
            try {
                // A failed finish marks the order as in service again and refreshes the location
                // service. A failed charging request only stops the loop, and its points stay
                // stored for the next attempt.
                if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_FINISH.getAPIName())) {
                    DriverPrefs.saveInServiceOderId(orderTask.orderId);
                    LocationLogService.refreshLocationServer("FinishErrorRefresh");
                }
            } catch (Exception e) {
                // Errors here are only printed, and the host is still told the action failed.
                e.printStackTrace();
            }
            if (actionListener != null) {
                actionListener.actionFail(ActionClickListener.OrderStatus.DRIVE_FINISH);
            }
        }
    }

}
