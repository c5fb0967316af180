/*
 * Clips the drawing of its children to a rounded rectangle the size of the view. The rectangle is
 * rebuilt on every draw so that size and radius changes apply; the radius starts at 4dp and can be
 * set in pixels.
 */
package com.ctrip.implus.kit.view.widget.RCLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** RelativeLayout whose children are clipped to rounded corners (default 4dp). */
public class IMKitRCRelativeLayout extends RelativeLayout {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public IMKitRCRelativeLayout(Context context) {
        this(context, null);
    }

    public IMKitRCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    /** Corner radius in px. */
    public void setRadius(float px) {
        radius = px;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Clipping inside dispatchDraw affects only the children; the layout's own background is
        // drawn earlier and stays square. The saved count restores the canvas exactly.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
