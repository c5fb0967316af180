/*
 * Cancel listener for the scan-request network error dialog; cancelling the dialog resumes
 * scanning through restartPreviewAfterDelay.
 */
package com.vallalia.pay.activity.zxing;

import android.content.DialogInterface;

final class NetErrorCancelListener implements DialogInterface.OnCancelListener {
	
	final QrScanActivity activity;
    NetErrorCancelListener(QrScanActivity qrscanActivity)
    {
        
        super();
        activity = qrscanActivity;
    }
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.restartPreviewAfterDelay();
		
	}

}
