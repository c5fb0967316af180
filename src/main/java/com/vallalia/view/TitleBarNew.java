/*
 * Builds a fixed three-part row in code: a back image, a centre slot that takes the remaining
 * width, and a right-aligned slot for items. setTitleBar replaces the contents of both slots.
 * setTitle fills the centre lazily with a title-mode TitleBarCenterItem when none is set.
 */
package com.vallalia.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The screen's title bar: back button on the left (it presses back unless given another
 * listener), the centre item, and the right-hand items.
 */
public class TitleBarNew extends LinearLayout {

    private final ImageView back;
    private final LinearLayout center;
    private final LinearLayout right;
    private TitleBarCenterItem centerItem;

    public TitleBarNew(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp in pixels; it sets the bar's minimum height and each slot's height, and a quarter
        // of it pads the back button.
        int h = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(h);
        back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_media_previous);
        back.setPadding(h / 4, 0, h / 4, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the view was built with a context that is not an Activity.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, h));
        center = new LinearLayout(context);
        center.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the centre all the space left over by the back button and
        // the right items.
        addView(center, new LayoutParams(0, h, 1));
        right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, h));
    }

    public void setTitleBar(boolean showBack, TitleBarCenterItem centerItem, TitleBarItem... rightItems) {
        // INVISIBLE, unlike GONE, keeps the button's width, so the centre slot does not shift.
        back.setVisibility(showBack ? VISIBLE : INVISIBLE);
        this.centerItem = centerItem;
        center.removeAllViews();
        // A null centre item clears both the slot and the field, so a later setTitle creates a
        // fresh one.
        if (centerItem != null) {
            center.addView(centerItem, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        right.removeAllViews();
        // A null array passed explicitly is accepted and leaves the right side empty.
        if (rightItems != null) {
            for (TitleBarItem item : rightItems) {
                right.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void setTitle(String title) {
        if (centerItem == null) {
            centerItem = new TitleBarCenterItem(getContext());
            center.addView(centerItem, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        centerItem.setTitle(title);
    }

    public void setBackButtonClickListener(OnClickListener listener) {
        // Replaces the default behaviour of pressing back.
        back.setOnClickListener(listener);
    }
}
