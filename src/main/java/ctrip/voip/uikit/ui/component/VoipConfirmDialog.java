/*
 * Wraps AlertDialog with default OK and Cancel buttons taken from the platform strings, plus
 * setters that return the dialog for chaining. Both buttons forward to one listener, which is read
 * at click time.
 */
package ctrip.voip.uikit.ui.component;

import android.app.AlertDialog;
import android.content.Context;

/** Two-button confirm dialog of the VoIP kit. */
public class VoipConfirmDialog extends AlertDialog {
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public VoipConfirmDialog(Context context) {
        super(context);
        // The lambdas read the listener field when clicked, so a listener set after the buttons is
        // still called. With none set, a click only dismisses the dialog.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, w) -> { if (listener != null) listener.onPositiveClick(); });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, w) -> { if (listener != null) listener.onNegativeClick(); });
    }

    public VoipConfirmDialog setTitleText(String title) { setTitle(title); return this; }

    public VoipConfirmDialog setMessageText(String message) { setMessage(message); return this; }

    public VoipConfirmDialog setPositiveText(String text) {
        // A null text keeps the current button and its label.
        if (text != null) setButton(BUTTON_POSITIVE, text, (d, w) -> { if (listener != null) listener.onPositiveClick(); });
        return this;
    }

    public VoipConfirmDialog setNegativeText(String text) {
        if (text != null) setButton(BUTTON_NEGATIVE, text, (d, w) -> { if (listener != null) listener.onNegativeClick(); });
        return this;
    }

    public VoipConfirmDialog setOnButtonClickListener(OnButtonClickListener l) { listener = l; return this; }
}
