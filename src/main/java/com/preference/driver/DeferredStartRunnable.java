/*
 * Runs the deferred device-capability report on whatever thread executes it, keeping the
 * application only to reach its application context.
 */
package com.preference.driver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.devicecapability.DeviceCapabilityReporter;

public class DeferredStartRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DriverApplication application;

    DeferredStartRunnable(DriverApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as supported, its result stands in for the report
        // below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6029, new Class[0]).isSupported) {
            return;
        }
        DeviceCapabilityReporter.reportDeferred(application.getApplicationContext());
    }
}
