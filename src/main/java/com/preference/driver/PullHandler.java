/*
 * Any message delivered to this handler starts PullService through the stored application, but
 * only when the saved pull interval is positive.
 */
package com.preference.driver;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.service.PullService;

final class PullHandler extends Handler {
    final DriverApplication application;

    PullHandler(DriverApplication application) {
        super();
        this.application = application;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message's contents are never read; a zero or negative interval means nothing is
        // started.
        if (DriverPrefs.getPullIntervalTime() > 0L) {
            application.startService( new Intent( DriverApplication.getContext(), PullService.class ) );
        }
    }
}
