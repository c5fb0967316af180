/*
 * Draws a translucent black layer over the whole view with a transparent circular hole, outlined
 * by a white ring, centred in the view with a radius of 40% of the smaller side. The first onDraw
 * after each size change with a non-zero width notifies the registered listeners once, so they can
 * then read getRadius and the centre getters.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Dimmed overlay with a clear circle in the middle (avatar crop area). The circle's radius is
 * 40% of the smaller side; listeners hear when it has been drawn (size known).
 */
public class CircleMaskView extends View {
    /** The mask has been drawn, so radius and centre are valid. */
    public interface DrawCompleteListener {
        void onDrawComplete();
    }

    private final Paint dim = new Paint(), ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<DrawCompleteListener> listeners = new ArrayList<>();
    /**
     * True once listeners have been told for the current size; cleared in onSizeChanged.
     */
    private boolean reported;

    public CircleMaskView(Context context) {
        this(context, null);
    }

    public CircleMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x99000000);
        ring.setColor(Color.WHITE);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void addDrawCompleteListener(DrawCompleteListener l) {
        // Null and repeated listeners are ignored, so each is called at most once per report.
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void removeDrawCompleteListener(DrawCompleteListener l) {
        listeners.remove(l);
    }

    public float getRadius() {
        // For a 1080x1920 view: 1080 * 0.4 = 432px.
        return Math.min(getWidth(), getHeight()) * 0.4f;
    }

    public float getCircleCenterPX() {
        return getWidth() / 2f;
    }

    public float getCircleCenterPY() {
        return getHeight() / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reported = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // EVEN_ODD makes the circle, which lies inside the rectangle, an unfilled hole in the dim
        // fill.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(getCircleCenterPX(), getCircleCenterPY(), getRadius(), Path.Direction.CW);
        canvas.drawPath(path, dim);
        canvas.drawCircle(getCircleCenterPX(), getCircleCenterPY(), getRadius(), ring);
        if (!reported && getWidth() > 0) {
            reported = true;
            // Iterates over a copy so a listener may remove itself while being called.
            for (DrawCompleteListener l : new ArrayList<>(listeners)) l.onDrawComplete();
        }
    }
}
