package com.ctrip.implus.kit.view.widget.chatedittext;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Input bar base with an extension area below it (emoji, more, quick-reply panels). The area takes
 * the height of the soft keyboard (260dp until the keyboard was seen), so switching between
 * keyboard and panels does not move the page. State 10 = collapsed, 11 = panel, 12 = keyboard.
 */
public class ExtAreaHandleLayout extends LinearLayout {
    protected static final int STATE_COLLAPSED = 10, STATE_PANEL = 11, STATE_KEYBOARD = 12;
    protected int mExtAreaState = STATE_COLLAPSED;
    protected int mExtAreaHeight;
    private View extArea;
    private int lastKeyboardHeight;

    public ExtAreaHandleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mExtAreaHeight = (int) (260 * getResources().getDisplayMetrics().density);
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            View root = getRootView();
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int keyboard = root.getHeight() - r.bottom;
            if (keyboard > root.getHeight() / 5 && keyboard != lastKeyboardHeight) onSoftKeyboardPop(keyboard);
            else if (keyboard <= root.getHeight() / 5 && lastKeyboardHeight > 0 && mExtAreaState == STATE_KEYBOARD) mExtAreaState = STATE_COLLAPSED;
            lastKeyboardHeight = Math.max(keyboard, 0);
        });
    }

    public void setExtAreaLayoutView(View area) {
        extArea = area;
    }

    private void setAreaHeight(int h) {
        if (extArea == null) return;
        ViewGroup.LayoutParams lp = extArea.getLayoutParams();
        if (lp != null) {
            lp.height = h;
            extArea.setLayoutParams(lp);
        }
        extArea.setVisibility(h > 0 ? VISIBLE : GONE);
        extAreaHeightChanged(h);
    }

    public void showExtArea() {
        mExtAreaState = STATE_PANEL;
        setAreaHeight(mExtAreaHeight);
    }

    public void hideExtArea() {
        mExtAreaState = STATE_COLLAPSED;
        setAreaHeight(0);
    }

    public void hideExtArea(int delayMillis) {
        postDelayed(this::hideExtArea, delayMillis);
    }

    /** The area's height changed (0 = hidden). */
    public void extAreaHeightChanged(int extAreaHeight) {
    }

    /** The keyboard opened with this height; panels take the same height from now on. */
    public void onSoftKeyboardPop(int softKeyboardHeight) {
        mExtAreaHeight = softKeyboardHeight;
        mExtAreaState = STATE_KEYBOARD;
    }

    /** Focuses the view and opens the soft keyboard for it. */
    protected void openSoftKeyboard(View view) {
        com.ctrip.implus.kit.utils.InputMethodUtils.showSoftKeyboard(view);
    }

    /** Closes the soft keyboard opened for the view's window. */
    protected void closeSoftKeyboard(View view) {
        com.ctrip.implus.kit.utils.InputMethodUtils.hideSoftKeyboard(view);
    }
}
