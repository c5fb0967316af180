package ctrip.base.ui.imageeditor.styleimpl.permission;

/** Whether all asked permissions were granted. */
public interface OnRequestPermissionsCallback {
    void onPermissionsResult(boolean granted);
}
