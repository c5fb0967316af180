/*
 * Builds an AlertDialog from a CtripUIDialogConfig. The constructor copies the title, message and
 * cancelability, always adds the positive button, and adds a negative button only for the
 * two-choice type.
 */
package ctrip.android.basecupui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** An alert built from a CtripUIDialogConfig; each button closes the dialog and then runs its listener. */
public class CtripUIDialog extends AlertDialog {
    public CtripUIDialog(Context context, final CtripUIDialogConfig config) {
        super(context);
        setTitle(config.title);
        setMessage(config.text);
        setCancelable(config.cancelAble);
        setButton(BUTTON_POSITIVE, config.primaryBtnText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed; the button then does nothing beyond the dialog's own
                // handling.
                if (config.primaryBtnClickListener != null) config.primaryBtnClickListener.onClick();
            }
        });
        // The single-choice type gets no negative button, so minorBtn0Text and its listener are
        // unused there.
        if (config.type == CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL) {
            setButton(BUTTON_NEGATIVE, config.minorBtn0Text, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (config.minorBtn0ClickListener != null) config.minorBtn0ClickListener.onClick();
                }
            });
        }
    }
}
