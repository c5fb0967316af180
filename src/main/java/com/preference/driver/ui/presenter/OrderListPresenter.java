/*
 * Shows the order hall. doNetRequest asks ORDER_HALL_LIST for orders of the chosen service types,
 * either from the top or after lastOrderId. onHttpResult merges each reply into the page's
 * dataList, moves the cursor and decides on further paging. Rows reuse TaskListPresenter's holder
 * and row binding, add the pre-money view and open the order detail on tap. handleNetStatusChanged
 * reloads an empty list when the network returns.
 */
package com.preference.driver.ui.presenter;

import android.app.Activity;
import android.view.View;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.TaskListResult$TaskInfoData;
import com.preference.driver.data.send.OrderListParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activity.EmptyActivity;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * 订单大厅列表: 按所选服务类型 (筛选框给出的以逗号分隔的 id, 空为全部) 分页向 ORDER_HALL_LIST 要订单,
 * 行用 item_tasklist 显示, 点开订单详情. 列表对象属于页面, 这里只在原对象上更新, 刷新时保留各单的倒计时.
 */
public class OrderListPresenter extends BaseListAdapter<TaskListResult.TaskInfo> {

    private final BaseFragment fragment;
    private String serviceType = "";
    /** 上一页最后一单, 加载下一页时带上 */
    private String lastOrderId = "";

    public OrderListPresenter(BaseFragment fragment, Activity activity, View contentView,
                              ExpanArrayList<TaskListResult.TaskInfo> list, boolean isTopRefreshList) {
        super(activity, contentView, list, R.layout.item_tasklist, 1, isTopRefreshList);
        this.fragment = fragment;
    }

    /** 筛选出的服务类型, 下一次请求起生效 */
    public void setServiceType(String serviceType) {
        // Null becomes an empty string, which asks for all types; rows already shown are not
        // reloaded here.
        this.serviceType = serviceType == null ? "" : serviceType;
    }

    @Override
    protected void doNetRequest(boolean isTop) {
        OrderListParam param = new OrderListParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.serviceType = serviceType;
        // direction 1 从头取, 0 接着 lastOrderId 往后取
        param.direction = isTop ? 1 : 0;
        // A refresh sends an empty cursor so the server starts over; a next page sends the last
        // order seen.
        param.lastOrderId = isTop ? "" : lastOrderId;
        RequestSender.getInstance(context).startRequest(param, ServiceMap.ORDER_HALL_LIST, 8, this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // Replies to other requests that reach this adapter are dropped after the base handling.
        if (task == null || !(task.param instanceof OrderListParam)) {
            return;
        }
        // If the fragment is no longer added, the reply is dropped so no rows are bound for a page
        // that is gone.
        if (fragment != null && !fragment.isAdded()) {
            return;
        }
        if (!task.isSuccess() || !(task.result instanceof TaskListResult)) {
            // A failure keeps the current rows; handleNoItem is told whether any rows are still
            // shown.
            handleNoItem(getCount() > 0);
            return;
        }
        OrderListParam param = (OrderListParam) task.param;
        TaskListResult$TaskInfoData data = ((TaskListResult) task.result).data;
        if (data == null) {
            handleNoItem(getCount() > 0);
            return;
        }
        ArrayList<TaskListResult.TaskInfo> orders = data.orderList != null ? data.orderList
                : new ArrayList<TaskListResult.TaskInfo>();
        boolean fromTop = param.direction == 1;
        dataList.setDataListAboutTimer(fromTop, orders);
        // Without a server cursor, the list's last cursor becomes the starting point for the next
        // page.
        lastOrderId = data.lastOrderId != null ? data.lastOrderId : dataList.getLastCursor();
        setRefreshListData(dataList);
        // Paging goes on only if the server has not reported the end and the page was full, e.g.
        // pagesize 10 with 10 orders and isEnd false.
        setNeedAppending(!data.isEnd && orders.size() >= param.pagesize);
    }

    /** 网络恢复时空列表重新加载; 断开时收起加载状态 */
    public void handleNetStatusChanged(boolean connected) {
        if (connected) {
            if (getCount() == 0) {
                // Only an empty list reloads, so reconnecting does not replace orders already
                // shown.
                startTopDrag();
            }
        } else {
            hidePendingView();
        }
    }

    @Override
    protected String getEmptyText() {
        return "暂无可接的订单";
    }

    @Override
    public Object createViewHolder(View view, TaskListResult.TaskInfo data) {
        return TaskListPresenter.createRowHolder(view);
    }

    @Override
    public void bindView(final TaskListResult.TaskInfo data, int position, View convertView, Object holderObj) {
        if (data == null) {
            return;
        }
        TaskListPresenter.ViewHolder holder = (TaskListPresenter.ViewHolder) holderObj;
        TaskListPresenter.bindRow(context, holder, data);
        holder.orderRouteLayout.initPreMoneyView(data);
        // The listener is set on every bind; otherwise a recycled row would open the order it
        // showed before.
        holder.taskEntryRoot.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmptyActivity.showOrderDetail(context, data);
            }
        }));
    }
}
