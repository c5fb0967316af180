/*
 * Dialog click listener that only dismisses the dialog; the button pressed makes no difference.
 */
package com.vallalia;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MessageBoxTabActivity activity;

    DismissDialogListener(MessageBoxTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
