/*
 * Provides a React Native plugin named "Business" with two methods that call into EncodeUtil: one
 * seeds it with facts about the installed package, and the other asks it for a key computed from a
 * request value and the current time. Each method first lets a PatchProxy patch take over, then
 * answers through CRNPluginManager.gotoCallback.
 */
package ctrip.business.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;

public class CRNBusinessPlugin implements CRNPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPluginName() {
        return "Business";
    }

    /**
     * Reads the package's first install time, the APK path and that file's last-modified time, and
     * passes all three to EncodeUtil.init. Any exception, such as a failed package lookup, is
     * swallowed, and the callback reports success either way with an empty string as its third
     * argument.
     */
    @CRNPluginMethod("initGlobalHotel")
    public void initGlobalHotel(Activity activity, String functionName, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9436, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        try {
            long firstInstallTime = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
            String packageCodePath = activity.getPackageCodePath();
            File file = new File(packageCodePath);
            long lastModified = file.lastModified();
            EncodeUtil encodeUtil = new EncodeUtil();
            encodeUtil.init(packageCodePath, firstInstallTime, lastModified);
        } catch (Exception e) {
        }
        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), "");
    }

    /**
     * The key is built from request_value and the current epoch milliseconds. The time goes
     * through a String and back to long, for example 1234 → "1234" → 1234.
     */
    @CRNPluginMethod("getSignClientKey")
    public void getSignClientKey(Activity activity, String functionName, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9437, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        String timestamp = "" + System.currentTimeMillis();
        String requestValue = readableMap.getString("request_value");
        String signClientKey = new EncodeUtil().getSignClientKey(requestValue, StringUtil.toLong(timestamp));
        WritableNativeMap successMap = CRNPluginManager.buildSuccessMap(functionName);
        // The key is sent under "result" in the third callback argument; the second argument is a
        // separate success map without it.
        successMap.putString("result", signClientKey);
        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), successMap);
    }
}
