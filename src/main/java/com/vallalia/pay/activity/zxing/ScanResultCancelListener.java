/*
 * Cancel listener for the server-message dialog shown after a failed scan status; cancelling
 * restarts the preview.
 */
package com.vallalia.pay.activity.zxing;

import android.content.DialogInterface;

final class ScanResultCancelListener implements DialogInterface.OnCancelListener {

	final QrScanActivity activity;
	ScanResultCancelListener(QrScanActivity qrscanActivity) {
        activity = qrscanActivity;
    }
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.restartPreviewAfterDelay();
	}

}
