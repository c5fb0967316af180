/*
 * Answers synchronous data jobs by name with map extensions for the React Native host. One job
 * returns three CRNPlugin instances, one returns three ViewManager instances, and one returns an
 * empty list of native modules. Any other name yields Boolean.TRUE. URL jobs return null and async
 * jobs do nothing. New instances are built on every call, so separate requests never share plugin
 * or view manager objects.
 */
package ctrip.business.crn;

import android.content.Context;

import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.bus.BusObject;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.business.crn.newmap.CRNMapPopupViewManager;
import ctrip.business.crn.newmap.CRNMapProxyViewManager;
import ctrip.business.crn.newmap.CRNMapProxyViewStyleHelperPlugin;
import ctrip.business.crn.newmap.CRNMapV3StyleHelperPlugin;
import ctrip.business.crn.newmap.CRNMapViewManager;
import ctrip.business.crn.newmap.CRNMapViewV3BizTypePlugin;

import java.util.ArrayList;
import java.util.Arrays;

public class ExtMapCRNPluginBusObject extends BusObject {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExtMapCRNPluginBusObject(String executeScene) {
        super(executeScene);
    }

    public Object doURLJob(Context context, String url) {
        return null;
    }

    public void doAsyncURLJob(Context context, String url, BusObject.AsyncCallResultListener asyncCallResultListener) {
    }

    public Object doDataJob(Context context, String dataJobName, Object... jobParams) {
        // A supported PatchProxy result replaces the whole method, and its result is returned
        // instead.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, dataJobName, jobParams}, this, changeQuickRedirect, false, 9452, new Class[]{Context.class, String.class, Object[].class});
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // dataJobName must not be null, since equals is called on it.
        if (dataJobName.equals("crnplugin/getMapExtCRNPlugins")) {
            // Arrays.asList gives a fixed-size list, so callers cannot add to it or remove from
            // it.
            return Arrays.asList(new CRNPlugin[]{new CRNMapProxyViewStyleHelperPlugin(), new CRNMapV3StyleHelperPlugin(), new CRNMapViewV3BizTypePlugin()});
        } else if (dataJobName.equals("crnplugin/getMapExtNativeModules")) {
            // Unlike the other branches, this list is empty and can be modified.
            return new ArrayList<>();
        } else if (dataJobName.equals("crnplugin/getExtViewManagers")) {
            return Arrays.asList(new ViewManager[]{new CRNMapProxyViewManager(), new CRNMapViewManager(), new CRNMapPopupViewManager()});
        }
        return Boolean.TRUE;
    }

    public void doAsyncDataJob(Context context, String dataJobName, BusObject.AsyncCallResultListener asyncCallResultListener, Object... jobParams) {
    }
}
