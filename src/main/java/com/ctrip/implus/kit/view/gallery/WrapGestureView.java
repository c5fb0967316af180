/*
 * Wraps the image pager and watches its touch stream, turning a mostly downward drag into
 * drag-to-dismiss. onInterceptTouchEvent never intercepts, so the pager still receives every event
 * while this view moves and shrinks itself and reports the drag. The gesture listener decides
 * whether a drag may start, and the swipe listener receives progress, dismiss and restore. The
 * down point and the swiping flag carry state between the events of one touch sequence.
 */
package com.ctrip.implus.kit.view.gallery;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class WrapGestureView extends RelativeLayout {
    // ============ 手势监听器接口 ============

    /**
     * 手势监听器
     */
    public interface OnGestureListener {
        /**
         * 判断当前是否处于默认缩放比例
         */
        boolean isAtDefaultScale();
    }

    /**
     * 滑动事件监听器
     */
    public interface OnSwipeListener {
        /**
         * 滑动过程中回调
         */
        void onSwipe(float progress);

        /**
         * 滑动关闭
         */
        void onSwipeDismiss();

        /**
         * 滑动恢复
         */
        void onSwipeRestore();
    }

    /**
     * When null, a drag is treated as being at default scale.
     */
    private OnGestureListener gestureListener;
    private OnSwipeListener swipeListener;

    /**
     * Raw screen coordinates are used because this view translates itself during the drag, which
     * would shift view-relative positions.
     */
    private float downX, downY;
    private float startTranslationX, startTranslationY;
    /**
     * Once true, every move keeps dragging in any direction until up or cancel.
     */
    private boolean swiping;

    // ============ 构造方法 ============

    public WrapGestureView(Context context) {
        this(context, null);
    }

    public WrapGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ============ 监听器设置 ============

    /**
     * 设置手势监听器
     */
    public void setOnGestureListener(OnGestureListener listener) {
        this.gestureListener = listener;
    }

    /**
     * 设置滑动事件监听器
     */
    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    // ============ 触摸事件处理 ============

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消费所有触摸事件
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationY = getTranslationY();
                startTranslationX = getTranslationX();
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;

                // 检查是否处于默认缩放比例
                boolean isAtDefaultScale = gestureListener == null || gestureListener.isAtDefaultScale();

                if (isAtDefaultScale) {
                    // Precedence makes the test below (start conditions) || swiping. With a slop
                    // of 8 px a drag needs more than 16 px down and sideways less than half the
                    // vertical: 40 down and 15 across starts, 40 down and 25 across does not.
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                    // 向下滑动超过阈值, 开始拖动
                    if (deltaY > 0 && Math.abs(deltaY) > touchSlop * 2 && Math.abs(deltaX) < Math.abs(deltaY) / 2f || swiping) {
                        // Passes the raw vertical distance, which the activity turns into
                        // background alpha.
                        swipeListener.onSwipe(deltaY);
                        // Transparent here lets the activity's fading backdrop show around the
                        // shrinking page.
                        setBackgroundColor(Color.TRANSPARENT);
                        swiping = true;

                        setTranslationY(startTranslationY + deltaY);
                        setTranslationX(startTranslationX + deltaX);

                        // 根据滑动距离缩放
                        float scaleValue = 1f - deltaY / 500;
                        // Scale is 1 - deltaY/500 floored at 0.3: 250 px down gives 0.5, and 400
                        // px gives 0.2, raised to 0.3.
                        if (scaleValue < 0.3) scaleValue = 0.3f;
                        setScaleX(scaleValue);
                        setScaleY(scaleValue);
                    }

                    // 重置状态
                    if (deltaY < 0) {
                        // Moving back above the down point snaps the view back to full size with a
                        // black background.
                        resetViewState();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    // 滑动距离超过阈值, 关闭
                    if (getTranslationY() > 166) {
                        // Dismiss needs the view more than 166 px down on release; returning here
                        // skips the restore below.
                        swipeListener.onSwipeDismiss();
                        return false;
                    }
                }
                // 恢复原状
                resetViewState();
                // Runs on every release that does not dismiss, even when there was no drag, so the
                // activity backdrop returns to full opacity.
                swipeListener.onSwipeRestore();
                break;

            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // 恢复原状
                resetViewState();
                swipeListener.onSwipeRestore();
                break;

            default:
                break;
        }

        // Never intercepts, so the child pager keeps handling taps, zoom and paging.
        return false;
    }

    // ============ 工具方法 ============

    /**
     * 重置视图状态
     */
    private void resetViewState() {
        setAlpha(1f);
        setTranslationX(0f);
        setTranslationY(0f);
        setScaleX(1f);
        setScaleY(1f);
        // Opaque black, the background that was in place before a drag cleared it.
        setBackgroundColor(0xFF000000);
    }
}
