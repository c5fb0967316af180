/*
 * An activity whose creation, after the patch check and super.onCreate, is handed to
 * GTServiceManager.onActivityCreate with the activity itself; it has no other behavior of its own.
 */
package com.preference.driver.service.getui;

import android.app.Activity;
import android.os.Bundle;

import com.igexin.sdk.GTServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * GetuiSdk核心组件守护Activity
 */
public class GeTuiProtectActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7277, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        GTServiceManager.getInstance().onActivityCreate(this);
    }
}
