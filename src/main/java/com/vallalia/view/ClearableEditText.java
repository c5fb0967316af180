/*
 * Adds a clear button as the right compound drawable, shown only while the field is focused and
 * has text. updateClear recomputes this after each text change and focus change. onTouchEvent
 * empties the text when a touch ends over the button, whose bounds init sets once from the text
 * size.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An input field with a clear button at its right end, shown while it has focus and text. */
public class ClearableEditText extends EditText implements android.view.View.OnFocusChangeListener {

    private Drawable clear;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clear = getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        // Drawables set with setCompoundDrawables need explicit bounds; the icon is a square 1.2
        // times the text size, so 14px text gives 16.
        int size = (int) (getTextSize() * 1.2f);
        clear.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    /** As focus listener of itself: shows or hides the clear button with the focus. */
    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        updateClear();
    }

    private void updateClear() {
        Drawable[] d = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an ACTION_UP whose x falls within the icon's width, left of the right padding,
        // counts, and only while the icon is showing; other touches reach EditText as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clear
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
