/*
 * Draws a one-pixel line across its full width at its vertical middle, taking the height an exact
 * spec gives and one pixel otherwise.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A thin grey line across its width, used between rows. */
public class DividingLineView extends View {

    private final Paint paint = new Paint();

    public DividingLineView(Context context) {
        this(context, null);
    }

    public DividingLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#dddddd"));
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY height spec is honoured; wrap_content or unspecified heights become 1
        // pixel, so the view needs no set height.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : 1;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}
