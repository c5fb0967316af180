package com.ctrip.implus.kit.view.widget.customrecyclerview;

/** The list was scrolled to its end and more rows may be loaded. */
public interface OnRecyclerViewRefreshListener {
    void onLoadMore();
}
