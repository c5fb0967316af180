/*
 * Highlights the first case-insensitive match of a keyword in the current text, cutting the text
 * before it so the match stays near the start; with no match or an empty keyword the text is left
 * as it is.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/** Single-line text that keeps a keyword visible: text before it is cut to "…" and the keyword is highlighted. */
public class EllipsizeTextView extends TextView {
    private static final int KEEP_BEFORE = 6;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyword(String keyword) {
        String text = getText() == null ? "" : getText().toString();
        int at = TextUtils.isEmpty(keyword) ? -1 : text.toLowerCase().indexOf(keyword.toLowerCase());
        if (at < 0) return;
        String shown = text;
        if (at > KEEP_BEFORE) {
            shown = "…" + text.substring(at - KEEP_BEFORE);
            // Example: a keyword at index 10 keeps the text from index 4, so the shown string is
            // the ellipsis plus six characters and the keyword now starts at 7.
            at = KEEP_BEFORE + 1;
        }
        SpannableString s = new SpannableString(shown);
        s.setSpan(new ForegroundColorSpan(0xFF2C7AFF), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(s);
    }
}
