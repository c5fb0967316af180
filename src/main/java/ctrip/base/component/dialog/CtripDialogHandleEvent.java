package ctrip.base.component.dialog;

/** A dialog button press. */
public interface CtripDialogHandleEvent {
    void callBack();
}
