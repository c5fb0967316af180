/*
 * Shows an indeterminate progress dialog whose message and cancel listener are kept in the
 * fragment, so the dialog built in onCreateDialog picks them up. setMessage also updates a dialog
 * that is already showing, and onCancel passes the cancellation on to the listener.
 */
package com.vallalia.utils.dlg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** The progress dialog of a blocking request; cancelling it tells the listener (which cancels the request). */
public class QProgressDialogFragment extends DialogFragment {

    /**
     * Read by onCreateDialog each time the dialog is built; setMessage keeps it current.
     */
    private String message;
    private DialogInterface.OnCancelListener cancelListener;

    public static QProgressDialogFragment newInstance(String message, boolean cancelable,
            DialogInterface.OnCancelListener listener) {
        QProgressDialogFragment f = new QProgressDialogFragment();
        f.message = message;
        f.cancelListener = listener;
        f.setCancelable(cancelable);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog d = new ProgressDialog(getActivity());
        d.setMessage(message);
        d.setIndeterminate(true);
        return d;
    }

    public void setMessage(String message) {
        this.message = message;
        // Before the dialog exists getDialog() is not a ProgressDialog, so only the field changes
        // and onCreateDialog applies it later.
        if (getDialog() instanceof ProgressDialog) {
            ((ProgressDialog) getDialog()).setMessage(message);
        }
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is null when none was given to newInstance or setCancelListener; cancelling
        // then runs only the base handling.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
