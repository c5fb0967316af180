/*
 * Routes a request from the React Native layer once runtime permissions are in place. Callers use
 * the single shared instance and call requestWhenReady. It either asks for missing permissions and
 * defers the work to a result callback, or calls request at once; request then picks the CarFx or
 * legacy path from the options map. Every method first offers its call to the Robust PatchProxy
 * and returns early when the proxy reports it handled.
 */
package com.preference.driver.crn;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import driver.app.common.PermissionHelper;
import driver.app.common.ResultCallback;
import system.SystemPermissions;

import java.util.Map;

public class CarFxRequestHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first loaded, which the JVM does once
     * and thread-safely, so getInstance needs no locking.
     */
    public static class InstanceHolder {
        private static final CarFxRequestHelper INSTANCE = new CarFxRequestHelper();

        static CarFxRequestHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static final CarFxRequestHelper getInstance() {
        return CarFxRequestHelper.InstanceHolder.getInstance();
    }

    public void requestWhenReady(final Activity activity, final ReadableMap options, final RequestCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, options, callback}, this, changeQuickRedirect, false, 6372, new Class[]{Activity.class, ReadableMap.class, RequestCallback.class}).isSupported) {
            return;
        }
        Map<String, Integer> missingPermissions = PermissionHelper.getRequiredPermissions();
        if (!PermissionHelper.hasPermissions(SystemPermissions.getPermissions())) {
            // No listener is passed here; the deferred run depends on the callback set by the next
            // statement.
            PermissionHelper.requestPermissions(activity, missingPermissions, null);
            // Retry the request once the permission result arrives
            PermissionHelper.setResultCallback(new ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6375, new Class[0]).isSupported) {
                        CarFxRequestHelper.this.request(activity, options, callback);
                    }
                }
            });
        } else {
            request(activity, options, callback);
        }
    }

    public void request(final Activity activity, final ReadableMap options, final RequestCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, options, callback}, this, changeQuickRedirect, false, 6373, new Class[]{Activity.class, ReadableMap.class, RequestCallback.class}).isSupported) {
            return;
        }
        // CarFx is the default: a null map or a missing key both choose requestCarFx, and only an
        // explicit false chooses requestLegacy, e.g. {useCarFxRequest: false} goes legacy while {}
        // goes CarFx.
        if (options == null || !options.hasKey("useCarFxRequest") || options.getBoolean("useCarFxRequest")) {
            requestCarFx(activity, options, callback);
        } else {
            requestLegacy(activity, options, callback);
        }
    }

    public void requestLegacy(final Activity activity, ReadableMap options, RequestCallback callback) {
    }

    public void requestCarFx(final Activity activity, ReadableMap options, RequestCallback callback) {
    }

    public interface RequestCallback {
    }
}
