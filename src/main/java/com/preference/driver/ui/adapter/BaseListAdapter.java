/*
 * Base adapter for paged lists backed by an ExpanArrayList. The constructor finds the first
 * ListView inside contentView, sets itself as that list's adapter, and requests the next page when
 * scrolling settles on the last row. A loading flag blocks scroll-triggered page loads while a
 * request is outstanding. The flag is set when a request starts and cleared in onHttpResult,
 * setRefreshListData or hidePendingView. Subclasses supply the request, the row holder and the row
 * binding. Rows are inflated once per recycled view and rebound on every getView.
 */
package com.preference.driver.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.BaseListData;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;

/**
 * 列表页的适配器: 把 ExpanArrayList 的数据按 resource 布局显示在 contentView 中的 ListView 上,
 * 通过 doNetRequest 向服务器要数据 (true 刷新, false 加载更多). listMode 不为 0 (或调用方 setNeedAppending(true)) 时司机滑到底部自动加载更多.
 * 空列表时在 contentView 中的 R.id.empty 文本上显示 getEmptyText / getEmptyImageRes.
 */
public abstract class BaseListAdapter<T extends BaseListData> extends BaseAdapter implements Request.RequestCallback {
    protected Activity context;
    protected View contentView;
    protected ListView listView;
    protected ExpanArrayList<T> expanList;
    /** 与 expanList 为同一个列表 */
    protected ExpanArrayList<T> dataList;
    protected int resource;
    protected int listMode;
    protected boolean isTopRefreshList;
    /**
     * Starts true for any non-zero listMode; setNeedAppending can change it later.
     */
    private boolean needAppending;
    /**
     * Guards only the scroll path; startTopDrag sends its request regardless of this flag.
     */
    private boolean loading;

    public BaseListAdapter(Activity context, View contentView, ExpanArrayList<T> data, int resource, int listMode, boolean isTopRefreshList) {
        this.context = context;
        this.contentView = contentView;
        // A null list becomes an empty one, so getCount and the first render work before any data
        // arrives.
        this.expanList = this.dataList = data != null ? data : new ExpanArrayList<T>();
        this.resource = resource;
        this.listMode = listMode;
        this.isTopRefreshList = isTopRefreshList;
        this.needAppending = listMode != 0;
        // If no ListView is found, the adapter is never attached and scroll loading is never set
        // up.
        listView = findListView(contentView);
        if (listView != null) {
            listView.setAdapter(this);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // the driver's scroll came to rest on the last row
                    if (scrollState == SCROLL_STATE_IDLE && needAppending && !loading && view.getCount() > 0
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        // Set before the request so another idle event on the last row does not
                        // send a second page request. For example, with 20 rows and position 19
                        // visible, one load is triggered.
                        loading = true;
                        doNetRequest(false);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        }
    }

    /**
     * Returns the view itself when it is a ListView. Otherwise it returns the first ListView found
     * depth-first, searching each child's whole subtree before moving to the next sibling.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 向服务器要数据, 结果回到 onHttpResult */
    protected abstract void doNetRequest(boolean isTop);

    public abstract Object createViewHolder(View view, T data);

    public abstract void bindView(T data, int position, View convertView, Object holder);

    protected String getEmptyText() {
        return "暂无数据";
    }

    protected int getEmptyImageRes() {
        return 0;
    }

    /** Background colour of the list. */
    public void setListViewBg(int color) {
        if (listView != null) {
            listView.setBackgroundColor(color);
        }
    }

    /** Background of the pull-to-refresh header, when the list sits in a ListLayoutView. */
    public void setTopWaitingViewBg(com.preference.driver.ui.view.TopWaitingView.TopWaitingViewBg bg) {
        if (contentView instanceof com.preference.driver.ui.view.ListLayoutView) {
            ((com.preference.driver.ui.view.ListLayoutView) contentView).setTopWaitingViewBg(bg);
        }
    }

    /** 显示新的数据; 为空时显示空页面 */
    public void setRefreshListData(ExpanArrayList<T> list) {
        // Replaces the reference rather than merging, so the rows shown are exactly those in list.
        expanList = dataList = list;
        loading = false;
        notifyDataSetChanged();
        // The empty state follows the new count; an empty list shows R.id.empty.
        handleNoItem(getCount() > 0);
    }

    /** 从顶部刷新 */
    public void startTopDrag() {
        // Sends without checking loading, so a pull-to-refresh can overlap a page load.
        loading = true;
        doNetRequest(true);
    }

    public void cancelDrag() {
        hidePendingView();
    }

    public void hidePendingView() {
        loading = false;
    }

    public void setNeedAppending(boolean needAppending) {
        this.needAppending = needAppending;
    }

    /** hasItem 为 false 时显示空页面 */
    public void handleNoItem(boolean hasItem) {
        // Text and icon are set on every call so subclass overrides apply. An icon resource of 0
        // means no top drawable.
        View empty = contentView == null ? null : contentView.findViewById(R.id.empty);
        if (empty instanceof TextView) {
            ((TextView) empty).setText(getEmptyText());
            ((TextView) empty).setCompoundDrawablesWithIntrinsicBounds(0, getEmptyImageRes(), 0, 0);
            empty.setVisibility(hasItem ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        // A null list or null inner data both count as zero rows.
        return expanList == null || expanList.getDataList() == null ? 0 : expanList.getDataList().size();
    }

    @Override
    public T getItem(int position) {
        // Expects a position within getCount.
        return expanList.getData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T data = getItem(position);
        // The holder is made with the item that first inflates the row, then reused for other
        // items. createViewHolder should therefore only look up views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
            convertView.setTag(createViewHolder(convertView, data));
        }
        bindView(data, position, convertView, convertView.getTag());
        return convertView;
    }

    @Override
    public void onHttpStart(NetworkTask task) {
        // Also covers requests a subclass sends directly, not only those from startTopDrag or the
        // scroll listener.
        loading = true;
    }

    @Override
    public void onHttpProgress(Integer progress) {
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        // Cleared on every reply, success or error, so a failed page load does not block the next
        // scroll.
        loading = false;
    }
}
