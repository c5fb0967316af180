/*
 * Intercepts calls to InetAddress.getHostAddress through a Lancet proxy and returns what the
 * registry policy for the configured source allows. The policy is resolved from the source name
 * plus fixed class and method strings. Listen passes the call through, inject serves results from
 * the shared HookCache, and any other result returns an empty string.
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

public class CDNCheckDomainLookupCallableHook {
    private CDNCheckDomainLookupCallableHook() {}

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
            String key = className + ":" + signature + ":" + String.valueOf(inetAddress);
            // The key includes inetAddress, so each instance gets its own cached address.
            String ret = HookCache.getInstance().get(key);
            if (ret == null) {
                try {
                    ret = inetAddress.getHostAddress();
                } catch (Exception e) {
                    Log.e("InetAddressHook", e.toString());
                    // A failed lookup is cached as an empty string too, so it is not retried until
                    // that entry expires.
                    ret = "";
                }
                HookCache.getInstance().put(key, ret, 60);
            }
            return ret;
        }
        // Reached for any other policy, including null, without calling the real method.
        return "";
    }
}
