package com.preference.driver.ui.activity.fragment.dialog;

/**
 * Callback with one method for each dialog outcome: confirm and cancel.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
