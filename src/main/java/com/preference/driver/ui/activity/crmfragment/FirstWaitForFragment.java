/*
 * Drives the driver's first waiting step of an order workflow, before the passenger is picked up.
 * In onActivityCreated it reads the order from the fragment's bundle and binds it to the views:
 * one order (saleType 0) or up to two pooled passengers (saleType 1). It also shows a one-time
 * help tip and hosts the map. Clicks go through onClick to calling a passenger, a right-hand popup
 * menu, or a pick-up request sent through OrderUtils. The DRIV_TOMEET response comes back in
 * onHttpResult, which reports success or failure to the host activity through ActionClickListener.
 * The host is captured in onAttach, and taskInfo is shared by every later step.
 */
package com.preference.driver.ui.activity.crmfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.TomeetResult;
import com.preference.driver.data.send.CrmDrivToMeetParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.CoordinateConverter;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.UnreachableReasonActivity;
import com.preference.driver.ui.activity.crm.ActionClickListener;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.workflow.AMapFragment;
import com.preference.driver.ui.view.ActionPopupMenu;
import com.preference.driver.ui.view.Bubble_SOP_Tip;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.DriverReportView;
import com.preference.driver.ui.view.WorkflowActionBottomView;
import com.preference.driver.ui.view.WorkflowHeadInfoView;
import com.preference.driver.voice.TtsPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Handles its own view clicks, either directly or wrapped in SafeClickListener, so that all
 * buttons end up in one switch in onClick.
 */
public class FirstWaitForFragment extends BaseFragment implements View.OnClickListener
{
    @ViewInject(R.id.air_info) private WorkflowHeadInfoView headInfoView;
    @ViewInject(R.id.backBtn) private ImageView backButton;
    @ViewInject(R.id.driver_status) private TextView driverStatusText;
    @ViewInject(R.id.btn_online_change) private TextView onlineChangeButton;
    @ViewInject(R.id.call_phone1) private ImageView callPhone1Button;
    @ViewInject(R.id.call_phone2) private ImageView callPhone2Button;
    @ViewInject(R.id.other_fee_tip) private TextView otherFeeTip;

    /**
     * Row A shows the single order or the first pooled passenger, and row B shows the second
     * pooled passenger. Row B is only made visible when the pooled list holds more than one order.
     */
    @ViewInject(R.id.a_layout) private LinearLayout aLayout;
    @ViewInject(R.id.b_layout) private LinearLayout bLayout;
    @ViewInject(R.id.time_a) private TextView timeA;
    @ViewInject(R.id.time_b) private TextView timeB;
    @ViewInject(R.id.from_a_layout) private FrameLayout fromALayout;
    @ViewInject(R.id.from_textview_a) private TextView fromTextViewA;
    @ViewInject(R.id.from_textview_b) private TextView fromTextViewB;
    @ViewInject(R.id.to_a_layout) private FrameLayout toALayout;
    @ViewInject(R.id.to_textview_a) private TextView toTextViewA;
    @ViewInject(R.id.to_textview_b) private TextView toTextViewB;
    /**
     * Shown in place of the destination row when a single order has no toAddress.
     */
    @ViewInject(R.id.when_empty_address) private View whenEmptyAddress;

    @ViewInject(R.id.acttion_container) private WorkflowActionBottomView actionView;

    /**
     * Message code that handler acts on to hide the help tip 6000 ms after it appears; onDestroy
     * removes any pending one.
     */
    private static final int hideTipMessage = 2;
    /**
     * Stays null when the host activity does not implement ActionClickListener; callPassenger then
     * does nothing and onHttpResult reports nothing back.
     */
    private ActionClickListener actionListener;
    /**
     * Loaded from the "order" entry of myBundle in onActivityCreated; every method after that
     * reads it without a null check.
     */
    private TaskListResult.TaskInfo taskInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.crm_firstwaitfor_layout, container, false);
    }

    @Override
    public void onDestroy()
    {
        // Removing the pending hide message stops the handler from touching menuHelpTip after the
        // fragment is gone.
        bubbleTip.onDestroy();
        handler.removeMessages(hideTipMessage);
        super.onDestroy();
    }

    @ViewInject(R.id.menu_help_tip)
    private View menuHelpTip;

    @ViewInject(R.id.bubble)
    private Bubble_SOP_Tip bubbleTip;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Capturing the listener here means it is set before onActivityCreated binds views and
        // before any request can return.
        if (activity instanceof ActionClickListener)
        {
            actionListener = (ActionClickListener) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Must run before initViews, because every binding step reads taskInfo.
        taskInfo = (TaskListResult.TaskInfo) myBundle.getSerializable("order");
        initViews();

        if(menuHelpTip != null)
        {
            // Shows the tip only while DriverPrefs allows it and records the showing right away
            // with saveWorkflowTips. The tip slides down from one full height above its place (Y
            // offset -1.0 of itself to 0) over 500 ms.
            if (DriverPrefs.isShowWorkflowTips())
            {
                TranslateAnimation ani = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                ani.setDuration(500);
                menuHelpTip.startAnimation(ani);
                menuHelpTip.setVisibility(View.VISIBLE);
                menuHelpTip.setOnClickListener(new SafeClickListener(this));
                DriverPrefs.saveWorkflowTips();
                // Queues the hide so the tip disappears by itself after six seconds unless it is
                // tapped first.
                handler.sendEmptyMessageDelayed(hideTipMessage, 6000);
            }
            else
            {
                menuHelpTip.setVisibility(View.GONE);
            }
        }

        // Passes the header view so the bubble can position itself against it; "app_qjchk" is the
        // same tag used by the unreachable-reason and end-order paths.
        bubbleTip.setData(taskInfo, "app_qjchk", headInfoView);
    }

    private void initViews()
    {
        onlineChangeButton.setOnClickListener(this);
        // saleType 0 binds one order and 1 binds pooled orders; any other value binds neither, but
        // the buttons below are still wired.
        if (taskInfo.saleType == 0)
        {
            bindSingleOrder(taskInfo);
        }
        else if (taskInfo.saleType == 1){
            bindMultiOrders(taskInfo);
        }
        actionView.setActionViewTxt(R.string.first_action_label);
        actionView.setPriceViewTxt(taskInfo);
        actionView.setOnClickListener (new SafeClickListener(this));
        callPhone1Button.setOnClickListener (new SafeClickListener(this));
        callPhone2Button.setOnClickListener (new SafeClickListener(this));
        backButton.setOnClickListener(new SafeClickListener(this));
        driverStatusText.setOnClickListener(new SafeClickListener(this));
        headInfoView.initViews(getActivity(), taskInfo);
        // Puts a fresh map fragment into map_container under tag "map". commitAllowingStateLoss
        // lets this run even if the activity state has already been saved, rather than throwing.
        getFragmentManager().beginTransaction().replace(R.id.map_container, AMapFragment. newInstance(), "map").commitAllowingStateLoss();
        // Example: predictAsFixed 1 and userPreTollFee 30 insert "30元" in orange into the
        // other_fee_tip_crm text; a fee of 0 or below leaves the tip hidden.
        if(taskInfo.predictAsFixed == 1 && taskInfo.userPreTollFee > 0)
        {
            otherFeeTip.setText(
                    Html.fromHtml( getString( R.string.other_fee_tip_crm, "<font color='#ff8104'>" +taskInfo.userPreTollFee + "元</font>")));
            otherFeeTip.setVisibility(View.VISIBLE);
        }
        if (taskInfo != null && !TextUtils.isEmpty(taskInfo.orderLateRuleText)) {
            // The rule text is parsed as HTML and then flattened to plain text, so the dialog
            // shows no markup; its button listener overrides nothing.
            Spanned spanne = Html.fromHtml(taskInfo.orderLateRuleText);
            DialogUtil.show(getFragmentManager(), "迟到规则", spanne.toString(), "我知道了", "我知道了", "role", false, new DialogUtil.DialogButtonListener() {
            }, true);
        }
    }

    private void  bindSingleOrder(TaskListResult.TaskInfo taskInfo){
        aLayout.setVisibility(View.VISIBLE);
        bLayout.setVisibility(View.GONE);
        // A first-class car type with a passenger name shows the booking time followed by the name
        // in blue. Otherwise the booking time is shown with a four-character phone tail from
        // OrderUtils, and with no phone the time row is hidden.
        if (DriverApplication.getLoginEngine().isFirstClassCarType() && !TextUtils.isEmpty(taskInfo.passengerName))
        {
            timeA.setVisibility(View.VISIBLE);
            String time = DateUtils.formatMMDDHHMM(taskInfo.bookTime) +" <font color=\"#2289D1\">" + getString(R.string.passenger_name, taskInfo.passengerName);
            timeA.setText(Html.fromHtml(time));
        }
        else if (!TextUtils.isEmpty(taskInfo.passengerPhone))
        {
            String passengerTail = OrderUtils.getPassengerTailNumber(taskInfo.passengerPhone, 4);
            timeA.setVisibility(View.VISIBLE);
            timeA.setText(getString(R.string.tail_number_time_workflow, DateUtils.formatMMDDHHMM(taskInfo.bookTime), passengerTail));
        }
        else
        {
            timeA.setVisibility(View.GONE);
        }
        // 起点
        if (!TextUtils.isEmpty(taskInfo.fromAddress)) {
            fromALayout.setVisibility(View.VISIBLE);
            fromTextViewA.setText(taskInfo.fromAddress);
            fromTextViewA.setCompoundDrawablesWithIntrinsicBounds(R.drawable.from_icon, 0, 0, 0);
        } else {
            fromALayout.setVisibility(View.GONE);
        }  // 终点
        // The destination and the empty-address placeholder are mutually exclusive, so exactly one
        // of them is visible.
        if (!TextUtils.isEmpty(taskInfo.toAddress)) {
            toALayout.setVisibility(View.VISIBLE);
            toTextViewA.setText(taskInfo.toAddress);
            toTextViewA.setCompoundDrawablesWithIntrinsicBounds(R.drawable.to_icon, 0, 0, 0);
            whenEmptyAddress.setVisibility(View.GONE);
        } else {
            toALayout.setVisibility(View.GONE);
            whenEmptyAddress.setVisibility(View.VISIBLE);
        }
        actionView.setVisibility(View.VISIBLE);
        driverStatusText.setText(R.string.first_status_label);
    }

    private void bindMultiOrders(TaskListResult.TaskInfo taskInfo){
        // A null or empty list leaves both rows as the layout defines them. One order fills row A
        // only, and two or more fill rows A and B from the first two entries, ignoring any further
        // orders.
        if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() > 0) {
            if (taskInfo.userOrderList.size() == 1) {
                aLayout.setVisibility(View.VISIBLE);
                bLayout.setVisibility(View.GONE);
                TaskListResult.TaskInfo.UserOrder userOrderA = taskInfo.userOrderList.get(0);
                // Without a phone the time row is hidden, because the time text is built only
                // together with the phone tail.
                if (!TextUtils.isEmpty(userOrderA.passengerPhone))
                {
                    String passengerTail = OrderUtils.getPassengerTailNumber(userOrderA.passengerPhone, 4);
                    timeA.setText(getString(R.string.tail_number_time_workflow, DateUtils.formatMMDDHHMM(userOrderA.bookTime), passengerTail));
                } else {
                    timeA.setVisibility(View.GONE);
                }
                fromTextViewA.setText(userOrderA.fromAddress);
                toTextViewA.setText(userOrderA.toAddress);
            } else if (taskInfo.userOrderList.size() > 1) {
                aLayout.setVisibility(View.VISIBLE);
                bLayout.setVisibility(View.VISIBLE);
                TaskListResult.TaskInfo.UserOrder userOrderA = taskInfo.userOrderList.get(0);
                TaskListResult.TaskInfo.UserOrder userOrderB = taskInfo.userOrderList.get(1);
                if (!TextUtils.isEmpty(userOrderA.passengerPhone)) {
                    String passengerTail = OrderUtils.getPassengerTailNumber(userOrderA.passengerPhone, 4);
                    timeA.setVisibility(View.VISIBLE);
                    timeA.setText(getString(R.string.tail_number_time_workflow, DateUtils.formatMMDDHHMM(userOrderA.bookTime), passengerTail));
                } else {
                    timeA.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(userOrderB.passengerPhone)) {
                    String passengerTail = OrderUtils.getPassengerTailNumber(userOrderB.passengerPhone, 4);
                    timeB.setVisibility(View.VISIBLE);
                    timeB.setText(getString(R.string.tail_number_time_workflow, DateUtils.formatMMDDHHMM(userOrderB.bookTime), passengerTail));
                } else {
                    timeB.setVisibility(View.GONE);
                }
                fromTextViewA.setText(userOrderA.fromAddress);
                fromTextViewB.setText(userOrderB.fromAddress);
                toTextViewA.setText(userOrderA.toAddress);
                toTextViewB.setText(userOrderB.toAddress);
            }
        }
        actionView.setVisibility(View.VISIBLE);
        driverStatusText.setText(R.string.first_status_label);
    }

    /**
     * Opens the unreachable-reason screen for this order and logs a ChangeOut report in the same
     * step.
     */
    void openUnreachableReason()
    {
        UnreachableReasonActivity.show(getActivity(), taskInfo, "app_qjchk");
        DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView", LogEntity.LogName.ChangeOut,taskInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.driver_status:
                getActivity().finish();
                break;
            case R.id.backBtn:
                getActivity().finish();
                break;
            case R.id.call_phone1:
                callPassenger(0);
                break;
            case R.id.call_phone2:
                callPassenger(1);
                break;
            case R.id.acttion_container:
                pickUpPassenger();
                break;
            case R.id.menu_help_tip:
                // Tapping the tip hides it and then opens the right menu by simulating a click on
                // btn_online_change.
                menuHelpTip.setVisibility(View.GONE);
                onlineChangeButton.performClick();
                break;
            case R.id.btn_online_change:
                showRightMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Built lazily on the first showRightMenu call and then reused, so the items are not rebuilt
     * on every tap.
     */
    ArrayList<ActionPopupMenu.ActionItem> actionItems;
    ActionPopupMenu actionPopup;

    void showRightMenu()
    {
        if (actionItems == null)
        {
            actionItems = new ArrayList<ActionPopupMenu.ActionItem>(5);
        }
        // The four fixed entries are added only while the list is empty, so repeated menu opens do
        // not duplicate them.
        if (actionItems.isEmpty())
        {
            ActionPopupMenu.ActionItem item1=new ActionPopupMenu.ActionItem(getString
            		(DriverReportView.DriverReportItem.CHANGE_OUT.getNameStringID()), DriverReportView.DriverReportItem.CHANGE_OUT.getClickID());
            ActionPopupMenu.ActionItem item2=new ActionPopupMenu.ActionItem(getString
            		(DriverReportView.DriverReportItem.CALL_SERVICE.getNameStringID()), DriverReportView.DriverReportItem.CALL_SERVICE.getClickID());
            ActionPopupMenu.ActionItem item3=new ActionPopupMenu.ActionItem(getString
            		(DriverReportView.DriverReportItem.END_THE_FLGHT.getNameStringID()), DriverReportView.DriverReportItem.END_THE_FLGHT.getClickID());
            ActionPopupMenu.ActionItem item4=new ActionPopupMenu.ActionItem(getString
            		(DriverReportView.DriverReportItem.END_THE_MORE.getNameStringID()), DriverReportView.DriverReportItem.END_THE_MORE.getClickID());
            actionItems.add(item1);
            actionItems.add(item2);
            actionItems.add(item3);
            actionItems.add(item4);
         }
        // The size check of exactly 4 adds the end-order entry once for fixed-price orders; on
        // later opens the size is already 5 and the step is skipped.
        if(taskInfo.predictAsFixed == 1 && actionItems.size() == 4)
        {
            ActionPopupMenu.ActionItem item5=new ActionPopupMenu.ActionItem(getString
            		(DriverReportView.DriverReportItem.END_THE_ORDER.getNameStringID()), DriverReportView.DriverReportItem.END_THE_ORDER.getClickID());
            actionItems.add(item5);
        }
        // Created once, anchored to onlineChangeButton, and its item clicks go to
        // actionItemClickListener.
        if (actionPopup == null)
        {
            actionPopup = new ActionPopupMenu(onlineChangeButton)
                    .setActionItemOnClickListener(actionItemClickListener);
        }
        actionPopup.showBelowAnchor(actionItems);
        // Example: orderId 123 and driver id 9 produce the tracking string
        // "orderId=123_from=first_driverId=9".
        ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "rightMenu", "orderId=" + taskInfo.orderId + "_from=first" +"_driverId=" +
                DriverApplication.getLoginEngine().getDriverId());
    }

    /**
     * Maps the id reported by the popup to an action. The two reassignment cases only post events
     * on the EventBus and leave the handling to subscribers.
     */
    ActionPopupMenu.ActionItemClickListener actionItemClickListener = new ActionPopupMenu.ActionItemClickListener()
	{
        @Override
        public void OnActionItemClicked(int id)
        {
            switch (id)
            {
                case R.id.tag_menu_change_out:
                    openUnreachableReason();
                    break;
                case R.id.tag_menu_end_the_more:
                    EventBus.getDefault().post(new Event.MoreReassignmentEvent(taskInfo));
                    break;
                case R.id.tag_menu_end_the_flight:
                	EventBus.getDefault().post(new Event.FlightReassignmentEvent(taskInfo));
                    break;
                case R.id.tag_menu_online_kefu:
                    KefuNavigator.jump2OnlineKefu(getActivity());
                    DriverReportView.getInstace(getActivity()).recordDriverReport("DriverReportView",LogEntity.LogName.CallServer,taskInfo);
                    break;
                case R.id.tag_menu_end_the_order:
                    // The end-order request runs only when the host is a CRMOverlayMapActivity;
                    // the analytics event is sent either way.
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CRMOverlayMapActivity) {
                        ((CRMOverlayMapActivity) activity).requestUnusualOrderReason(taskInfo.orderId, "app_qjchk");
                    }
                    MobclickAgent.onEvent(getActivity(), "RIGHT_MENU", "endService");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing without an actionListener. For saleType 1 it takes the passenger at the given
     * position, guarded by the list size, and also passes that order's id. For any other saleType
     * it uses the order-level phone and ignores position, and an empty phone means no call is
     * made.
     */
    void callPassenger(int position)
    {
        String passengerPhone = null;
        String userOrderId = null;
        if (actionListener != null)
        {
            switch (taskInfo.saleType)
            {
                default:
                    passengerPhone = taskInfo.getPassengerPhone();
                    break;
                case 1:
                    if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() > position)
                    {
                        TaskListResult.TaskInfo.UserOrder userOrder = taskInfo.userOrderList.get(position);
                        if (userOrder != null)
                        {
                            passengerPhone = userOrder.getPassengerPhone();
                            userOrderId = userOrder.userOrderId;
                        }
                    }
                    break;
            }
            if (!TextUtils.isEmpty(passengerPhone))
            {
                OrderUtils.contactPassenger(getActivity(), taskInfo, "app_ddqw", passengerPhone, userOrderId);
            }
        }
    }
    /**
     * Kept so that pickUpDialogListener can close the passenger chooser it belongs to.
     */
    AlertDialog dialog;
    /**
     * The fragment is passed as the request callback, and DRIV_TOMEET results are handled in
     * onHttpResult. A single order sends an empty userOrderId, which onHttpResult later treats as
     * no sub-order.
     */
    private void pickUpPassenger()
    {
        if (taskInfo.saleType == 0)
        {
            OrderUtils.doPickUpPassengerRequest(getActivity(), taskInfo,"", this);
        }
        else if(taskInfo.saleType == 1)
        {
            // With two or more pooled orders the driver must choose a passenger first. The arrays
            // are filled for every order, but the dialog shows only entries 0 and 1.
            if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() > 1)
            {
                String[] names = new String[taskInfo.userOrderList.size()];
                String[] addresses = new String[taskInfo.userOrderList.size()];
                for (int i = 0; i < taskInfo.userOrderList.size(); i++)
                {
                    TaskListResult.TaskInfo.UserOrder order = taskInfo.userOrderList.get(i);
                    names[i] = getString(R.string.tail_number_space, OrderUtils.getPassengerTailNumber(order.passengerPhone, 4));
                    addresses[i] = order.fromAddress;
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_two_btn_select_dialog, null);
                ((TextView)view.findViewById(R.id.title_dialog)).setText(R.string.choose_passenger);
                view.findViewById(R.id.left_button).setOnClickListener(pickUpDialogListener);
                view.findViewById(R.id.right_button).setOnClickListener(pickUpDialogListener);
                ((TextView)view.findViewById(R.id.a_line1)).setText("乘客A" + " - " + names[0]);
                ((TextView)view.findViewById(R.id.a_line2)).setText(addresses[0]);
                ((TextView)view.findViewById(R.id.b_line1)).setText("乘客B" + " - " + names[1]);
                ((TextView)view.findViewById(R.id.b_line2)).setText(addresses[1]);
                dialog = DialogUtils.showCustomViewDialog(getActivity(), view);
            }
            else if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() == 1)
            {
                TaskListResult.TaskInfo.UserOrder order = taskInfo.userOrderList.get(0);
                String userOrderId = order.userOrderId;
                OrderUtils.doPickUpPassengerRequest(getActivity(), taskInfo,userOrderId, this);
            }
        }
    }

    // 接乘客两订单选择器
    SafeClickListener pickUpDialogListener = new SafeClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // left_button picks index 0 and right_button picks index 1; any other id falls back to
            // 0.
            int position = 0;
            switch (v.getId())
            {
                case R.id.left_button:
                    position = 0;
                    break;
                case R.id.right_button:
                    position = 1;
                    break;
            }
            // The chooser is dismissed before the request is sent, so a second tap cannot hit a
            // dialog that is still showing.
            if (dialog != null)
            {
                dialog.dismiss();
            }
            String userOrderId = taskInfo.userOrderList.get(position).userOrderId;
            OrderUtils.doPickUpPassengerRequest(getActivity(), taskInfo, userOrderId, FirstWaitForFragment.this);
        }
    });

    @Override
    public void onHttpResult(NetworkTask task)
    {
        // The base class handles the result first; only DRIV_TOMEET responses are handled below.
        super.onHttpResult(task);
        if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_TOMEET.getAPIName()))
        {
            if (task.isSuccess())
            {
                if (actionListener != null)
                {
                    // A non-empty userOrderId marks that pooled sub-order with status 3 before the
                    // whole order is reported as DRIVE_TOMEET. For example, a single order sent
                    // with "" skips the status update.
                    CrmDrivToMeetParam param = (CrmDrivToMeetParam)task.param;
                    if (param.userOrderId != null && !("").equals(param.userOrderId))
                    {
                        actionListener.updateUserOrderStatus(param.userOrderId, 3);
                    }
                    actionListener.actionSuccess(ActionClickListener.OrderStatus.DRIVE_TOMEET);
                }
                TomeetResult result = (TomeetResult) task.result;
				// 更新本地频率
                if (result != null && result.data != null )
                {   //开启频率
                    // Applies the normal and abnormal location frequencies returned by the server,
                    // and speaks broadcastMsg only when it is not empty.
                    CoordinateConverter.saveAndChangeLocationFrequency(result.data.normalLocFrequency,result.data.abnormalLocFrequency);
                    if(!TextUtils.isEmpty(result.data.broadcastMsg))
                    TtsPlayer.getInstance().play(result.data.broadcastMsg, true);
                }
            }
            else if (actionListener != null)
            {
                // On failure the host is told, but no frequency or voice change is made.
                actionListener.actionFail(ActionClickListener.OrderStatus.DRIVE_TOMEET);
            }
        }
    }

    // hides the help tip after a delay
    Handler handler = new Handler()
	{   @Override
		public void handleMessage(android.os.Message msg)
		{   switch (msg.what){
			// Only hideTipMessage is handled; any other message code is ignored.
			case hideTipMessage:
				menuHelpTip.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	};
	};
    @Override
    public void onResume()
    {
        super.onResume();
        // Page tracking starts here and is closed with the same page name in onPause, so each
        // start is paired with an end.
        MobclickAgent.onPageStart("FetchUserFragment");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("FetchUserFragment");
    }

}
