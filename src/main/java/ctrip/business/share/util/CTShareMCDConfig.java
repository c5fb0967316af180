/*
 * Reads the "shareConfig" category from the mobile config manager as JSON and exposes two boolean
 * switches from it, each defaulting to true. Each switch re-reads and re-parses the config through
 * getShareConfig on every call. Every method first calls PatchProxy.proxy, and when the result
 * reports isSupported, that result is returned instead of running the body.
 */
package ctrip.business.share.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import org.json.JSONObject;

/**
 * 处理分享的MCD配置开关(shareConfig)
 *
 */
public class CTShareMCDConfig {
    /**
     * Handed to each PatchProxy.proxy call in this class as the redirect it consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static JSONObject getShareConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14827, new Class[0]);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("shareConfig");
            // A missing model or empty content yields null, which callers treat as "use defaults".
            if (model != null && !TextUtils.isEmpty(model.configContent)) {
                String jsonData = model.configContent;
                return new JSONObject(jsonData);
            }
        } catch (Throwable e) {
            // Catching Throwable also covers malformed JSON, so callers get null instead of an
            // exception.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取配置项keepOneTempFile，未配置时默认为true
     *
     * @return 是否保留一个临时文件
     */
    static boolean shouldKeepOneTempFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14828, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        JSONObject shareConfig = getShareConfig();
        if (shareConfig != null) {
            // Example: {"keepOneTempFile":false} gives false, while {} gives the fallback true.
            return shareConfig.optBoolean("keepOneTempFile", true);
        }
        return true;
    }

    /**
     * 读取配置项userShareEmailV2，未配置时默认为true
     *
     * @return 是否使用email分享V2
     */
    public static boolean userShareEmailV2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14829, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        JSONObject shareConfig = getShareConfig();
        if (shareConfig != null) {
            // As with keepOneTempFile, only an explicit false (or "false") disables the switch.
            return shareConfig.optBoolean("userShareEmailV2", true);
        }
        return true;
    }
}
