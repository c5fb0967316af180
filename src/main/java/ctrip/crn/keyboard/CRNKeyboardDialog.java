package ctrip.crn.keyboard;

/** The app keyboard shown for a CRN input. */
public class CRNKeyboardDialog {
    /** Keyboard shown, hidden, or input confirmed. */
    public interface OnVisiableListener {
        void onShow();

        void onDismiss();

        void onInputFinish();
    }
}
