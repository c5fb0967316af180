/*
 * Keeps one zoom factor for an ImageView and turns touch gestures into changes of it. Every touch
 * event goes to both a scale detector and a gesture detector. Pinches and double taps both end in
 * zoomTo, which clamps the factor, updates the shared matrix and picks the scale type. Taps and
 * long presses go out to whichever listeners have been set.
 */
package ctrip.base.ui.gallery.uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and tap handling of a PhotoView: pinch scales the image between MIN_SCALE and MAX_SCALE
 * around the fingers, a double tap toggles between MIN_SCALE and MID_SCALE, and a single tap is
 * reported to the OnViewTapListener with the tap position.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public static final float MIN_SCALE = 1f;
    public static final float MID_SCALE = 2f;
    public static final float MAX_SCALE = 3f;

    /** Told of a single tap on the view, with its position in view coordinates. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Current zoom. zoomTo keeps it between MIN_SCALE and MAX_SCALE and divides by it to get the
     * step applied to the matrix.
     */
    private float scale = MIN_SCALE;
    private OnViewTapListener viewTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the change since its last callback, so it is multiplied
                // onto the current scale rather than replacing it.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom below 2 goes to 2, and anything from 2 up goes back to 1. For example,
                // 2.5 returns to 1 and the matrix is reset.
                zoomTo(scale < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
        imageView.setOnTouchListener(this);
    }

    public float getScale() {
        return scale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        // Only the ratio to the old scale is posted, since the matrix already holds the earlier
        // steps. At 1.5, a pinch factor of 3 gives 4.5, which is clamped to 3, so the matrix is
        // scaled by 2 around the focus point.
        float factor = newScale / scale;
        scale = newScale;
        if (scale == MIN_SCALE) {
            matrix.reset();
        } else {
            matrix.postScale(factor, factor, focusX, focusY);
        }
        imageView.setScaleType(scale == MIN_SCALE ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so both detectors see the later move and up
        // events.
        return true;
    }
}
