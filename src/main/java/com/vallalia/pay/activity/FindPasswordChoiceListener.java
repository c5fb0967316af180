/*
 * Handles a pick in the ID type list. A new type updates the label, clears the ID number and
 * switches the input filter to that type. Picking the current type again only closes the dialog.
 */
package com.vallalia.pay.activity;

import android.content.DialogInterface;

final class FindPasswordChoiceListener implements DialogInterface.OnClickListener {

    final FindPasswordActivity activity;

    FindPasswordChoiceListener(final FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int position) {
        if (activity.selectedIdTypeIndex != position) {
            activity.selectedIdTypeIndex = position;
            activity.idTypeText.setText(activity.idTypeNames[activity.selectedIdTypeIndex]);
            // Cleared so that a number typed under the old type's rules is not kept.
            activity.idNumberEdit.setText("");
            activity.applyInputFilter(activity.idNumberEdit, activity.idTypeNames[activity.selectedIdTypeIndex]);
        }
        dialog.dismiss();
    }

}
