/*
 * Keeps one selected segment among the SegmentedControlButton children of a horizontal row and
 * reports changes by view id. Buttons are found by scanning the children on each call, so indices
 * count only those buttons, in child order. onViewAdded wires each new button's click to setCheck,
 * which marks exactly that button selected and then calls the listener.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of SegmentedControlButtons of which one is checked at a time; the listener hears the id
 * of the button that became checked.
 */
public class SegmentedControl extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(LinearLayout group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    /**
     * Stays -1 until a valid setCheck call, and is not adjusted when children are added or
     * removed.
     */
    private int checkedIndex = -1;

    public SegmentedControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public List<View> getButtons() {
        List<View> buttons = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SegmentedControlButton) {
                // Buttons without an id get a generated one here, so the listener always receives
                // a real id; a button added in code gets it on the first scan.
                if (child.getId() == NO_ID) {
                    child.setId(View.generateViewId());
                }
                buttons.add(child);
            }
        }
        return buttons;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /** Checks the button at index and tells the listener. */
    public void setCheck(int index) {
        List<View> buttons = getButtons();
        // Out-of-range indices, including -1 from indexOf for a view that is not a button, change
        // nothing and fire no callback; checking the index that is already checked still notifies.
        if (index < 0 || index >= buttons.size()) {
            return;
        }
        checkedIndex = index;
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onCheckedChanged(this, buttons.get(index).getId());
        }
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        if (child instanceof SegmentedControlButton) {
            // A segment button's id is its index, which listeners compare with the checked id.
            ((SegmentedControlButton) child).setIndex(getButtons().indexOf(child));
            // The index is looked up at click time, so it stays correct if earlier buttons are
            // removed later.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheck(getButtons().indexOf(v));
                }
            });
        }
    }
}
