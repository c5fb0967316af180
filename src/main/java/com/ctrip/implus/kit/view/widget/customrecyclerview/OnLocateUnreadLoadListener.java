package com.ctrip.implus.kit.view.widget.customrecyclerview;

public interface OnLocateUnreadLoadListener {
}
