/*
 * Cancel listener for the retry dialog in showNetworkError; cancelling restarts the scanner
 * preview without resending the request.
 */
package com.vallalia.pay.activity.zxing;

import android.content.DialogInterface;

final class RetryDialogCancelListener implements DialogInterface.OnCancelListener {
	 final QrScanActivity activity;
	 RetryDialogCancelListener(QrScanActivity qrscanActivity)
	    {
	        
	        super();
	        activity = qrscanActivity;
	    }
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.restartPreviewAfterDelay();
	}

}
