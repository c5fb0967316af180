package com.lantalio.react.base;

import org.junit.rules.ExternalResource;

/**
 * For a test that sets its own QRN configuration: puts back the one the app set at start (ReactSdk.init
 * runs once a run), so the tests after it see the app's.
 */
public class KeepAppQRNConfigure extends ExternalResource {
    private QRNConfigure appConfigure;

    @Override
    protected void before() {
        appConfigure = QRNRuntime.getInstance().getQRNConfigure();
    }

    @Override
    protected void after() {
        QRNRuntime.getInstance().setQRNConfigure(appConfigure);
    }
}
