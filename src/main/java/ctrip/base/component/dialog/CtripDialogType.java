package ctrip.base.component.dialog;

/** Kinds of app dialogs: one button, two buttons (execute/cancel), a blocking progress, a progress that lets the page be used. */
public enum CtripDialogType {
    SINGLE, EXCUTE, PROGRESS, CLICKABLE_PROGRESS
}
