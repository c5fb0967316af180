/*
 * Abstract ImageView that draws its bitmap clipped to a mask. The mask, or a white circle when
 * getMaskBitmap returns null, goes into an offscreen layer, and the bitmap is drawn over it with
 * SRC_IN so only the masked area keeps pixels. Without stretch, it crops a part of the bitmap that
 * matches the view's aspect ratio. With stretch, it draws the whole bitmap, centred at its own
 * size when the image came from setImageResource. Non-bitmap drawables use ImageView's normal
 * drawing.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 头像圆角的View
 */
public abstract class MaskImageView extends AppCompatImageView {
    boolean stretch = false;
    Bitmap maskBitmap;
    Bitmap srcBitmap;
    PaintFlagsDrawFilter drawFilter;

    public MaskImageView(Context context) {
        super(context);
        initData();
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        // getMaskBitmap runs from the constructor, so a subclass override executes before the
        // subclass's own field initialisers. The result is kept for every draw.
        maskBitmap = getMaskBitmap();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    protected void setStretch(boolean stretch) {
        this.stretch = stretch;
    }

    protected Bitmap getMaskBitmap() {
        return null;
    }

    /**
     * In stretch mode, a non-zero value draws the bitmap at its own pixel size, centred, instead
     * of filling the padded area.
     */
    private int resId = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || !(getDrawable() instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        srcBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        // A null or recycled bitmap draws nothing at all, not even the mask.
        if (srcBitmap == null || srcBitmap.isRecycled()) return;
        Paint p = new Paint();
        // The canvas draw filter set next still adds anti-aliasing and bitmap filtering to paints
        // drawn on this canvas.
        p.setFilterBitmap(false);
        canvas.setDrawFilter(drawFilter);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        RectF dstD = new RectF(paddingLeft, paddingTop, getWidth() - paddingRight,
                getHeight() - paddingBottom);
        RectF dst = new RectF(paddingLeft, paddingTop, getWidth() - paddingRight,
                getHeight() - paddingBottom);
        Rect des = new Rect(0, 0, srcBitmap.getWidth(), Math.min(srcBitmap.getHeight(), srcBitmap.getWidth()));
        // The layer keeps SRC_IN limited to the mask and bitmap drawn here. restoreToCount then
        // composites the result onto the view.
        int layer = canvas.saveLayer(dstD, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        int bitmapWidth = srcBitmap.getWidth();
        int bitmapHeight = srcBitmap.getHeight();
        int srcWidth = bitmapWidth;
        // The source height that matches the view's aspect ratio at full bitmap width. Example: a
        // 200x100 view and a 400x600 bitmap give 200, so the top 400x200 strip is used. A 400x150
        // bitmap is too short, so a 300-wide strip from x 50 to 350 is taken at full height.
        int desHieght = getHeight() * srcWidth / getWidth();

        if (!stretch) {
            if (bitmapHeight >= desHieght) {                        //bitmap Height 足够
                int hieght = desHieght;
                des.set(0, 0, srcWidth, hieght);
            } else {                                                //bitmap Height 不足
                int width = getWidth() * bitmapHeight / getHeight();
                des.set((srcWidth - width) / 2, 0, (srcWidth - width) / 2 + width, bitmapHeight);
            }
        } else {
            des.set(0, 0, srcWidth, bitmapHeight);
            if (resId != 0) {
                int width = getWidth();
                int height = getHeight();
                // Centres the bitmap at its pixel size. For example, a 60x60 bitmap in a 100x100
                // view covers 20..80 on both axes.
                dst.set((width - bitmapWidth) / 2, (height - bitmapHeight) / 2,
                        bitmapWidth + (width - bitmapWidth) / 2,
                        (height - bitmapHeight) / 2 + bitmapHeight);
            } else {
                dst = dstD;
            }
        }

        if (maskBitmap != null) {
            Rect bitmapRect = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            // The mask is scaled to the padded area, and its opaque pixels decide which parts of
            // the bitmap remain.
            canvas.drawBitmap(maskBitmap, bitmapRect, dstD, p);
        } else {
            p.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            p.setColor(Color.WHITE);
            // The radius is half the padded width, so an area taller than it is wide gets a circle
            // that touches only the sides.
            canvas.drawCircle(dstD.centerX(), dstD.centerY(), dstD.width() / 2, p);
        }
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(srcBitmap, des, dst, p);
        p.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    @Override
    public void setImageResource(int resId) {
        // resId is non-zero only after setImageResource; the other setters clear it. It is set
        // after the super call, which passes the drawable through setImageDrawable.
        super.setImageResource(resId);
        this.resId = resId;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.resId = 0;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        this.resId = 0;
        super.setImageDrawable(drawable);
    }
}
