/*
 * Shows the driver's leave history page by page. doNetRequest builds the request from the login's
 * phone sign and driver id. onHttpResult either starts a new list or appends to the current one,
 * then decides whether another page may follow. The page number and the refresh flag are kept in
 * fields from request to reply. Rows show the period, type, reason and any reassignment cost.
 */
package com.preference.driver.ui.list;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.AskForLeaveListResult;
import com.preference.driver.data.response.AskForLeaveResult;
import com.preference.driver.data.send.AskForLeaveListParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * 请假历史列表: 按页 (每页 AskForLeaveListParam.pageSize 条) 向 ASK_FOR_LEAVE_LIST 要数据.
 * doNetRequest(true) 从第一页重新加载, doNetRequest(false) 接着下一页; 一页不满时不再加载.
 */
public class PagedListHelper extends BaseListAdapter<AskForLeaveResult.Holiday> {
    private int page;
    private boolean requestTop;

    public PagedListHelper(Activity context, View contentView, ExpanArrayList<AskForLeaveResult.Holiday> data,
                           int resource, int listMode, boolean isTopRefreshList) {
        super(context, contentView, data, resource, listMode, isTopRefreshList);
    }

    @Override
    public void doNetRequest(boolean isTop) {
        AskForLeaveListParam param = new AskForLeaveListParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        // A refresh asks for page 1; a next page asks for one past the last page that arrived,
        // e.g. 3 after page 2.
        param.page = isTop ? 1 : page + 1;
        // This flag is read when the reply comes back, to choose between replacing the list and
        // appending to it.
        requestTop = isTop;
        RequestSender.getInstance(context).startRequest(param, ServiceMap.ASK_FOR_LEAVE_LIST, 0, this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // A failed or foreign reply returns after the base handling and leaves the list and page
        // unchanged.
        if (!task.isSuccess() || !(task.result instanceof AskForLeaveListResult)) {
            return;
        }
        AskForLeaveListResult result = (AskForLeaveListResult) task.result;
        ArrayList<AskForLeaveResult.Holiday> holidays = result.data == null ? null : result.data.holidays;
        if (holidays == null) {
            holidays = new ArrayList<AskForLeaveResult.Holiday>();
        }
        // page is taken from the request that answered, not counted locally, so after a failed
        // load-more the same page is asked for again.
        page = ((AskForLeaveListParam) task.param).page;
        // A refresh builds a fresh list; a next page adds to the current dataList.
        ExpanArrayList<AskForLeaveResult.Holiday> list = requestTop ? new ExpanArrayList<AskForLeaveResult.Holiday>() : dataList;
        list.setDataList(false, holidays);
        setRefreshListData(list);
        // A full page allows another load, e.g. 20 rows with pageSize 20; 7 rows end paging.
        setNeedAppending(holidays.size() >= ((AskForLeaveListParam) task.param).pageSize);
    }

    @Override
    protected String getEmptyText() {
        return "暂无请假记录";
    }

    @Override
    public Object createViewHolder(View view, AskForLeaveResult.Holiday data) {
        ViewHolder holder = new ViewHolder();
        holder.time = (TextView) view.findViewById(R.id.leave_time);
        holder.type = (TextView) view.findViewById(R.id.leave_type);
        holder.reason = (TextView) view.findViewById(R.id.leave_reason);
        holder.cost = (TextView) view.findViewById(R.id.leave_cost);
        return holder;
    }

    @Override
    public void bindView(AskForLeaveResult.Holiday data, int position, View convertView, Object tag) {
        ViewHolder holder = (ViewHolder) tag;
        holder.time.setText(data.startTime + " ~ " + data.endTime);
        holder.type.setText(data.operateTypeName);
        holder.reason.setText(data.reason);
        // The cost line shows only for a positive reassignment count, e.g. 2 and 30 give "改派 2 单,
        // 30 元"; a null cost drops the amount part.
        if (data.reDspNum != null && data.reDspNum > 0) {
            holder.cost.setText("改派 " + data.reDspNum + " 单" + (data.reDspCost == null ? "" : ", " + data.reDspCost + " 元"));
            holder.cost.setVisibility(View.VISIBLE);
        } else {
            holder.cost.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        TextView time;
        TextView type;
        TextView reason;
        TextView cost;
    }
}
