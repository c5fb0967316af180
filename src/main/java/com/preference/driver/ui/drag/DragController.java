/*
 * Holds pull-to-refresh state between a list view's drag reports and a TopWaitingView. pullDrag,
 * reverseDrag and releaseDrag set the label and the released flag, and updateDragView sizes the
 * header. setUserControll, called on press and on lift, moves the state between idle, waiting and
 * finished. The DragListener hears each phase, and the TopDragCallback is told once waiting
 * begins.
 */
package com.preference.driver.ui.drag;

import android.view.ViewGroup;

import com.preference.driver.ui.drag.callback.TopDragCallback;
import com.preference.driver.ui.view.TopWaitingView;

/**
 * 顶部下拉刷新的状态: 列表视图 (ListLayoutView) 报下拉的高度和方向, 这里改 TopWaitingView 的高度与文字.
 * 松手时最后的方向是"松开刷新"就停在等待 (刷新中) 并通知 TopDragCallback, 否则收起;
 * 刷新完由使用方调用 finishDrag 收起, 之后可以再次下拉.
 */
public class DragController {

    /** 可以下拉, 或正在下拉 */
    public static final int STATE_IDLE = 0;
    /** 松手后刷新中, 等 finishDrag */
    public static final int STATE_WAITING = 2;
    /** 刷新已结束, 下一次按下时回到 STATE_IDLE */
    public static final int STATE_FINISHED = 5;

    /** 列表视图跟着状态换快照与真列表 */
    public interface DragListener {
        void onTopDragStarted();

        void onTopDragWaiting();

        void onTopDragFinished();
    }

    private final TopWaitingView waitingView;
    private final DragListener dragListener;
    private TopDragCallback callback;

    /**
     * Starts idle, so the first press fires onTopDragStarted.
     */
    private int states = STATE_IDLE;
    /** 最后一次方向是"松开刷新" */
    private boolean released;
    private boolean userControl;
    /** 顶部当前的高度 (px) */
    private int waitingHeight;

    public DragController(TopWaitingView waitingView, DragListener dragListener) {
        this.waitingView = waitingView;
        this.dragListener = dragListener;
    }

    public void setDragListener(TopDragCallback callback) {
        this.callback = callback;
    }

    public int getStates() {
        return states;
    }

    public int getWaitingHeight() {
        return waitingHeight;
    }

    public boolean isUserControll() {
        return userControl;
    }

    /** 下拉中, 未过阈值 */
    public void pullDrag() {
        released = false;
        waitingView.pull();
    }

    /** 过了阈值又拉回 */
    public void reverseDrag() {
        released = false;
        waitingView.reverse();
    }

    /** 过了阈值: 松手即刷新 */
    public void releaseDrag() {
        released = true;
        waitingView.release();
    }

    /** 顶部高度跟着手指 */
    public void updateDragView(int height) {
        // Negative heights clamp to 0, e.g. -12 becomes 0; without layout params the height is
        // kept but not applied to the view.
        waitingHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = waitingView.getLayoutParams();
        if (lp != null) {
            lp.height = waitingHeight;
            waitingView.setLayoutParams(lp);
        }
    }

    /**
     * 手指按下开始拖 (true) 或松开 (false). 松开时: 刷新中的顶部被推到底就收起, 否则留在原处;
     * 下拉时最后是"松开刷新"则进入刷新, 不然收起.
     */
    public void setUserControll(boolean control) {
        userControl = control;
        if (control) {
            // A press after a finished refresh reopens dragging; a press while waiting keeps the
            // refresh and skips onTopDragStarted.
            if (states == STATE_FINISHED) {
                states = STATE_IDLE;
            }
            if (states == STATE_IDLE) {
                released = false;
                dragListener.onTopDragStarted();
            }
            return;
        }
        if (states == STATE_WAITING) {
            // A lift during a refresh collapses only once the header has been pushed to height 0,
            // e.g. 0 collapses and 40 stays waiting.
            if (waitingHeight <= 0) {
                finishDrag();
            }
            return;
        }
        // pullDrag and reverseDrag reset released, so moving back under the threshold before
        // lifting collapses the header instead of refreshing.
        if (released) {
            startWaiting();
        } else {
            finishDrag();
        }
    }

    private void startWaiting() {
        states = STATE_WAITING;
        released = false;
        waitingView.refresh();
        dragListener.onTopDragWaiting();
        // The callback is optional; with none set the header stays waiting until something calls
        // finishDrag.
        if (callback != null) {
            callback.onTopRefresh(this);
        }
    }

    /** 刷新结束 (或没到阈值): 收起顶部, 换回真列表 */
    public void finishDrag() {
        states = STATE_FINISHED;
        released = false;
        waitingView.stopWaitingAnimation();
        // The height goes to 0 through updateDragView, so getWaitingHeight reads 0 after
        // finishing.
        updateDragView(0);
        dragListener.onTopDragFinished();
    }
}
