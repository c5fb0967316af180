/*
 * Process-wide logger reached through a lazily created singleton; ImplusSdk sends it plain
 * messages when initialisation or connection checks fail.
 */
package sdk;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SdkLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static SdkLogger instance;

    public static SdkLogger getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18, new Class[0]);
        if (proxy.isSupported) {
            return (SdkLogger) proxy.result;
        }
        // Creation happens under the class lock with a second null check, so only one instance is
        // built.
        if (instance == null) {
            synchronized (SdkLogger.class) {
                if (instance == null) {
                    instance = new SdkLogger();
                }
            }
        }
        return instance;
    }

    public void log(String msg) {
    }
}
