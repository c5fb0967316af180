/*
 * Paged list controller for a driver's exam history, built on BaseListController. loadData sends a
 * history request with the driver's phone sign and id. onHttpResult then merges the returned page
 * into dataList and decides whether a "load more" footer or an empty footer is shown. bindView
 * fills each row through an ExamHistoryHolder made by createViewHolder.
 */
package com.preference.driver.ui.activity.exam;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.ExamHistoryResult;
import com.preference.driver.data.response.ExamHistoryResult;
import com.preference.driver.data.response.ExamHistoryResult;
import com.preference.driver.data.send.ExamHistoryParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.toast.ToastUtils;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.adapter.BaseListController;

public final class ExamHistoryAdapter extends BaseListController {

    @Override
    public final Object createViewHolder(View base) {
        ExamHistoryHolder holder = new ExamHistoryHolder();
        holder.nameView = (TextView) base.findViewById(R.id.name);
        holder.dateView = (TextView) base.findViewById(R.id.date);
        holder.resultView = (TextView) base.findViewById(R.id.result);
        holder.makeUpTimeView = (TextView) base.findViewById(R.id.makeup_time);
        holder.descView = (TextView) base.findViewById(R.id.desc);
        // makeUpView wraps the make-up time row, so hiding it hides the time and its label
        // together.
        holder.makeUpView = base.findViewById(R.id.makeup_view);
        return holder;
    }
    
    @Override
    public final void bindView(Object data, int position, View convertView, Object holder) {
        ExamHistoryResult.ExamHistoryItem item = (ExamHistoryResult.ExamHistoryItem)data;
        if (item != null) {
            ExamHistoryHolder h = (ExamHistoryHolder) holder;
            // Rows are numbered from 1: position 0 with name "A" shows "1. A".
            h.nameView.setText((position + 1) + ". " + item.name);
            h.dateView.setText(item.time);
            h.resultView.setText(item.isPass);
            // TextUtils.isEmpty is true for both null and "", so either value hides the make-up
            // row.
            if (TextUtils.isEmpty(item.makeUpTime)) {
                h.makeUpView.setVisibility(View.GONE);
            } else {
                h.makeUpTimeView.setText(item.makeUpTime);
                h.makeUpView.setVisibility(View.VISIBLE);
            }
            // desc is treated as HTML markup, so tags in it are rendered as styling, not shown as
            // text.
            h.descView.setText(Html.fromHtml(item.desc));
        }
    }

    @Override
    public final void onHttpResult(final NetworkTask task) {
        // The base class handles the response first; the code below only acts on a successful
        // task.
        super.onHttpResult(task);
        if (task != null && task.isSuccess()) {
            final ExamHistoryResult result = (ExamHistoryResult) task.result;
            final ExamHistoryParam param = (ExamHistoryParam) task.param;
            if (result != null && result.data != null) {
                ExamHistoryResult.ExamHistory data = result.data;
                // A full page hints at more data. With pagesize 10, a page of 10 keeps the pending
                // footer and a page of 7 removes it.
                if (data != null && data.tests != null && data.tests.size() >= param.pagesize) {
                    showPendingFooter(true);
                } else {
                    showPendingFooter(false);
                }

                // A null page, or an empty page when rows are already shown, counts as no more
                // data: a toast and an empty footer, with the list left as is. An empty first page
                // instead passes through to setDataList.
                final boolean isEmpty = data.tests == null
                        || (data.tests.isEmpty() && dataList.getDataList() != null && dataList.getDataList().size() > 0);
                if (isEmpty) {
                    ToastUtils.showToastResource(context, R.string.pull_no_more_data);
                    addEmptyFooter();
                } else {
                    // direction 1 comes from a down-to-up load and is passed to setDataList as
                    // true. Other directions pass false.
                    dataList.setDataList(param.direction == 1, data.tests);
                    setDataList(dataList);
                }
            }
        }
    }


    @Override
    protected final void loadData(boolean isDownToUP) {
        final ExamHistoryParam param = new ExamHistoryParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        // A down-to-up load sends direction 1 with no cursor. Otherwise it sends direction 0 and
        // resumes after the last loaded exam via getLastCursor.
        if (isDownToUP) {
            param.direction = 1;
        } else {
            param.direction = 0;
            param.lastExamuid = dataList.getLastCursor();
        }

        // The response comes back to onHttpResult, since this controller is passed as the
        // callback.
        NetworkTaskManager.getInstance(context).send(param, ServiceMap.car_qb_drivlevel_exam_testhistory,
                9, this);
    }

    @Override
    protected final String getEmptyHint() {
        // Text shown when the driver has no exam history entries.
        return "您还没有参加过考试";
    }

    public ExamHistoryAdapter(BaseActivity activity, View baseView, ExpanArrayList<ExamHistoryResult.ExamHistoryItem> dataList) {
        // Rows are inflated from item_list_exam_history.
        super(activity, baseView, dataList, R.layout.item_list_exam_history, 0, true);
    }

}
