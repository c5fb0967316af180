/*
 * Retry-button listener that dismisses the network error dialog and resends the same NetworkParam
 * through the activity's mHandler, so the reply reaches the same handlers as the first attempt.
 */
package com.vallalia.pay.activity.zxing;

import android.content.DialogInterface;

import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;

final class RetryListener implements android.content.DialogInterface.OnClickListener 
{
    final QrScanActivity activity;
    final NetworkParam param;

    RetryListener(QrScanActivity qrscanactivity, NetworkParam networkparam)
    {
        
        super();
        activity = qrscanactivity;
        param = networkparam;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        Request.startRequest(param, activity.mHandler);
    }
}
