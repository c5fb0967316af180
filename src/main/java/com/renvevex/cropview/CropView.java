/*
 * of(uri) returns an inner Request whose builder calls write the aspect and output size straight
 * into the view's fields; initialize decodes the image and calls fit. fit derives the frame from
 * the view size and resets matrix, which maps bitmap pixels to view coordinates. That matrix is
 * shared by every step: onDraw paints through it, the gestures post onto it, and getOutput inverts
 * it. Because onSizeChanged also calls fit, initialize may run before layout.
 */
package com.renvevex.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

/**
 * An image under a centred crop frame of a given aspect. The image covers the frame; it is moved
 * by dragging, zoomed by pinching and turned left by 90 degrees. getOutput cuts out what lies in
 * the frame, scaled to the output size when one is set.
 */
public class CropView extends View {
    private static final int MAX_SIDE = 2048;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint dim = new Paint();
    private final Paint border = new Paint();
    private final ScaleGestureDetector scaler;
    private Bitmap bitmap;
    private int aspectX = 1, aspectY = 1, outputWidth, outputHeight;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x99000000);
        border.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Scaling about the pinch focus keeps the point between the fingers fixed on
                // screen.
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public Request of(Uri uri) { return new Request(uri); }

    /** What to load and how to crop it; initialize loads the image. */
    public class Request {
        private final Uri uri;

        Request(Uri uri) { this.uri = uri; }

        /**
         * Sides below 1 become 1, so fit never divides by zero.
         */
        public Request withAspect(int x, int y) { aspectX = Math.max(1, x); aspectY = Math.max(1, y); return this; }

        public Request withOutputSize(int width, int height) { outputWidth = width; outputHeight = height; return this; }

        public void initialize(Context context) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size. The stream is opened again for the pixels
            // because a stream that was read cannot be rewound.
            options.inJustDecodeBounds = true;
            decode(context, options);
            options.inJustDecodeBounds = false;
            // Example: a 5000x3000 image gives 5000, 2500, then 1250 at inSampleSize 4, so the
            // bitmap is decoded at 1250x750.
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
            bitmap = decode(context, options);
            fit();
        }

        private Bitmap decode(Context context, BitmapFactory.Options options) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (Exception e) {
                // Any failure yields null, which leaves bitmap null, so drawing and output skip
                // the image.
                return null;
            }
        }
    }

    /** Turns the image left by 90 degrees and fits it to the frame again. */
    public void leftRotateImage() {
        if (bitmap == null) return;
        Matrix rotate = new Matrix();
        rotate.postRotate(-90);
        // The rotated copy has its width and height swapped. fit then re-centres it and drops any
        // zoom or pan.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
        fit();
    }

    /** The part of the image in the frame, or null when there is no image. */
    public Bitmap getOutput() {
        if (bitmap == null || frame.isEmpty()) return null;
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF area = new RectF(frame);
        // Maps the frame back into bitmap pixels. intersect clips it to the bitmap and is false
        // when the frame lies wholly outside it.
        inverse.mapRect(area);
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) return null;
        // Truncation can shrink a side to 0, which createBitmap rejects, hence the minimum of 1.
        Bitmap out = Bitmap.createBitmap(bitmap, (int) area.left, (int) area.top, Math.max(1, (int) area.width()), Math.max(1, (int) area.height()));
        return outputWidth > 0 && outputHeight > 0 ? Bitmap.createScaledBitmap(out, outputWidth, outputHeight, true) : out;
    }

    private void fit() {
        int w = getWidth(), h = getHeight();
        if (w > 0 && h > 0) {
            // Example: a 1000x800 view with aspect 1:1 first gives 900x900. That is too tall for
            // 720, so the frame becomes 720x720 at (140,40)-(860,760).
            float fw = w * 0.9f, fh = fw * aspectY / aspectX;
            if (fh > h * 0.9f) { fh = h * 0.9f; fw = fh * aspectX / aspectY; }
            frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
            matrix.reset();
            if (bitmap != null) {
                // The larger ratio makes the image cover the frame: a 2000x1000 bitmap gets
                // max(0.36, 0.72) = 0.72 and shows at 1440x720, centred on the frame.
                float scale = Math.max(fw / bitmap.getWidth(), fh / bitmap.getHeight());
                matrix.postScale(scale, scale);
                matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, null);
        canvas.drawRect(0, 0, getWidth(), frame.top, dim);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dim);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dim);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        // Panning only with one finger and no pinch running keeps a scale gesture from also moving
        // the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaler.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // When the first finger lifts, the second becomes the tracked one, so the next move
        // continues from it instead of jumping.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }
}
