package com.ctrip.implus.kit.view.widget;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link handling for chat bubbles: a tap on a link runs it, but touches outside links are not
 * consumed, so the bubble's own click and long press keep working.
 */
public class LinkTextViewMovementMethod extends LinkMovementMethod {
    private static LinkTextViewMovementMethod instance;

    public static LinkTextViewMovementMethod getInstance() {
        if (instance == null) instance = new LinkTextViewMovementMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        if (widget.getLayout() == null) return false;
        int line = widget.getLayout().getLineForVertical(y);
        int off = widget.getLayout().getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) return false;
        return super.onTouchEvent(widget, buffer, event);
    }
}
