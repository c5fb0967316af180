/*
 * Button handler for the status-error alert that sends the "action_restart_scan" broadcast through
 * the pay object's host; the host must be an Activity or the cast throws.
 */
package com.vallalia.pay.schema;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ScanRestartOnClickListener implements DialogInterface.OnClickListener {
    final SchemaDealerPay pay;

    ScanRestartOnClickListener(SchemaDealerPay pay) {
        this.pay = pay;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = (Activity) pay.host;
        Intent intent = new Intent("action_restart_scan");
        activity.sendBroadcast(intent);
    }
}
