/*
 * Sends route-change and passenger-break reports for an order, using the logged-in driver's phone
 * sign and driver id, and turns the server replies into a toast or a confirm dialog on the owning
 * activity. Every request passes this object as its callback. Each callback first forwards the
 * task to the BaseActivity, and does nothing once that activity is finishing. onHttpResult then
 * branches on the API name of the reply. The private send methods and the dialog's log entry read
 * the taskInfo field, while the public send methods take the task as an argument. The record
 * methods build a LogEntity with the task's sale type and order status and hand it to
 * ClickTracker.
 */
package com.preference.driver.ui.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.ReportResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.ReportParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.BaseActivity;

public class DriverReportView implements Request.RequestCallback {


    public static final int CALL_SERVICE_RES = R.string.call_service;
    public static final int CAR_BREAK_DOWN_RES = R.string.car_break_down;
    public static final int ROUTE_CHANGE_RES = R.string.route_change;
    public static final int PASSENGER_BREAK_RES = R.string.passenger_break;
    public static final int ARRIVE_LATE_RES = R.string.arrive_late;
    public static final int CHANGE_BUS_STOP_RES = R.string.change_bus_stop;
    /**
     * Read by the private send methods and by the passenger-break dialog callback. The public send
     * methods never assign it, so the caller sets it.
     */
    public TaskListResult.TaskInfo taskInfo;

    /**
     * Each menu entry pairs a label string resource with an id resource, which callers can use to
     * tell which entry was clicked.
     */
    public enum DriverReportItem {
        CHANGE_OUT(R.string.reassignment_online, R.id.tag_menu_change_out),
        CALL_SERVICE(R.string.call_service, R.id.tag_menu_online_kefu),
        CAR_BREAK_DOWN(R.string.car_break_down, R.id.tag_menu_car_break_down),
        ROUTE_CHANGE(R.string.route_change, R.id.tag_menu_route_change),
        PASSENGER_BREAK(R.string.passenger_break, R.id.tag_menu_passenger_break),
        ARRIVE_LATE(R.string.arrive_late, R.id.tag_menu_arrive_late),
        CHANGE_BUS_STOP(R.string.change_bus_stop, R.id.tag_menu_change_bus_stop),
        END_THE_ORDER(R.string.end_the_order, R.id.tag_menu_end_the_order),
        END_THE_FLGHT(R.string._end_the_flight, R.id.tag_menu_end_the_flight),
        END_THE_MORE(R.string._end_the_more,R.id.tag_menu_end_the_more);
        int nameStringID;
        int clickID;

        DriverReportItem(int nameStringID, int clickID) {
            this.nameStringID = nameStringID;
            this.clickID = clickID;
        }
        public int getNameStringID() {
            return nameStringID;
        }
        public int getClickID() {
            return clickID;
        }

    }

    /**
     * Target of every forwarded network callback and the context for toasts, dialogs and strings.
     */
    BaseActivity activity;

    /**
     * The cast fails with ClassCastException unless the context passed in is a BaseActivity.
     */
    public DriverReportView(Context activity) {
        this.activity = (BaseActivity) activity;
    }

    /**
     * Builds a fresh instance on every call; nothing is cached or shared.
     */
    public static DriverReportView getInstace(Context activity) {
        DriverReportView driverReport = new DriverReportView(activity);
        return driverReport;
    }

    private void sendRouteChangeReport() {
        ReportParam param = new ReportParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = taskInfo.orderId;
        // Passing this as the callback routes the reply to onHttpResult, where it becomes the
        // wait-for-passenger toast.
        RequestSender.getInstance(activity).startRequest(param, ServiceMap.ROUTE_CHANGE_REPORT, 10, this);
    }

    /**
     * Same request as sendRouteChangeReport, but the order id comes from the given task instead of
     * the taskInfo field.
     */
    public void routeChangeReport(TaskListResult.TaskInfo task) {

        ReportParam param = new ReportParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = task.orderId;
        RequestSender.getInstance(activity).startRequest(param, ServiceMap.ROUTE_CHANGE_REPORT, 10, this);
    }

    private void sendRouteChangeReportFor(Activity act, TaskListResult.TaskInfo task) {

        ReportParam param = new ReportParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = task.orderId;
        // Only the request sender is built from act; the callback is still this, so results are
        // shown on the constructor's activity.
        RequestSender.getInstance(act).startRequest(param, ServiceMap.ROUTE_CHANGE_REPORT, 10, this);
    }

    private void sendPassengerBreakTips() {
        ReportParam param = new ReportParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = taskInfo.orderId;
        RequestSender.getInstance(activity).startRequest(param, ServiceMap.PASSENGER_BREAK_TIPS, 10, this);
    }

    /**
     * Despite its name this sends a request and returns nothing; the tips arrive asynchronously in
     * onHttpResult.
     */
    public void getPassengerBreakTips(TaskListResult.TaskInfo task) {
        ReportParam param = new ReportParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = task.orderId;
        RequestSender.getInstance(activity).startRequest(param, ServiceMap.PASSENGER_BREAK_TIPS, 10, this);
    }

    @Override
    public void onHttpResult(final NetworkTask task) {
        // Skips all UI work once the activity is gone or finishing, since showing a toast or
        // dialog there is pointless.
        if (activity == null || activity.isFinishing()) return;
        // The base activity sees every result, success or failure, before the report-specific
        // handling below.
        activity.onHttpResult(task);
        if (task.isSuccess()) {
            // Replies are told apart by comparing API names, because one callback serves both
            // report types.
            if (task.serviceMap.getAPIName().equals(ServiceMap.ROUTE_CHANGE_REPORT.getAPIName())) {
                ToastUtil2.show(activity, activity.getString(R.string.wait_passenger_confirm));
            } else if (task.serviceMap.getAPIName().equals(ServiceMap.PASSENGER_BREAK_TIPS.getAPIName())) {
                final ReportResult result = (ReportResult) task.result;
                // Any missing field ends handling silently, which also keeps the unboxing of
                // isArrive in the switch from meeting null.
                if (result == null || result.data == null || result.data.isArrive == null || result.data.content == null)
                    return;
                if ("".equals(result.data.content)) return;
                // Only 0 and 1 are handled; any other isArrive value shows nothing.
                switch (result.data.isArrive) {
                    // For 0, the server text is only shown as a long toast.
                    case 0:
                        ToastUtil2.show(activity, result.data.content, Toast.LENGTH_LONG);
                        break;
                    // For 1, the driver must confirm; the positive button opens online customer
                    // service.
                    case 1:
                        String title = activity.getString(R.string.passenger_break_confirm);
                        String content = result.data.content;
                        String positive = activity.getString(R.string.contact_servicer);
                        String negative = activity.getString(R.string.cancel);
                        DialogUtils.showConfirmDialog(activity, positive, negative,
                                content, title, new ConfirmCallback() {
                                    @Override
                                    public void callback(boolean isPositive) {
                                        if (isPositive) {
                                            KefuNavigator.jump2OnlineKefu(activity);
                                        }
                                        // Logs the choice for both buttons, using the taskInfo
                                        // field rather than the task the request was sent for;
                                        // nothing is logged while that field is null.
                                        DriverReportView.this.recordDriverReportConfirm("DriverReportView", LogEntity.LogName.PassengerBreakConfirm, taskInfo, isPositive);
                                    }
                                });
                        break;
                }
            }
        }
    }

    @Override
    public void onHttpStart(NetworkTask task) {
        if (activity == null || activity.isFinishing()) return;
        activity.onHttpStart(task);
    }

    @Override
    public void onHttpProgress(Integer integer) {
        if (activity == null || activity.isFinishing()) return;
        activity.onHttpProgress(integer);
    }


    /**
     * @description driver report
     */
    public void recordDriverReport(Object objCaller, LogEntity.LogName subName, TaskListResult.TaskInfo task) {
        // A null task logs nothing. A String caller is used as the main name as is; any other
        // caller contributes its class's simple name. A null caller leaves the main name unset.
        if (task != null) {
            LogEntity log = new LogEntity();
            if (objCaller != null) {
                if (objCaller instanceof String) {
                    log.MainName = (String) objCaller;
                } else
                    log.MainName = objCaller.getClass().getSimpleName();
            }
            log.subName = subName;
            log.putExtras(LogEntity.LogName.saleType, task.saleType);
            log.putExtras(LogEntity.LogName.status, task.orderStatus);

            ClickTracker.getInstance().onLog(log);
        }
    }

    public void recordDriverReportConfirm(Object objCaller, LogEntity.LogName subName, TaskListResult.TaskInfo task,
                                          Boolean isConfirm) {
        if (task != null) {
            LogEntity log = new LogEntity();
            if (objCaller != null) {
                if (objCaller instanceof String) {
                    log.MainName = (String) objCaller;
                } else
                    log.MainName = objCaller.getClass().getSimpleName();
            }
            log.subName = subName;
            log.putExtras(LogEntity.LogName.saleType, task.saleType);
            log.putExtras(LogEntity.LogName.status, task.orderStatus);
            // isConfirm is unboxed here, so callers must not pass null.
            log.putExtras(LogEntity.LogName.dialogConfirm, isConfirm.booleanValue());
            ClickTracker.getInstance().onLog(log);
        }
    }
}
