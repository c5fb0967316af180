/*
 * Dialog button listener that closes the dialog and sends the fragment's stored payParam, with the
 * reply going to the fragment's handler.
 */
package com.vallalia.pay.activity;

import android.content.DialogInterface;

import com.vallalia.net.Request;

final class RetryRequestListener implements DialogInterface.OnClickListener {

    final BankPayFragment fragment;

    RetryRequestListener(final BankPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        Request.startRequest(fragment.payParam, fragment.mHandler);
    }

}
