package com.ctrip.implus.kit.view.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** Link in a rich-text (Q&A) card; on a dark bubble (whiteText) it is white and underlined. */
public class RichTextClickableSpan extends ClickableSpan {
    private final View.OnClickListener listener;
    private final boolean whiteText;

    public RichTextClickableSpan(View.OnClickListener listener, boolean whiteText) {
        this.listener = listener;
        this.whiteText = whiteText;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(whiteText ? 0xFFFFFFFF : 0xFF2C7AFF);
        ds.setUnderlineText(whiteText);
    }
}
