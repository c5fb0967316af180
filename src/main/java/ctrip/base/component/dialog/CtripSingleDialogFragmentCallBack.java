package ctrip.base.component.dialog;

/** The single (or cancel) button of a dialog was pressed; msg is the dialog tag. */
public interface CtripSingleDialogFragmentCallBack {
    void onSingleBtnClick(String msg);
}
