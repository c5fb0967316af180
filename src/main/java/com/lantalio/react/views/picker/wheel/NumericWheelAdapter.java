package com.lantalio.react.views.picker.wheel;

/** The numbers min, min+interval, ... up to max, as wheel items. */
public class NumericWheelAdapter {
    private final int min;
    private final int max;
    private final int interval;

    public NumericWheelAdapter(int min, int max) {
        this(min, max, 1);
    }

    public NumericWheelAdapter(int min, int max, int interval) {
        this.min = min;
        this.max = max;
        this.interval = Math.max(1, interval);
    }

    public int getItemsCount() {
        return (max - min) / interval + 1;
    }

    public int getItem(int index) {
        return min + index * interval;
    }

    public int indexOf(int value) {
        return (value - min) / interval;
    }
}
