/*
 * Draws the image through a mask bitmap that a subclass supplies, keeping the drawable's pixels
 * scaled by the mask's alpha. onDraw repeats ImageView's padding clip, translation and draw
 * matrix, reading the private mCropToPadding and mDrawMatrix fields by reflection. It then draws
 * the drawable into an offscreen layer and the mask over it with DST_IN. The mask is built lazily
 * by createMask or set with setMask, and it is recycled when the view leaves its window, so the
 * next draw after reattachment rebuilds it.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallalia.utils.QLog;

import java.lang.reflect.Field;

public abstract class MaskedImageView extends ImageView {

    /**
     * DST_IN keeps what is already in the layer and multiplies it by the alpha of what is drawn on
     * top, here the mask.
     */
    private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint;
    private Bitmap mask;

    public MaskedImageView(Context context) {
        this(context, null);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from onDraw when no usable mask is held. The bitmap is drawn at the origin after the
     * padding offset and draw matrix are applied, so it lines up with the drawable's coordinates.
     */
    public abstract Bitmap createMask();

    /**
     * A mask set here is used as is and is recycled by onDetachedFromWindow just like a created
     * one.
     */
    public void setMask(Bitmap mask) {
        this.mask = mask;
    }

    public Bitmap getMask() {
        return mask;
    }

    /**
     * Static caches of the reflected fields, looked up on the first draw.
     */
    private static Field fCropToPadding;
    private static Field fDrawMatrix;
    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode())
            return;

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Set before the try so the finally block restores a valid count even if saveLayer throws.
        int saveCount = canvas.getSaveCount();
        try {
            if (paint == null) {
                paint = new Paint();
                paint.setFilterBitmap(true);
                paint.setXfermode(MASK_XFERMODE);
            }

            // The offscreen layer confines DST_IN to the drawable's pixels; drawn straight onto
            // the canvas, the mask would also erase what lies beneath the view.
            saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            if (fCropToPadding == null) {
                fCropToPadding = ImageView.class.getDeclaredField("mCropToPadding");
                fCropToPadding.setAccessible(true);
            }
            if (fCropToPadding.getBoolean(this)) {
                int scrollX = getScrollX();
                int scrollY = getScrollY();
                canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
                        scrollX + getRight() - getLeft() - getPaddingRight(),
                        scrollY + getBottom() - getTop() - getPaddingBottom());
            }

            canvas.translate(getPaddingLeft(), getPaddingTop());

            if (fDrawMatrix == null) {
                fDrawMatrix = ImageView.class.getDeclaredField("mDrawMatrix");
                fDrawMatrix.setAccessible(true);
            }

            final Matrix matrix = (Matrix) fDrawMatrix.get(this);
            if (matrix != null) {
                canvas.concat(matrix);
            }

            drawable.draw(canvas);

            // A null or recycled mask, e.g. after detach, is rebuilt here.
            if (mask == null || mask.isRecycled()) {
                mask = createMask();
            }

            canvas.drawBitmap(mask, 0f, 0f, paint);
        } catch (final Exception e) {
            // Any failure, including a reflected field that cannot be found, is logged with the
            // view id in hex.
            QLog.e("error", "Failed to draw masked image. View ID = " + Integer.toHexString(getId()), e);
        } finally {
            // Restoring composites the layer onto the canvas and undoes the clip, translation and
            // matrix.
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field means a reattached view builds a fresh mask.
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
            mask = null;
        }
    }
}
