/*
 * Pages line tips for the logged-in driver into a list. loadData asks either for a fresh page or
 * for the page after the stored cursor. onHttpResult saves the new cursor and total, merges the
 * page and decides whether the loading footer stays. bindView fills each row from a LineItem.
 */
package com.preference.driver.ui.activity.line;

import android.view.View;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.LineTipsListResult;
import com.preference.driver.data.send.LineTipsListParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.toast.ToastUtils;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.adapter.BaseListController;

public final class LineTipsListAdapter extends BaseListController {

    /**
     * Cursor from the last page received. It is sent only on load-more requests and stays null
     * until a page arrives.
     */
    String lastLineCode;
    /**
     * Server-reported total. It is compared with the held list size to stop paging.
     */
    int count;

    public LineTipsListAdapter(BaseActivity activity, View v,
                               ExpanArrayList<LineTipsListResult.LineItem> dataList) {
        super(activity, v, dataList, R.layout.item_list_line_tips, 0, true);
    }

    @Override
    protected final void loadData(boolean refresh) {
        LineTipsListParam param = new LineTipsListParam();
        param.phoneSign = DriverApplication.getLoginEngine().g();
        param.driverId = DriverApplication.getLoginEngine().i();
        // A refresh sends direction 1 with no cursor. A load-more sends direction 0 plus the
        // previous cursor.
        if (refresh) {
            param.direction = 1;
        } else {
            param.direction = 0;
            param.lastLineCode = lastLineCode;
        }
        NetworkTaskManager.getInstance(context).send(param, ServiceMap.lineTips_list, 9, this);
    }

    @Override
    public final void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);

        // A failed task leaves the list as it is. Only status code Integer.MIN_VALUE shows the
        // server's description as an error toast.
        if (task == null || !task.isSuccess()) {
            updateEmptyState(false);
            if (task != null && task.result != null && task.result.bstatus != null) {
                if (task.result.bstatus.code == Integer.MIN_VALUE) {
                    ToastUtils.showError(context, task.result.bstatus.des);
                }
            }

            return;
        }
        LineTipsListResult result = (LineTipsListResult) task.result;
        if (result == null) {
            return;
        }
        LineTipsListParam param = (LineTipsListParam) task.param;
        LineTipsListResult.LineTipsList lineData = result.data;
        // The footer is shown only when the page carries a list.
        showPendingFooter((lineData != null && lineData.lineList != null));
        if (lineData != null && lineData.lineList != null) {
            lastLineCode = lineData.lastLineCode;
            count = lineData.count;
            // An empty page after more than three held items ends paging and skips the merge. With
            // 12 held items this path is taken, while with 2 held items the code falls through.
            if (lineData.lineList.isEmpty() && (dataList.getDataList() != null && dataList
                    .getDataList().size() > 3)) {
                ToastUtils.showToast(context, "没有更多了");
                addEmptyFooter();
                return;
            }

            dataList.setDataList(param.direction == 1, lineData.lineList);
            // For example, a total of 25 with 25 held items hides the footer.
            if (dataList.getDataList() != null && dataList.getDataList().size() >= count) {
                showPendingFooter(false);
            }

            setDataList(dataList);
        } else if (count == 0) {
            // Reached only when no list came back and no total has been stored yet.
            updateEmptyState(false);
        }
    }

    @Override
    public final void updateEmptyState(boolean showEmpty) {
        // Visibility depends only on whether items is empty, whatever the argument is.
        boolean show = items.size() == 0;
        int empty = show ? View.VISIBLE : View.GONE;
        if (noItemText != null) {
            noItemText.setText("暂无线路");
            noItemText.setVisibility(empty);
        }
    }

    @Override
    public final Object createViewHolder(View view) {
        LineTipsViewHolder holder = new LineTipsViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.fromView = (TextView) view.findViewById(R.id.from);
        holder.redIcon = view.findViewById(R.id.red_ico);
        return holder;
    }

    @Override
    public final void bindView(Object object, int position, View view, Object holder) {
        LineTipsListResult.LineItem data = (LineTipsListResult.LineItem) object;
        if (data != null) {
            LineTipsViewHolder h = (LineTipsViewHolder) holder;
            h.titleView.setText(data.lineName);
            h.nameView.setText(data.lineTypeName);
            h.fromView.setText(data.areaNameList);
            // INVISIBLE keeps the icon's space in the row.
            h.redIcon.setVisibility(data.view ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
