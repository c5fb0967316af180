package com.lantalio.react.views.alertview;

/** Hears which button of an AlertView was clicked. */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T clicked);
}
