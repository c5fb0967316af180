/*
 * Lists one month's rating details of a single kind, chosen by type, under an optional header of a
 * tip line and tags. Rows show date, comment, tags and a new-item mark. Paging is switched off at
 * construction, and load requests only end the pending state.
 */
package com.preference.driver.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.UserRatingResult;

import java.util.List;

/**
 * 评价列表: 一个月的好评 (type 0) 或中差评 (type 1) 明细. 整月的数据由 UserRatingsActivity 一次请求拿到,
 * 所以列表没有下一页; 列表头显示提示语和该类评价的标签 (initHeaderView / removeHeaderView).
 */
public class RatingListAdapter extends BaseListAdapter<UserRatingResult.Detail> {
    private final int type;
    private View headerView;

    public RatingListAdapter(Activity context, View contentView, ExpanArrayList<UserRatingResult.Detail> data,
                             int type, int resource, int listMode, boolean isTopRefreshList) {
        super(context, contentView, data, resource, listMode, isTopRefreshList);
        this.type = type;
        // With appending off the list never asks for a next page, so the caller must hand in the
        // whole month's rows.
        setNeedAppending(false);
    }

    @Override
    protected void doNetRequest(boolean isTop) {
        hidePendingView();
    }

    @Override
    protected String getEmptyText() {
        // Only GOOD_RATING gives the good-rating text; every other type value gets the
        // mid/bad-rating text.
        return type == UserRatingResult.Detail.GOOD_RATING ? "本月暂无好评" : "本月暂无中差评";
    }

    /** 列表头: tips 一行, 下面是标签 (以空格隔开); 已有列表头时先换掉 */
    public void initHeaderView(List<String> tags, String tips) {
        // Dropping the old header first keeps repeated calls from stacking headers; with no list
        // the call still clears the old reference and returns.
        removeHeaderView();
        if (listView == null) {
            return;
        }
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        TextView tipsView = new TextView(context);
        tipsView.setId(R.id.rating_header_tips);
        tipsView.setText(tips);
        header.addView(tipsView);
        TextView tagsView = new TextView(context);
        tagsView.setId(R.id.rating_header_tags);
        // Tags are joined by two spaces, e.g. [clean, on time] becomes "clean  on time"; null tags
        // give an empty line.
        tagsView.setText(tags == null ? "" : TextUtils.join("  ", tags));
        header.addView(tagsView);
        headerView = header;
        // The false flag adds the header as a non-selectable list item.
        listView.addHeaderView(headerView, null, false);
    }

    public void removeHeaderView() {
        if (headerView != null && listView != null) {
            listView.removeHeaderView(headerView);
        }
        headerView = null;
    }

    @Override
    public Object createViewHolder(View view, UserRatingResult.Detail data) {
        ViewHolder holder = new ViewHolder();
        holder.date = (TextView) view.findViewById(R.id.rating_date);
        holder.comment = (TextView) view.findViewById(R.id.rating_comment);
        holder.tags = (TextView) view.findViewById(R.id.rating_tags);
        holder.newFlag = view.findViewById(R.id.rating_new_flag);
        return holder;
    }

    @Override
    public void bindView(UserRatingResult.Detail data, int position, View convertView, Object tag) {
        ViewHolder holder = (ViewHolder) tag;
        holder.date.setText(data.date);
        holder.comment.setText(data.comment);
        // An empty comment hides its line instead of leaving a blank gap; visibility is set both
        // ways because rows are recycled.
        holder.comment.setVisibility(TextUtils.isEmpty(data.comment) ? View.GONE : View.VISIBLE);
        holder.tags.setText(data.tagList == null ? "" : TextUtils.join("  ", data.tagList));
        // The null check comes before the comparison with 1, so a missing flag hides the mark
        // instead of failing on unboxing.
        holder.newFlag.setVisibility(data.newFlag != null && data.newFlag == 1 ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder {
        TextView date;
        TextView comment;
        TextView tags;
        View newFlag;
    }
}
