/*
 * Stands in for NetworkInfo.getType() and lets FirewallPolicy decide each call from the current
 * HookContext. With listen, the call passes straight to the real method. With inject, it serves a
 * value held in HookCache, keyed by the NetworkInfo's string form, filling the cache on a miss.
 * Any other action answers -1 without touching the NetworkInfo.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.net.NetworkInfo;
import android.util.Log;

import store.HookCache;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;

import environment.HookContext;

import policy.FirewallPolicy;

public class NetworkChangedReceiver$_boostWeave {
    @TargetClass("android.net.NetworkInfo")
    @Proxy("getType")
    static int com_ctrip_infosec_firewall_v2_sdk_aop_android_net_NetworkInfoHook_getType(NetworkInfo networkInfo) {
        ActionType _actionType=FirewallPolicy.getInstance().getActionType(HookContext.get(),"android.net.NetworkInfo","getType");
        if (ActionType.listen.equals(_actionType)) {
            return networkInfo.getType();
        }else if (ActionType.inject.equals(_actionType)) {
            // Each network info has its own cache key.
            String _result = HookCache.getInstance().get("android.net.NetworkInfo:getType:" + networkInfo);
            // On a miss the real type is read and stored as text with lifetime 1 * 60 in
            // HookCache's units. A failing read stores and returns "-1", so the failure is cached
            // for that same lifetime too.
            if (_result == null) {
                try {
                    _result = String.valueOf(networkInfo.getType());
                } catch (Exception e) {
                    _result="-1";
                    Log.e("NetworkInfoHook", e.toString());
                }
                HookCache.getInstance().put("android.net.NetworkInfo:getType:" + networkInfo, _result, 1 * 60);
            }
            return Integer.parseInt(_result);
        }else{
            return -1;
        }

    }

    private NetworkChangedReceiver$_boostWeave() {
    }
}
