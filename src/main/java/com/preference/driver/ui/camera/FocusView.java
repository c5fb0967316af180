/*
 * Draws a white square outline for camera focus and tracks whether a focus is running. The flag
 * clears and the view hides FOCUS_MILLIS after the latest beginFocus.
 */
package com.preference.driver.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The square shown where the camera focuses. beginFocus shows it and marks it focusing; after
 * FOCUS_MILLIS it hides again, so CameraPreview.setFocus does not restart a focus already running.
 */
public class FocusView extends View {
    private static final long FOCUS_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean focusing;

    private final Runnable endFocus = new Runnable() {
        @Override
        public void run() {
            focusing = false;
            setVisibility(GONE);
        }
    };

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp converted to pixels, e.g. 9 px at density 3.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void beginFocus() {
        focusing = true;
        setVisibility(VISIBLE);
        // Removing the pending end first makes a repeated call restart the one-second timer,
        // instead of ending at the first call's deadline.
        removeCallbacks(endFocus);
        postDelayed(endFocus, FOCUS_MILLIS);
    }

    public boolean isFocusing() {
        return focusing;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending end is dropped here, so the flag is reset by hand; otherwise it would stay
        // true.
        removeCallbacks(endFocus);
        focusing = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole line inside the view's bounds instead of
        // clipping its outer half.
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
    }
}
