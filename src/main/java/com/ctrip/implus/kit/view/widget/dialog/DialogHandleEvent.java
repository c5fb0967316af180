package com.ctrip.implus.kit.view.widget.dialog;

/** A dialog button or lifecycle callback. */
public interface DialogHandleEvent {
    void callBack();
}
