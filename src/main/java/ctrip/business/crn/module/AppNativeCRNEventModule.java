/*
 * Lets a React Native context drop its event-center subscriptions when its native module is torn
 * down. On invalidate it takes this module's ReactApplicationContext and passes it to
 * CtripEventCenter's unregisterAll. The parent NativeCRNEventModule teardown then runs whether or
 * not that call succeeded.
 */
package ctrip.business.crn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.reactnative.modules.NativeCRNEventModule;

/**
 * 在 invalidate 时注销当前 ReactContext 在 CtripEventCenter 上的全部订阅
 */
public class AppNativeCRNEventModule extends NativeCRNEventModule {
    private static final String TAG = "CRNEventRegistry";
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppNativeCRNEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void invalidate() {
        // If the patch proxy reports the call as handled, the method returns before the try, so
        // neither the unregistering nor the parent invalidate in the finally block runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9557, new Class[0]).isSupported) {
            return;
        }
        try {
            ReactApplicationContext reactContext = getReactApplicationContext();
            // With no context there is nothing to pass to unregisterAll, so only the parent
            // teardown in the finally block runs.
            if (reactContext != null) {
                int hashCode = reactContext.hashCode();
                StringBuilder sb = new StringBuilder();
                sb.append("invalidate ctx=");
                sb.append(hashCode);
                String sb2 = sb.toString();
                StringBuilder sb3 = new StringBuilder();
                sb3.append("unregisterAll before key=");
                sb3.append(hashCode);
                String sb4 = sb3.toString();
                // The context object itself is the key here; its hash code only appears in the
                // built strings.
                CtripEventCenter.getInstance().unregisterAll(reactContext);
                StringBuilder sb5 = new StringBuilder();
                sb5.append("unregisterAll after key=");
                sb5.append(hashCode);
                String sb6 = sb5.toString();
            }
        } finally {
            // Kept in finally so the parent invalidate still runs when unregisterAll throws; that
            // exception still propagates once this line has run.
            super.invalidate();
        }
    }
}
