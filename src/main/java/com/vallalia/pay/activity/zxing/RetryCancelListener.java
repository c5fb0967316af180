/*
 * Negative-button listener for the retry dialog in showNetworkError: it dismisses the dialog and
 * returns to scanning instead of resending.
 */
package com.vallalia.pay.activity.zxing;

import android.content.DialogInterface;

final class RetryCancelListener implements android.content.DialogInterface.OnClickListener 
{

    final QrScanActivity activity;

    RetryCancelListener(QrScanActivity qrscanActivity)
    {
        
        activity=qrscanActivity;
    }

     public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.restartPreviewAfterDelay();
        }
}
