/*
 * Registers the React Native "Location" module on request. The data job
 * crnlocationmodel/registerLocationModel hands CRNProvider a CRNTurboModule. Its getModule builds
 * a NativeLocateModule for the given ReactApplicationContext, and its getReactModuleInfo describes
 * that module. Any other job name does nothing but still returns true, and the URL and async hooks
 * are empty. Each matching call registers a new anonymous module object.
 */
package ctrip.business.crn;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.bus.BusObject;
import ctrip.android.reactnative.CRNProvider;
import ctrip.android.reactnative.CRNTurboModule;
import ctrip.business.crn.module.NativeLocateModule;

public class LocationModelRegisterBusObject extends BusObject {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LocationModelRegisterBusObject(String executeScene) {
        super(executeScene);
    }

    public Object doURLJob(Context context, String url) {
        return null;
    }

    public void doAsyncURLJob(Context context, String url, BusObject.AsyncCallResultListener asyncCallResultListener) {
    }

    public Object doDataJob(Context context, String dataJobName, Object... jobParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, dataJobName, jobParams}, this, changeQuickRedirect, false, 9453, new Class[]{Context.class, String.class, Object[].class});
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Putting the literal first means a null job name simply skips registration instead of
        // throwing.
        if ("crnlocationmodel/registerLocationModel".equals(dataJobName)) {
            CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public NativeModule getModule(ReactApplicationContext reactApplicationContext) {
                    PatchProxyResult moduleResult = PatchProxy.proxy(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, 9454, new Class[]{ReactApplicationContext.class});
                    if (moduleResult.isSupported) {
                        return (NativeModule) moduleResult.result;
                    }
                    // A fresh module is created on each call, tied to the context passed in.
                    return new NativeLocateModule(reactApplicationContext);
                }

                public String getName() {
                    // Matches the module name given in getReactModuleInfo below.
                    return "Location";
                }

                public ReactModuleInfo getReactModuleInfo() {
                    PatchProxyResult infoResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9455, new Class[0]);
                    if (infoResult.isSupported) {
                        return (ReactModuleInfo) infoResult.result;
                    }
                    String simpleName = NativeLocateModule.class.getSimpleName();
                    // The flags follow ReactModuleInfo's constructor order: cannot override an
                    // existing module, no eager init, no constants, not a C++ module, and marked
                    // as a TurboModule. The class name is taken from NativeLocateModule.
                    return new ReactModuleInfo("Location", simpleName, false, false, false, false, true);
                }
            });
        }
        // true autoboxes to Boolean.TRUE and is returned for every job name, whether or not a
        // module was registered.
        return true;
    }

    public void doAsyncDataJob(Context context, String dataJobName, BusObject.AsyncCallResultListener asyncCallResultListener, Object... jobParams) {
    }
}
