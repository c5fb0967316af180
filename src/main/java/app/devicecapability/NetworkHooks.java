/*
 * Intercepts two Android network queries and lets a policy registry decide, per caller, what each
 * one returns. Each method first gives an installed hot patch the chance to supply the result.
 * Otherwise it asks ActionPolicyRegistry for an ActionType keyed by caller, class name and method
 * name. For listen the real platform call runs. getType also supports inject, which serves a value
 * from HookCache, and every other outcome yields -1 or null.
 */
package app.devicecapability;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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

public class NetworkHooks {
    // region Robust
    public static ChangeQuickRedirect changeQuickRedirect;
    // endregion

    @Proxy("getType")
    @TargetClass("android.net.NetworkInfo")
    static int proxyGetType(NetworkInfo networkInfo) {
        // region Robust
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[]{networkInfo}, null, changeQuickRedirect, true, 6916, new Class[]{NetworkInfo.class});
        // PatchProxy.proxy reports isSupported when a patch replaces this method; its result is
        // then unboxed and returned, skipping the policy check entirely.
        if (changeQuickRedirectResult.isSupported) {
            return (int) changeQuickRedirectResult.result;
        }
        // endregion

        ActionType ret = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getCaller(), "android.net.NetworkInfo", "getType");

        // listen means pass-through: the caller gets the live NetworkInfo.getType value, uncached.
        if (ActionType.listen.equals(ret)) {
            return networkInfo.getType();
        } else if (ActionType.inject.equals(ret)) {
            // A cached string, kept for each network info, is parsed without a fresh read.
            String typeStr = HookCache.getInstance().get("android.net.NetworkInfo:getType:" + networkInfo);
            // On a miss the real type is read once and stored as text for later inject calls. The
            // key uses networkInfo's toString, so objects with equal text share an entry. Example:
            // getType returns 1, so "1" is stored and 1 returned; if the read throws, "-1" is
            // stored and -1 returned.
            if (typeStr==null) {
                try {
                    typeStr = String.valueOf(networkInfo.getType());
                } catch(Exception e) {
                    Log.e("NetworkInfoHook", e.toString());
                    typeStr = "-1";
                }

                HookCache.getInstance().put("android.net.NetworkInfo:getType:" + networkInfo, typeStr, 60);
            }
            return Integer.parseInt(typeStr);
        } else {
            // Any other action, including a null result from the registry, reports -1 instead of
            // the real type.
            return -1;
        }
    }

    
    @Proxy("getConnectionInfo")
    @TargetClass("android.net.wifi.WifiManager")
    static WifiInfo proxyGetConnectionInfo(WifiManager wifiManager) {
        // region Robust
        PatchProxyResult changeQuickRedirectResult = PatchProxy.proxy(new Object[]{wifiManager}, null, changeQuickRedirect, true, 6917, new Class[]{WifiManager.class});
        if (changeQuickRedirectResult.isSupported) {
            return (WifiInfo) changeQuickRedirectResult.result;
        }
        // endregion

        ActionType ret = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getCaller(), "android.net.wifi.WifiManager", "getConnectionInfo");
        // Only listen reaches the real WifiManager; getConnectionInfo has no inject path, so
        // inject and every other action return null to the caller.
        if (ActionType.listen.equals(ret)) {
            return wifiManager.getConnectionInfo();
        }

        return null;
    }
}
