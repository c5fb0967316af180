/*
 * A TextView that styles one substring of its text differently from the rest. setColorText applies
 * the normal style and the color style as three text-appearance spans. The two style fields can be
 * replaced through their setters. setClickText makes one substring clickable and turns on link
 * movement so it can receive taps.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.preference.driver.R;

public class ColorfulTextView extends TextView {
    /**
     * The style ids are read only when spans are built, so the setters affect only later calls to
     * setColorText.
     */
    private int normalStyle = R.style.level_text_style_nomal;
    private int colorStyle = R.style.level_text_style_orange;

    public ColorfulTextView(Context context) {
        super(context);
    }

    public ColorfulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorfulTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNormalStyle(int style) {
        normalStyle = style;
    }

    public void setColorStyle(int style) {
        colorStyle = style;
    }

    /**
     * @param wholeText the full text
     * @param text the part of wholeText shown in the color style
     * @param start index of text within wholeText
     */
    public void setColorText(String wholeText, String text, int start) {
        // The three spans cover [0, start), the highlighted part, and the remainder. For example,
        // "Level 3 ok" with text "3" at start 6 gives 0–6 normal, 6–7 color and 7–10 normal. start
        // plus text length must not exceed wholeText length, or setSpan throws
        // IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(wholeText);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), normalStyle), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), colorStyle), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), normalStyle), start + text.length(), wholeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }

    /**
     * clickText only supplies the length of the clickable range starting at start. The characters
     * around it get NORMAL style spans.
     */
    public void setClickText(ClickableSpan clickableSpan, String wholeText, String clickText, int start) {
        SpannableString spannableString = new SpannableString(wholeText);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), start + clickText.length(), wholeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
        // A ClickableSpan receives taps only when the view uses a movement method such as
        // LinkMovementMethod.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
