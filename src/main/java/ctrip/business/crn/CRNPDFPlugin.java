/*
 * Opens a document URL for a React Native caller. preview converts the bridge params into a
 * VRParams object and rejects a missing or empty url with a "params error" failure. Otherwise it
 * hands url and title to CTRouter.openUri. Nothing is sent back on success; only the failure
 * paths, including any exception thrown during conversion or routing, answer the caller with a
 * failed map keyed by callId.
 */
package ctrip.business.crn;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.crouter.CTRouter;

public class CRNPDFPlugin implements CRNPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getPluginName() {
        return "PDF";
    }

    @CRNPluginMethod("openPDF")
    public void preview(Activity activity, String callId, ReadableMap params, Callback callback) {
        // When PatchProxy reports the call as supported, the method returns at once and none of
        // the body below runs.
        if (PatchProxy.proxy(new Object[]{activity, callId, params, callback}, this, changeQuickRedirect, false, 9447, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        try {
            VRParams pdfP = ReactNativeJson.convertToPOJO(params, VRParams.class);
            // A null result from the conversion and an empty url both end here, so openUri never
            // receives an empty target.
            if (pdfP == null || TextUtils.isEmpty(pdfP.url)) {
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap(callId, "params error"));
                return;
            }
            CTRouter.openUri(activity, pdfP.url, pdfP.title);
        } catch (Exception e) {
            e.printStackTrace();
            // e.getMessage() may be null, in which case the failure map carries no reason text.
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap(callId, e.getMessage()));
        }
    }

    @ProguardKeep
    public static class VRParams {
        public String url = "";
        public String title = "";
    }
}
