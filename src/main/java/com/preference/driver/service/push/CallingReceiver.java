/*
 * Tells DriverTtsRouter when a phone call starts or ends. An outgoing-call broadcast always starts
 * a call. Any other broadcast reads the current call state and starts or ends the call from it.
 * Each transition is also logged under the empty tag.
 */
package com.preference.driver.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.preference.driver.tools.QLog;

import app.tts.crashgate.DriverTtsRouter;

/**
 * 监听电话状态，通话开始和结束时通知 DriverTtsRouter
 *
 */
public class CallingReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CallingReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 7283, new Class[]{Context.class, Intent.class}).isSupported) {
            return;
        }
        // The outgoing-call action is checked first because its state is not read from
        // TelephonyManager. A null action would throw NullPointerException here.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            DriverTtsRouter.beginCall();
            QLog.printChunked(QLog.LogTag.empty, "outgoing_call");
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // RINGING and OFFHOOK both count as in a call. Every other state, in practice IDLE,
            // falls to default and ends the call.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    DriverTtsRouter.beginCall();
                    QLog.printChunked(QLog.LogTag.empty, "calling");
                    break;
                default:
                    DriverTtsRouter.endCall();
                    QLog.printChunked(QLog.LogTag.empty, "end call");
                    break;
            }
        }
    }
}
