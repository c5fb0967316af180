/*
 * Adapts a list of rows plus an optional trailing load-more footer. A position at or past the data
 * size is the footer, which exists only while pullLoadMoreEnable is true. Subclasses build row
 * holders from itemLayoutId in setItemViewHolder and fill them in initItemView. Click handlers set
 * in onBindViewHolder look up the row's current position when tapped. A tap on the footer calls
 * the refresh listener's onLoadMore directly.
 */
package com.ctrip.implus.kit.view.widget.customrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the IM kit: rows inflated from one layout and bound by initItemView, row clicks
 * to an OnRecyclerViewItemClickListener, and a load-more footer after the rows while enabled.
 */
public abstract class CustomRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two view types only; the type is decided by position against dataList.size().
     */
    private static final int TYPE_ITEM = 0, TYPE_FOOTER = -1000;
    private final int itemLayoutId;
    private Context context;
    /**
     * Never null, since setDataList swaps null for an empty list; the list is held as passed, so
     * edits through getDataList change the shown rows.
     */
    private List<T> dataList = new ArrayList<>();
    private OnRecyclerViewItemClickListener<T> itemClickListener;
    private boolean pullLoadMoreEnable, pullRefreshEnable;
    private OnRecyclerViewRefreshListener refreshListener;
    protected boolean keepHeader; // a subclass with a header row keeps it while the list is empty

    public CustomRecyclerViewAdapter(int itemLayoutId) {
        this(itemLayoutId, null);
    }

    /**
     * context may be null; onCreateViewHolder then takes the parent's context.
     */
    public CustomRecyclerViewAdapter(int itemLayoutId, Context context) {
        this.itemLayoutId = itemLayoutId;
        this.context = context;
    }

    public abstract RecyclerView.ViewHolder setItemViewHolder(View itemView);

    public abstract void initItemView(RecyclerView.ViewHolder holder, int position, T item);

    /** Whether the list shows a pull-to-refresh header (subclasses opt in). */
    public boolean isPullRefreshHeader() {
        return false;
    }

    /** Whether the list shows the conversation status filter header (subclasses opt in). */
    public boolean isConvStatusFilterHeader() {
        return false;
    }

    /** The load-more footer row. */
    public View getFooterView(Context context) {
        return new RecyclerViewFooterDragTip(context);
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> list) {
        // Null becomes an empty list, so counting and binding never meet null; every call redraws
        // all rows.
        dataList = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    public T getObject(int position) {
        // Positions out of range, including the footer's, give null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public OnRecyclerViewItemClickListener<T> getOnRecyclerViewItemClickListener() {
        return itemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /** Tapping the load-more footer asks this listener for more rows. */
    public void setOnRecyclerViewRefreshListener(OnRecyclerViewRefreshListener listener) {
        refreshListener = listener;
    }

    public boolean getPullLoadMoreEnable() {
        return pullLoadMoreEnable;
    }

    public void setPullLoadMoreEnable(boolean enable) {
        // Skips the full redraw when the value is unchanged; a change adds or removes the footer
        // row.
        if (pullLoadMoreEnable == enable) return;
        pullLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    @Override
    public int getItemCount() {
        // Example: 10 rows with load-more on gives 11, with the footer at position 10.
        return dataList.size() + (pullLoadMoreEnable ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= dataList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first parent's context is kept for getContext when none was passed in.
        if (context == null) context = parent.getContext();
        if (viewType == TYPE_FOOTER) {
            // The footer comes from the overridable getFooterView; its click calls onLoadMore
            // without CustomRecyclerView's loadingMore guard.
            View footer = getFooterView(parent.getContext());
            footer.setOnClickListener(v -> {
                if (refreshListener != null) refreshListener.onLoadMore();
            });
            // ViewHolder is abstract, so an empty anonymous subclass wraps the footer, which needs
            // no fields.
            return new RecyclerView.ViewHolder(footer) { };
        }
        // attachToRoot is false because RecyclerView adds the row view itself.
        return setItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind.
        if (position >= dataList.size()) return;
        T item = dataList.get(position);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so a moved row reports its current index; -1 or a
            // footer position is ignored.
            int p = holder.getAdapterPosition();
            if (itemClickListener != null && p >= 0 && p < dataList.size()) itemClickListener.onItemClick(v, p, dataList.get(p));
        });
        holder.itemView.setOnLongClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (itemClickListener == null || p < 0 || p >= dataList.size()) return false;
            itemClickListener.onItemLongClick(v, p, dataList.get(p));
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        // After the default handlers, so a row's own handlers set here win.
        initItemView(holder, position, item);
    }
}
