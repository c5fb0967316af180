package com.lantalio.react.views.picker.wheel;

import android.content.Context;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

/** A wheel of numeric items with a label after each (e.g. "2024年"); clicks if a sound is set. */
public class WheelView extends NumberPicker {
    private NumericWheelAdapter adapter;
    private String label = "";
    private SoundPool soundPool;
    private int soundId;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) items[i] = adapter.getItem(i) + label;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        if (adapter != null) setAdapter(adapter);
    }

    /** Moves the wheel to the item showing value. */
    public void setObjectByScroll(int value) {
        if (adapter != null) setValue(adapter.indexOf(value));
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (soundPool != null) soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
                listener.onItemSelected(newVal);
            }
        });
    }

    public void setSound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    /** Text size in sp. */
    @Override
    public void setTextSize(float sp) {
        super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }
}
