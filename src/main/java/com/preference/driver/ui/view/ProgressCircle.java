/*
 * Draws a full ring with a progress arc on top of it. Both are stroked at one width and sized from
 * the view's width. setProgress stores the fraction as degrees and asks for a redraw.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.preference.driver.ViewIds;

public class ProgressCircle extends View
{
    private int    ringColor;
    private float  strokeWidth;
    private int    progressColor;
    /**
     * Starts at -360, so getProgress returns -1 and onDraw sweeps a full circle until setProgress
     * is called.
     */
    protected float progressAngle = -360;

    private Paint  paint          = new Paint();


    public ProgressCircle(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);

        TypedArray array =
            context.obtainStyledAttributes(attrs, ViewIds.Styleables.ProgressCircle, defStyle, 0);

        // Styleable indexes: 0 is the stroke width (default 3), 1 the ring color and 2 the
        // progress color.
        ringColor = array.getColor(1, Color.GRAY);
        strokeWidth = array.getDimension(0, 3);
        progressColor = array.getColor(2, Color.RED);

        array.recycle();
    }

    public ProgressCircle(Context context)
    {
        this(context, null);

    }

    public ProgressCircle(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float x = getWidth() / 2;
        float y = x;
        // Insetting by half the stroke keeps the ring inside the width: width 100 and stroke 3
        // give center 50 and radius 48.5.
        float radius = x - strokeWidth / 2;

        paint.setColor(ringColor);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(x, y, radius, paint);

        paint.setColor(progressColor);
        arcBounds.set(x - radius, y - radius, x + radius, y + radius);
        // The arc starts at the top; progress 0.25 gives a sweep of -90, drawn counterclockwise to
        // the left side.
        canvas.drawArc(arcBounds, -90, -progressAngle, false, paint);
    }

    public float getProgress()
    {
        return progressAngle / 360;
    }

    public void setProgress(float progress)
    {
        progressAngle = 360 * progress;
        invalidate();
    }

    RectF arcBounds = new RectF();
}
