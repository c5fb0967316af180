/*
 * Handler for LocationLogService: message 1, queued by LocationChangeListener three seconds after
 * a navigation fix and removed when navigation ends, calls logLocationRate; other codes are
 * ignored.
 */
package com.preference.driver.service;

import android.os.Handler;
import android.os.Message;

/**
 * LocationLogService的消息处理Handler.
 */
final class LocationHandler extends Handler {

    final LocationLogService service;

    LocationHandler(LocationLogService logService) {
        service = logService;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LocationLogService.logLocationRate();
                break;
            default:
                break;
        }
    }
}
