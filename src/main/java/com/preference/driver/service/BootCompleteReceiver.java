/*
 * Broadcast receiver whose handler only stores the received Context in a field and does nothing
 * with the intent.
 */
package com.preference.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;

public class BootCompleteReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
    }



}
