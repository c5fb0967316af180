/*
 * Picks the fragment class from the model type, binds the model and callbacks to it, and adds it
 * under the model tag. The returned fragment lets the caller dismiss it later.
 */
package ctrip.base.component.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Shows app dialogs: a progress model gets a loading dialog, the others a button dialog. */
public class CtripDialogManager {

    public static CtripBaseDialogFragmentV2 showDialogFragment(FragmentManager fm, CtripDialogExchangeModel model, Fragment target, FragmentActivity activity) {
        return showDialogFragment(fm, model, null, target, activity);
    }

    public static CtripBaseDialogFragmentV2 showDialogFragment(FragmentManager fm, CtripDialogExchangeModel model, CtripDialogCallBackContainer callBacks, Fragment target, FragmentActivity activity) {
        // Without a manager or a model nothing is shown and null is returned.
        if (fm == null || model == null) return null;
        boolean progress = model.type == CtripDialogType.PROGRESS || model.type == CtripDialogType.CLICKABLE_PROGRESS;
        CtripBaseDialogFragmentV2 dialog = progress ? new CtripProcessDialogFragmentV2() : new CtripBaseDialogFragmentV2();
        dialog.bind(model, callBacks);
        if (target != null) dialog.setTargetFragment(target, 0);
        // Allowing state loss lets the dialog be added after onSaveInstanceState. Such a dialog
        // may come back without its model, which onCreateDialog answers by dismissing itself.
        fm.beginTransaction().add(dialog, model.tag).commitAllowingStateLoss();
        return dialog;
    }
}
