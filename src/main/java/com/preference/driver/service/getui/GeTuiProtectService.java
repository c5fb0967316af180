/*
 * A service that forwards both bind and start requests to GTServiceManager.onServiceCreate,
 * passing itself and the incoming intent, each after a PatchProxy check.
 */
package com.preference.driver.service.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.igexin.sdk.GTServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GeTuiProtectService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 7278, new Class[]{Intent.class});
        if (proxyResult.isSupported) {
            return (IBinder) proxyResult.result;
        }
        GTServiceManager.getInstance().onServiceCreate(this, intent);
        // No binder is returned, so clients that bind get no interface to call.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 7279, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE});
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        GTServiceManager.getInstance().onServiceCreate(this, intent);
        // With START_NOT_STICKY, if the process is killed the system does not recreate the service
        // until it is started again.
        return START_NOT_STICKY;
    }
}
