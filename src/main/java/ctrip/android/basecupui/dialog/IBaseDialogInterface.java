package ctrip.android.basecupui.dialog;

/** Callbacks of the base dialogs. */
public interface IBaseDialogInterface {
    interface IbuttonOnClickListener {
        void onClick();
    }
}
