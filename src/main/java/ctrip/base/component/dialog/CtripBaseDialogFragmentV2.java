/*
 * Turns a CtripDialogExchangeModel into an AlertDialog fragment. bind stores the model and
 * callbacks before the fragment is shown, and onCreateDialog builds the title, message and buttons
 * from them. Each button press goes to its own handler or, when there is none, to the host
 * activity as the dialog tag.
 */
package ctrip.base.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** App dialog built from a CtripDialogExchangeModel: title, text, one or two buttons. */
public class CtripBaseDialogFragmentV2 extends DialogFragment {
    protected CtripDialogExchangeModel model;
    protected CtripDialogCallBackContainer callBacks;

    void bind(CtripDialogExchangeModel model, CtripDialogCallBackContainer callBacks) {
        this.model = model;
        this.callBacks = callBacks;
        // The model must be non-null here; backable decides whether Back cancels the dialog, and
        // it also applies to the progress subclass.
        setCancelable(model.backable);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // model and callBacks live only in fields and not in the saved state, so a fragment
        // restored by the system sees null here.
        if (model == null) {
            // Recreated by the system without its model: nothing to show.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder b = new AlertDialog.Builder(requireContext()).setTitle(model.title).setMessage(model.content);
        String ok = model.positiveText != null ? model.positiveText : getString(android.R.string.ok);
        b.setPositiveButton(ok, (d, w) -> fire(callBacks == null ? null : callBacks.positiveClickCallBack));
        // Only EXCUTE gets a negative button; every other type shows the positive button alone.
        if (model.type == CtripDialogType.EXCUTE) {
            String cancel = model.negativeText != null ? model.negativeText : getString(android.R.string.cancel);
            b.setNegativeButton(cancel, (d, w) -> fire(callBacks == null ? null : callBacks.negativeClickCallBack));
        }
        Dialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(model.spaceable);
        return dialog;
    }

    /**
     * With no handler for the button, an activity that implements
     * CtripSingleDialogFragmentCallBack receives the model tag; otherwise the press only closes
     * the dialog.
     */
    private void fire(CtripDialogHandleEvent event) {
        if (event != null) event.callBack();
        else if (getActivity() instanceof CtripSingleDialogFragmentCallBack) ((CtripSingleDialogFragmentCallBack) getActivity()).onSingleBtnClick(model.tag);
    }

    /** Closes the dialog, also when the state is already saved. */
    public void dismissSelf() {
        // getFragmentManager is null while the fragment is not added, so the dismiss is skipped
        // then.
        if (getFragmentManager() != null) dismissAllowingStateLoss();
    }
}
