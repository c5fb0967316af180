/*
 * Hosts a RecyclerView and an optional RefreshControl header, and finds a LoadControl inside the
 * adapter's last item view, so the RefreshableView base class can drive pull-to-refresh at the top
 * and loading at the bottom. addView records the RecyclerView and RefreshControl as React adds
 * them, attaching a scroll listener and a layout listener that places the header just above the
 * top edge. The overrides tell the base class when a pull may start (isToPullFromTop,
 * isToPullFromBottom) and react to its onDrag, onRefreshing and onReset steps. getLoadControl
 * looks up the footer again on each call. Both controls report completion back through
 * onRefreshComplete.
 */
package com.lantalio.react.views.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.uimanager.MeasureSpecAssertions;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.lantalio.react.views.recyclerview.loadcontrol.LoadControl;
import com.lantalio.react.views.recyclerview.refreshcontrol.RefreshControl;
import com.lantalio.react.views.refreshable.RefreshableView;

public class RefreshableRecyclerView extends RefreshableView {

    private RecyclerView mRecyclerView;
    private RefreshControl mRefreshControl;
    /**
     * Cached from the last item's view and replaced by getLoadControl, so it is only read right
     * after getLoadControl returned non-null.
     */
    private LoadControl mLoadControl;

    public RefreshableRecyclerView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void addView(View child, int index) {
        if (child instanceof RefreshControl) {
            setRefreshControl((RefreshControl) child);
        } else if (child instanceof RecyclerView) {
            setRecyclerView((RecyclerView) child);
        }

        // The child is still added to this view after being recorded; the setters only keep a
        // reference and attach listeners.
        super.addView(child, index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // React's layout must supply exact specs; the view takes that size as given and does not
        // measure its children.
        MeasureSpecAssertions.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Nothing is positioned here; the header places itself through the layout-change listener set
     * in setRefreshControl.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = super.onInterceptTouchEvent(event);
        if (result) {
            // Once the base class takes over the gesture, React is told that a native gesture
            // started, so JS responders stop handling the same touch stream.
            NativeGestureUtil.notifyNativeGestureStarted(this, event);
        }

        return result;
    }

    @Override
    public void onDrag(float distance, boolean top) {
        // Only top pulls are forwarded; bottom drags do not reach the load control.
        if (top) {
            mRefreshControl.onPull(distance);
        }
    }

    @Override
    public void onRefreshing(boolean animation, boolean top) {
        if (mRefreshControl != null && top) {
            mRefreshControl.refreshing();
            if (animation) {
                // Scrolling to minus the header height brings the header into view, since it is
                // laid out above y = 0; for example, a 120 px header gives smoothScrollTo(-120).
                smoothScrollTo(-mRefreshControl.getHeight());
            }
        } else if (getLoadControl() != null) {
            mLoadControl.loading();
            if (animation) {
                smoothScrollTo(0);
            }
        }
    }

    @Override
    public void onReset() {
        if (mRefreshControl != null) {
            // This is checked before reset() is called, so the scroll offset is only corrected
            // when a refresh was actually running.
            if (mRefreshControl.isRefreshing()) {
                resetRecyclerScrollOffset();
            }
            mRefreshControl.reset();
        }
        if (getLoadControl() != null) {
            mLoadControl.reset();
        }
    }

    @Override
    public void onContentToStartScrollDuringRefreshing() {
        dragTo(0);
    }

    @Override
    public void onContentToEndScrollDuringRefreshing() {
        // Called each time the list comes to rest; while a top refresh runs, the view is dragged
        // back to the header threshold so the header stays shown.
        if (isToPullFromTop() && mRefreshControl.isRefreshing()) {
            dragTo(-getRefreshThreshold(true));
        }
    }

    @Override
    public boolean isRefreshable() {
        return mRefreshControl != null || getLoadControl() != null;
    }

    @Override
    public boolean isToPullFromTop() {
        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        // A top pull needs a non-empty adapter and a header, with adapter position 0 as the first
        // attached child and its top not above the list's top, i.e. the list is at its start.
        return adapter != null && adapter.getItemCount() != 0
                && mRefreshControl != null && getIndexForFirstVisibleItem() == 0
                && getRecyclerView().getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean isToPullFromBottom() {
        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        if (adapter != null && adapter.getItemCount() != 0 && getLoadControl() != null) {
            int itemCount = adapter.getItemCount();
            int lastVisibleIndex = getIndexForLastVisibleItem();
            int childCount = mRecyclerView.getChildCount();
            // A bottom pull needs the last attached child to be the adapter's last item, with its
            // bottom edge inside the RecyclerView's height.
            return lastVisibleIndex == itemCount - 1 &&
                    getRecyclerView().getChildAt(childCount - 1).getBottom() <= getRecyclerView().getHeight();
        }

        return false;
    }

    /**
     * Adds the header size on the scroll axis only when that offset is positive
     * (getRefreshThreshold(false) is 0), then scrolls back by the negated total; for example,
     * vertical with dy 300 and a 120 px header gives smoothScrollBy(-dx, -420).
     */
    private void resetRecyclerScrollOffset() {
        int dx = mRecyclerView.computeHorizontalScrollOffset();
        int dy = mRecyclerView.computeVerticalScrollOffset();

        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                dx += getRefreshThreshold(dx > 0);
                break;
            case VERTICAL:
                dy += getRefreshThreshold(dy > 0);
                break;
        }
        mRecyclerView.smoothScrollBy(-dx, -dy);
    }

    public void startRefreshing() {
        // Ignored while a refresh or load is in progress; otherwise this view scrolls to 0 and
        // onRefreshing then scrolls up to reveal the header.
        if (!isRefreshing()) {
            setRefreshing(true);
            smoothScrollTo(0);
            onRefreshing(true, true);
        }
    }

    public void startLoading() {
        if (!isRefreshing()) {
            setRefreshing(true);
            // The view first scrolls to its measured height, then onRefreshing scrolls it back to
            // 0 if a load control is found.
            smoothScrollTo(getMeasuredHeight());
            onRefreshing(true, false);
        }
    }

    /**
     * Returns the negated header size on the scroll axis only while this view is scrolled below
     * zero; for example, scrollY -50 with a 120 px header gives -120.
     */
    @Override
    public int getOffsetOfRefreshing() {
        int offset = 0;
        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                if (getScrollX() < 0) {
                    offset = -mRefreshControl.getMeasuredWidth();
                }
                break;
            default:
                if (getScrollY() < 0) {
                    offset = -mRefreshControl.getMeasuredHeight();

                }
                break;
        }
        return offset;
    }


    protected View getLoadControl() {
        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();

        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        } else {
            // The name notwithstanding, this is the adapter's last position. The layout manager
            // returns null when that item is not laid out, which clears mLoadControl.
            int lastVisibleItemPosition = getRecyclerView().getAdapter().getItemCount() - 1;
            View child = getRecyclerView().getLayoutManager().findViewByPosition(lastVisibleItemPosition);
            LoadControl insideLoadControl = getInsideLoadControl(child);
            // A recycled or newly bound footer holds a different LoadControl, so it is installed
            // again to get its completion listener.
            if (mLoadControl != insideLoadControl) {
                setLoadControl(insideLoadControl);
            }
            return mLoadControl;
        }
    }

    /**
     * Depth-first search in child order that checks the view itself first and returns the first
     * LoadControl found.
     */
    private LoadControl getInsideLoadControl(View child) {
        if (child == null) return null;

        if (child instanceof LoadControl) {
            return (LoadControl) child;
        }

        LoadControl loadControl = null;
        if (child instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++) {
                View inner = ((ViewGroup) child).getChildAt(i);
                loadControl = getInsideLoadControl(inner);
                if (loadControl != null) {
                    return loadControl;
                }
            }
        }
        return null;
    }

    protected int getFooterOrHeaderSize(View header) {
        int size = 0;
        // The size is width for horizontal and height for vertical; any other direction gives 0.
        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                size = header.getMeasuredWidth();
                break;
            case VERTICAL:
                size = header.getMeasuredHeight();
        }

        return size;
    }

    private int getIndexForFirstVisibleItem() {
        // Child 0 is the first laid-out item; with no children, or no adapter position, the result
        // is -1.
        View firstVisibleChild = mRecyclerView.getChildAt(0);
        if (firstVisibleChild != null) {
            return mRecyclerView.getChildAdapterPosition(firstVisibleChild);
        }

        return -1;
    }

    private int getIndexForLastVisibleItem() {
        int childCount = mRecyclerView.getChildCount();

        // With no children the index is -1, and ViewGroup.getChildAt returns null for it, giving
        // -1.
        View lastVisibleChild = mRecyclerView.getChildAt(childCount - 1);
        if (lastVisibleChild != null) {
            return mRecyclerView.getChildAdapterPosition(lastVisibleChild);
        }

        return -1;
    }

    @Override
    public int getRefreshThreshold(boolean top) {
        // The bottom threshold is 0, so loading needs no pull distance beyond the end.
        return top ? getFooterOrHeaderSize(mRefreshControl) : 0;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This fires on every idle state; the check for an active refresh happens inside
                // onContentToEndScrollDuringRefreshing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onContentToEndScrollDuringRefreshing();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRefreshControl(RefreshControl refreshControl) {
        mRefreshControl = refreshControl;
        mRefreshControl.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The header keeps its height but its bottom is moved to y = 0; for example, top 0
                // and bottom 120 become top -120 and bottom 0, and applying the same rule again
                // gives the same bounds.
                mRefreshControl.layout(left, top - bottom, right, 0);
            }
        });

        mRefreshControl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefreshComplete(boolean top) {
                // The top flag is ignored; the base class is told of completion either way.
                RefreshableRecyclerView.this.onRefreshComplete();
            }
        });
    }

    public void setLoadControl(LoadControl control) {
        mLoadControl = control;
        if (mLoadControl != null) {
            mLoadControl.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefreshComplete(boolean top) {
                    RefreshableRecyclerView.this.onRefreshComplete();
                }
            });
        }
    }
}
