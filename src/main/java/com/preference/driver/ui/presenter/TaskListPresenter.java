/*
 * Loads one task tab for the driver or for a team member. doNetRequest sends the tab's task type
 * and the paging cursor to MY_TASKLIST. onHttpResult clears the list on a refresh, fills it, moves
 * the cursor, sets paging and reports the total to the fragment's tab. Rows are built by
 * createRowHolder and bindRow, which OrderListPresenter reuses, plus extra money or reason views
 * per tab. After onDestory sets the destroyed flag, no further requests are sent and no further
 * replies are handled.
 */
package com.preference.driver.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.TaskListResult$TaskInfoData;
import com.preference.driver.data.send.TaskListParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.ui.activity.crm.PaymentActivity;
import com.preference.driver.ui.activity.crm.PaymentTaxiActivity;
import com.preference.driver.ui.activity.crm.WaitFUserPayActivity;
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity;
import com.preference.driver.ui.activity.fragment.TaskListFragment;
import com.preference.driver.ui.activity.line.LineServiceActivity;
import com.preference.driver.ui.adapter.BaseListAdapter;
import com.preference.driver.ui.view.OrderRouteLayout;

import java.util.ArrayList;

/**
 * 任务列表 (进行中, 已完成, 待支付, 已中止) 的一页: 按 listType 向 MY_TASKLIST 要数据, 行用 item_tasklist 显示.
 * 列表对象属于 TaskListFragment, 这里只在原对象上更新; 刷新时把服务器给出的总数交回页面的标签.
 * 自己的任务 (memberId 为 MY_TASK_MEMBER_ID) 行可点开订单; 伙伴的任务只看不点; 已删除的伙伴不再请求.
 */
public class TaskListPresenter extends BaseListAdapter<TaskListResult.TaskInfo> {

    private final TaskListFragment fragment;
    /**
     * Tab index from TaskListFragment; it picks the server task type, the empty text, the tab
     * counter and the extra row views.
     */
    private final int listType;
    /**
     * Equal to MY_TASK_MEMBER_ID for the driver's own tasks; any other value is sent as the driver
     * id to load that member's tasks.
     */
    private final int memberId;
    /**
     * For a deleted member, requests are replaced by an empty-state update.
     */
    private final boolean memberDeleted;
    /** 上一页最后一单, 加载下一页时带上 */
    private String lastOrderId = "";
    private boolean destroyed;

    public TaskListPresenter(TaskListFragment fragment, Activity activity, View contentView,
                             ExpanArrayList<TaskListResult.TaskInfo> list, int listType, int memberId,
                             boolean memberDeleted, boolean loadNow) {
        super(activity, contentView, list, R.layout.item_tasklist, 1, true);
        this.fragment = fragment;
        this.listType = listType;
        this.memberId = memberId;
        this.memberDeleted = memberDeleted;
        // With loadNow false, the first load waits for a pull or for a reconnect that finds the
        // list empty.
        if (loadNow) {
            startTopDrag();
        }
    }

    /** 页签序号换成服务器的任务类型: 2 已完成, 3 中止, 4 待支付, 5 进行中 */
    private int getTaskType() {
        // Any tab not listed, the ongoing tab included, asks for ongoing tasks.
        switch (listType) {
            case TaskListFragment.TASK_DONE_LIST:
                return TaskListParam.DONE_TASK;
            case TaskListFragment.TASK_WAIT_FOR_PAY_LIST:
                return TaskListParam.WAITING_PAY;
            case TaskListFragment.TASK_TERMINATE_LIST:
                return TaskListParam.TERMINATE_TASK;
            default:
                return TaskListParam.ING_TASK;
        }
    }

    private boolean isMyTask() {
        return memberId == TaskListFragment.MY_TASK_MEMBER_ID;
    }

    @Override
    public void doNetRequest(boolean isTop) {
        if (destroyed) {
            return;
        }
        // No request is sent for a deleted member; the pending state is ended and the empty state
        // is set from the current row count.
        if (memberDeleted) {
            hidePendingView();
            handleNoItem(getCount() > 0);
            return;
        }
        TaskListParam param = new TaskListParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        // Own tasks use the login's driver id; a member's tasks use memberId in its place.
        param.driverId = isMyTask() ? DriverApplication.getLoginEngine().getDriverId() : memberId;
        param.type = getTaskType();
        // direction 1 从头取, 0 接着 lastorderId 往后取
        param.direction = isTop ? 1 : 0;
        // On this param the field is lastorderId, unlike OrderListParam's lastOrderId; a refresh
        // sends an empty cursor.
        param.lastorderId = isTop ? "" : lastOrderId;
        RequestSender.getInstance(context).startRequest(param, ServiceMap.MY_TASKLIST, 8, this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // The base class still sees every reply, but after onDestory, or for other requests,
        // nothing else changes.
        if (destroyed || task == null || !(task.param instanceof TaskListParam)) {
            return;
        }
        if (!task.isSuccess() || !(task.result instanceof TaskListResult)) {
            // A failed reply keeps the current rows and only updates the empty state.
            handleNoItem(getCount() > 0);
            return;
        }
        TaskListParam param = (TaskListParam) task.param;
        TaskListResult$TaskInfoData data = ((TaskListResult) task.result).data;
        if (data == null) {
            handleNoItem(getCount() > 0);
            return;
        }
        ArrayList<TaskListResult.TaskInfo> orders = data.orderList != null ? data.orderList
                : new ArrayList<TaskListResult.TaskInfo>();
        boolean fromTop = param.direction == 1;
        // The list is cleared before a refresh fills it, so tasks gone from the server do not
        // linger; the list object itself stays the fragment's.
        if (fromTop) {
            dataList.clear();
        }
        dataList.setDataList(fromTop, orders);
        // Without a server cursor, dataList.getLastCursor supplies the next page's starting point.
        lastOrderId = data.lastOrderId != null ? data.lastOrderId : dataList.getLastCursor();
        setRefreshListData(dataList);
        // More pages load only if isEnd is false and a full page arrived, e.g. with pagesize 10,
        // 10 rows continue and 6 rows stop.
        setNeedAppending(!data.isEnd && orders.size() >= param.pagesize);
        // The tab counter changes only on a refresh, so loading further pages never rewrites it.
        if (fromTop) {
            updateTabCount(data.count);
        }
    }

    /** 刷新时服务器给出的总数写回页面上本页签的数目 */
    private void updateTabCount(int count) {
        if (fragment == null) {
            return;
        }
        // An unknown tab index updates no counter.
        switch (listType) {
            case TaskListFragment.TASK_ING_LIST:
                fragment.setIngCount(count);
                break;
            case TaskListFragment.TASK_DONE_LIST:
                fragment.setDoneCount(count);
                break;
            case TaskListFragment.TASK_WAIT_FOR_PAY_LIST:
                fragment.setwait4payCount(count);
                break;
            case TaskListFragment.TASK_TERMINATE_LIST:
                fragment.setAbortCount(count);
                break;
        }
    }

    /** 网络恢复时空列表重新加载; 断开时收起加载状态 */
    public void handleNetStatusChanged(boolean connected) {
        if (destroyed) {
            return;
        }
        if (connected) {
            // Only an empty list reloads on reconnect, so rows already shown are kept.
            if (getCount() == 0) {
                startTopDrag();
            }
        } else {
            hidePendingView();
        }
    }

    /** 页面视图销毁: 之后到达的结果不再处理 */
    public void onDestory() {
        // The flag is set first, so replies arriving during teardown are ignored; detaching the
        // adapter stops further row binding.
        destroyed = true;
        hidePendingView();
        if (listView != null) {
            listView.setAdapter(null);
        }
    }

    @Override
    protected String getEmptyText() {
        switch (listType) {
            case TaskListFragment.TASK_DONE_LIST:
                return "暂无已完成的任务";
            case TaskListFragment.TASK_WAIT_FOR_PAY_LIST:
                return "暂无待支付的任务";
            case TaskListFragment.TASK_TERMINATE_LIST:
                return "暂无已取消的任务";
            default:
                return "暂无进行中的任务";
        }
    }

    @Override
    public Object createViewHolder(View view, TaskListResult.TaskInfo data) {
        return createRowHolder(view);
    }

    /** item_tasklist 一行的视图, 订单大厅也用 */
    static ViewHolder createRowHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.date = (TextView) view.findViewById(R.id.task_date);
        holder.week = (TextView) view.findViewById(R.id.task_week);
        holder.time = (TextView) view.findViewById(R.id.task_time);
        holder.serviceType = (ImageView) view.findViewById(R.id.task_service_type);
        holder.taskEntryRoot = (LinearLayout) view.findViewById(R.id.task_entry_root);
        holder.taskStatusRoot = view.findViewById(R.id.task_status_root);
        holder.takenTimeLayout = view.findViewById(R.id.order_taken_time_layout);
        holder.orderRouteLayout = (OrderRouteLayout) view.findViewById(R.id.order_route_layout);
        return holder;
    }

    /** 服务类型图标, 用车日期/星期/时间, 路线和状态 */
    static void bindRow(Activity context, ViewHolder holder, TaskListResult.TaskInfo data) {
        // -1 means the service type has no icon; the image is then hidden instead of keeping a
        // recycled row's icon.
        int serviceIcon = ServiceConstant.getImageResourceByServcieType(data.serviceType);
        if (serviceIcon != -1) {
            holder.serviceType.setVisibility(View.VISIBLE);
            holder.serviceType.setImageResource(serviceIcon);
        } else {
            holder.serviceType.setVisibility(View.GONE);
        }
        holder.date.setText(DateUtils.formatDriverDate(context, data.bookTime));
        holder.week.setText(DateUtils.formatDriverWeek(context, data.bookTime));
        holder.time.setText(DateUtils.formatDriverTime(context, data.bookTime));
        // 改过的用车时间标红
        holder.time.setTextColor(context.getResources().getColor(
                data.bookTimeChanged ? R.color.red_light : R.color.order_time));

        holder.orderRouteLayout.initRouteView(data);
        holder.orderRouteLayout.initMultiTipsView(data, false);
        holder.orderRouteLayout.initOrderStatusView(data);
        // The status and taken-time areas are hidden on every bind; neither list shows them in its
        // rows.
        holder.taskStatusRoot.setVisibility(View.GONE);
        holder.takenTimeLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindView(final TaskListResult.TaskInfo data, int position, View convertView, Object holderObj) {
        if (data == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) holderObj;
        bindRow(context, holder, data);
        // Done and awaiting-payment rows add the total, terminated rows add the reason and
        // penalty, and ongoing rows add nothing.
        switch (listType) {
            case TaskListFragment.TASK_DONE_LIST:
            case TaskListFragment.TASK_WAIT_FOR_PAY_LIST:
                holder.orderRouteLayout.initTotalMoneyView(data);
                break;
            case TaskListFragment.TASK_TERMINATE_LIST:
                holder.orderRouteLayout.initReasonView(data);
                holder.orderRouteLayout.initPenalMoneyView(data);
                break;
            default:
                break;
        }

        // setOnClickListener marks a view clickable even when the listener is null, so
        // setClickable(false) has to come after it.
        if (!isMyTask()) {
            holder.taskEntryRoot.setOnClickListener(null);
            holder.taskEntryRoot.setClickable(false);
            return;
        }
        holder.taskEntryRoot.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTask(data);
            }
        }));
    }

    /**
     * 已开始的订单不能再点开; 列表里有别的单已开始时提示先处理那一单.
     * 6 去收款, 7 等乘客支付, 线路单进线路服务, 其余进订单地图.
     */
    private void openTask(TaskListResult.TaskInfo data) {
        // A tap on the started task itself returns silently, without the toast the loop below
        // gives for other rows.
        if (data.isStarted == 1) {
            return;
        }
        // The scan covers every loaded row, on screen or not, and any started task blocks opening
        // this one.
        for (TaskListResult.TaskInfo info : dataList.getDataList()) {
            if (info != null && info.isStarted == 1) {
                ToastUtil2.showFailed(context, context.getString(R.string.task_start_other));
                return;
            }
        }
        if (data.orderStatus == 6) {
            // Taxi car types open the taxi payment page with id, service type and price fields;
            // other car types get the whole task.
            if (DriverApplication.getLoginEngine().isTaxiCarType()) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", data.orderId);
                bundle.putInt("serviceType", data.serviceType);
                bundle.putInt("predictFix", data.predictAsFixed);
                bundle.putString("fixPrice", data.preDicPrice);
                PaymentTaxiActivity.show(context, bundle);
            } else {
                PaymentActivity.show(context, data);
            }
        } else if (data.orderStatus == 7) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", data.orderId);
            // The fee is sent as 0.0 rather than taken from the task.
            bundle.putDouble("totalfee", 0.0);
            bundle.putInt("predictFix", data.predictAsFixed);
            WaitFUserPayActivity.show(context, bundle);
        } else if (data.saleType == 2) {
            LineServiceActivity.show(context, data);
        } else {
            CRMOverlayMapActivity.show(context, data);
        }
    }

    static class ViewHolder {
        TextView date;
        TextView week;
        TextView time;
        ImageView serviceType;
        LinearLayout taskEntryRoot;
        View taskStatusRoot;
        View takenTimeLayout;
        OrderRouteLayout orderRouteLayout;
    }
}
