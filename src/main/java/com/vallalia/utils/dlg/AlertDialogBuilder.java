/*
 * Subclasses AlertDialog.Builder unchanged, building from a context alone.
 */
package com.vallalia.utils.dlg;

import android.content.Context;

/** Shorthand for AlertDialog.Builder. */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
