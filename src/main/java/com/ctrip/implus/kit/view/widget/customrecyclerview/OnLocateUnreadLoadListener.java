package com.ctrip.implus.kit.view.widget.customrecyclerview;

/** Asks the host to load rows until the next unread conversation is in the list. */
public interface OnLocateUnreadLoadListener {
    void onLocateUnreadLoad();
}
