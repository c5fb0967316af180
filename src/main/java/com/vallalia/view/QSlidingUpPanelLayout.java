/*
 * Places the second child as a bottom panel whose visible height slideOffset interpolates between
 * panelHeight pixels and its full measured height, with the first child filling the layout beneath
 * it. setState and touch drags change slideOffset through applyOffset, which clamps it, notifies
 * the listener and requests layout, so the panel actually moves in onLayout. Dragging works only
 * while canSlideDown is set and alwaysExpanded is not. The intercept and touch handlers share
 * downY, downOffset and dragging across one gesture, and releasing settles the panel at the
 * halfway point.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A layout of two children: the main content (first) and a panel (second) at the bottom that the
 * user drags up and down. Collapsed, only the panel's top panelHeight pixels show; anchored, the
 * whole panel shows. Sliding down can be switched off, and the panel can be kept open for good.
 */
public class QSlidingUpPanelLayout extends ViewGroup {

    public enum SlideState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(SlideState slideState, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    public static class SimplePanelSlideListener implements PanelSlideListener {
        @Override
        public void onPanelSlide(SlideState slideState, float slideOffset) {
        }

        @Override
        public void onPanelCollapsed(View panel) {
        }

        @Override
        public void onPanelExpanded(View panel) {
        }

        @Override
        public void onPanelAnchored(View panel) {
        }
    }

    /**
     * Pixels of the panel still visible when collapsed; a value above the panel's height acts as
     * its full height.
     */
    private int panelHeight;
    /** 0 = collapsed, 1 = fully shown. */
    private float slideOffset = 1f;
    private SlideState slideState = SlideState.ANCHORED;
    private boolean canSlideDown;
    private boolean alwaysExpanded;
    private PanelSlideListener panelSlideListener;
    private final int touchSlop;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public QSlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public QSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public void setPanelHeight(int height) {
        this.panelHeight = height;
        requestLayout();
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setCanSlideDown(boolean canSlideDown) {
        this.canSlideDown = canSlideDown;
    }

    public void setAlwaysExpanded(boolean alwaysExpanded) {
        this.alwaysExpanded = alwaysExpanded;
        if (alwaysExpanded) {
            // Forces the panel open; while alwaysExpanded holds, isSlidingEnabled is false, so
            // neither touch nor collapsePane can close it.
            setState(SlideState.EXPANDED);
        }
    }

    public boolean isSlidingEnabled() {
        return !alwaysExpanded && canSlideDown;
    }

    public boolean isCollapsed() {
        return slideState == SlideState.COLLAPSED;
    }

    public boolean isExpanded() {
        return slideState == SlideState.EXPANDED || slideState == SlideState.ANCHORED;
    }

    public SlideState getSlideState() {
        return slideState;
    }

    public boolean collapsePane() {
        if (!isSlidingEnabled()) {
            return false;
        }
        setState(SlideState.COLLAPSED);
        return true;
    }

    public boolean expandPane() {
        // Works even when sliding is disabled, unlike collapsePane; under alwaysExpanded it turns
        // EXPANDED into ANCHORED.
        setState(SlideState.ANCHORED);
        return true;
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void setState(SlideState state) {
        // Only COLLAPSED maps to offset 0; every other target, EXPANDED included, shows the full
        // panel.
        float offset = state == SlideState.COLLAPSED ? 0f : 1f;
        SlideState old = slideState;
        // The state is set before applyOffset so onPanelSlide already reports the new state; the
        // collapsed, anchored or expanded callback fires only on a real change.
        slideState = state;
        applyOffset(offset);
        if (panelSlideListener != null && old != state) {
            View panel = panel();
            if (state == SlideState.COLLAPSED) {
                panelSlideListener.onPanelCollapsed(panel);
            } else if (state == SlideState.ANCHORED) {
                panelSlideListener.onPanelAnchored(panel);
            } else if (state == SlideState.EXPANDED) {
                panelSlideListener.onPanelExpanded(panel);
            }
        }
    }

    private void applyOffset(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(slideState, slideOffset);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content gets exactly the full height, while the panel may be as tall as it
            // needs, up to the layout's height.
            int childHeightSpec = i == 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int width = r - l;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, height);
        }
        View panel = panel();
        if (panel != null) {
            int full = panel.getMeasuredHeight();
            // Visible height grows from min(panelHeight, full) to full. With full 400, panelHeight
            // 100 and offset 0.5, shown is 100 + 300 * 0.5 = 250, so the panel's top sits 250
            // pixels above the bottom.
            int shown = (int) (Math.min(panelHeight, full) + (full - Math.min(panelHeight, full)) * slideOffset);
            int top = height - shown;
            panel.layout(0, top, width, top + full);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSlidingEnabled() || panel() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only a move whose current y is at or below the panel's top, and that has gone
                // past the touch slop, is taken from the children; the rest of the gesture then
                // goes to onTouchEvent.
                if (ev.getY() >= panel().getTop() && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = panel();
        if (!isSlidingEnabled() || panel == null) {
            return super.onTouchEvent(ev);
        }
        // Pixels the panel travels between collapsed and full; at least 1, so the division below
        // is never by zero when the panel is no taller than panelHeight.
        int range = Math.max(1, panel.getMeasuredHeight() - panelHeight);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                slideState = SlideState.DRAGGING;
                // Dragging up raises the offset: from downOffset 0 with range 300, a move of 150
                // pixels up gives 0.5.
                applyOffset(downOffset + (downY - ev.getY()) / range);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Offsets below 0.5 settle collapsed and others anchored. slideState is set to
                    // DRAGGING first, so setState sees a change and fires its callback even when
                    // the panel returns to where it started.
                    slideState = SlideState.DRAGGING;
                    setState(slideOffset < 0.5f ? SlideState.COLLAPSED : SlideState.ANCHORED);
                }
                return true;
            default:
                return true;
        }
    }
}
