package com.ctrip.implus.kit.view.widget.RCLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for video covers: rounded corners (4dp), and with setImageLength its size follows
 * the image's aspect ratio, the longer side at the maximum and the shorter side no less than the
 * minimum (both in dp).
 */
public class VideoOverlayImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;
    private int minPx, maxPx;

    public VideoOverlayImageView(Context context) {
        this(context, null);
    }

    public VideoOverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    /** Bounds of the shorter and longer side in dp; 0 for both keeps the layout's own size. */
    public void setImageLength(int minDp, int maxDp) {
        float d = getResources().getDisplayMetrics().density;
        minPx = Math.round(minDp * d);
        maxPx = Math.round(maxDp * d);
        setScaleType(ScaleType.CENTER_CROP);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable dr = getDrawable();
        if (maxPx <= 0 || dr == null || dr.getIntrinsicWidth() <= 0 || dr.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float w = dr.getIntrinsicWidth(), h = dr.getIntrinsicHeight();
        float scale = maxPx / Math.max(w, h);
        int width = Math.round(w * scale), height = Math.round(h * scale);
        if (width < minPx) width = minPx;
        if (height < minPx) height = minPx;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
