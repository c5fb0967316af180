package com.ctrip.implus.kit.view.widget.chatedittext;

/** Result of a pick started from the input bar. */
public interface OnChooseCallback {
    void onChooseSuccess();

    void onChooseCancel();
}
