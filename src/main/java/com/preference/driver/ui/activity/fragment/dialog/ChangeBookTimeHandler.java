package com.preference.driver.ui.activity.fragment.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of ChangeBookTimeDialog. MSG_CLOSE closes the dialog if it is still shown.
 * The dialog is held weakly, so a late message does not keep a closed dialog alive.
 */
final class ChangeBookTimeHandler extends Handler {
    static final int MSG_CLOSE = 1;

    private final WeakReference<ChangeBookTimeDialog> dialogRef;

    ChangeBookTimeHandler(ChangeBookTimeDialog dialog) {
        super(Looper.getMainLooper());
        this.dialogRef = new WeakReference<ChangeBookTimeDialog>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        ChangeBookTimeDialog dialog = dialogRef.get();
        if (dialog == null || msg.what != MSG_CLOSE) {
            return;
        }
        if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
