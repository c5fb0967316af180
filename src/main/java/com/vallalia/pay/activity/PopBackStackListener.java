/*
 * Dialog button listener that closes the dialog and pops the fragment back stack, returning from
 * the bank pay screen to the previous entry.
 */
package com.vallalia.pay.activity;

import android.content.DialogInterface;

final class PopBackStackListener implements DialogInterface.OnClickListener {

    final BankPayFragment fragment;

    PopBackStackListener(final BankPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        fragment.getFragmentManager().popBackStack();
    }

}
