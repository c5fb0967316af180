package com.preference.driver.ui.activity.fragment.dialog;

/**
 * Callback for a dialog's life: shown and dismissed.
 */
public interface DialogCallback {
    void onShow();

    void onDialogDismiss();
}
