/*
 * Applies an identity document type picked in a dialog to the password-creation form. It records
 * the index, shows the type's name, clears the number field and switches that field's input rules
 * and the custom keyboard mode to suit the type.
 */
package com.vallalia.pay;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;

final class IdentityTypeClickListener implements DialogInterface.OnClickListener {
    final TTSPaymentBalancePswCreateActivity activity;

    IdentityTypeClickListener(TTSPaymentBalancePswCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Picking the type that is already selected only closes the dialog, so a number typed for
        // it is kept.
        if (activity.selectedIdentityIndex != which) {
            activity.selectedIdentityIndex = which;
            activity.identityTypeText.setText(activity.identityTypeNames[activity.selectedIdentityIndex]);
            activity.identityNumberEdit.setText("");
            // The dialog index is used both in identityTypeNames and in the server's identitytype
            // values, so both lists must share the same order.
            if ("IDENTITYCARD".equals(activity.itemResult.data.createItem.identitytype.values.get(activity.selectedIdentityIndex).name)) {
                // ID card numbers accept only digits, spaces and x or X, up to 20 characters, with
                // keyboard mode 1; any other type accepts any characters up to 64, with mode 0.
                DigitsKeyListener digitsListener = DigitsKeyListener.getInstance("0123456789 xX");
                InputFilter[] filters = new InputFilter[]{digitsListener, new InputFilter.LengthFilter(20)};
                activity.identityNumberEdit.setFilters(filters);
                activity.identityKeyboard.setMode(1);
            } else {
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(64)};
                activity.identityNumberEdit.setFilters(filters);
                activity.identityKeyboard.setMode(0);
            }
        }
    }
}
