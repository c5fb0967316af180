/*
 * On any message, removes queued messages with code 1 so a pending timeout does not fire again,
 * then asks the helper to upload its records.
 */
package com.preference.driver.service.push;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {
    final PushHelper service;

    TimeoutHandler(PushHelper pushhelper) {
        super();
        service = pushhelper;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        removeMessages(1);
        service.uploadRecords();
    }
}
