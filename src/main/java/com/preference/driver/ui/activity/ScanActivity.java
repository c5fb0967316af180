/*
 * Opens the scanning library's barcode capture screen unchanged, adding only the hot-patch hook on
 * onCreate.
 */
package com.preference.driver.ui.activity;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScanActivity extends CaptureActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A patch that reports isSupported replaces onCreate entirely, including the call to
        // super.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8480, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }
}
