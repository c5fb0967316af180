/*
 * Shows the driver's arrival step for a task and reports arrival to the server. onActivityCreated
 * reads a serialized TaskInfo from myBundle and binds it as either a single order or a user order,
 * depending on saleType. It also embeds a map fragment and wires the buttons through onClick.
 * Tapping the bottom action view sends a driver-arrived request whose result comes back to
 * onHttpResult. That method reports to the host activity's ActionClickListener, may change the
 * location reporting frequency and may speak a server message. The overflow menu is built lazily
 * from one of two report-item arrays, and its choices are handled by actionItemClickListener.
 */
package com.preference.driver.ui.activity.crmfragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.LogEntity.LogName;
import com.preference.driver.data.response.DriverTime4ArriverResult;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.data.response.TaskListResult.TaskInfo.UserOrder;
import com.preference.driver.data.send.CrmDrivToMeetParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.event.Event.FlightReassignmentEvent;
import com.preference.driver.git.event.Event.MoreReassignmentEvent;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.voice.TtsPlayer;
import com.preference.driver.service.CoordinateConverter;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.UnreachableReasonActivity;
import com.preference.driver.ui.activity.crm.ActionClickListener;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.workflow.AMapFragment;
import com.preference.driver.ui.view.ActionPopupMenu;
import com.preference.driver.ui.view.ActionPopupMenu.ActionItem;
import com.preference.driver.ui.view.ActionPopupMenu.ActionItemClickListener;
import com.preference.driver.ui.view.Bubble_SOP_Tip;
import com.preference.driver.ui.view.DriverReportView;
import com.preference.driver.ui.view.DriverReportView.DriverReportItem;
import com.preference.driver.ui.view.WorkflowActionBottomView;
import com.preference.driver.ui.view.WorkflowHeadInfoView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SecondArrivedFragment extends BaseFragment implements OnClickListener {
	/**
	 * Filled only while empty, on the first showActionMenu call, and then reused, so the choice
	 * between the reassign and default item sets is fixed at the first opening of the menu.
	 */
	ArrayList<ActionItem> menuItems;
	/**
	 * Created once, anchored to btnOnlineChange, and reused for every later opening of the menu.
	 */
	ActionPopupMenu actionPopup;

	@ViewInject(R.id.acttion_container)
	private WorkflowActionBottomView actionContainer;

	@ViewInject(R.id.backBtn)
	private ImageView backButton;

	@ViewInject(R.id.driver_status)
	private TextView driverStatus;

	@ViewInject(R.id.call_phone)
	private ImageView callPhone;

	@ViewInject(R.id.other_fee_tip)
	private TextView otherFeeTip;
	
	@ViewInject(R.id.a_layout)
	private LinearLayout aLayout;
	@ViewInject(R.id.time_a)
	private TextView timeA;
	@ViewInject(R.id.from_textview_a)
	private TextView fromTextviewA;

	@ViewInject(R.id.from_a_layout)
    private FrameLayout fromALayout;
	@ViewInject(R.id.air_info)
	private WorkflowHeadInfoView airInfo;

	/**
	 * Assigned in onActivityCreated; every binding method, menu handler and click handler reads
	 * it, so none of them may run before that assignment.
	 */
	private TaskInfo taskInfo;

	@ViewInject(R.id.btn_online_change)
	private View btnOnlineChange;
	
	@ViewInject(R.id.btn_navi_start)
	private View btnNaviStart;

	@ViewInject(R.id.tip_on_navi)
	private View tipOnNavi;
	
	/**
	 * Stays null unless the attached context implements ActionClickListener; onHttpResult then
	 * skips every status callback.
	 */
	private ActionClickListener actionClickListener;

	@ViewInject(R.id.bubble)
	private Bubble_SOP_Tip bubble;

	/**
	 * 其它情况
	 */
	private final DriverReportItem[] defaultReportItems = new DriverReportItem[] {
			DriverReportItem.CALL_SERVICE,
			DriverReportItem.CAR_BREAK_DOWN,
			DriverReportItem.ROUTE_CHANGE,
			DriverReportItem.END_THE_FLGHT,
			DriverReportItem.END_THE_MORE};
	
	/**
	 * 在线改派
	 */
	private final DriverReportItem[] reassignReportItems = new DriverReportItem[] {
			DriverReportItem.CALL_SERVICE,
			DriverReportItem.CAR_BREAK_DOWN,
			DriverReportItem.ROUTE_CHANGE,
			DriverReportItem.CHANGE_OUT,
			DriverReportItem.END_THE_FLGHT,
			DriverReportItem.END_THE_MORE};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		return inflater.inflate(R.layout.crm_secondarrived_layout, container, false);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		if (activity instanceof ActionClickListener) {
			this.actionClickListener = (ActionClickListener) activity;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Shows the navigation tip only when the preference allows it. After 5000 ms the posted
		// runnable hides the tip and records that it was shown through DriverPrefs.saveTipsOnNavi.
		if (DriverPrefs.isShowTipsOnNavi() && tipOnNavi != null) {
			tipOnNavi.setVisibility(View.VISIBLE);
			tipOnNavi.postDelayed(new Runnable() {
				@Override
				public void run() {
					tipOnNavi.setVisibility(View.GONE);
					DriverPrefs.saveTipsOnNavi();
				}
			}, 5000);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before setupViews and bubble.setData, since both read taskInfo; the cast fails
		// if the "order" entry holds another Serializable type.
		taskInfo = (TaskInfo) this.myBundle.getSerializable("order");
		setupViews();
		bubble.setData(taskInfo, "app_yjw",airInfo);
		
		// Passes an action string to the application's location log server; the string is used
		// exactly as given here.
		DriverApplication.getContext().startLocationLogServer("com.preference.driver.ACTION_CHANG_TO_HALF_MIN");
	}

	private void setupViews() {
		btnOnlineChange.setOnClickListener(this);
		// saleType 0 binds the single order and 1 binds the selected user order. Any other value
		// leaves the time, address, action label and status text at their layout defaults.
		if (taskInfo.saleType == 0) {
			bindSingleOrder(taskInfo);
		} else if (taskInfo.saleType == 1) {
			bindUserOrder(taskInfo);
		}
		// These listeners are wrapped in SafeClickListener around this fragment, while
		// btnOnlineChange above calls onClick directly; every tap still ends in onClick below.
		actionContainer.setOnClickListener(new SafeClickListener(this));
		callPhone.setOnClickListener(new SafeClickListener(this));
		backButton.setOnClickListener(new SafeClickListener(this));
		driverStatus.setOnClickListener(new SafeClickListener(this));
		airInfo.initViews(getActivity(), taskInfo);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Puts a fresh AMapFragment, tagged "map", into map_container. commitAllowingStateLoss
        // lets the commit go through even after state was saved, but the change may then not
        // survive a restore.
        ft.replace(R.id.map_container, AMapFragment.newInstance(), "map");
        ft.commitAllowingStateLoss();

		// For service types 9 and 10 the navigation button is hidden and gets no listener, so the
		// btn_navi_start case in onClick cannot fire for them.
		if(taskInfo.getServiceType() == 9 || taskInfo.getServiceType() == 10){
			btnNaviStart.setVisibility(View.GONE);
			
		}else{
			btnNaviStart.setVisibility(View.VISIBLE);
			btnNaviStart.setOnClickListener(new SafeClickListener(this));
		}
		
		// 提示“额外费用”
		if(taskInfo.predictAsFixed == 1 && taskInfo.userPreTollFee > 0){
			// Example: userPreTollFee 20 gives the orange-font "20元" snippet, which is put into
			// other_fee_tip_crm and rendered with Html.fromHtml.
			String feeHtml = "<font color='#ff8104'>"+taskInfo.userPreTollFee+"元</font>";
			otherFeeTip.setText(Html.fromHtml(getString(R.string.other_fee_tip_crm, feeHtml)));
			otherFeeTip.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		// The bubble is released before the base class tears down the fragment.
		bubble.onDestroy();
		super.onDestroy();
	}

	/**
	 * Always sets the generic second_action_label and second_status_label2, whatever passenger
	 * data is present.
	 */
	private void bindSingleOrder(TaskInfo taskInfo) {
		aLayout.setVisibility(View.VISIBLE);
        // For first-class car types with a passenger name, the row shows the month-day time plus
        // the name in blue. Otherwise it shows the hour-minute time and the phone's last 4 digits,
        // or it is hidden when there is no phone either.
        if ((DriverApplication.getLoginEngine().isFirstClassCarType()) && !TextUtils.isEmpty(taskInfo.passengerName)) {
            timeA.setVisibility(View.VISIBLE);
            String time = DateUtils.formatMMDDHHMM(taskInfo.bookTime) + " " + "<font color=\"#2289D1\">"
					+ getString(R.string.passenger_name, taskInfo.passengerName);
            timeA.setText(Html.fromHtml(time));
        } else if (!TextUtils.isEmpty(taskInfo.passengerPhone)) {
            String bookTime = DateUtils.formatHHMM(taskInfo.bookTime);
            String tail = OrderUtils.getPassengerTailNumber(taskInfo.passengerPhone, 4);
            timeA.setVisibility(View.VISIBLE);
            timeA.setText(getString(R.string.tail_number_time_workflow, bookTime, tail));
        } else {
            timeA.setVisibility(View.GONE);
        }
		// The address row is shown with the plain from icon only when fromAddress is non-empty;
		// otherwise the whole row is hidden.
		if (!TextUtils.isEmpty(taskInfo.fromAddress)) {
			fromALayout.setVisibility(View.VISIBLE);
			fromTextviewA.setText(taskInfo.fromAddress);
			fromTextviewA.setCompoundDrawablesWithIntrinsicBounds(R.drawable.from_icon, 0, 0, 0);
		} else {
			fromALayout.setVisibility(View.GONE);
		}
		actionContainer.setActionViewTxt(R.string.second_action_label);
		driverStatus.setText(R.string.second_status_label2);
	}

	private void bindUserOrder(TaskInfo taskInfo) {
		// 判断是哪张userOrder
		TaskInfo.UserOrder userOrder = OrderUtils
				.getUserOrder(3, taskInfo);
		
		// The argument 3 selects the user order; getUserOrderId and the navigation end point pass
		// the same 3, so they all refer to the same order. When no user order is found, only the
		// status label is set.
		if (userOrder != null) {													
			// 设置时间和乘客电话
			aLayout.setVisibility(View.VISIBLE);
			// 提示乘客电话
			if (!TextUtils.isEmpty(userOrder.passengerPhone)) {
				// 设置时间
				String bookTime = DateUtils.formatHHMM(userOrder.bookTime);
				// 设置拨打乘客电话
				String tail = OrderUtils.getPassengerTailNumber(
						userOrder.passengerPhone, 4);
				// With a phone number, both the time row and the action label show the last 4
				// digits, e.g. "…1234" for a number ending in 1234.
				timeA.setVisibility(View.VISIBLE);
				timeA.setText(getString(R.string.tail_number_time_workflow,
						bookTime, tail));
				actionContainer
						.setActionViewTxt(getString(
								R.string.workflow_user_phone_actionview_arrive,
								tail));
			} else {
				// Without a phone number, the generic action label is used and the time row is
				// hidden.
				actionContainer.setActionViewTxt(getString(R.string.second_action_label));
				timeA.setVisibility(View.GONE);
			}
			// 设置usercOrder中fromAddress
			if (!TextUtils.isEmpty(userOrder.fromAddress)) {
				fromALayout.setVisibility(View.VISIBLE);
				fromTextviewA.setText(userOrder.fromAddress);
				// Uses the A icon when the selected user order is the first in userOrderList and
				// the B icon otherwise. Any exception in this check is swallowed and leaves the
				// icon unchanged.
				try{
					// 显示从（A）
					if (taskInfo.userOrderList.get(0).userOrderId
							.equals(userOrder.userOrderId)) {
						fromTextviewA
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.from_a_icon, 0, 0, 0);
					} else {// 显示从（B）
						fromTextviewA
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.from_b_icon, 0, 0, 0);
					}
				}catch(Exception e){
					
				}
			} else {
				fromALayout.setVisibility(View.GONE);
			}
		}
		driverStatus.setText(R.string.second_status_label2);
	}

	/**
	 * 从btnOnlineChange下边弹出menu
	 */
	private void showActionMenu() {
		// Created lazily, with the default item count as its initial capacity.
		if (menuItems == null) {
			menuItems = new ArrayList<>(defaultReportItems.length);
		}
		if (menuItems.isEmpty()) {
			DriverReportItem[] reportItems = null;
			// Online reassignment adds the CHANGE_OUT entry. Both arrays start with the same three
			// items and end with the two reassignment-ending items.
			boolean canReassignmentOrderOnline = OrderUtils.canReassignmentOrderOnline(getActivity(), taskInfo);
			if(canReassignmentOrderOnline){
				reportItems = reassignReportItems;
			}else{
				reportItems = defaultReportItems;
			}
			for (DriverReportItem reportItem : reportItems) {
				ActionItem actionItem = new ActionItem(getString(reportItem.getNameStringID()), reportItem.getClickID());
				menuItems.add(actionItem);	
			}
			// Fixed-price orders get END_THE_ORDER appended last. For example, a fixed order that
			// allows reassignment gets 6 + 1 = 7 entries.
			if(taskInfo.predictAsFixed == 1){
				ActionItem actionItem = new ActionItem(getString(DriverReportItem.END_THE_ORDER.getNameStringID()), DriverReportItem.END_THE_ORDER.getClickID());
				menuItems.add(actionItem);
			}
		}
		if (actionPopup == null) {
			actionPopup = new ActionPopupMenu(btnOnlineChange)
					.setActionItemOnClickListener(actionItemClickListener);
		}
		// Shown below btnOnlineChange on every tap, reusing the cached item list.
		actionPopup.showBelowAnchor(menuItems);
		
		/** 行为记录 */
		ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "rightMenu", "orderId="+taskInfo.orderId+"_from=second"+"_driverId="+DriverApplication.getLoginEngine().getDriverId());
	}

	/**
	 * 在线改派
	 */
	void changeOut() {
		// Opens the reason screen with source "app_yjw" and logs a ChangeOut report for this task.
		UnreachableReasonActivity.show(getActivity(), taskInfo, "app_yjw");
		DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.ChangeOut, taskInfo);
	}

	/*
	 * driver action on click listener
	 */
	ActionItemClickListener actionItemClickListener = new ActionItemClickListener() {
		/**
		 * 点击选中menu
		 */
		@Override
		public void OnActionItemClicked(int clickId) {
			// clickId is the click ID each ActionItem got from its DriverReportItem when the menu
			// was built.
			switch (clickId) {
			case R.id.tag_menu_end_the_order:
				FragmentActivity currentActivity = getActivity();
				 // The end-service request is made only when the host is a CRMOverlayMapActivity;
				 // the analytics event is sent either way.
				 if(currentActivity instanceof CRMOverlayMapActivity){
					 ((CRMOverlayMapActivity) currentActivity).requestUnusualOrderReason(taskInfo.orderId, "app_yjw");
				 }
				MobclickAgent.onEvent(getActivity(), "RIGHT_MENU", "endService");
				break;
			case R.id.tag_menu_online_kefu:
				KefuNavigator.jump2OnlineKefu(getActivity());
				DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.CallServer, taskInfo);
				MobclickAgent.onEvent(getActivity(), "orderShow", "kefu");
				break;
			case R.id.tag_menu_passenger_break: { // 乘客爽约
				DriverReportView.getInstace(getActivity()).getPassengerBreakTips(taskInfo);
				DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.PassengerBreak, taskInfo);
				break;
			}
			case R.id.tag_menu_car_break_down: {
				final String title = getString(R.string.car_break_down_confirm);				
				// Status 11, or any status below 5, takes the second branch, which offers the
				// unreachable-reason screen with source "app_bb". Other statuses offer contacting
				// customer service, e.g. status 7 goes to the first branch and 11 to the second.
				if(taskInfo.orderStatus != 11 && taskInfo.orderStatus >= 5) {
					final String breakDownTip = getString(R.string.car_break_down_tips2);
					final String leftText= getString(R.string.contact_servicer);
					final String rightText = getString(R.string.cancel);
					DialogUtils.showConfirmDialog(getActivity(), leftText, rightText, breakDownTip, title, new ConfirmCallback() {
						@Override
						public void callback(boolean okClicked) {
							if(okClicked) {
							    KefuNavigator.jump2OnlineKefu(getActivity());
							}
							// The confirmation is logged with okClicked whichever button was
							// pressed.
							DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogName.CarBreakDownConfirm, taskInfo, okClicked);
					}
				});
                } else {
                    final String message = getString(R.string.car_break_down_tips1);
					DialogUtils.showConfirmDialog(getActivity(), title, message, new ConfirmCallback() {
						@Override
						public void callback(boolean okClicked) {
							if (okClicked) {
								UnreachableReasonActivity.show(getActivity(),
										taskInfo, "app_bb");
							}
							DriverReportView
									.getInstace(getActivity())
									.recordDriverReportConfirm(
											"DriverReportView",
											LogName.CarBreakDownConfirm,
											taskInfo, okClicked);
						}
					});
                }
				// This report is logged as soon as the item is tapped, before and regardless of
				// the dialog answer.
				DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.CarBreakDown, taskInfo);
				break;
			}
			case R.id.tag_menu_route_change: {
				final String confirmTitle = getString(R.string.route_change_confirm);
				final String confirmContent = getString(R.string.route_change_tips);
				final String okTitle= getString(R.string.confirm_route_change);
				final String cancelTitle = getString(R.string.cancel);
				DialogUtils.showConfirmDialog(getActivity(), okTitle, cancelTitle, confirmContent, confirmTitle, new ConfirmCallback() {
					@Override
					public void callback(boolean okClicked) {
						if (okClicked) {
							// The route change is reported only on confirmation; the confirmation
							// log and the RouteChange log below are written in every case.
							DriverReportView.getInstace(getActivity()).routeChangeReport(taskInfo);
						}
						DriverReportView.getInstace(getActivity()).recordDriverReportConfirm("DriverReportView", LogName.RouteChangeConfirm, taskInfo, okClicked);
					}
				});
				DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.RouteChange, taskInfo);
               
				break;
			}
			case R.id.tag_menu_change_out:
				changeOut();
				MobclickAgent.onEvent(getActivity(), "orderShow", "dispatchOrder");
				break;
			case R.id.tag_menu_end_the_flight: // 结束航班改派
				// Posts the event with this task on the default EventBus, so whatever handles it
				// receives the full TaskInfo.
				EventBus.getDefault().post(new FlightReassignmentEvent(taskInfo));
				break;
			case R.id.tag_menu_end_the_more: // 结束尾追改派
				EventBus.getDefault().post(new MoreReassignmentEvent(taskInfo));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
		case R.id.driver_status:
			// Both the back button and the status text close the host activity.
			getActivity().finish();
			break;
		//导航
		case R.id.btn_navi_start:
			// The end point comes from the same user-order selector value 3 used for binding.
			LatLngData endPoint = LocationUtil.getEndLatLng(taskInfo,3);
			LocationUtil.startNavi(getActivity(), getFragmentManager(), endPoint, taskInfo, taskInfo.outGb);
			break;
		case R.id.acttion_container:
			// Sends the arrival request with an empty string argument and the selected user-order
			// ID, passing this fragment so the response reaches onHttpResult.
			OrderUtils.doDriverArrivedRequest(getActivity(), taskInfo, "",
					getUserOrderId(), this);
			
			break;
		case R.id.call_phone:
			callPassenger();
			break;
		case R.id.btn_online_change:
			showActionMenu();
			break;
		}
	}

	private void callPassenger() {
		OrderUtils.contactPassenger(getActivity(), taskInfo, "app_dddd", 0);
	}
	
	/**
	 * Returns "" for single orders or when no user order matches; onHttpResult relies on that
	 * emptiness to skip the per-user-order status update.
	 */
	private String getUserOrderId() {
		UserOrder userOrder = OrderUtils.getUserOrder(3, taskInfo);
		if (userOrder != null) {
			return userOrder.userOrderId;
		}
		return "";
	}
	
	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		// Only responses for the DRIV_ARRIVE API are handled here; all others go only to the base
		// class.
		if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_ARRIVE.getAPIName())) {
			if(task.isSuccess()) {
				if(actionClickListener != null) {
					// The request parameter is read back to learn which user order was marked. A
					// non-empty ID is moved to status 4 before the overall arrive success is
					// reported.
					CrmDrivToMeetParam param = (CrmDrivToMeetParam) task.param;
					if (!TextUtils.isEmpty(param.userOrderId)) {
						actionClickListener.updateUserOrderStatus(param.userOrderId, 4);
					}
					actionClickListener.actionSuccess(ActionClickListener.OrderStatus.DRIVE_ARRIVE);
				}
				DriverTime4ArriverResult result = (DriverTime4ArriverResult)task.result;
				// Location frequencies and the spoken message are applied only when the response
				// carries data, and they do not depend on whether a listener is attached.
				if (result != null && result.data != null) {
					CoordinateConverter.saveAndChangeLocationFrequency(result.data.normalLocFrequency,  result.data.abnormalLocFrequency);					
					if(!TextUtils.isEmpty(result.data.broadcastMsg)){
						TtsPlayer.getInstance().play(result.data.broadcastMsg, true);
					}
				}
			} else {
				// A failed request only reports actionFail; views and location settings are left
				// as they were.
				if(actionClickListener != null) {
					actionClickListener.actionFail(ActionClickListener.OrderStatus.DRIVE_ARRIVE);
				}
			}
		}
	};
	
}
