/*
 * Builds a title bar in code: a square left button area, a centred single-line title that takes
 * the remaining width, and a square right image. All three are 48 dp tall. Screens set the title
 * and the left click through the setters and reach the child views through the getters.
 */
package com.vallalia.im.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the chat screens: a left button area, the title and a right image button.
 */
public class ChatActionBar extends LinearLayout {
    private final LinearLayout leftButton;
    private final TextView titleView;
    private final ImageView rightImageBtn;

    public ChatActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp in pixels, for example 144 px at density 3; the same value sets the size of both
        // square slots and the bar's minimum height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        leftButton = new LinearLayout(context);
        leftButton.setGravity(Gravity.CENTER);
        addView(leftButton, new LayoutParams(height, height));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        // Zero width with weight 1 gives the title all the width left between the two square
        // slots.
        addView(titleView, new LayoutParams(0, height, 1f));
        rightImageBtn = new ImageView(context);
        addView(rightImageBtn, new LayoutParams(height, height));
        setMinimumHeight(height);
    }

    public LinearLayout getLeftButton() {
        return leftButton;
    }

    public ImageView getRightImageBtn() {
        return rightImageBtn;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        // The listener goes on the whole left area, not on a child view, so a tap anywhere in that
        // square triggers it.
        leftButton.setOnClickListener(listener);
    }
}
