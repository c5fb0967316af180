/*
 * A RecyclerView with a vertical LinearLayoutManager that adds two features: a pull-down
 * HeaderLayout at adapter position 0 and load-more when scrolling stops at the end. Each move
 * gesture changes the header's top margin with damping. On release, the header either animates to
 * margin 0, after which its buttons are bound, or animates back to hidden. Load-more sets
 * isLoadingData and calls onLoadMore, and nothing more loads until loadMoreComplete or
 * setHasMoreData clears that flag. The adapter's pull-load-more flag is kept in step with the
 * enable and has-more settings.
 */
package com.ctrip.implus.kit.view.widget.customrecyclerview;

import android.animation.ValueAnimator;
import android.common.lib.logcat.L;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ctrip.implus.kit.utils.DensityUtils;

public class RecyclerViewEn extends RecyclerView {

    private OnRecyclerViewRefreshListener onRecyclerViewRefreshListener;
    private RecyclerViewFooter mFooterView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Load-more only triggers while this is true.
     */
    private boolean isEnableLoadingMore;
    /**
     * Set when load-more fires and cleared by loadMoreComplete or setHasMoreData; while it is
     * true, further idle scroll events do not trigger again.
     */
    private boolean isLoadingData;
    /**
     * Starts false, so load-more never fires until setHasMoreData(true) is called.
     */
    private boolean hasMoreData;
    /**
     * -1 is a sentinel meaning no previous touch Y is recorded.
     */
    private float lastY = -1;//是否重置下
    /**
     * Only sets the damping thresholds in updateHeaderHeight; it does not cap how far the header
     * can be pulled.
     */
    private int maxPullHeight;
    /**
     * True when the last move left the header margin above 0, meaning it was pulled past full
     * reveal.
     */
    private boolean needFrezzeHead;//是否超过需要冻结的高度下
    /**
     * Cached header at position 0; it stays null until a move or release finds one.
     */
    private HeaderLayout mHeaderView;
    /**
     * Caller's button listener; processHeaderViewClick wraps it.
     */
    private HeaderLayout.ExtendButtonClickListener listener;

    public RecyclerViewEn(Context context) {
        super(context);
        initView(context);
    }

    public RecyclerViewEn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecyclerViewEn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        mLayoutManager.offsetChildrenVertical(screenHeight * 2); // 偏移两倍屏幕高度
        setLayoutManager(mLayoutManager);
        // At 2x density this would be 300 px, giving damping thresholds of 100 and 50.
        maxPullHeight = DensityUtils.dp2px(context, 150);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && onRecyclerViewRefreshListener != null && !isLoadingData && isEnableLoadingMore) {
            if (!hasMoreData) {
                return;
            }
            LayoutManager layoutManager = getLayoutManager();
            // 最后item的 position 位置
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // Triggers only when the last item is visible and the list has more items than
            // laid-out children. For example, 10 items all on screen give 10 children and no
            // load-more.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                    && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                mFooterView = (RecyclerViewFooter) mLayoutManager.findViewByPosition(mLayoutManager.findLastVisibleItemPosition());
                // Setting the flag before onLoadMore means re-entrant idle callbacks are ignored.
                isLoadingData = true;
                if (mFooterView instanceof RecyclerViewFooter) {//滑动到最底部调用接口
                    mFooterView.setState(2);
                } else {
                    mFooterView.setVisibility(View.VISIBLE);
                }
                onRecyclerViewRefreshListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        L.d("enter onTouchEvent method; event = " + e.getAction());
        // If a move arrives with no prior down, this seeds lastY so the first delta is 0.
        if (lastY == -1) {
            lastY = e.getY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                L.d("onTouchEvent; ACTION_UP OR ACTION_CANCEL");
                // Resets the sentinel so the next gesture starts fresh.
                lastY = -1;
                if (needFrezzeHead) {
                    //如果 head view 被拉出；那么 head view 滑动回 topMargin 为 0 的位置
                    setHeaderViewToRealHeight();
                } else {
                    resetHeaderHeightIfNeed();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY means the finger moved down, which pulls the header out.
                float deltaY = e.getY() - lastY;
                lastY = e.getY();
                View view = mLayoutManager.findViewByPosition(0);
                if (view instanceof HeaderLayout) {
                    updateHeaderHeight(deltaY);
                } else {//head view不存在时； 重置head to hide
                    if (mHeaderView != null) {
                        // When position 0 is scrolled away, the header snaps hidden, so it returns
                        // collapsed.
                        mHeaderView.setTopMargin(-mHeaderView.getRealHeight());
                    }
                }
                break;
            default:
                break;
        }
        // Header handling is in addition to normal scrolling; the event always reaches
        // RecyclerView.
        return super.onTouchEvent(e);
    }

    /**
     * 根据deltaY 更新列表headerView 的 topMargin
     * 1.如果deltaY>0 headView 往下移动，topMargin 越大移动系数越小
     * 2.如果deltaY<=0 且 headView 仍可见，列表和 headView 一起往上移动
     */
    private void updateHeaderHeight(float deltaY) {
        L.d("enter updateHeaderHeight method; delta = " + deltaY);
        // Re-read on each move because the view at position 0 may be recycled.
        mHeaderView = ((HeaderLayout) mLayoutManager.findViewByPosition(0));
        if (deltaY > 0) {
            int measuredHeight = mHeaderView.getTopMargin();
            // Damping example with thresholds 100 and 50: margin 120 gives factor 0.5, so a 10 px
            // drag moves 5 px. Margin 70 gives 0.55, and margin 30 or a negative margin gives 0.6.
            // A margin of exactly 0 is not damped.
            if (measuredHeight > maxPullHeight * 0.33333f) {
                deltaY = deltaY * 0.5f;
            } else if (measuredHeight > maxPullHeight * 0.16667f) {
                deltaY = deltaY * 0.55f;
            } else if (measuredHeight > 0) {
                deltaY = deltaY * 0.6f;
            } else if (measuredHeight < 0) {
                deltaY = deltaY * 0.6f;
            }
            // The int cast truncates, so a 1 px drag at factor 0.5 moves 0 px.
            int delta = mHeaderView.getTopMargin() + (int) deltaY;
            mHeaderView.setTopMargin(delta);
        } else {
            // Moving up only acts while part of the header shows. With realHeight 80 and margin
            // -30 (sum 50), a drag of -20 scrolls the list by -20 and sets the margin to -50.
            if (mHeaderView.getTopMargin() + mHeaderView.getRealHeight() > 0) {
                scrollBy(0, (int) deltaY);
                int delta = mHeaderView.getTopMargin() + (int) deltaY;
                mHeaderView.setTopMargin(delta);
            }
        }
        if (mHeaderView.getTopMargin() > 0) {
            needFrezzeHead = true;
        } else {
            needFrezzeHead = false;
        }
    }

    /**
     * 将 headView 收回隐藏
     */
    private void resetHeaderHeightIfNeed() {
        // Lazily finds the header when no move has cached it yet.
        if (mHeaderView == null) {
            View view = mLayoutManager.findViewByPosition(0);
            if (!(view instanceof HeaderLayout)) {
                return;
            }
            mHeaderView = (HeaderLayout) view;
        }
        if (mHeaderView.getTopMargin() + mHeaderView.getRealHeight() > 0) {
            int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();//判断第一个可见position，只有为0时才用动画收回
            // If position 0 is no longer the first visible item, the header is hidden at once with
            // no animation.
            if (firstVisiblePosition != 0) {
                mHeaderView.setTopMargin(-mHeaderView.getRealHeight());
                return;
            }
            // Animates over 200 ms from the current margin to fully hidden, rewriting the margin
            // on each frame.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(mHeaderView.getTopMargin(), -mHeaderView.getRealHeight());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    mHeaderView.setTopMargin(currentValue);
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();
        }
    }

    /**
     * 如果 head view 被拉出；那么 head view 滑动回 topMargin 为 0 的位置，并绑定按钮点击
     */
    private void setHeaderViewToRealHeight() {
        // Only a header pulled past 0 is animated back to 0, so it stays fully shown; otherwise
        // nothing happens.
        if (mHeaderView.getTopMargin() > 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(mHeaderView.getTopMargin(), 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    mHeaderView.setTopMargin(currentValue);
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();
            // Buttons forward clicks only after a full reveal; they are bound as the animation
            // starts.
            processHeaderViewClick();
        }
    }

    /**
     * 是否开启上滑加载更多
     */
    public void setLoadingMoreEnabled(boolean enable) {
        isEnableLoadingMore = enable;
        // Disabling resets a known footer to state 0.
        if (!isEnableLoadingMore) {
            if (mFooterView instanceof RecyclerViewFooter) {
                mFooterView.setState(0);
            }
        }
        Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof CustomRecyclerViewAdapter) {
            if (((CustomRecyclerViewAdapter) adapter).getPullLoadMoreEnable() != isEnableLoadingMore) {//如果原值和新值不一样时才设置，节省资源
                ((CustomRecyclerViewAdapter) adapter).setPullLoadMoreEnable(isEnableLoadingMore);
            }
            // Both enabling and disabling force pull-refresh on.
            if (!((CustomRecyclerViewAdapter) adapter).isPullRefreshEnable()) {//加载布局时，一定需要可以下拉的
                ((CustomRecyclerViewAdapter) adapter).setPullRefreshEnable(true);
            }
        }
    }

    public boolean isLoadMoreing() {
        return isLoadingData;
    }

    public void setOnRecyclerViewRefreshListener(OnRecyclerViewRefreshListener listener) {
        onRecyclerViewRefreshListener = listener;
    }

    /**
     * Call when a load finishes so the next scroll to the end can trigger again.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        if (mFooterView instanceof RecyclerViewFooter) {
            mFooterView.setState(0);
        } else if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        // A RecyclerViewFooter receives state 0 when more data exists and state 4 otherwise.
        isLoadingData = false;
        this.hasMoreData = hasMoreData;
        if (mFooterView != null) {
            if (mFooterView instanceof RecyclerViewFooter) {
                mFooterView.setState(hasMoreData ? 0 : 4);
            } else {
                mFooterView.setVisibility(View.GONE);
            }
        }

        // The adapter's load-more flag follows hasMoreData here, not isEnableLoadingMore.
        Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof CustomRecyclerViewAdapter) {
            if (((CustomRecyclerViewAdapter) adapter).getPullLoadMoreEnable() != hasMoreData) {//如果原值和新值不一样时才设置，节省资源
                ((CustomRecyclerViewAdapter) adapter).setPullLoadMoreEnable(hasMoreData);
            }
        }
    }

    /**
     * Takes effect only through the wrapper installed by processHeaderViewClick.
     */
    public void setExtendBtnClickListener(HeaderLayout.ExtendButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * May return null before any gesture has found the header.
     */
    public HeaderLayout getHeaderView() {
        return mHeaderView;
    }

    /**
     * Each wrapped button calls the caller's listener, then collapses the header through
     * resetHeaderHeightIfNeed.
     */
    private void processHeaderViewClick() {
        if (mHeaderView != null) {
            mHeaderView.clearExtendClickListener();
            mHeaderView.setExtendClickListener(new HeaderLayout.ExtendButtonClickListener() {
                @Override
                public void onClickShowAll() {
                    if (listener != null) {
                        listener.onClickShowAll();
                    }
                    resetHeaderHeightIfNeed();
                }

                @Override
                public void onClickShowStar() {
                    if (listener != null) {
                        listener.onClickShowStar();
                    }
                    resetHeaderHeightIfNeed();
                }

                @Override
                public void onClickSearch() {
                    if (listener != null) {
                        listener.onClickSearch();
                    }
                    resetHeaderHeightIfNeed();
                }
            });
        }
    }
}
