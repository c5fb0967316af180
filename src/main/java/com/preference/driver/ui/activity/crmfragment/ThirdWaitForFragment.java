/*
 * Shows the driver's waiting-for-passenger step of an order and lets the driver start the billed
 * service, contact the passenger or file a report. The order arrives as a serialized TaskInfo in
 * the fragment bundle and drives both the order-info panel and the action menu. Sliding the slide
 * view, or confirming a start-service dialog, calls startService, which sends a DRIV_ORDER_EXECUTE
 * request through RequestSender with this fragment as the callback. onHttpResult handles the reply
 * and reports success or failure to the host activity when the host implements
 * ActionClickListener. Menu picks either open dialogs, post bus events or hand off to other
 * screens.
 */
package com.preference.driver.ui.activity.crmfragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.LogEntity.LogName;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.data.response.TomeetResult;
import com.preference.driver.data.response.TomeetResult.FrequencyData;
import com.preference.driver.data.send.CrmDrivExecuteParam;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.Event.FlightReassignmentEvent;
import com.preference.driver.git.event.Event.MoreReassignmentEvent;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.service.CoordinateConverter;
import com.preference.driver.tools.AnalyticsUtils;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.UnreachableReasonActivity;
import com.preference.driver.ui.activity.crm.ActionClickListener;
import com.preference.driver.ui.activity.crm.ActionClickListener.OrderStatus;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.workflow.AMapFragment;
import com.preference.driver.ui.view.ActionPopupMenu;
import com.preference.driver.ui.view.ActionPopupMenu.ActionItem;
import com.preference.driver.ui.view.ActionPopupMenu.ActionItemClickListener;
import com.preference.driver.ui.view.Bubble_SOP_Tip;
import com.preference.driver.ui.view.DriverReportView;
import com.preference.driver.ui.view.DriverReportView.DriverReportItem;
import com.preference.driver.ui.view.WorkflowHeadInfoView;
import com.preference.driver.ui.views.slideView.SlideView;
import com.preference.driver.ui.views.slideView.SlideView.OnSlideCompleteListener;
import com.preference.driver.voice.TtsPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ThirdWaitForFragment extends BaseFragment implements OnClickListener{

	/**
	 * Order read from the bundle in onActivityCreated; every later handler assumes it is non-null.
	 */
	private TaskListResult.TaskInfo taskInfo;
	/**
	 * Set only when the host activity implements ActionClickListener and stays null otherwise, so
	 * each use is null-checked.
	 */
	private ActionClickListener actionListener;
	@ViewInject(R.id.driver_status) private TextView driverStatusView;
	@ViewInject(R.id.call_phone) private ImageView callPhoneButton;
	@ViewInject(R.id.a_layout) private LinearLayout orderInfoLayout;
	@ViewInject(R.id.other_fee_tip) private TextView otherFeeTip;
	@ViewInject(R.id.time_a) private TextView timeView;
	@ViewInject(R.id.from_textview_a) private TextView fromAddressView;
	@ViewInject(R.id.from_a_layout) private FrameLayout fromAddressLayout;
	@ViewInject(R.id.backBtn) private ImageView backButton;
	@ViewInject(R.id.air_info) private WorkflowHeadInfoView headInfoView;
	@ViewInject(R.id.when_empty_address) private View emptyAddressView;
	@ViewInject(R.id.acttion_container) private SlideView slideView;
	@ViewInject(R.id.btn_online_change) private View onlineChangeButton;
	@ViewInject(R.id.bubble) private Bubble_SOP_Tip sopTip;
	
	/**
	 * The six menu entries shown when the order cannot be reassigned online.
	 */
	private final DriverReportItem[] normalReportItems = new DriverReportItem[]{DriverReportItem.CALL_SERVICE,DriverReportItem.CAR_BREAK_DOWN,
			DriverReportItem.ROUTE_CHANGE,DriverReportItem.PASSENGER_BREAK,DriverReportItem.END_THE_FLGHT,DriverReportItem.END_THE_MORE};
	
	/**
	 * The same entries as normalReportItems plus CHANGE_OUT, seven in all, used when OrderUtils
	 * allows online reassignment.
	 */
	private final DriverReportItem[] changeOutReportItems = new DriverReportItem[]{DriverReportItem.CALL_SERVICE,DriverReportItem.CAR_BREAK_DOWN,
			DriverReportItem.ROUTE_CHANGE,DriverReportItem.PASSENGER_BREAK,DriverReportItem.CHANGE_OUT, DriverReportItem.END_THE_FLGHT,DriverReportItem.END_THE_MORE};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.crm_thirdwaitfor_layout, container, false);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof ActionClickListener)
			actionListener = (ActionClickListener) activity;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order must be read before initViews, because initViews and the SOP tip both read
		// taskInfo.
		taskInfo = (TaskInfo) myBundle.getSerializable("order");
		initViews();
		
		sopTip.setData(taskInfo,"app_kshjf",headInfoView);
		
		// The info dialog's callback does nothing, so the dialog only informs; it opens each time
		// onActivityCreated runs.
		DialogUtils.showInfoDialogWithBtnName(getActivity(), getString(R.string.dialog_title), 
				getString(R.string.contact_tips),getString(R.string.btn_i_know), 
				new ConfirmCallback() {
				@Override
				public void callback(boolean confirm) {}
		}, true);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// The SOP tip is torn down before the base class destroys the fragment.
		sopTip.onDestroy();
		super.onDestroy();
	}
	
	private void initViews(){
		onlineChangeButton.setOnClickListener(this);
		
		// The order-info panel is filled only for saleType 0, the same case in which startService
		// sends a request.
		if(taskInfo.saleType == 0){
			showOrderInfo(taskInfo);
		}
		
		slideView.setOnSlideCompleteListener(slideCompleteListener);
		callPhoneButton.setOnClickListener(new SafeClickListener(this));
		backButton.setOnClickListener(new SafeClickListener(this));
		driverStatusView.setOnClickListener(new SafeClickListener(this));
		headInfoView.initViews(getActivity(), taskInfo);
		// commitAllowingStateLoss lets the map fragment be swapped in even if the activity state
		// has already been saved, at the cost of the change possibly being lost on restore.
		getFragmentManager().beginTransaction().replace(R.id.map_container, AMapFragment.newInstance(),"map").commitAllowingStateLoss();
		// The toll-fee tip appears only for predictAsFixed orders with a positive userPreTollFee;
		// for a fee of 20 the string gets the inserted HTML text "20元" and the view is made
		// visible.
		if(taskInfo.predictAsFixed == 1 && taskInfo.userPreTollFee > 0){
			otherFeeTip.setText(Html.fromHtml(getString(R.string.other_fee_tip_crm, "<font color='#ff8104'>"+taskInfo.userPreTollFee+"元</font>")));
			otherFeeTip.setVisibility(View.VISIBLE);
		}
	}
	
	private void showOrderInfo(TaskListResult.TaskInfo shownOrder) {
		orderInfoLayout.setVisibility(View.VISIBLE);
		// Three display cases: a first-class login with a passenger name shows the full date, time
		// and name; otherwise a passenger phone shows the hour and minute with the 4-character
		// tail from OrderUtils; with neither, the time row is hidden.
		if(DriverApplication.getLoginEngine().isFirstClassCarType() && !TextUtils.isEmpty(shownOrder.passengerName) ){
			timeView.setVisibility(View.VISIBLE);
			String timeHtml = DateUtils.formatMMDDHHMM(shownOrder.bookTime) +" <font color=\"#2289D1\">"+getString(R.string.passenger_name, shownOrder.passengerName);
			timeView.setText(Html.fromHtml(timeHtml));
		}else if(!TextUtils.isEmpty(shownOrder.passengerPhone)){
			String tailNumber = OrderUtils.getPassengerTailNumber(shownOrder.passengerPhone, 4);
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(getString(R.string.tail_number_time_workflow ,DateUtils.formatHHMM(shownOrder.bookTime),tailNumber));
		}else{
			timeView.setVisibility(View.GONE);
		}
		
		// The destination address goes into the view named for the pickup address, with the
		// to_icon drawable; an empty toAddress shows the placeholder view instead.
		if(!TextUtils.isEmpty(shownOrder.toAddress)){
			fromAddressLayout.setVisibility(View.VISIBLE);
			fromAddressView.setText(shownOrder.toAddress);
			fromAddressView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_icon, 0, 0, 0);
			emptyAddressView.setVisibility(View.GONE);
		}else{
			fromAddressLayout.setVisibility(View.GONE);
			emptyAddressView.setVisibility(View.VISIBLE);
		}
		slideView.setButtonText("右滑开始计费");
		driverStatusView.setText(R.string.third_status_label);
	}
	
	/**
	 * Builds the menu list once and reuses it. The reassignment check therefore runs only while
	 * the list is empty, so a later change in eligibility does not alter a menu already built.
	 */
	private void showActionMenu(){
		
		if(actionItems == null){
			// The length of normalReportItems is only a starting capacity; the list can grow to
			// eight entries.
			actionItems = new ArrayList<ActionItem>(normalReportItems.length);
		}
		if(actionItems.isEmpty()){
			DriverReportItem[] reportItems;
			//是否显示　改单按钮
			if(OrderUtils.canReassignmentOrderOnline(getActivity(), taskInfo)){
				reportItems = changeOutReportItems;
			}else{
				reportItems = normalReportItems;
			}
			for (DriverReportItem driverReportItem : reportItems) {
				ActionItem item = new ActionItem(getString(driverReportItem.getNameStringID()), driverReportItem.getClickID());
				actionItems.add(item);
			}
			// Fixed-price orders get END_THE_ORDER as an extra last entry. That gives 7 entries,
			// or 8 when reassignment is allowed.
			if(taskInfo.predictAsFixed == 1){
				ActionItem item = new ActionItem(getString(DriverReportItem.END_THE_ORDER.getNameStringID()), DriverReportItem.END_THE_ORDER.getClickID());
				actionItems.add(item);
			}
		}
		
		// The popup is created once, anchored to the online-change button, and reused for every
		// later display.
		if(actionPopup == null)
			actionPopup = new ActionPopupMenu(onlineChangeButton).setActionItemOnClickListener(actionItemListener);
		actionPopup.showBelowAnchor(actionItems);
		
		ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "rightMenu",
                "orderId="+taskInfo.orderId+"_from=third_driverId="+DriverApplication.getLoginEngine().getDriverId());
	}
	
	/**
	 * Lazily filled by showActionMenu; null until the first menu open.
	 */
	ArrayList<ActionItem> actionItems;
	ActionPopupMenu actionPopup;
	/**
	 * Dispatches menu picks by click ID. The IDs come from DriverReportItem.getClickID, so each
	 * case must match the ID an item is built with.
	 */
	ActionItemClickListener actionItemListener = new ActionItemClickListener() {
		
		@Override
		public void OnActionItemClicked(int viewId) {
			switch (viewId) {
			case R.id.tag_menu_online_kefu:
				KefuNavigator.jump2OnlineKefu(getActivity());
				DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogName.CallServer, taskInfo);
				break;
			case R.id.tag_menu_car_break_down:
				String title = getString(R.string.car_break_down_confirm);
				// Status 11 or any status below 5 takes the first branch, so status 3 confirms
				// into UnreachableReasonActivity. Any other status, for example 7, takes the
				// second branch, and confirming opens online customer service.
				if(taskInfo.orderStatus == 11 || taskInfo.orderStatus < 5){
					String message = getString(R.string.car_break_down_tips1);
					DialogUtils.showConfirmDialog(getActivity(), title, message, new ConfirmCallback() {
						@Override
						public void callback(boolean confirm) {
							if(confirm){
								UnreachableReasonActivity.show(getActivity(), taskInfo, "app_bb");
							}
							DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogName.CarBreakDownConfirm, taskInfo,confirm);
						}
					});
				}else{
					String message = getString(R.string.car_break_down_tips2);
					String doneStr = getString(R.string.contact_servicer);
					String cancelStr = getString(R.string.cancel);
					DialogUtils.showConfirmDialog(getActivity(), doneStr, cancelStr, message,title, new ConfirmCallback() {
						@Override
						public void callback(boolean confirm) {
							if(confirm){
								KefuNavigator.jump2OnlineKefu(getActivity());
							}
							DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogName.CarBreakDownConfirm, taskInfo, confirm);
						}
					});
				}
				// The break-down tap is logged at once, whatever the dialog outcome; the choice
				// itself is logged separately in the callbacks.
				DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogName.CarBreakDown,taskInfo);
				break;
			case R.id.tag_menu_route_change:
				title = getString(R.string.route_change_confirm);
				String message = getString(R.string.route_change_tips);
				String doneStr = getString(R.string.confirm_route_change);
				String cancelStr = getString(R.string.cancel);
				DialogUtils.showConfirmDialog(getActivity(), doneStr, cancelStr, message, title, new ConfirmCallback() {
					@Override
					public void callback(boolean confirm) {
						if(confirm){
							DriverReportView.getInstace(getActivity()).routeChangeReport(taskInfo);
						}
						DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogName.RouteChangeConfirm, taskInfo,confirm);
					}
				});
				// Like the break-down case, the tap is logged before the driver answers, and the
				// answer is logged in the callback.
				DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogName.RouteChange,taskInfo);
				break;
			case R.id.tag_menu_passenger_break:
				AnalyticsUtils.onEvent(getContext(), "PASSENGER_BREAK_CLICK");
				DialogUtils.showConfirmDialog(getActivity(), "申请补贴", "取消",
							"请确认您已按照规定按时就位，且尝试联系乘客未果，并已等够免费时长，否则您的申请可能不会通过", 
							"乘客爽约补贴申请", new ConfirmCallback() {
					
					@Override
					public void callback(boolean confirm) {
						if(confirm){
							// The subsidy request carries only the order ID and a sourceFrom of 0.
							RequestParams params = new RequestParams();
							params.put("orderId", taskInfo.orderId);
							params.put("sourceFrom", 0);
							HttpClient2.getInstance().post((BaseActivity)getActivity(), getContext(),ServiceMap.userNotCome, params, true, 
									new HttpClient2.HttpCallback<BaseResult>() {
								@Override
								public void onHttpStart() {
									
								}
								@Override
								public void onHttpFail(BaseResult baseResult) {
									// A toast appears only when the server sent a non-empty status
									// description. The failure event is logged either way.
									if(baseResult != null && !TextUtils.isEmpty(baseResult.bstatus.des)){
										ToastUtil2.show(baseResult.bstatus.des);
									}
									AnalyticsUtils.onEvent(getContext(), "PASSENGER_BREAK_FAILED");
								}
								
								@Override
								public void onHttpResult(BaseResult baseResult) {
									if(baseResult != null && !TextUtils.isEmpty(baseResult.bstatus.des)){
										ToastUtil2.show(baseResult.bstatus.des);
									}
									// On success the bus event tells listeners to refresh order
									// status, then the host activity closes.
									EventBus.getDefault().post(new Event.TaskIngRefreshOrderStatus(true));
									AnalyticsUtils.onEvent(getContext(), "PASSENGER_BREAK_SUCCESS");
                                    getActivity().finish();
								}
							});
							
							// Logged as soon as the request is sent, before any reply, so it
							// counts attempts rather than outcomes.
							AnalyticsUtils.onEvent(getContext(), "PASSENGER_BREAK_APPLY");
						 }else{
							 AnalyticsUtils.onEvent(getContext(), "PASSENGER_BREAK_CANCEL");
						 }
					}
				});
				break;
			case R.id.tag_menu_change_out:
				changeOut();
				break;
			case R.id.tag_menu_end_the_flight:
				EventBus.getDefault().post(new FlightReassignmentEvent(taskInfo));
				break;
			case R.id.tag_menu_end_the_more:
				EventBus.getDefault().post(new MoreReassignmentEvent(taskInfo));
				break;
			case R.id.tag_menu_end_the_order:
				FragmentActivity activity = getActivity();
				// Ending the order works only when hosted by CRMOverlayMapActivity; with any other
				// host the tap only sends the analytics event.
				if(activity instanceof CRMOverlayMapActivity){
					((CRMOverlayMapActivity)activity).requestUnusualOrderReason(taskInfo.orderId, "app_kshjf");
				}
                MobclickAgent.onEvent(getActivity(), "RIGHT_MENU","endService");
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Uses the same reason screen as the break-down path but passes the "app_kshjf" source tag,
	 * and records a ChangeOut report.
	 */
	void changeOut(){
		UnreachableReasonActivity.show(getActivity(), taskInfo, "app_kshjf");
		DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogName.ChangeOut, taskInfo);
	}
	
	OnSlideCompleteListener slideCompleteListener = new OnSlideCompleteListener() {
		@Override
		public void onSlideComplete(SlideView view) {
			startService();
		}
	};

	/** 确认开始服务后由确认框调用 */
	static void startServiceForCurrentOrder(ThirdWaitForFragment fragment) {
		fragment.startService();
	}

	private void startService() {
		// Orders with any saleType other than 0 send nothing, so the slide or confirmation has no
		// effect for them.
		if(taskInfo.saleType == 0){
			requestOrderExecute();
		}
	}
	
	private void requestOrderExecute(){
		CrmDrivExecuteParam params = new CrmDrivExecuteParam();
		params.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		params.driverId = DriverApplication.getLoginEngine().getDriverId();
		// inGb is filled only when the transfer engine has a current location; otherwise the
		// request goes without it.
		if(DriverApplication.getTransferEngine().getCurrentLocation() != null)
			params.inGb = DriverApplication.getTransferEngine().getCurrentLocation().getGb();
		params.orderId = taskInfo.orderId;
		LocationInfo locationInfo = LocationUtil.getCurrentLocationInfo(taskInfo.orderId, true);
		// Without a location fix no request is sent. The location log server is started and the
		// driver is asked to retry later.
		if(locationInfo == null){
			DriverApplication.getContext().startLocationLogServer();
			ToastUtil2.showFailed(getActivity(), R.string.toast_getlocation_fail_try_later);
		}else{
			params.location = locationInfo;
			// The reply comes back to this fragment's onHttpResult, and the same params object is
			// available there as task.param.
			RequestSender.getInstance(getActivity()).startRequest(params, ServiceMap.DRIV_ORDER_EXECUTE, 10, this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
		// The back button and the status label both just close the host activity.
		case R.id.driver_status:
			getActivity().finish();
			break;
		case R.id.acttion_container:
			// Confirming runs the same startService path as a completed slide.
			DialogUtils.showConfirmDialog(getActivity(), R.string.order_start_service, R.string.cancel,getString(R.string.payment_free_start), "提示", new ConfirmCallback() {
				@Override
				public void callback(boolean confirm) {
					if(confirm){
						startService();
					}
				}
			});
		
			break;
		case R.id.call_phone:
			// Calls the passenger with the "app_yjw" source tag and a trailing argument of 0.
			contactPassenger("app_yjw");
			break;
		case R.id.btn_online_change:
			showActionMenu();
			break;

		default:
			break;
		}
	}
	
	private void contactPassenger(String from){
		OrderUtils.contactPassenger(getActivity(), taskInfo, from,0);
	}
	
	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		// Replies are matched by API name, so other requests handled by the base class are ignored
		// here.
		if(task.serviceMap.getAPIName().equals(ServiceMap.DRIV_ORDER_EXECUTE.getAPIName())){
			if(task.isSuccess()){
					// The in-service order ID is saved before the host is notified, so it is
					// already stored when the host reacts to DRIVE_EXECUTE.
					DriverPrefs.saveInServiceOderId(taskInfo.orderId);
					if(actionListener != null){
						CrmDrivExecuteParam reDrivExecuteParam = (CrmDrivExecuteParam) task.param;
						// The user order moves to status 5 only when the sent params carry a
						// non-empty userOrderId.
						if(reDrivExecuteParam.userOrderId != null && !"".equals(reDrivExecuteParam.userOrderId)){
							actionListener.updateUserOrderStatus(reDrivExecuteParam.userOrderId, 5);
						}
						actionListener.actionSuccess(OrderStatus.DRIVE_EXECUTE);
					}
					// The reply body is cast to TomeetResult. Location reporting frequencies are
					// updated and any broadcast message is spoken only when the data block is
					// present.
					TomeetResult result = (TomeetResult) task.result;
					if(result != null && result.data != null){
						CoordinateConverter.saveAndChangeLocationFrequency(result.data.normalLocFrequency,result.data.abnormalLocFrequency);
					if(!TextUtils.isEmpty(result.data.broadcastMsg))
						TtsPlayer.getInstance().play(result.data.broadcastMsg, true);
				}
			}else{
				if(actionListener != null){
					actionListener.actionFail(OrderStatus.DRIVE_EXECUTE);
				}
			}
		}
	}
}
