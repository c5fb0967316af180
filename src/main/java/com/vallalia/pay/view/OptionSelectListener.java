/*
 * Handles a pick in the certificate-type dialog: when the type changes it shows the new type name,
 * clears the number field, updates that field's input for the new type and calls fillCardHolderId,
 * then closes the dialog.
 */
package com.vallalia.pay.view;

import android.content.DialogInterface;

final class OptionSelectListener implements DialogInterface.OnClickListener {
    final CommonCardPayView payView;

    OptionSelectListener(CommonCardPayView payView) {
        this.payView = payView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (this.payView.certTypeIndex != which) {
            this.payView.certTypeIndex = which;
            this.payView.tvCertType
                    .setText(this.payView.certTypeNames[this.payView.certTypeIndex]);
            // Cleared so a number entered under the old type is not carried over.
            this.payView.etCertNum.setText("");
            this.payView.updateCertNumInput(this.payView.etCertNum,
                    this.payView.certTypeNames[this.payView.certTypeIndex]);
            this.payView.fillCardHolderId();
        }
        dialog.dismiss();
    }
}
