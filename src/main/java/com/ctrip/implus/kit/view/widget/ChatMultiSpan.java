/*
 * Applies up to four text styles through one MetricAffectingSpan: bold and an optional pixel size
 * go through updateMeasureState so layout widths match drawing, and drawing reuses that step
 * before adding colour and underline.
 */
package com.ctrip.implus.kit.view.widget;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Colour, optional bold and optional underline, and optionally a text size (px), in one span. */
public class ChatMultiSpan extends MetricAffectingSpan {
    private final int color;
    private final boolean bold, underline;
    private final int textSize;

    public ChatMultiSpan(int color, boolean bold, boolean underline) {
        this(color, bold, underline, 0);
    }

    public ChatMultiSpan(int color, boolean bold, boolean underline, int textSizePx) {
        this.color = color;
        this.bold = bold;
        this.underline = underline;
        this.textSize = textSizePx;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setFakeBoldText(bold);
        // A size of 0, the three-argument default, keeps the surrounding text size.
        if (textSize > 0) p.setTextSize(textSize);
    }

    @Override
    public void updateDrawState(TextPaint p) {
        updateMeasureState(p);
        p.setColor(color);
        p.setUnderlineText(underline);
    }
}
