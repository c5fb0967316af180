/*
 * Reads a polling interval in seconds from the mobile config category named in the method, after
 * first checking for a hot-patch hook. A missing config, empty content, unparsable content or a
 * non-positive value each fall back to 120 seconds.
 */
package app.polling;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import org.json.JSONObject;

/**
 * 轮询接口读取配置
 */
public class EstimatedPathConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static int getPollingInterval() {
        String businessName = "AMapNaviEstimatedPathConfig";
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect,
                true, 7094, new Class[]{});
        if (proxy.isSupported) {
            // A patched implementation must return an Integer, because the result is unboxed here.
            return ((Integer) (proxy.result)).intValue();
        }
        int defaultSeconds = 120;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configData =
                    CtripMobileConfigManager.getMobileConfigModelByCategory(businessName);
            if (configData == null || TextUtils.isEmpty(configData.configContent)) {
                return defaultSeconds;
            }
            JSONObject configJson = new JSONObject(configData.configContent);
            // Example: content {"pollingInterval":30} yields 30; a missing key yields 120, and a
            // value of 0 or -5 fails the check below, so it also ends as 120.
            int pSeconds = configJson.optInt("pollingInterval", defaultSeconds);
            return pSeconds > 0 ? pSeconds : defaultSeconds;
        } catch (Exception e) {
            Log.w(businessName, "parse " + businessName + " failed", e);
        }
        return defaultSeconds;
    }
}
