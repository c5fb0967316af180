package com.preference.driver.tools;

import android.app.ActivityManager;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.NetworkInfo;
import android.util.Log;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.NameRegex;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import config.FirewallConfig;
import policy.ActionPolicyRegistry;
import store.HookCache;
import store.ObjectSerializer2;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class SystemApiHooks {
    /**
     * Hot-patch hook; a supported patch result from PatchProxy.proxy replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The regex uses a negative lookahead, so it matches every class path except those under the
     * firewall SDK's own package.
     */
    @NameRegex("(?!com/ctrip/infosec/firewall/).*")
    @Proxy("getRunningTasks")
    @TargetClass("android.app.ActivityManager")
    static List getRunningTasksProxy(ActivityManager activityManager, int maxNum) throws SecurityException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { activityManager, new Integer(maxNum) }, null, changeQuickRedirect, true, 7595, new Class[] {ActivityManager.class, Integer.TYPE});
        if (patchResult.isSupported)
            return (List) patchResult.result;
        // Only listen returns real tasks. Any other action, inject included, gives an empty list,
        // which isPackageBackground reads as foreground.
        ActionType actionType = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getCaller(), "android.app.ActivityManager", "getRunningTasks");
        if (ActionType.listen.equals(actionType))
            return activityManager.getRunningTasks(maxNum);
        return new ArrayList();
    }

    @Proxy("getProvider")
    @TargetClass("android.location.LocationManager")
    static LocationProvider getProviderProxy(LocationManager locationManager, String name) throws Exception {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { locationManager, name }, null, changeQuickRedirect, true, 7597, new Class[] {LocationManager.class, String.class});
        if (patchResult.isSupported)
            return (LocationProvider) patchResult.result;
        // On inject the provider is cached in serialized form. The key includes the provider name,
        // so different names are cached separately.
        ActionType actionType = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getCaller(), "android.location.LocationManager", "getProvider");
        if (ActionType.listen.equals(actionType))
            return locationManager.getProvider(name);
        if (ActionType.inject.equals(actionType)) {
            String result = HookCache.getInstance().get("android.location.LocationManager:getProvider:" + name);
            if (result == null) {
                // If the real lookup or serialization fails, null is returned and nothing is
                // cached, so the next call tries again.
                try {
                    result = ObjectSerializer2.serialize(locationManager.getProvider(name));
                } catch (Exception e) {
                    Log.e("LocationManagerHook", e.toString());
                    return null;
                }
                HookCache.getInstance().put("android.location.LocationManager:getProvider:" + name, result, 60);
            }
            return (LocationProvider) ObjectSerializer2.deserialize(result);
        }
        // Any action other than listen or inject yields null, which enableMockLocationProviders
        // treats as no provider found.
        return null;
    }

    @Proxy("getType")
    @TargetClass("android.net.NetworkInfo")
    static int getNetworkTypeProxy(NetworkInfo networkInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { networkInfo }, null, changeQuickRedirect, true, 7596, new Class[] {NetworkInfo.class});
        if (patchResult.isSupported)
            return (Integer) patchResult.result;
        ActionType actionType = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getCaller(), "android.net.NetworkInfo", "getType");
        if (ActionType.listen.equals(actionType))
            return networkInfo.getType();
        if (ActionType.inject.equals(actionType)) {
            // The key appends networkInfo's string form, so a cache entry is shared only by
            // objects whose toString matches.
            String result = HookCache.getInstance().get("android.net.NetworkInfo:getType:" + networkInfo);
            if (result == null) {
                try {
                    result = String.valueOf(networkInfo.getType());
                } catch (Exception e) {
                    Log.e("NetworkInfoHook", e.toString());
                    // A failed read caches "-1", so that value is served until the entry expires.
                    result = "-1";
                }
                HookCache.getInstance().put("android.net.NetworkInfo:getType:" + networkInfo, result, 60);
            }
            // Cached values are stored as decimal strings and parsed back to int here.
            return Integer.parseInt(result);
        }
        // -1 for other actions; getNetworkType then matches neither Wi-Fi nor mobile and returns
        // 0.
        return -1;
    }

    @Proxy("getHostAddress")
    @TargetClass("java.net.InetAddress")
    static String getHostAddressProxy(InetAddress inetAddress) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { inetAddress }, null, changeQuickRedirect, true, 7599, new Class[] {InetAddress.class});
        if (patchResult.isSupported)
            return (String) patchResult.result;
        ActionType actionType = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getCaller(), "java.net.InetAddress", "getHostAddress");
        if (ActionType.listen.equals(actionType))
            return inetAddress.getHostAddress();
        if (ActionType.inject.equals(actionType)) {
            // Keyed by the address's string form.
            String result = HookCache.getInstance().get("java.net.InetAddress:getHostAddress:" + inetAddress);
            if (result == null) {
                try {
                    result = inetAddress.getHostAddress();
                } catch (Exception e) {
                    Log.e("InetAddressHook", e.toString());
                    // A failed read caches an empty string, which is served until the entry
                    // expires.
                    result = "";
                }
                HookCache.getInstance().put("java.net.InetAddress:getHostAddress:" + inetAddress, result, 60);
            }
            return result;
        }
        // Other actions get an empty string, which getLocalIpAddress sees as containing no colon.
        return "";
    }

    @Proxy("getHardwareAddress")
    @TargetClass("java.net.NetworkInterface")
    static byte[] getHardwareAddressProxy(NetworkInterface networkInterface) throws SocketException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { networkInterface }, null, changeQuickRedirect, true, 7600, new Class[] {NetworkInterface.class});
        if (patchResult.isSupported)
            return (byte[]) patchResult.result;
        ActionType actionType = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getCaller(), "java.net.NetworkInterface", "getHardwareAddress");
        // Only listen is handled. inject and any other action return null, so getMacAddress
        // returns null.
        if (ActionType.listen.equals(actionType))
            return networkInterface.getHardwareAddress();
        return null;
    }

    @Proxy("getInetAddresses")
    @TargetClass("java.net.NetworkInterface")
    static Enumeration getInetAddressesProxy(NetworkInterface networkInterface) throws SocketException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[] { networkInterface }, null, changeQuickRedirect, true, 7598, new Class[] {NetworkInterface.class});
        if (patchResult.isSupported)
            return (Enumeration) patchResult.result;
        ActionType actionType = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.getCaller(), "java.net.NetworkInterface", "getInetAddresses");
        if (ActionType.listen.equals(actionType))
            return networkInterface.getInetAddresses();
        if (ActionType.inject.equals(actionType)) {
            // inject caches all addresses of the interface as one string, each serialized address
            // followed by the "::::" separator.
            String result = HookCache.getInstance().get("java.net.NetworkInterface:getInetAddresses:" + networkInterface);
            if (result == null) {
                try {
                    Enumeration enumeration = networkInterface.getInetAddresses();
                    StringBuilder builder = new StringBuilder();
                    while (enumeration.hasMoreElements()) {
                        builder.append(ObjectSerializer2.serialize((InetAddress) enumeration.nextElement()));
                        builder.append("::::");
                    }
                    result = builder.toString();
                } catch (Exception e) {
                    Log.e("NetworkInterfaceHook", e.toString());
                    // A failed read caches an empty string, treated below the same as an interface
                    // with no addresses.
                    result = "";
                }
                HookCache.getInstance().put("java.net.NetworkInterface:getInetAddresses:" + networkInterface, result, 60);
            }
            // An empty cached value returns null rather than an empty enumeration, and
            // getLocalIpAddress skips that interface.
            if ("".equals(result))
                return null;
            try {
                // split drops trailing empty strings, so "A::::B::::" gives ["A", "B"]. Any empty
                // pieces left in between are skipped by the check below.
                String[] temp = result.split("::::");
                if (temp.length == 0)
                    return null;
                Vector vector = new Vector();
                int i = 0;
                int count = temp.length;
                while (i < count) {
                    String serialized = temp[i];
                    if (!"".equals(serialized))
                        vector.addElement((InetAddress) ObjectSerializer2.deserialize(serialized));
                    i++;
                }
                // The addresses come back in their cached order as a Vector enumeration. A failure
                // while rebuilding any entry returns null for the whole interface.
                return vector.elements();
            } catch (Exception e) {
                Log.e("NetworkInterfaceHook", e.toString());
                return null;
            }
        }
        // Other actions give null, which getLocalIpAddress skips.
        return null;
    }
}
