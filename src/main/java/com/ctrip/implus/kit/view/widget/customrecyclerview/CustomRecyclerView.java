/*
 * A vertical RecyclerView that turns two gestures into requests on one
 * OnRecyclerViewRefreshListener. Scrolling to the last row asks for more rows, and a long downward
 * pull at the top asks for a refresh. Each request sets a latch, loadingMore or pullRefreshing,
 * that blocks repeats until the host clears it. setHasMoreData or loadMoreComplete clears
 * loadingMore, and stopRefresh clears pullRefreshing. When the adapter is a
 * CustomRecyclerViewAdapter, the load-more and refresh flags are copied into it so its footer row
 * follows them. setMaxHeight caps the measured height.
 */
package com.ctrip.implus.kit.view.widget.customrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the IM kit lists: vertical by default, asks its OnRecyclerViewRefreshListener
 * for more rows when scrolled to the end (while more data is available), can cap its height and
 * keeps a pull-refresh state.
 */
public class CustomRecyclerView extends RecyclerView {
    /**
     * Receives both load-more and pull-refresh requests; while it is null neither gesture fires
     * anything.
     */
    private OnRecyclerViewRefreshListener refreshListener;
    private OnLocateUnreadLoadListener locateUnreadLoadListener; // kept for the host; nothing fires it yet
    /**
     * loadingMore and pullRefreshing are set when a request fires and cleared only by the host, so
     * a host that never clears them gets no further requests.
     */
    private boolean loadingMoreEnabled, hasMoreData = true, loadingMore, pullRefreshEnable, pullRefreshing;
    /**
     * Height cap in px; 0 or less means no cap.
     */
    private int maxHeight;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The load-more check in onScrollStateChanged only works with a LinearLayoutManager, which
        // this default provides.
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checked only when scrolling settles, so a fling ending at the bottom gives one request,
        // and only if every guard passes.
        if (state != SCROLL_STATE_IDLE || refreshListener == null || loadingMore || !loadingMoreEnabled || !hasMoreData) return;
        if (!(getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        // Example: with 20 items, last visible position 19 >= 19 fires; an empty list never fires.
        if (lm.getItemCount() > 0 && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            // Latched before calling out, so further idle events before the host answers are
            // ignored.
            loadingMore = true;
            refreshListener.onLoadMore();
        }
    }

    private float downY;

    /** A pull of more than 80dp down while at the top starts a refresh (when enabled). */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent e) {
        // The start point is taken on each ACTION_DOWN; the pull is judged only on ACTION_UP by
        // total downward travel.
        if (e.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) downY = e.getY();
        else if (e.getActionMasked() == android.view.MotionEvent.ACTION_UP && pullRefreshEnable && !pullRefreshing && refreshListener != null
                && !canScrollVertically(-1) && e.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
            pullRefreshing = true;
            refreshListener.onPullRefresh();
        }
        // The event always reaches RecyclerView, so scrolling behaves normally even when a refresh
        // starts.
        return super.onTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST replaces the parent's spec: the list may be shorter than maxHeight but never
        // taller.
        if (maxHeight > 0) heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setMaxHeight(int height) {
        maxHeight = height;
        requestLayout();
    }

    public void setOnRecyclerViewRefreshListener(OnRecyclerViewRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLocateUnreadLoadListener(OnLocateUnreadLoadListener listener) {
        locateUnreadLoadListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enable) {
        loadingMoreEnabled = enable;
        // Flags reach the adapter only if it is already set, so call this after setAdapter.
        if (getAdapter() instanceof CustomRecyclerViewAdapter) {
            CustomRecyclerViewAdapter<?> a = (CustomRecyclerViewAdapter<?>) getAdapter();
            // The footer shows only while loading is enabled and more data is reported.
            a.setPullLoadMoreEnable(enable && hasMoreData);
            // The adapter's pull-refresh flag is switched on if it was off, whatever enable is.
            if (!a.isPullRefreshEnable()) a.setPullRefreshEnable(true);
        }
    }

    /** Ends a load-more round and shows the footer only while more data exists. */
    public void setHasMoreData(boolean more) {
        // Clearing the latch here lets the next scroll to the end request again.
        loadingMore = false;
        hasMoreData = more;
        if (getAdapter() instanceof CustomRecyclerViewAdapter)
            ((CustomRecyclerViewAdapter<?>) getAdapter()).setPullLoadMoreEnable(loadingMoreEnabled && more);
    }

    public boolean isLoadMoreing() {
        return loadingMore;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // The touch check reads the field pullRefreshEnable, not the adapter's copy.
        if (getAdapter() instanceof CustomRecyclerViewAdapter) ((CustomRecyclerViewAdapter<?>) getAdapter()).setPullRefreshEnable(enable);
    }

    public boolean isPullRefreshing() {
        return pullRefreshing;
    }

    public void stopRefresh() {
        // Needed after each onPullRefresh, or later pulls are ignored.
        pullRefreshing = false;
    }
}
