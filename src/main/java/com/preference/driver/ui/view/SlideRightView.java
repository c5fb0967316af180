/*
 * Lets the user drag a child view rightwards with ViewDragHelper and reports a long enough drag.
 * onFinishInflate picks the tracked child, and the touch overrides feed events to the helper.
 * clampViewPositionHorizontal records the latest drag position in oldX, and onViewReleased
 * compares it with a threshold before settling the child back. computeScroll then drives the
 * settle animation frame by frame. While a drag or settle is under way, the first child changes
 * its text color if it is a TextView.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.common.DensityUtils2;

public class SlideRightView extends FrameLayout {
    private ViewDragHelper viewDragHelper;
    private Point childPosition = new Point();
    private Point childEndPosition = new Point();
    private View child;
    /**
     * Gates only onTouchEvent; onInterceptTouchEvent keeps passing events to the helper either
     * way.
     */
    private boolean isSlider = true;
    /**
     * Unclamped left edge last proposed during a drag, so it can be negative.
     */
    private int oldX;
    private OnReleasedListener onReleasedListener;

    public interface  OnReleasedListener{
        public void onReleased();
    }


    public SlideRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean tryCaptureView( View child, int pointerId) {
                // Any child under the touch can be captured, so the captured view need not be the
                // child field used for the release threshold.
                return true;
            }


            @Override
            public void onViewDragStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 8679, new Class[]{Integer.TYPE}).isSupported) {
                    return;
                } else {
                    super.onViewDragStateChanged(state);
                    try {
                        View let = getChildAt(0);
                        if (let != null && let instanceof TextView) {
                            int color = Color.WHITE;
                            // STATE_DRAGGING and STATE_SETTLING both get the parsed color; only
                            // STATE_IDLE restores white.
                            if (state != ViewDragHelper.STATE_IDLE) {
                                color = Color.parseColor("#4DFFFFFF");
                            }
                            ((TextView) let).setTextColor(color);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onViewReleased( View releasedChild, float xvel, float yvel) {
                if (PatchProxy.proxy(new Object[]{releasedChild, new Float(xvel), new Float(yvel)}, this, changeQuickRedirect, false, 8681, new Class[]{View.class, Float.TYPE, Float.TYPE}).isSupported) {
                    return;
                } else {
                    int slideWidth = SlideRightView.this.child.getMeasuredWidth();
                    // Fires only when the drag went past 60 percent of the child width less 20dp;
                    // for example, a 300px child at 2x density gives (300 - 40) * 0.6 = 156, so an
                    // oldX of 160 fires the listener and 150 does not.
                    if (SlideRightView.this.oldX > (slideWidth - DensityUtils2.dpToPx(getContext(), 20.0F)) * 0.6) {
                        DensityUtils2.dpToPx(getContext(), 20.0F);
                        // Both branches return the child to childPosition, which starts at (0,0),
                        // and the listener runs while that settle is still animating.
                        viewDragHelper.settleCapturedViewAt(childPosition.x, childPosition.y);
                        SlideRightView.this.invalidate();
                        if (onReleasedListener != null) {
                            onReleasedListener.onReleased();
                        }
                    } else {
                        viewDragHelper.settleCapturedViewAt(childPosition.x, childPosition.y);
                        SlideRightView.this.invalidate();
                    }
                    super.onViewReleased(releasedChild, xvel, yvel);
                }
            }


            @Override
            public int clampViewPositionHorizontal(View child,  int left,  int dx) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{child, new Integer(left), new Integer(dx)}, this, changeQuickRedirect, false, 8680, new Class[]{View.class, Integer.TYPE, Integer.TYPE});
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                } else {
                    // Stores left before clamping so the release check sees the raw drag position.
                    oldX = left;
                    // Keeps the child from moving left of the parent edge; there is no right-hand
                    // bound, and the vertical clamp is not overridden, so the helper's default
                    // keeps top at 0.
                    return Math.max(0, left);
                }
            }
        });
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8678, new Class[0]).isSupported) {
            return;
        } else {
            super.computeScroll();
            // continueSettling advances the settle by one step, and invalidating requests another
            // frame until it reports the settle done.
            if (viewDragHelper.continueSettling(true)) {
                invalidate();
            }
        }
    }

    public boolean isSlider() {
        return isSlider;
    }

    public void setSlider(boolean slider) {
        isSlider = slider;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8674, new Class[0]).isSupported) {
            return;
        } else {
            super.onFinishInflate();
            // Takes the first RelativeLayout child as the tracked child, falling back to the last
            // child.
            int i = 0, l = getChildCount();
            for (; i < l; i++) {
                View let = getChildAt(i);
                if (let != null && let instanceof RelativeLayout) {
                    child = let;
                    break;
                }
            }
            if (child == null) {
                child = getChildAt(l - 1);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 8675, new Class[]{MotionEvent.class});
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // Lets the helper take the gesture from the children once it detects a drag.
            return viewDragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 8677, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}).isSupported) {
            return;
        } else {
            super.onLayout(changed, left, top, right, bottom);
            childEndPosition.x = child.getRight();
            childEndPosition.y = child.getTop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8676, new Class[]{MotionEvent.class});
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            if (isSlider) {
                viewDragHelper.processTouchEvent(event);
            }
            // Returns true even when sliding is off, so this view consumes every touch that
            // reaches it.
            return true;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public void setOnReleasedListener( OnReleasedListener onReleasedListener) {
        this.onReleasedListener = onReleasedListener;
    }
}
