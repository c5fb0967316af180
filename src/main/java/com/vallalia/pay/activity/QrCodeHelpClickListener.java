/*
 * Click listener that makes the QR code help activity send its help request.
 */
package com.vallalia.pay.activity;

import android.view.View;

final class QrCodeHelpClickListener implements View.OnClickListener {
    final QrCodeHelpActivity activity;

    QrCodeHelpClickListener(final QrCodeHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.requestHelp();
    }

}
