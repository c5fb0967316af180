package com.vallalia.utils.adapterwrapper;

import android.widget.AdapterView;

/** Called when a list has scrolled to its "more" row and the next page should be fetched. */
public interface OnLoadMoreListener {
    void onLoad(AdapterView<?> view);
}
