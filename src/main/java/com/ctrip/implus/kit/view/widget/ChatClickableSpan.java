package com.ctrip.implus.kit.view.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** Clickable text in a chat bubble: link colour, no underline, click to the listener. */
public class ChatClickableSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    public ChatClickableSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF2C7AFF);
        ds.setUnderlineText(false);
    }
}
