package com.vallalia.utils.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Builds the framework's one-button notice dialogs. */
public class QDlgFragBuilder {

    /** A dialog with a title, a message and one button; iconId &lt;= 0 shows no icon. */
    public static AlertDialog newInstance(Context context, String title, String message, String buttonText,
            DialogInterface.OnClickListener listener, int iconId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(buttonText, listener);
        if (iconId > 0) {
            builder.setIcon(iconId);
        }
        return builder.create();
    }
}
