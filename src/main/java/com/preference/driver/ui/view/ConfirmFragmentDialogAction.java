/*
 * Left-button action for a fragment dialog that runs the base handling and then notifies an
 * optional ActionCallback.
 */
package com.preference.driver.ui.view;

import androidx.fragment.app.FragmentManager;

final class ConfirmFragmentDialogAction extends DialogButtonListener {
    final ActionCallback callback;

    ConfirmFragmentDialogAction(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void onLeftButton(FragmentManager manager) {
        // The base handling runs first, so the callback fires after it; a null callback only skips
        // the notification.
        super.onLeftButton(manager);
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
