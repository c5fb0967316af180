/*
 * Draws its own text string in place of the characters the span covers, ignoring those characters:
 * getSize reports the text's width at textSize plus padding on both sides, and draw fills a
 * rounded rectangle over the line's full height before drawing the text on the baseline.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.ctrip.implus.kit.utils.DensityUtils;

/** A highlighted tag in text: the text in textColor on a rounded background of bgColor. */
public class ChatBackgroundSpan extends ReplacementSpan {
    private final String text;
    private final float textSize;
    private final int textColor, bgColor, padding, radius;

    public ChatBackgroundSpan(Context context, String text, float textSize, int textColor, int bgColor) {
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.padding = DensityUtils.dp2px(context, 4);
        this.radius = DensityUtils.dp2px(context, 2);
    }

    @Override
    public int getSize(Paint paint, CharSequence s, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        // Width example: text measuring 40px with padding 8px gives 40 + 16 = 56px, and draw uses
        // the same sum for the rectangle's right edge.
        return (int) paint.measureText(text) + padding * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence s, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setTextSize(textSize);
        // The paint is shared with the rest of the line, so its colour is saved here and put back
        // after drawing.
        int oldColor = paint.getColor();
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, top, x + paint.measureText(text) + padding * 2, bottom), radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, x + padding, y, paint);
        paint.setColor(oldColor);
    }
}
