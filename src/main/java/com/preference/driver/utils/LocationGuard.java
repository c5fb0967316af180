/*
 * Three static hooks replace LocationManager call sites for requestLocationUpdates, getProviders
 * and getLastKnownLocation. Each first offers the call to a patch through changeQuickRedirect,
 * then asks ActionPolicyRegistry for the action registered under the current FirewallConfig plus
 * the class and method name. Denied calls return a neutral value without touching the manager, so
 * callers see no updates, an empty provider list or no location.
 */
package com.preference.driver.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import config.FirewallConfig;
import policy.ActionPolicyRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Hooks for LocationManager calls: each call is only forwarded when the firewall policy
 * returns {@link ActionType#listen} for it.
 */
public class LocationGuard {
    /**
     * Patch hook read by every method here. When a patch reports that it handled the call, the
     * method returns at once, with the patch result for the two methods that return values.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @TargetClass(value="android.location.LocationManager")
    @Proxy(value="requestLocationUpdates")
    static void requestLocationUpdatesSafe(LocationManager locationManager, String provider, long minTime, float minDistance, LocationListener listener) {
        // Primitives are boxed so the patch layer receives every argument as an object, matched
        // against the types in clsArr.
        Object[] objArr = {locationManager, provider, Long.valueOf(minTime), Float.valueOf(minDistance), listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = {LocationManager.class, String.class, Long.TYPE, Float.TYPE, LocationListener.class};
        // The method returns nothing, so a call handled by a patch simply ends here.
        if (PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 8820, clsArr).isSupported) {
            return;
        }

        // The lookup key is the current firewall config plus the fully qualified class name and
        // method name. Any result other than listen, including null, skips the call, since equals
        // is invoked on the constant.
        ActionType registedAction = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.current(), "android.location.LocationManager", "requestLocationUpdates");
        if (ActionType.listen.equals(registedAction)) {
            // With a non-listen action the listener is never registered and receives no callbacks.
            locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }

    @TargetClass(value="android.location.LocationManager")
    @Proxy(value="getProviders")
    static List getProvidersSafe(LocationManager locationManager, boolean enabledOnly) {
        // The boolean travels as a Byte of 1 or 0, while clsArr still declares Boolean.TYPE for
        // matching.
        Object[] objArr = {locationManager, new Byte(enabledOnly ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = {LocationManager.class, Boolean.TYPE};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 8818, clsArr);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        ActionType registedAction = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.current(), "android.location.LocationManager", "getProviders");
        if (ActionType.listen.equals(registedAction)) {
            return  locationManager.getProviders(enabledOnly);
        } else {
            // A fresh empty list is returned rather than null, so callers that iterate the
            // providers keep working when the call is blocked.
            return new ArrayList();
        }
    }
    @Proxy(value="getLastKnownLocation")
    @TargetClass(value="android.location.LocationManager")
    static Location getLastKnownLocationSafe(LocationManager locationManager, String provider) {
        Object[] objArr = {locationManager, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = {LocationManager.class, String.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 8819, clsArr);
        if (proxyResult.isSupported) {
            return (Location) proxyResult.result;
        }

        ActionType registedAction = ActionPolicyRegistry.getInstance().getActionType(FirewallConfig.current(), "android.location.LocationManager", "getLastKnownLocation");
        if (ActionType.listen.equals(registedAction)) {
            return locationManager.getLastKnownLocation(provider);
        } else {
            // getLastKnownLocation itself may return null, so a blocked call reads like the
            // manager having no cached fix.
            return null;
        }
    }
}
