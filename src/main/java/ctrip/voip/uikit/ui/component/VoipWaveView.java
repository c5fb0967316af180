/*
 * Draws three rings that grow from the centre and fade out. Each ring's phase comes from the wall
 * clock, not stored state, and onDraw asks for the next frame only while the view is visible.
 */
package ctrip.voip.uikit.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Rings spreading out from the centre while the call is live; animates only while visible. */
public class VoipWaveView extends View {
    private static final long PERIOD = 2000;
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoipWaveView(Context context) { this(context, null); }

    public VoipWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2681FF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, max = Math.min(cx, cy);
        long now = System.currentTimeMillis();
        for (int i = 0; i < RINGS; i++) {
            // Rings sit a third of the period apart: when now % 2000 is 0, the fractions are 0,
            // 0.333 and 0.666, giving radii 0, max/3 and 2·max/3 and alphas 255, 170 and 85.
            float f = ((now + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(cx, cy, max * f, paint);
        }
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}
