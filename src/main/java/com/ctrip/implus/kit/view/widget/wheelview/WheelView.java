package com.ctrip.implus.kit.view.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/** Scroll wheel of text items (built on NumberPicker); optionally cyclic. */
public class WheelView extends NumberPicker {
    private final List<String> data = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> items) {
        data.clear();
        if (items != null) data.addAll(items);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) setDisplayedValues(data.toArray(new String[0]));
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setSelectedItemPosition(int position) {
        if (!data.isEmpty()) setValue(Math.max(0, Math.min(position, data.size() - 1)));
    }

    /** The selected text, or null without data. */
    public String getSelectedItemData() {
        return data.isEmpty() ? null : data.get(getValue());
    }
}
