// Stand-in for the handmark pull-to-refresh layout: holds the refreshable view; a downward pull
// from its top past a threshold (or setRefreshing) puts it in the refreshing state and calls the
// refresh listener until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downY = -1;
    private CharSequence pullLabel;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first content at the top (a pull may start). */
    protected abstract boolean isReadyForPullStart();

    public T getRefreshableView() { return refreshableView; }
    /**
     * Only stored: the library shows this label in its pull header, and this stub draws no header.
     */
    public void setPullLabel(CharSequence label) { pullLabel = label; }
    public CharSequence getPullLabel() { return pullLabel; }
    public void setOnRefreshListener(OnRefreshListener<T> l) { listener = l; }
    public boolean isRefreshing() { return refreshing; }

    public void setRefreshing() {
        if (refreshing) return;
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
    }

    public void onRefreshComplete() { refreshing = false; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = isReadyForPullStart() ? e.getY() : -1;
        // Fixed 8 dp here, and 64 dp at release; the library uses the system touch slop and its
        // header's height.
        return downY >= 0 && e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getY() - downY > 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (downY < 0) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            if (e.getY() - downY > 64 * getResources().getDisplayMetrics().density) setRefreshing();
            downY = -1;
        } else if (e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            downY = -1;
        }
        return true;
    }
}
