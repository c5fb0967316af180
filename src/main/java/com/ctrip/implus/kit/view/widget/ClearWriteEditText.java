/*
 * Shows the platform clear-cancel icon as the end compound drawable only while the field holds
 * text. A text watcher re-checks the icon after each edit, and a touch released over the icon
 * empties the field, which in turn hides the icon.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/** EditText with a clear icon at the end while it has text; tapping the icon empties it. */
public class ClearWriteEditText extends EditText {
    private final Drawable clear;

    public ClearWriteEditText(Context context) {
        this(context, null);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // Compound drawables are drawn at their own bounds, so the icon is given a 20dp square
        // here.
        clear.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
            @Override public void afterTextChanged(Editable s) { updateIcon(); }
        });
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawablesRelative();
        // Slots 0, 1 and 3 (start, top, bottom) are passed back unchanged, so only the end icon
        // changes.
        setCompoundDrawablesRelative(d[0], d[1], length() > 0 ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Any ACTION_UP from the icon's left edge to the view's right edge counts as a tap on the
        // icon and is consumed.
        if (e.getAction() == MotionEvent.ACTION_UP && length() > 0 && e.getX() >= getWidth() - getPaddingEnd() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(e);
    }

    /** Shakes the field sideways, to point at an input that was refused. */
    public void setShakeAnimation() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(5) runs the 0 to 10px offset back and forth five times within the
        // 1000ms.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
