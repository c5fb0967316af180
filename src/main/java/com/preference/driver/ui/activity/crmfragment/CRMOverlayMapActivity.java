/*
 * Runs one order's trip workflow in a single full-screen activity that shows one stage fragment at
 * a time in the frame layout. The order id arrives in the intent, and the activity fetches the
 * order detail from the server. onHttpResult stores that detail in taskInfo, and showCurrentStage
 * picks the fragment from orderStatus and saleType. Stage fragments then report success through
 * actionSuccess, which moves the local status forward and swaps the fragment without asking the
 * server again, while bus events reload the stage, close the screen or open report dialogs.
 * refreshNeeded records whether anything changed and is posted in a TaskIngRefreshOrderStatus
 * event from onDestroy; requestUnusualOrderReason is a separate request-and-dialog chain that ends
 * an abnormal order with a chosen reason.
 */
package com.preference.driver.ui.activity.crmfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.EndErrorOrderResult;
import com.preference.driver.data.response.OrderDetailResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.OrderParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.bottomdialogs.BottomDialog;
import com.preference.driver.git.event.Event.DriverReassignmentEvent;
import com.preference.driver.git.event.Event.FlightReassignmentEvent;
import com.preference.driver.git.event.Event.MoreReassignmentEvent;
import com.preference.driver.git.event.Event.OrderChangedEvent;
import com.preference.driver.git.event.Event.TaskIngRefreshOrderStatus;
import com.preference.driver.git.event.Event.UserCancelEvent;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.tools.AnalyticsUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.UnreachableReasonActivity;
import com.preference.driver.ui.activity.crm.ActionClickListener;
import com.preference.driver.ui.activity.crm.PaymentActivity;
import com.preference.driver.ui.activity.crm.PaymentTaxiActivity;
import com.preference.driver.ui.activity.fragment.dialog.DialogCallback;
import com.preference.driver.ui.activity.workflow.OrderWorkflowListener;
import com.preference.driver.ui.activity.workflow.TaskInfoProvider;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.DriverReportView;
import com.umeng.analytics.MobclickAgent;
import revision.driver.QrnLauncher;

import java.util.HashMap;
import java.util.Map;

/**
 * CRM 全屏覆盖地图样式的订单流程总Activity
 */
public class CRMOverlayMapActivity extends BaseActivity implements ActionClickListener, BackHandledInterface, DialogCallback ,OrderWorkflowListener, TaskInfoProvider {

    /**
     * Map layout types exposed through getMapType; this activity always reports OVERLAY_TYPE_MAP.
     */
    public static final int OVERLAY_TYPE_DEFAULT = 0;
    public static final int OVERLAY_TYPE_MAP = 1;

    /**
     * The order being served: null until the detail request succeeds, replaced by order-change
     * events, and changed in place by actionSuccess and updateUserOrderStatus. Each stage fragment
     * receives it under the "order" argument key.
     */
    TaskListResult.TaskInfo taskInfo;
    /**
     * The fragment registered through setSelectedFragment; onBackPressed offers it the back press
     * first, and the most recent registration wins.
     */
    private BackListenerFragment backListenerFragment;

    /**
     * Becomes true after any successful stage action or user-order update, and is sent out in the
     * refresh event when the screen is destroyed.
     */
    private boolean refreshNeeded = false;

    /**
     * Fragment tags let actionSuccess detect that a stage is already on screen. The carpool and
     * normal variants of the third and fourth stages share one tag each, so either variant counts
     * as present.
     */
    private String firstWaitTag = "firstWait";//第一个待命界面
    private String secondArrivedTag = "secondArrived";//出发界面
    private String thirdWaitTag = "thirdWait";//第三个待命界面
    private String fourArrivedTag = "fourArrived";//接到乘客界面


    /**
     * Only forwards the order id, so order must be non-null; the rest of the object is reloaded
     * from the server.
     */
    public static void show(Activity activity, TaskListResult.TaskInfo order) {
        show(activity, order.orderId);
    }

    public static void show(Activity activity, String orderId) {
        Intent intent = new Intent(activity, CRMOverlayMapActivity.class);
        Bundle bundle = new Bundle();
        // Stored under "activity_extra", the key onCreate reads back. The slide-up entry animation
        // is matched by the slide-up-out exit used when this screen closes itself.
        bundle.putSerializable("activity_extra", orderId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_fragment_layout);
        // myBundle comes from the base activity; a null or empty id ends the screen below without
        // any request.
        String orderId = myBundle.getString("activity_extra", null);
        // 订阅订单变更、用户取消和改派事件
        EventBus.getDefault().register(this, OrderChangedEvent.class);
        // Registration happens before the empty-id check, so the five unregister calls in
        // onDestroy always match, even when finish() runs straight away.
        EventBus.getDefault().register(this, UserCancelEvent.class);
        EventBus.getDefault().register(this, DriverReassignmentEvent.class);
        EventBus.getDefault().register(this, FlightReassignmentEvent.class);
        EventBus.getDefault().register(this, MoreReassignmentEvent.class);

        if (TextUtils.isEmpty(orderId)) {
            finish();
        } else {
            // Nothing is shown until the reply reaches onHttpResult, which builds the first stage.
            loadOrderDetail(orderId);
            ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "pageShow", "orderId=" + orderId + "_driverId=" + DriverApplication.getLoginEngine().getDriverId());
            AnalyticsUtils.onEvent(this, "OrderDetailPage");
        }
    }


    /**
     * Ignores events that arrive before taskInfo is loaded or that belong to another order.
     */
    public void onEvent(OrderChangedEvent event) {
        if (taskInfo != null && event.getTaskInfo() != null && OrderUtils.orderEquals(taskInfo.orderId, event.getTaskInfo().orderId)) {
            // The restart path reopens this screen with the current order id and then closes this
            // instance, so the new instance fetches fresh details from the server.
            if (event.isRestartActivity()) {
                DialogUtil.showRestartActivityDialogWhenOrderChanged(getSupportFragmentManager(), new DialogUtil.DialogCallBack() {
                    @Override
                    public void onCallBack() {
                        show(CRMOverlayMapActivity.this, taskInfo);
                        finish();
                    }
                });
            } else {
                // Keeps the navigationType this screen already holds instead of the one in the
                // event's object, then rebuilds the stage from the new status.
                int tempNavigationType = taskInfo.navigationType;//临时设置后还原回去
                taskInfo = event.getTaskInfo();
                taskInfo.navigationType = tempNavigationType;
                // Always replaces the fragment, even if the stage has not changed, so the new
                // fragment gets the new taskInfo.
                showCurrentStage();
            }
        }
    }


    /**
     * Maps the status to a screen: 3 or below, 12 and 13 give the first standby stage, 11 the
     * departure stage, 4 the third stage, 5 the picked-up stage, 6 payment, and anything else an
     * error toast and finish. For example, 13 goes to the first stage even though it is above 3,
     * and 7 ends the screen.
     */
    private void showCurrentStage() {
        if (taskInfo == null) {
            finish();
        } else {
            if (taskInfo.orderStatus <= 3 || taskInfo.orderStatus == 12 || taskInfo.orderStatus == 13) {//出发前待命
                FirstWaitForFragment firstWaitForFragment = new FirstWaitForFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", taskInfo);
                firstWaitForFragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout, firstWaitForFragment, firstWaitTag);
                // commitAllowingStateLoss lets the swap run when an HTTP reply or bus event
                // arrives after the activity state is saved. The cost is that the transaction may
                // be lost if that state is later restored.
                transaction.commitAllowingStateLoss();
            } else if (taskInfo.orderStatus == 11) {
                SecondArrivedFragment secondArrivedFragment = new SecondArrivedFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", taskInfo);
                secondArrivedFragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout, secondArrivedFragment, secondArrivedTag);
                transaction.commitAllowingStateLoss();
            } else if (taskInfo.orderStatus == 4) {
                Fragment fragment;
                // saleType 1 selects the carpool variant. This branch test is repeated for the
                // fourth stage and in actionSuccess.
                if (taskInfo.saleType == 1) {//拼车
                    fragment = new ThirdWaitForCarpoolFragment();
                } else {
                    fragment = new ThirdWaitForFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", taskInfo);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout, fragment, thirdWaitTag);
                transaction.commitAllowingStateLoss();
            } else if (taskInfo.orderStatus == 5) {
                // The in-service order id saved here is removed again when the same order reaches
                // status 6.
                DriverPrefs.saveInServiceOderId(taskInfo.orderId);//记录服务中的订单
                Fragment fragment;
                if (taskInfo.saleType == 1) {//拼车
                    fragment = new FourArrivedCarPoolFragment();
                } else {
                    fragment = new FourArrivedFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", taskInfo);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.framelayout, fragment, fourArrivedTag);
                transaction.commitAllowingStateLoss();
            } else if (taskInfo.orderStatus == 6) {
                DriverPrefs.removeInServiceOrderId(taskInfo.orderId);//结单后清除掉
                // Taxi drivers get a bundle of id, service type and fixed-price fields for their
                // payment screen. Other drivers get the whole taskInfo passed to the regular
                // payment screen.
                if (DriverApplication.getLoginEngine().isTaxiCarType()) {//的士司机,跳转到特殊收款界面
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", taskInfo.orderId);
                    bundle.putInt("serviceType", taskInfo.serviceType);
                    bundle.putInt("predictFix", taskInfo.predictAsFixed);
                    bundle.putString("fixPrice", taskInfo.preDicPrice);
                    PaymentTaxiActivity.show(this, bundle);
                } else {//普通司机跳转到普通收款界面
                    PaymentActivity.show(this, taskInfo);
                }
                // Closes this screen after launching payment, unless the selected fragment
                // consumes the back press or a back stack entry is popped instead.
                onBackPressed();//从最栈上删除
            } else {
                ToastUtil2.showFailed(mContext, R.string.order_status_error);
                finish();
            }
        }
    }

    /***
     * 自己接单的用户取消订单
     */
    public void onEvent(UserCancelEvent event) {
        // Only closes for the order shown here, with the slide-down exit animation.
        if (taskInfo != null && event.getTaskInfo() != null && OrderUtils.orderEquals(taskInfo.orderId, event.getTaskInfo().orderId)) {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.slide_up_out);
        }
    }

    /***
     * 司机标记改派的状态
     */
    public void onEvent(DriverReassignmentEvent event) {
        // Same order check and exit as the cancel handler.
        if (taskInfo != null && event.getTaskInfo() != null && OrderUtils.orderEquals(taskInfo.orderId, event.getTaskInfo().orderId)) {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.slide_up_out);
        }
    }

    /***
     * 航班类报备
     */
    public void onEvent(FlightReassignmentEvent event) {
        // Unlike the cancel and reassignment handlers, this one does not compare order ids, so the
        // dialog opens for any order's event while this screen is registered.
        if (event != null && event.getTaskInfo() != null) {
            DialogUtil.show(getSupportFragmentManager(), "航班类报备", "详情页有具体的航班信息哟。\n请关注航班信息，如果确实发生航班异常导致无法服务，请及时改派订单。\n 如果乘客航班改签，请联系乘客自行修改订单。", "我要改派", "我已了解", "role", true, new DialogUtil.DialogButtonListener() {
                @Override
                protected void onLeftBtnClick(FragmentManager fm) {
                    super.onLeftBtnClick(fm);
                    // The left button starts the reassignment reason screen for the event's order;
                    // the right button only runs the base dismissal.
                    UnreachableReasonActivity.show(CRMOverlayMapActivity.this, event.getTaskInfo(), "app_qjchk");
                }

                @Override
                protected void onRightBtnClick(FragmentManager fm) {
                    super.onRightBtnClick(fm);
                }
            }, true);
        } else {
            Toast.makeText(mContext, "数据错误，请您稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 超载类报备
     */
    public void onEvent(MoreReassignmentEvent event) {
        // Like the flight report, this has no order id check and the left button starts
        // reassignment. Here the right button opens online customer service and records the call
        // in the driver report log.
        if (event != null && event.getTaskInfo() != null) {
            DialogUtil.show(getSupportFragmentManager(), "超载类报备", "请确认是否可以服务订单，如果确认不可以服务订单，请及时改派。\n如果乘客已在现场，无法改派，请及时联系客服。 ", "我要改派", "拨打客服电话", "role", true, new DialogUtil.DialogButtonListener() {
                @Override
                protected void onLeftBtnClick(FragmentManager fm) {
                    super.onLeftBtnClick(fm);
                    UnreachableReasonActivity.show(CRMOverlayMapActivity.this, event.getTaskInfo(), "app_qjchk");
                }

                @Override
                protected void onRightBtnClick(FragmentManager fm) {
                    super.onRightBtnClick(fm);
                    KefuNavigator.jump2OnlineKefu(CRMOverlayMapActivity.this);
                    DriverReportView.getInstace(CRMOverlayMapActivity.this).recordDriverReport("DriverReportView", LogEntity.LogName.CallServer, event.getTaskInfo());
                }
            }, true);
        } else {
            Toast.makeText(mContext, "数据错误，请您稍后重试", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // The selected fragment gets the back press first; a true return stops here. Otherwise the
        // screen finishes when the framework back stack is empty, or pops one entry when it is
        // not.
        if (backListenerFragment == null || !backListenerFragment.onFragmentBackPressed()) {//不需要fragment处理
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                finish();
                overridePendingTransition(R.anim.hold, R.anim.slide_up_out);
            } else {
                getFragmentManager().popBackStack();
            }

        }
    }

    @Override
    protected void onDestroy() {
        QLog.log(QLog.LogTag.ActivityManager, "crm activity destory");
        // Clears the application-wide flag marking this screen as shown.
        DriverApplication.isShowCRM = false;
        super.onDestroy();
        // Posts refreshNeeded so listeners know whether the order changed while this screen was
        // open. The five unregister calls below match the registrations in onCreate.
        EventBus.getDefault().post(new TaskIngRefreshOrderStatus(refreshNeeded));
        EventBus.getDefault().unregister(this, UserCancelEvent.class);
        EventBus.getDefault().unregister(this, OrderChangedEvent.class);
        EventBus.getDefault().unregister(this, DriverReassignmentEvent.class);
        EventBus.getDefault().unregister(this, FlightReassignmentEvent.class);
        EventBus.getDefault().unregister(this, MoreReassignmentEvent.class);
    }

    /**
     * 行程阶段操作点击成功
     */
    @Override
    public void actionSuccess(OrderStatus orderStatus) {
        // Any success marks the order as changed, including values that fall outside every case
        // below.
        refreshNeeded = true;
        switch (orderStatus) {
            case DRIVE_TOMEET://待命->去接单
                // The status is set locally before the server confirms it, so later
                // showCurrentStage calls and the fragments, which share this object, see the new
                // stage.
                taskInfo.orderStatus = 11;
                SecondArrivedFragment secondArrivedFragment = (SecondArrivedFragment) getSupportFragmentManager().findFragmentByTag(secondArrivedTag);
                // If a fragment with this tag already exists, only the status field changes and
                // the screen is left as it is.
                if (secondArrivedFragment == null) {
                    secondArrivedFragment = new SecondArrivedFragment();
                    Bundle secondArgs = new Bundle();
                    secondArgs.putSerializable("order", taskInfo);
                    secondArrivedFragment.setArguments(secondArgs);
                    FragmentTransaction secondTransaction = getSupportFragmentManager().beginTransaction();
                    secondTransaction.replace(R.id.framelayout, secondArrivedFragment, secondArrivedTag);
                    secondTransaction.commitAllowingStateLoss();
                }
                break;
            case DRIVE_ARRIVE://去接单->等待
                // Example: after an arrive action, status becomes 4, a baggage flag of 1 shows the
                // baggage toast, and the third stage is built only if none is tagged yet.
                taskInfo.orderStatus = 4;//未得到后台同步地刷新数据，直接把状态设置成响应的数,方便刷新界面
                if (taskInfo.checkBaggage == 1) {//如果有行李
                    ToastUtil2.show(this, R.string.has_baggage_tips);
                }
                Fragment fragment;
                if (getSupportFragmentManager().findFragmentByTag(thirdWaitTag) == null) {
                    if (taskInfo.saleType == 1) {//拼车
                        fragment = new ThirdWaitForCarpoolFragment();
                    } else {
                        fragment = new ThirdWaitForFragment();
                    }
                    Bundle waitArgs = new Bundle();
                    waitArgs.putSerializable("order", taskInfo);
                    fragment.setArguments(waitArgs);
                    FragmentTransaction waitTransaction = getSupportFragmentManager().beginTransaction();
                    waitTransaction.replace(R.id.framelayout, fragment, thirdWaitTag);
                    waitTransaction.commitAllowingStateLoss();
                }
                break;
            case DRIVE_EXECUTE: //等待->接到乘客
                taskInfo.orderStatus = 5;//未得到后台同步地刷新数据，直接把状态设置成响应的数,方便刷新界面
                // Same guard for the picked-up stage; carpool orders with saleType 1 get the
                // carpool variant.
                if (getSupportFragmentManager().findFragmentByTag(fourArrivedTag) == null) {
                    Fragment arrivedFragment;
                    if (taskInfo.saleType == 1) {//拼车
                        arrivedFragment = new FourArrivedCarPoolFragment();
                    } else {
                        arrivedFragment = new FourArrivedFragment();
                    }
                    Bundle arrivedArgs = new Bundle();
                    arrivedArgs.putSerializable("order", taskInfo);
                    arrivedFragment.setArguments(arrivedArgs);
                    FragmentTransaction arrivedTransaction = getSupportFragmentManager().beginTransaction();
                    arrivedTransaction.replace(R.id.framelayout, arrivedFragment, fourArrivedTag);
                    arrivedTransaction.commitAllowingStateLoss();
                }
                break;
            case DRIVE_FINISH: //接到乘客->结束
                // Finishing the trip leaves through the back handling and does not open a payment
                // screen here.
                onBackPressed();//从最栈上删除
                break;
        }
    }

    /**
     * Does nothing: a failed action leaves taskInfo and the shown fragment as they were.
     */
    @Override
    public void actionFail(OrderStatus orderStatus) {

    }

    @Override
    public void setSelectedFragment(BackListenerFragment backListenerFragment) {
        this.backListenerFragment = backListenerFragment;
    }

    @Override
    public BackListenerFragment getSelectedFragment() {
        return backListenerFragment;
    }

    @Override
    public void updateUserOrderStatus(String number, int orderState) {
        refreshNeeded = true;
        if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() != 0) {
            for (TaskListResult.TaskInfo.UserOrder data : taskInfo.userOrderList) {
                if (data.userOrderId.equals(number)) {
                    data.orderStatus = orderState;
                    break;
                }
            }
        }
    }

    /**
     * Sends the driver's login credentials with the order id. outGb is fixed at 2 and later copied
     * onto the loaded taskInfo. The reply is delivered to onHttpResult because this activity is
     * passed as the callback.
     */
    private void loadOrderDetail(String orderId) {
        OrderParam param = new OrderParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = orderId;
        param.outGb = 2;
        RequestSender.getInstance(this).startRequest(param, ServiceMap.QUERY_ORDER_DETAIL, 10, getString(R.string.request_order_detail), this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        if (task != null && task.result != null) {
            if (task.isSuccess()) {
                if (task.serviceMap.getAPIName().equals(ServiceMap.QUERY_ORDER_DETAIL.getAPIName())) {
                    OrderDetailResult orderDetailResult = (OrderDetailResult) task.result;
                    OrderParam orderParam = (OrderParam) task.param;
                    taskInfo = orderDetailResult.data;
                    // The outGb sent in the request overwrites the value in the response's data.
                    taskInfo.outGb = orderParam.outGb;
                    showCurrentStage();
                }
            } else {
                // A failed detail load always closes the screen, but the server message is shown
                // only when the status code is Integer.MIN_VALUE.
                if (task.serviceMap.getAPIName().equals(ServiceMap.QUERY_ORDER_DETAIL.getAPIName())) {
                    if (task.result.bstatus.code == Integer.MIN_VALUE) {
                        ToastUtil2.showFailed(mContext, task.result.bstatus.des);
                    }
                    finish();
                }
            }
        }
    }

    //根据订单状态得到页面统计名
    private String pageNameForStatus(int status) {
        String pageNametxt = "";
        if (status > 3 && status != 12 && status != 13) {
            if (status == 11) {
                pageNametxt = "app_dddd";
            } else if (status == 4) {
                pageNametxt = "app_ddff";
            }
        } else {
            pageNametxt = "app_ddqw";
        }
        return pageNametxt;
    }


    /**
     * Three steps run in order: fetch the end-service tips and reasons, show the tips and then a
     * reason list, and post the chosen reason id to end the order. from and orderId are captured
     * by the nested callbacks; from only appears in tracking strings.
     */
    protected void requestUnusualOrderReason(final String orderId, final String from) {
        RequestParams params1 = new RequestParams();
        params1.put("orderId", orderId);
        HttpClient2.getInstance().post(this, this, ServiceMap.queryUnusualOrderReason, params1, true, new HttpClient2.HttpCallback<EndErrorOrderResult>() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFail(BaseResult error) {
                // A failure shows the server message only when one is present, and is always
                // counted as an analytics event.
                if (error != null && !TextUtils.isEmpty(error.bstatus.des)) {
                    ToastUtil2.show(error.bstatus.des);
                }
                MobclickAgent.onEvent(CRMOverlayMapActivity.this, "END_SERVICE", "httpFail1");
            }

            @Override
            public void onHttpResult(final EndErrorOrderResult result) {
                // A reply without tips opens no dialog, so the flow stops here without telling the
                // driver.
                if (result != null && result.data != null && result.data.tips != null) {
                    OrderUtils.showErrorOrderFinish(CRMOverlayMapActivity.this, R.drawable.ic_warning, result.data.tips.title, result.data.tips.content, "我了解并确认结束", null, new BottomDialog.ButtonCallback() {//我了解并确认结束
                        @Override
                        public void onClick(BottomDialog bottomDialog) {
                            //显示问题列表
                            OrderUtils.showErrorOrderFinishReasonList(CRMOverlayMapActivity.this, result.data.reason.title, result.data.getReasonItems(),
                                    "取消", "确定", new BottomDialog.ButtonCallback() {
                                        @Override
                                        public void onClick(BottomDialog bottomDialog) {
                                            // Cancel only closes the reason list; no request is
                                            // sent.
                                            bottomDialog.dismiss();
                                        }
                                    }, new BottomDialog.ButtonCallback() {
                                        @Override
                                        public void onClick(final BottomDialog bottomDialog1) {
                                            //提交选择的结束原因
                                            EndErrorOrderResult.ReasonItem reasonItem = (EndErrorOrderResult.ReasonItem) bottomDialog1.getSelectedItem();
                                            // With nothing selected, a toast asks for a reason and
                                            // the list stays open for another try.
                                            if (reasonItem != null) {
                                                RequestParams params2 = new RequestParams();
                                                params2.put("orderId", orderId);
                                                params2.put("endServiceReason", reasonItem.id);
                                                HttpClient2.getInstance().post(CRMOverlayMapActivity.this, CRMOverlayMapActivity.this, ServiceMap.endingAnUnusualOrder, params2, true, new HttpClient2.HttpCallback<BaseResult>() {
                                                    @Override
                                                    public void onHttpStart() {

                                                    }

                                                    @Override
                                                    public void onHttpFail(BaseResult error) {
                                                        if (error != null && error.bstatus.des != null) {
                                                            ToastUtil2.show(error.bstatus.des);
                                                        }
                                                        MobclickAgent.onEvent(CRMOverlayMapActivity.this, "END_SERVICE", "applyReasonFail");
                                                    }

                                                    @Override
                                                    public void onHttpResult(BaseResult result) {
                                                        // The detail web page opens only for a non-null
                                                        // result. The refresh event, dialog dismissal,
                                                        // tracking and finish run on every success callback.
                                                        if (result != null) {
                                                            Map map = new HashMap(1);
                                                            map.put("url", "/order/detail?orderId=" + orderId);
                                                            QrnLauncher.loadQrnPage(CRMOverlayMapActivity.this, "QWebView", map);
                                                        }
                                                        // true forces listeners to refresh, whatever this
                                                        // screen's refreshNeeded holds.
                                                        EventBus.getDefault().post(new TaskIngRefreshOrderStatus(true));
                                                        bottomDialog1.dismiss();
                                                        ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "endError",
                                                                "orderId=" + orderId + "_action=applySuccess" + "_reasonId=" + reasonItem.id + "_driverId=" +
                                                                        DriverApplication.getLoginEngine().getDriverId() + "_from=" + from);

                                                        MobclickAgent.onEvent(CRMOverlayMapActivity.this, "END_SERVICE", "applyReasonSuccess");
                                                        finish();
                                                    }
                                                });
                                                // The "apply" tracking fires right after the request
                                                // is sent, before its reply; the reply's own
                                                // tracking uses "applySuccess".
                                                ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "endError",
                                                        "orderId=" + orderId + "_action=apply" + "_reasonId=" + reasonItem.id + "_driverId=" +
                                                                DriverApplication.getLoginEngine().getDriverId() + "_from=" + from);
                                                MobclickAgent.onEvent(CRMOverlayMapActivity.this, "END_SERVICE", "applyReason");
                                            } else {
                                                ToastUtil2.show("请选择结束原因");
                                            }
                                        }
                                    });
                            // Logged when the driver confirms the tips dialog, just after the
                            // reason list is opened.
                            ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "endError",
                                    "orderId=" + orderId + "_action=read" + "_driverId=" + DriverApplication.getLoginEngine().getDriverId() + "_from=" + from);
                            MobclickAgent.onEvent(CRMOverlayMapActivity.this, "END_SERVICE", "IKnow");
                        }
                    }, null);
                }
            }
        });
        // The "menuClick" tracking runs as soon as the method is called, before the server
        // answers.
        ClickTracker.getInstance().onClick("CRMOverlayMapActivity", "endError",
                "orderId=" + orderId + "_action=menuClick" + "_driverId=" + DriverApplication.getLoginEngine().getDriverId() + "_from=" + from);
        AnalyticsUtils.onEvent(this, "OrderDetailPage");
    }


    @Override
    public TaskListResult.TaskInfo getTaskInfo() {
        return taskInfo;
    }

    @Override
    public int getMapType() {
        // Fixed value: this screen always reports the full-screen map type.
        return OVERLAY_TYPE_MAP;
    }

    @Override
    public void onDialogDismiss() {
        // The navigation chooser callbacks only write log lines.
        QLog.log(QLog.LogTag.map, "navi 选择框消失");

    }

    @Override
    public void onShow() {
        QLog.log(QLog.LogTag.map, "navi 选择框show");
    }
}
