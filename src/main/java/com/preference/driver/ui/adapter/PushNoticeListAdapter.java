/*
 * Shows push messages the caller has read from storage, one row each with title, body and time.
 * Rows arrive only through setRefreshListData, so no request is ever made and a refresh just ends
 * the pending state.
 */
package com.preference.driver.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.JPushInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息列表: 本地保存的推送 (JPushInfo), 每行显示标题、内容和时间. 数据由调用方从数据库读出后通过
 * setRefreshListData 交给列表, 所以没有网络请求, 也没有下一页.
 */
public class PushNoticeListAdapter extends BaseListAdapter<JPushInfo> {

    public PushNoticeListAdapter(Activity context, View contentView, ExpanArrayList<JPushInfo> data, boolean isTopRefreshList) {
        super(context, contentView, data, R.layout.item_push_notice, 0, isTopRefreshList);
    }

    @Override
    protected void doNetRequest(boolean isTop) {
        // A pull or a load-more has nothing to fetch here, so the loading indicator is dismissed
        // at once and the rows stay as they were set.
        hidePendingView();
    }

    @Override
    protected String getEmptyText() {
        return "暂无消息";
    }

    /** 页面销毁时解除列表与适配器的关联 */
    public void onDestory() {
        // Detaching the adapter stops the list from calling back into this object once the page is
        // gone; a null list is skipped.
        if (listView != null) {
            listView.setAdapter(null);
        }
    }

    @Override
    public Object createViewHolder(View view, JPushInfo data) {
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.push_notice_title);
        holder.content = (TextView) view.findViewById(R.id.push_notice_content);
        holder.time = (TextView) view.findViewById(R.id.push_notice_time);
        return holder;
    }

    @Override
    public void bindView(JPushInfo data, int position, View convertView, Object tag) {
        ViewHolder holder = (ViewHolder) tag;
        holder.title.setText(data.getMsgTitle());
        holder.content.setText(data.getMsgContext());
        holder.time.setText(timeOf(data));
    }

    /** 时间戳优先, 没有时用加入队列的时间 */
    private static String timeOf(JPushInfo info) {
        // A non-empty timeStamp string is shown as it stands; a null or empty one falls through to
        // the queue time.
        if (!TextUtils.isEmpty(info.timeStamp)) {
            return info.timeStamp;
        }
        if (info.getAddQueueTime() != null) {
            // The queue time is read as epoch milliseconds and shown as month-day hour:minute;
            // with neither value the row's time is blank.
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(info.getAddQueueTime()));
        }
        return "";
    }

    static class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
    }
}
