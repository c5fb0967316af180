/*
 * Lets the user drag the child to the right from the left edge to close the page. A ViewDragHelper
 * captures only left-edge touches that have not passed the vertical touch slop, and keeps the
 * child between 0 and its width. On release it settles the child fully open or back at 0, with
 * computeScroll driving the animation. When the child reaches its full width, the SwipeCallback is
 * asked to finish. All touch handling depends on the latest module in the stack manager's current
 * view helper allowing swipe.
 */
package com.lantalio.react.base.stack;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lantalio.react.base.QReactViewHelper;
import com.lantalio.react.base.QReactViewModule;

public class SwipeBackLayout extends FrameLayout {
    /**
     * This is the fraction of the width past which a release with zero velocity completes the
     * dismiss.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

    private ViewDragHelper mViewDragHelper;
    private float mScrollPercent;
    private float mScrollThreshold = DEFAULT_SCROLL_THRESHOLD;
    private SwipeCallback mSwipeCallback;
    private boolean isFinished = false;

    interface SwipeCallback {
        void onShouldFinish();
    }

    public SwipeBackLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeBackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mViewDragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // A child is captured only when the pointer started at the left edge and has not
                // moved past the vertical touch slop.
                return mViewDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)
                        && !mViewDragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_VERTICAL, pointerId);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // The fraction stays in 0..1 because of the horizontal clamp. For example, width
                // 1080 and left 540 give 0.5, and left 1080 gives 1.0, which triggers the finish
                // callback.
                mScrollPercent = Math.abs((float) left / changedView.getWidth());
                invalidate();
                if (mScrollPercent >= 1f) {
                    if(mSwipeCallback!=null){
                        mSwipeCallback.onShouldFinish();
                    }
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return child.getWidth();
            }


            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int left = 0;
                int width = releasedChild.getWidth();
                // Any positive velocity dismisses the page, and any negative velocity returns it.
                // At zero velocity the threshold decides: width 1000 and left 400 give 0.4, which
                // is above 0.3, so the child settles at 1000.
                if (xvel > 0 || (xvel == 0 && mScrollPercent > mScrollThreshold)) {
                    left = width;
                }

                mViewDragHelper.settleCapturedViewAt(left, releasedChild.getTop());
                invalidate();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The position is clamped to the range 0..width, so the child can't be dragged
                // left of its rest position.
                return Math.min(child.getWidth(), Math.max(left, 0));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The vertical position stays fixed.
                return child.getTop();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                // The background is cleared while dragging and restored to white at rest, unless
                // the host has already marked the layout finished.
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    setBackgroundColor(Color.TRANSPARENT);
                } else if (state == ViewDragHelper.STATE_IDLE && !isFinished) {
                    setBackgroundColor(Color.WHITE);
                }
            }
        });
        mViewDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setSwipeCallback(SwipeCallback swipeCallback) {
        mSwipeCallback = swipeCallback;
    }

    public void setScrollThreshold(float threshold) {
        // Both ends of the range are excluded, so valid values lie strictly between 0 and 1.
        if (threshold >= 1.0f || threshold <= 0) {
            throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
        }
        mScrollThreshold = threshold;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(isCurrentModuleEnableSwipe()){
            try {
                // Exceptions from the drag helper are swallowed and fall back to the default
                // interception.
                return mViewDragHelper.shouldInterceptTouchEvent(event);
            } catch ( final Exception ex ) {
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When swiping is disabled, the event is left unconsumed. Otherwise true is returned even
        // on exception, so this layout keeps receiving the gesture.
        if(!isCurrentModuleEnableSwipe()){
            return false;
        }
        try {
            mViewDragHelper.processTouchEvent(event);
            return true;
        } catch ( final Exception ex ) {
            return true;
        }
    }



    @Override
    public void computeScroll() {
        // continueSettling advances the settle by one step, and the next frame is requested until
        // it reports that settling is done.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }


    /**
     * Swiping is disabled when there is no current helper or it has no latest module.
     */
    private boolean isCurrentModuleEnableSwipe(){
        boolean enableSwipe = false;
        QReactViewHelper reactViewHelper = QActivityStackManager.getInstance().getCurrentViewHelper();
        if(reactViewHelper!=null){
            QReactViewModule reactViewModule = reactViewHelper.getLatestModule();
            if(reactViewModule!=null){
                enableSwipe =reactViewModule.isEnableSwipe();
            }
        }
        return enableSwipe;
    }
}
