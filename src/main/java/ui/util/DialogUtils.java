/*
 * Shows a two-button confirm dialog and reports the choice through ConfirmCallback. The dialog is
 * either the platform AlertDialog or the kit's own dialog, depending on
 * VoipUiUtils.useSystemDialog. In both forms, closing the dialog with no button pressed counts as
 * a negative click. The shown dialog is returned.
 */
package ui.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import ctrip.voip.uikit.ui.component.VoipConfirmDialog;

public class DialogUtils {

    /**
     * Receives the user's answer; the callback passed in must not be null, since every listener
     * below calls it directly.
     */
    public interface ConfirmCallback {
        void onPositiveClick();

        void onNegativeClick();
    }

    public static Dialog showConfirmDialog(
            Context context,
            String title,
            String message,
            String positiveButton,
            String negativeButton,
            ConfirmCallback callback) {
        // A one-element array lets the anonymous listeners share and change one flag. Any button
        // press sets it, which stops the dismiss listener from adding a second, negative, result
        // after a click.
        final boolean[] buttonClicked = {false};
        if (VoipUiUtils.useSystemDialog()) {
            // The platform path returns here; show() at the end of the chain both displays the
            // dialog and yields it.
            return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            buttonClicked[0] = true;
                            callback.onPositiveClick();
                        }
                    })
                    .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            buttonClicked[0] = true;
                            callback.onNegativeClick();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!buttonClicked[0]) {
                                callback.onNegativeClick();
                            }
                        }
                    })
                    .show();
        }
        VoipConfirmDialog dialog = new VoipConfirmDialog(context).setTitleText(title).setMessageText(message)
                .setPositiveText(positiveButton).setNegativeText(negativeButton)
                .setOnButtonClickListener(new VoipConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        buttonClicked[0] = true;
                        callback.onPositiveClick();
                    }

                    @Override
                    public void onNegativeClick() {
                        buttonClicked[0] = true;
                        callback.onNegativeClick();
                    }
                });
        // Same rule as the platform path: a dismissal without a button press is reported as
        // negative.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!buttonClicked[0]) {
                    callback.onNegativeClick();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
