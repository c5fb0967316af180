/*
 * Handles a pick in the certificate type list on the bank pay form. A new type updates the label
 * and clears the number. In every case the input filter and the pay button state are refreshed.
 */
package com.vallalia.pay.activity;

import android.content.DialogInterface;

/**
 * 证件选择事件处理
 */
final class PayTypeChoiceListener implements DialogInterface.OnClickListener {

    final BankPayFragment fragment;

    PayTypeChoiceListener(final BankPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int position) {
        if (fragment.selectedIdType != position) {
            fragment.selectedIdType = position;
            fragment.certTypeText.setText(fragment.idTypeNames[position]);
            fragment.certNumEdit.setText("");
        }
        // Runs even when the same type is picked again, so the filter always matches the current
        // selection.
        fragment.applyInputFilter(fragment.idTypeNames[fragment.selectedIdType]);
        fragment.setPayButtonEnable();
        dialog.dismiss();
    }

}
