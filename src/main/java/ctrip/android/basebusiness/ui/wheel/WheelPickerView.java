/*
 * Maps adapter positions to NumberPicker values 0 to count-1 and shows String.valueOf of each item
 * as its label. getCurrentItem, setCurrentItem and the listener therefore all work in adapter
 * positions.
 */
package ctrip.android.basebusiness.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** A scroll wheel showing a WheelAdapter's items; the listener hears each newly selected index. */
public class WheelPickerView extends NumberPicker {
    private WheelAdapter adapter;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPickerView picker, int position);
    }

    public WheelPickerView(Context context) {
        super(context);
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter wheelAdapter) {
        this.adapter = wheelAdapter;
        int count = wheelAdapter == null ? 0 : wheelAdapter.getItemsCount();
        // At least one label is kept, so a null or empty adapter shows one blank row at position
        // 0.
        String[] labels = new String[Math.max(count, 1)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = i < count ? String.valueOf(wheelAdapter.getItem(i)) : "";
        }
        // Labels are cleared before the range changes, because NumberPicker rejects a range longer
        // than the labels still set. For example, going from 3 items to 10 would fail at
        // setMaxValue(9) while the old three labels remain.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are clamped. For example, 12 on a 5-item wheel selects 4, and -1
        // selects 0.
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), index)));
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        // Only the new value is passed on, and it equals the adapter position.
        setOnValueChangedListener(listener == null ? null : (picker, oldVal, newVal) -> listener.onItemSelected(WheelPickerView.this, newVal));
    }
}
