/*
 * Button listener for the server-message dialog shown after a failed scan status; pressing it
 * restarts the preview without calling dismiss here.
 */
package com.vallalia.pay.activity.zxing;

import android.content.DialogInterface;

final class ScanResultOkListener implements android.content.DialogInterface.OnClickListener {
	
	final QrScanActivity activity;
	ScanResultOkListener(QrScanActivity qrscanActivity) {
        activity = qrscanActivity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.restartPreviewAfterDelay();
	}

}
