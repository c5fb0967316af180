/*
 * Draws a ring plus an arc that starts at the top and grows clockwise by animation. setProgress
 * turns a 0–1 fraction into a target angle and starts ProgressAnimation. On each frame that
 * animation scales the angle into sweepAngle and requests a redraw. onDraw then rebuilds both
 * paints and draws the full circle with progressColor and the moving arc with bgColor. onMeasure
 * halves any dimension given in AT_MOST mode.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.preference.driver.ViewIds;

public class CircleProgressBar extends View {
    private Context context;
    private float strokeWidth;
    /**
     * These are ARGB ints: 0x33FFFFFF is white at alpha 0x33, and 16777215 is 0x00FFFFFF, white at
     * alpha zero.
     */
    private int progressColor = 0x33FFFFFF;
    private int bgColor = 16777215;
    private Paint bgPaint;
    private Paint progressPaint;
    // View size
    private int viewWidth = 100;
    private int viewHeight = 100;

    /**
     * targetAngle is the end angle in degrees. sweepAngle is the angle drawn now and moves from 0
     * toward targetAngle.
     */
    private int targetAngle;
    private int sweepAngle;
    private ProgressAnimation progressAnimation;

    public CircleProgressBar(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The attributes are read by index: 0 is stroke width (default 24 px), 1 is progressColor
        // and 2 is bgColor. These indices must match the order of the styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewIds.Styleables.CircleProgressBar);
        strokeWidth = typedArray.getDimensionPixelOffset(0, 24);
        progressColor = typedArray.getColor(1, 0x33FFFFFF);
        bgColor = typedArray.getColor(2, 16777215);
        typedArray.recycle();

        progressAnimation = new ProgressAnimation();
    }

    /**
     * Called on every draw, so both paints always use the current stroke width and colors. Only
     * bgPaint, used for the moving arc, has round caps.
     */
    private void initPaint() {
        bgPaint = new Paint();
        bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(bgColor);

        progressPaint = new Paint();
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();

        initPaint();
        // The stroke is centred on the path, so the oval is inset by half the stroke to keep it
        // inside the bounds. For example, a 100×100 view with a 24 px stroke gives an oval from
        // 12,12 to 88,88.
        RectF rectF = new RectF(
                strokeWidth/2, strokeWidth/2,
                viewWidth - strokeWidth/2, viewHeight - strokeWidth/2);
        // 背景图
        canvas.drawArc(rectF, 0, 360, false, progressPaint);
        // 动态部分
        canvas.drawArc(rectF, -90, sweepAngle, false, bgPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure has already stored the default size, which in AT_MOST mode is the spec
        // size. When both modes are EXACTLY, that result is kept.
        int widthMod = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int heightMod = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // In AT_MOST mode the size is half of the available space. For example, an AT_MOST width
        // of 600 px is measured as 300 px.
        if (widthMod == MeasureSpec.AT_MOST && heightMod == MeasureSpec.AT_MOST) {
            setMeasuredDimension(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        } else if (widthMod == MeasureSpec.AT_MOST) {
            setMeasuredDimension(getMeasuredWidth() / 2, height);
        } else if (heightMod == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, getMeasuredHeight() / 2);
        }
    }

    /**
     *
     * @param per 0.0 - 1.0
     * @param duration animation duration
     */
    public void setProgress(float per, int duration) {
        // The cast truncates, so per 0.5 gives 180. A value above 1 gives more than a full turn.
        targetAngle = (int) (360 * per);
        progressAnimation.setDuration(duration);
        // Each call restarts the animation, so the arc grows again from 0 rather than from its
        // last angle.
        startAnimation(progressAnimation);
    }

    /**
     * This is a non-static inner class, so it writes the enclosing view's sweepAngle directly.
     */
    public class ProgressAnimation extends Animation {
        public ProgressAnimation() {
            super();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // interpolatedTime runs from 0 to 1. With targetAngle 180, a time of 0.5 gives a sweep
            // of 90.
            sweepAngle = (int) (targetAngle * interpolatedTime);
            // postInvalidate schedules onDraw, which reads the new sweepAngle.
            postInvalidate();
        }
    }
}
