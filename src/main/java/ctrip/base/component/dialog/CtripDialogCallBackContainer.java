package ctrip.base.component.dialog;

/** The button handlers of one dialog. */
public class CtripDialogCallBackContainer {
    public CtripDialogHandleEvent positiveClickCallBack;
    public CtripDialogHandleEvent negativeClickCallBack;
}
