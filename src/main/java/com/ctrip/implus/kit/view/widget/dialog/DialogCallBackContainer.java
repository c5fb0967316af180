/*
 * Holds six optional callbacks as public fields, each null until a caller assigns it.
 */
package com.ctrip.implus.kit.view.widget.dialog;

/** Callbacks handed to a dialog by DialogManager.showDialogFragment. */
public class DialogCallBackContainer {
    public DialogHandleEvent singleClickCallBack;
    public DialogHandleEvent positiveClickCallBack;
    public DialogHandleEvent negativeClickCallBack;
    public DialogHandleEvent dismissCallBack;
    public DialogHandleEvent onStopCallBack;
    public DialogHandleEvent onCancelCallBack;
}
