/*
 * Proxies InetAddress.getHostAddress with the same policy check as the domain-lookup hook. On each
 * call the registry decides whether the real address passes through, comes from a time-limited
 * cache, or is replaced by an empty string.
 */
package com.ctrip.ubt.mobile.metric;

import android.util.Log;

import policy.ActionPolicyRegistry;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;

import config.FirewallConfig;

import store.HookCache;

import java.net.InetAddress;

public class CDNCheckHook {
    private CDNCheckHook() {
    }

    @TargetClass(value = "java.net.InetAddress")
    @Proxy("getHostAddress")
    static String hookGetHostAddress(InetAddress inetAddress) {
        String sourceName = FirewallConfig.getSourceName();
        String className = "java.net.InetAddress";
        String signature = "getHostAddress";
        ActionType actionType = ActionPolicyRegistry.getInstance().resolvePolicy(sourceName, className, signature);

        if (ActionType.listen.equals(actionType)) {
            return inetAddress.getHostAddress();
        } else if (ActionType.inject.equals(actionType)) {
            // On a cache miss, look the address up once and keep it for 60 seconds
            String key = className + ":" + signature + ":" + inetAddress;
            // The key includes inetAddress, so each address is cached separately.
            String ret = HookCache.getInstance().get(key);
            if (ret == null) {
                try {
                    ret = inetAddress.getHostAddress();
                } catch (Exception e) {
                    Log.e("InetAddressHook", e.toString());
                    // Caching the empty string on failure means callers get an empty string until
                    // expiry instead of a retry.
                    ret = "";
                }
                HookCache.getInstance().put(key, ret, 60);
            }
            return ret;
        }
        // Any other policy, or none, returns an empty string without running the real lookup.
        return "";
    }
}
