/*
 * Represents one group of QExpandableListView: a clickable header row with an icon and the group
 * view, a one-pixel divider, and a block of children that starts hidden. The public isExpanded
 * flag is the reverse of what is shown: it is true while the children are hidden and false while
 * they are visible. Each method that shows or hides the children updates the flag and the icon
 * drawable along with them. A click first notifies the optional callback with this item's
 * position, then toggles the children, or in single-choice mode only opens them.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.preference.driver.R;

public class QExpandableListViewItem extends LinearLayout {
    private Context context = null;
    private LinearLayout llSubGroup = null;
    private LinearLayout llBaseGroup = null;
    private LinearLayout llChildren = null;
    private LinearLayout llBaseChildren = null;
    private ImageView imageView = null;
    /**
     * Starts true to match the children block, which starts GONE.
     */
    public boolean isExpanded = true;
    /**
     * Set only through setOnCallbackListener and passed to the callback on click.
     */
    private int position = 0;
    private boolean isSingleChoose = false;

    public QExpandableListViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * isSingleChoose must be set before init, because init picks the icon from it; the
     * AttributeSet constructor leaves it false.
     */
    public QExpandableListViewItem(Context context, boolean isSingleChoose) {
        super(context);
        this.context = context;
        this.isSingleChoose = isSingleChoose;
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout llGroup = new LinearLayout(context);
        llGroup.setGravity(Gravity.CENTER_VERTICAL);
        llSubGroup = new LinearLayout(context);
        llSubGroup.setOrientation(LinearLayout.VERTICAL);
        llSubGroup.setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        if (isSingleChoose) {
            imageView.setBackgroundResource(android.R.drawable.radiobutton_off_background);
        } else {
            imageView.setBackgroundResource(R.drawable.list_item_gather);
        }
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Raw pixel margins, not scaled by density.
        lp.leftMargin = 8;
        lp.rightMargin = 8;
        llGroup.addView(imageView, lp);
        LinearLayout.LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the group view container the width that the icon leaves.
        lp1.weight = 1;
        llGroup.addView(llSubGroup, lp1);

        llGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the toggle, so the list reads this item's state as it
                // was before the click.
                if (onCallbackListener != null) {
                    onCallbackListener.onCallbackListener(position);
                }
                if (!isSingleChoose) {
                    updateExpande();
                } else {
                    // In single-choice mode a click only opens; a group closes when another
                    // group's click goes through the list callback.
                    setChildrenVisibilityVisible();
                }
            }
        });

        LinearLayout.LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A one-pixel height; this same params object is passed to both divider lines.
        lp3.height = 1;
        DividingLineView lineView = new DividingLineView(context);

        llBaseGroup = new LinearLayout(context);
        llBaseGroup.setOrientation(LinearLayout.VERTICAL);
        llBaseGroup.addView(llGroup, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        llBaseGroup.addView(lineView, lp3);

        DividingLineView lineView1 = new DividingLineView(context);
        llChildren = new LinearLayout(context);
        llChildren.setOrientation(LinearLayout.VERTICAL);
        llBaseChildren = new LinearLayout(context);
        llBaseChildren.setVisibility(View.GONE);
        llBaseChildren.setOrientation(LinearLayout.VERTICAL);
        llBaseChildren.addView(llChildren, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        llBaseChildren.addView(lineView1, lp3);

        this.addView(llBaseGroup, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        this.addView(llBaseChildren, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Toggles the children: if they are hidden it shows them and sets isExpanded to false,
     * otherwise it hides them and sets it to true.
     */
    private void updateExpande() {
        if (!isExpanded) {
            isExpanded = true;
            llBaseChildren.setVisibility(View.GONE);
            if (isSingleChoose) {
                imageView.setBackgroundResource(android.R.drawable.radiobutton_off_background);
            } else {
                imageView.setBackgroundResource(R.drawable.list_item_gather);
            }
        } else {
            isExpanded = false;
            llBaseChildren.setVisibility(View.VISIBLE);
            if (isSingleChoose) {
                imageView.setBackgroundResource(android.R.drawable.radiobutton_on_background);
            } else {
                imageView.setBackgroundResource(R.drawable.list_item_spread);
            }
        }
    }

    /**
     * Only hides the icon; passing true does not show it again.
     */
    public void setShowGroupImage(boolean isVisible) {
        if (!isVisible) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the group from outside, as the list callback does for every group that was not
     * clicked.
     */
    public void setChildrenVisibilityGone() {
        isExpanded = true;
        llBaseChildren.setVisibility(View.GONE);
        if (isSingleChoose) {
            imageView.setBackgroundResource(android.R.drawable.radiobutton_off_background);
        } else {
            imageView.setBackgroundResource(R.drawable.list_item_gather);
        }
    }

    /**
     * Opens the group and switches the icon, leaving other groups unchanged.
     */
    public void setChildrenVisibilityVisible() {
        isExpanded = false;
        llBaseChildren.setVisibility(View.VISIBLE);
        if (isSingleChoose) {
            imageView.setBackgroundResource(android.R.drawable.radiobutton_on_background);
        } else {
            imageView.setBackgroundResource(R.drawable.list_item_spread);
        }
    }

    /**
     * Each call adds another view to the header, so a second call stacks a second group view.
     */
    public void setGroupView(View view) {
        llSubGroup.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    public void addChildView(View view) {
        llChildren.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    private QExpandableListView.OnCallbackListener onCallbackListener = null;

    /**
     * Without this call the listener stays null and clicks notify nobody.
     */
    public void setOnCallbackListener(QExpandableListView.OnCallbackListener onCallbackListener, int position) {
        this.onCallbackListener = onCallbackListener;
        this.position = position;
    }

    /**
     * Opens the group only when the two indexes match: (2, 2) shows the children, while (1, 2)
     * changes nothing.
     */
    public void setOpenPosition(int index, int item) {
        if (index == item) {
            isExpanded = false;
            llBaseChildren.setVisibility(View.VISIBLE);
            if (isSingleChoose) {
                imageView.setBackgroundResource(android.R.drawable.radiobutton_on_background);
            } else {
                imageView.setBackgroundResource(R.drawable.list_item_spread);
            }
        }
    }

}
