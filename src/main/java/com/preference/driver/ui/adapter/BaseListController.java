/*
 * Untyped layer over BaseListAdapter for paged lists. It forwards doNetRequest to loadData, drops
 * the item argument from createViewHolder, and routes bindView to an Object-typed version. It
 * keeps items pointing at the shown list, and shows the empty hint through its own reference to
 * R.id.empty, replacing the base class's text-and-icon handling.
 */
package com.preference.driver.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.BaseListData;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.ui.activity.BaseActivity;

import java.util.List;

/**
 * 分页列表控制器 (考试历史, 线路提示): 行不带数据类型, 由子类在 loadData 里要数据 (true 从头, false 下一页),
 * 结果回到 onHttpResult 后用 setDataList 显示. 加载更多的底栏由 showPendingFooter / addEmptyFooter 控制,
 * 空列表时 contentView 中 R.id.empty 的文本 (noItemText) 显示 getEmptyHint.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseListController extends BaseListAdapter {

    /** 当前显示的行 (dataList 里的列表) */
    protected List items;

    /** 空列表提示 */
    protected TextView noItemText;

    public BaseListController(BaseActivity activity, View baseView, ExpanArrayList dataList, int resource,
                              int listMode, boolean isTopRefreshList) {
        super(activity, baseView, dataList, resource, listMode, isTopRefreshList);
        View empty = baseView == null ? null : baseView.findViewById(R.id.empty);
        noItemText = empty instanceof TextView ? (TextView) empty : null;
        // Read after super has replaced a null list with an empty one, so dataList is non-null
        // here.
        items = this.dataList.getDataList();
    }

    /** 向服务器要数据: isDownToUp 为 true 时从头取, 否则接着已有的往后取 */
    protected abstract void loadData(boolean isDownToUp);

    public abstract Object createViewHolder(View view);

    public abstract void bindView(Object data, int position, View convertView, Object holder);

    protected String getEmptyHint() {
        return "暂无数据";
    }

    @Override
    protected void doNetRequest(boolean isTop) {
        loadData(isTop);
    }

    @Override
    public Object createViewHolder(View view, BaseListData data) {
        // Delegates to the one-argument form, so the holder never depends on the first item.
        return createViewHolder(view);
    }

    @Override
    public void bindView(BaseListData data, int position, View convertView, Object holder) {
        // The cast to Object selects the abstract overload; without it, the call would resolve to
        // this same method and recurse.
        bindView((Object) data, position, convertView, holder);
    }

    @Override
    protected String getEmptyText() {
        return getEmptyHint();
    }

    /** 显示列表数据 */
    public void setDataList(ExpanArrayList list) {
        setRefreshListData(list);
    }

    @Override
    public void setRefreshListData(ExpanArrayList list) {
        // Updated before super redraws, so subclasses reading items see the new rows during
        // notifyDataSetChanged.
        items = list.getDataList();
        super.setRefreshListData(list);
    }

    /** show 为 true 时还有下一页, 滑到底部接着加载 */
    public void showPendingFooter(boolean show) {
        setNeedAppending(show);
        // Turning the footer off also clears loading, so a finished last page leaves no pending
        // state.
        if (!show) {
            hidePendingView();
        }
    }

    /** 没有更多数据: 不再加载下一页 */
    public void addEmptyFooter() {
        showPendingFooter(false);
    }

    @Override
    public void handleNoItem(boolean hasItem) {
        // Replaces the base behaviour: the cached noItemText is used and no image is set.
        updateEmptyState(hasItem);
    }

    /** hasItem 为 false 时显示空列表提示 */
    public void updateEmptyState(boolean hasItem) {
        if (noItemText != null) {
            noItemText.setText(getEmptyHint());
            noItemText.setVisibility(hasItem ? View.GONE : View.VISIBLE);
        }
    }
}
