package com.ctrip.implus.kit.view.widget.customrecyclerview;

/** The list was pulled down at its top (refresh) or scrolled to its end (load more). */
public interface OnRecyclerViewRefreshListener {
    void onPullRefresh();

    void onLoadMore();
}
