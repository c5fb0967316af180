/*
 * Wraps the platform NumberPicker as a text wheel. setItems copies the strings and sets the value
 * range to their indices, so the picker value and the list index are the same number. The
 * value-change listener turns each user scroll into onSelected with that index and its string.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮: 显示一组文字, 选中项按序号读写 (setSeletion / getSelectedIndex).
 * 用户滚动选中新项时通知 OnWheelViewListener; 代码里 setSeletion 不通知.
 */
public class WheelView extends NumberPicker {

    private final List<String> items = new ArrayList<String>();
    private OnWheelViewListener listener;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Keeps the picker's inner text field from taking focus, so the wheel only scrolls and no
        // keyboard opens for typing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Guards against a value outside the list, such as 0 after setItems got an empty
                // or null list.
                if (listener != null && newVal >= 0 && newVal < items.size()) {
                    listener.onSelected(newVal, items.get(newVal));
                }
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // 先清掉旧的文字再改范围, 否则范围比旧文字多时会出错
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list still gives the range 0..0, so getSelectedIndex returns 0 while
        // getSelectedItem returns null.
        setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            setDisplayedValues(items.toArray(new String[items.size()]));
        }
        setWrapSelectorWheel(false);
    }

    /** 选中第 index 项 (超出范围时取最近的一端) */
    public void setSeletion(int index) {
        if (items.isEmpty()) {
            return;
        }
        // With 5 items, 9 becomes 4 and -2 becomes 0.
        setValue(Math.max(0, Math.min(index, items.size() - 1)));
    }

    public int getSelectedIndex() {
        return getValue();
    }

    public String getSelectedItem() {
        int index = getValue();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }
}
