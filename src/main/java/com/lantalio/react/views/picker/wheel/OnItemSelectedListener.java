package com.lantalio.react.views.picker.wheel;

/** Hears the item a wheel stopped on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
