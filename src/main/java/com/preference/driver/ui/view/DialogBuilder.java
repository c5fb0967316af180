package com.preference.driver.ui.view;

import android.content.DialogInterface;

/**
 * Builder state shared by the click listeners of the dialogs in this package: the listener
 * the caller gave, to which a button reports its result (true, the chosen items, a range bean)
 * or the option index it stands for.
 */
public class DialogBuilder {

    /** Receives what a dialog's buttons report. */
    public interface ResultListener {
        void onResult(Object result);

        void onClick(DialogInterface dialog, int which);
    }

    public ResultListener cancelListener;
}
