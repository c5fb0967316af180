/*
 * Replaces calls to Settings.Secure.getString with a policy check, through the Lancet annotations
 * below. The firewall policy for that API picks one of three outcomes: listen passes the read
 * straight through, inject serves ANDROID_ID from a cache and blanks every other setting, and any
 * other result returns an empty string.
 */
package com.preference.driver.utils;

import android.content.ContentResolver;
import android.util.Log;

import policy.ActionPolicyRegistry;
import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import config.FirewallConfig;
import store.HookCache;

public class SettingsHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("getString")
    @TargetClass("android.provider.Settings$Secure")
    static String getSecureSetting(ContentResolver cr, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cr, name}, null, changeQuickRedirect, true, 8801,
                new Class[]{ContentResolver.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        // The policy is looked up on every call with the current FirewallConfig, so a change takes
        // effect on the next read.
        ActionType method = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.current(), "android.provider.Settings$Secure", "getString");
        ActionType listen = ActionType.listen;
        ActionType inject = ActionType.inject;
        if (listen.equals(method)) {
            return DeviceIdHolder.readSecureSetting(cr, name);
        } else if (inject.equals(method)) {
            if ("android_id".equals(name)) {
                // The cache key names the hooked method rather than the setting; only android_id
                // is ever stored under it.
                String cString = HookCache.getInstance().get("android.provider.Settings$Secure:getString");
                if (cString == null){
                    // A failed read leaves androidId as "", and that empty value is cached like a real
                    // one, so later calls get it from the cache.
                    String androidId = "";
                    try {
                        androidId = DeviceIdHolder.readSecureSetting(cr, name);
                    } catch (Exception e) {
                        Log.e("SettingsHook", e.toString());
                    }
                    HookCache.getInstance().put("android.provider.Settings$Secure:getString",androidId, 60);
                    return androidId;
                }
                return cString;
            } else {
                // Under inject, every setting other than android_id reads as empty.
                return "";
            }
        } else {
            return "";
        }
    }
}
