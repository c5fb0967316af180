/*
 * When the status-error alert is cancelled rather than answered, sends the "action_restart_scan"
 * broadcast through the pay object's host, which must be an Activity for the cast to succeed.
 */
package com.vallalia.pay.schema;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ScanRestartOnCancelListener implements DialogInterface.OnCancelListener {
    final SchemaDealerPay pay;

    ScanRestartOnCancelListener(SchemaDealerPay pay) {
        this.pay = pay;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Activity activity = (Activity) pay.host;
        Intent intent = new Intent("action_restart_scan");
        activity.sendBroadcast(intent);
    }
}
