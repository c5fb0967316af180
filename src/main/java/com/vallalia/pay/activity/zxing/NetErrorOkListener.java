/*
 * OK-button listener for the scan-request network error dialog: it dismisses the dialog, then
 * resumes scanning through restartPreviewAfterDelay.
 */
package com.vallalia.pay.activity.zxing;

import android.content.DialogInterface;

final class NetErrorOkListener implements android.content.DialogInterface.OnClickListener 
{
    final QrScanActivity activity;

    NetErrorOkListener(QrScanActivity qrscanActivity)
    {
        
        super();
        activity = qrscanActivity;
    }

   
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.restartPreviewAfterDelay();
    }
}
