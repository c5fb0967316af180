/*
 * Lays out a content view and a sliding panel, and drives the panel from a single slideOffset
 * between 0 and 1. Drags change the offset through applyOffset, which clamps it, reports
 * onPanelSlide and requests layout; onLayout then turns the offset into the panel's top. On
 * release, or through expandPane and collapsePane, settle applies a final offset and reports
 * collapsed, expanded or anchored. Drawing layers the fade over the content and puts a shadow
 * above the panel's top edge.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A layout of two children: the main content (first) and a panel (second) that slides up over it.
 * Collapsed, the panel shows its top panelHeight pixels at the bottom; expanded, it covers the
 * whole layout; anchored, it stops at anchorPoint (a fraction of the slide range). The content
 * under the panel fades by coveredFadeColor as the panel rises; a shadow drawable may sit on the
 * panel's top edge.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    private int panelHeight;
    /** 0 = collapsed, 1 = expanded. */
    private float slideOffset;
    /**
     * The default of 1 means there is no separate anchor stop: snapping on release then only
     * chooses between 0 and 1, and isAnchored stays false.
     */
    private float anchorPoint = 1f;
    private boolean slidingEnabled = true;
    private int coveredFadeColor = 0x99000000;
    private Drawable shadowDrawable;
    private PanelSlideListener panelSlideListener;
    /**
     * Pixels the finger must travel before a move that starts on the panel is taken as a drag.
     */
    private final int touchSlop;
    /**
     * Touch y at the start of the gesture, and the offset at that moment; moves are measured from
     * these.
     */
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        invalidate();
    }

    public void setCoveredFadeColor(int color) {
        coveredFadeColor = color;
        invalidate();
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setAnchorPoint(float anchorPoint) {
        // Values outside (0, 1] are ignored and the previous anchor is kept.
        if (anchorPoint > 0 && anchorPoint <= 1) {
            this.anchorPoint = anchorPoint;
        }
    }

    public float getAnchorPoint() {
        return anchorPoint;
    }

    public boolean isExpanded() {
        return slideOffset >= 1f;
    }

    public boolean isAnchored() {
        // Exact comparison works because settle stores the anchor value unchanged when it snaps
        // there.
        return anchorPoint < 1f && slideOffset == anchorPoint;
    }

    public boolean expandPane(float offset) {
        settle(offset);
        return true;
    }

    public boolean collapsePane() {
        settle(0f);
        return true;
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void settle(float offset) {
        applyOffset(offset);
        View panel = panel();
        if (panelSlideListener == null) {
            return;
        }
        // Only end states are reported; an offset between the stops that is not the anchor gets no
        // state callback, just the onPanelSlide from applyOffset.
        if (slideOffset <= 0f) {
            panelSlideListener.onPanelCollapsed(panel);
        } else if (slideOffset >= 1f) {
            panelSlideListener.onPanelExpanded(panel);
        } else if (slideOffset == anchorPoint) {
            panelSlideListener.onPanelAnchored(panel);
        }
    }

    private void applyOffset(float offset) {
        // Clamping holds drags past either end at 0 or 1; for example 1.2 becomes 1.
        slideOffset = Math.max(0f, Math.min(1f, offset));
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(panel(), slideOffset);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // The content is measured panelHeight shorter so it ends where the collapsed panel
            // begins. The panel gets the full height so it can cover everything when expanded.
            int childHeight = i == 0 ? height - panelHeight : height;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    private int panelTop() {
        // Maps the offset linearly onto the slide range: with height 1000 and panelHeight 100 the
        // range is 900, so offset 0 gives top 900, 0.5 gives 450 and 1 gives 0.
        int range = getHeight() - panelHeight;
        return (int) (range - range * slideOffset);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, width, main.getMeasuredHeight());
        }
        View panel = panel();
        if (panel != null) {
            int top = panelTop();
            panel.layout(0, top, width, top + panel.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View panel = panel();
        if (panel == null) {
            return;
        }
        int top = panel.getTop();
        if (shadowDrawable != null) {
            // The shadow's bottom sits on the panel's top and its height is the drawable's
            // intrinsic height. It is drawn after the children, so it lies over the content.
            shadowDrawable.setBounds(0, top - shadowDrawable.getIntrinsicHeight(), getWidth(), top);
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The panel is skipped, and the fade is drawn right after the content. The panel is drawn
        // later as the second child, so it stays on top of the tint.
        if (child != panel() && (coveredFadeColor >>> 24) != 0 && slideOffset > 0) {
            // Scales only the alpha byte by the offset and keeps the colour: the default alpha
            // 0x99 (153) at offset 0.5 becomes 76.
            int alpha = (int) ((coveredFadeColor >>> 24) * slideOffset);
            canvas.drawColor(alpha << 24 | (coveredFadeColor & 0xFFFFFF));
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = panel();
        if (!slidingEnabled || panel == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downOffset = slideOffset;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && downY >= panel.getTop() && Math.abs(ev.getY() - downY) > touchSlop) {
            // Only gestures that start on or below the panel's top are taken from the children,
            // and only after they pass the touch slop, so taps on the panel's own views still
            // reach them.
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || panel() == null) {
            return super.onTouchEvent(ev);
        }
        // At least 1, so the division below cannot be by zero when the layout is no taller than
        // panelHeight.
        int range = Math.max(1, getHeight() - panelHeight);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press above the panel leaves that gesture to the content
                // underneath.
                if (ev.getY() < panel().getTop()) {
                    return false;
                }
                downY = ev.getY();
                downOffset = slideOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Moving the finger up raises the offset: with a range of 900, moving 90 px up
                // from offset 0 gives 0.1.
                applyOffset(downOffset + (downY - ev.getY()) / range);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles at the nearest of collapsed, anchor and expanded.
                    float target = 0f;
                    // The strict comparison keeps the earlier stop on a tie. For example, with
                    // anchor 0.6 and offset 0.35 the anchor is 0.25 away and collapsed is 0.35
                    // away, so the panel snaps to the anchor.
                    for (float stop : new float[]{anchorPoint, 1f}) {
                        if (Math.abs(slideOffset - stop) < Math.abs(slideOffset - target)) {
                            target = stop;
                        }
                    }
                    settle(target);
                }
                return true;
            default:
                return true;
        }
    }
}
