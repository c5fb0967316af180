package com.vallalia.pay.activity.zxing.decode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK or cancel on the camera error dialog closes the scan screen.
 */
public final class CameraErrorListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activity;

    public CameraErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
