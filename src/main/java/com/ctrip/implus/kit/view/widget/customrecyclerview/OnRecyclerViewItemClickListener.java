package com.ctrip.implus.kit.view.widget.customrecyclerview;

import android.view.View;

/** Click and long click on a row of a CustomRecyclerViewAdapter. */
public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(View view, int position, T item);

    void onItemLongClick(View view, int position, T item);
}
