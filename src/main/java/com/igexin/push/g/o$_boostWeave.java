/*
 * Each method stands in for a direct WifiInfo or TelephonyManager read and asks
 * ActionPolicyRegistry for the ActionType set for that class and method under the FirewallConfig
 * context. Only on listen does it make the real call. The two WifiInfo reads otherwise return an
 * empty string. The two network-type reads also handle inject, serving a value kept in HookCache
 * under a "class:method" key and filling it from the real call when nothing is stored; any other
 * action yields 0. The methods share only those singletons, so no call order is required.
 */
package com.igexin.push.g;

import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;

import config.FirewallConfig;
import policy.ActionPolicyRegistry;
import store.HookCache;

/**
 * Lancet proxies that route WifiInfo and TelephonyManager reads through the firewall policy.
 */
public class o$_boostWeave {
    /**
     * Private constructor: the class holds only static proxy methods.
     */
    private o$_boostWeave() {

    }

    @Proxy("getBSSID")
    @TargetClass("android.net.wifi.WifiInfo")
    static String com_ctrip_infosec_firewall_v2_sdk_aop_android_net_wifi_WifiInfoHook_getBSSID(WifiInfo wifiInfo) {
        // The class and method strings must match the registry's keys. Listen is the only action
        // that passes the real BSSID through; every other action, including a null lookup result,
        // falls to the empty string.
        ActionType actionType = ActionPolicyRegistry.getInstance().getActionType(
                FirewallConfig.getContext(), "android.net.wifi.WifiInfo", "getBSSID");
        if (ActionType.listen.equals(actionType)) {
            return wifiInfo.getBSSID();
        }
        return "";
    }

    @Proxy("getSSID")
    @TargetClass("android.net.wifi.WifiInfo")
    static String com_ctrip_infosec_firewall_v2_sdk_aop_android_net_wifi_WifiInfoHook_getSSID(WifiInfo wifiInfo) {
        // Same gate as getBSSID, keyed on getSSID.
        ActionType actionType = ActionPolicyRegistry.getInstance().getActionType(
                FirewallConfig.getContext(), "android.net.wifi.WifiInfo", "getSSID");
        if (ActionType.listen.equals(actionType)) {
            return wifiInfo.getSSID();
        }
        return "";
    }

    @Proxy("getDataNetworkType")
    @TargetClass("android.telephony.TelephonyManager")
    static int com_ctrip_infosec_firewall_v2_sdk_aop_android_telephony_TelephonyManagerHook_getDataNetworkType(TelephonyManager manager) {
        // HookCache key, while the registry lookup below takes the class and method as separate
        // strings.
        String classMethod = "android.telephony.TelephonyManager:getDataNetworkType";
        ActionType actionType = ActionPolicyRegistry.getInstance().getActionType(
                FirewallConfig.getContext(), "android.telephony.TelephonyManager",
                "getDataNetworkType");
        if (ActionType.listen.equals(actionType)) {
            return manager.getDataNetworkType();
        }
        // With inject, a stored value is reused, so TelephonyManager is called only when the cache
        // has nothing for this key.
        if (ActionType.inject.equals(actionType)) {
            // A null from HookCache is treated as having no stored value.
            String cache = HookCache.getInstance().get(classMethod);
            if (cache == null) {
                try {
                    // Kept as a string: a real result of 13 is stored as "13" and parsed back to
                    // 13 below.
                    cache = String.valueOf(manager.getDataNetworkType());
                } catch (Exception e) {
                    Log.e("TelephonyManagerHook", e.toString());
                    // The fallback "0" is cached as well, so a failing call is not retried while
                    // that entry remains.
                    cache = "0";
                }
                // cached for 60 (time unit defined by HookCache)
                HookCache.getInstance().put(classMethod, cache, 60);
            }
            // parseInt relies on the cached string being a decimal integer, which both fill paths
            // above produce.
            return Integer.parseInt(cache);
        }
        // Any action other than listen or inject reports 0.
        return 0;
    }

    @Proxy("getNetworkType")
    @TargetClass("android.telephony.TelephonyManager")
    static int com_ctrip_infosec_firewall_v2_sdk_aop_android_telephony_TelephonyManagerHook_getNetworkType(TelephonyManager manager) {
        String classMethod = "android.telephony.TelephonyManager:getNetworkType";
        ActionType actionType = ActionPolicyRegistry.getInstance().getActionType(
                FirewallConfig.getContext(), "android.telephony.TelephonyManager",
                "getNetworkType");
        if (ActionType.listen.equals(actionType)) {
            return manager.getNetworkType();
        }
        // Same inject path as getDataNetworkType, under its own cache key so the two values never
        // overwrite each other.
        if (ActionType.inject.equals(actionType)) {
            String cache = HookCache.getInstance().get(classMethod);
            if (cache == null) {
                try {
                    cache = String.valueOf(manager.getNetworkType());
                } catch (Exception e) {
                    Log.e("TelephonyManagerHook", e.toString());
                    cache = "0";
                }
                HookCache.getInstance().put(classMethod, cache, 60);
            }
            return Integer.parseInt(cache);
        }
        return 0;
    }
}
