/*
 * Intercepts calls to Android and java.net methods that read device ids, location, network,
 * settings and content data, and sends each call through a policy lookup before anything is read.
 * Each static method takes the original receiver as its first parameter. It asks
 * ActionPolicyRegistry to resolve an ActionType from the FirewallConfig app key plus the target
 * class and method name, then branches. Under listen it calls the real method. Under inject, for
 * methods that have that branch, it serves a HookCache entry and fills it from the real call on a
 * miss. Any other result returns a fixed empty value. Non-string results are cached as strings
 * through ObjectSerializer2 and rebuilt on every return.
 */
package com.getui.gtc.dim.hooks;

import android.content.ContentResolver;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;

import policy.ActionPolicyRegistry;
import config.FirewallConfig;
import store.HookCache;
import store.ObjectSerializer2;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a$_boostWeave {

    private a$_boostWeave() {
    }

    /**
     * Replaces the no-argument getDeviceId. Under inject the first call reads the real id and
     * stores it under a fixed key with lifetime 15 * 60 = 900, and later calls return that string
     * until it expires. Any action other than listen or inject, null included, gives "".
     */
    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getDeviceId")
    static String com_ctrip_infosec_firewall_v2_sdk_aop_android_telephony_TelephonyManagerHook_getDeviceId(
        final TelephonyManager manager) {
        // This string is only the cache key; the policy lookup below uses separate class and
        // method name strings.
        final String resourceAction = "android.telephony.TelephonyManager:getDeviceId";
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.telephony.TelephonyManager", "getDeviceId");
        // Calling equals on the constant keeps a null resolved action from throwing; null simply
        // falls through to the final return.
        if (ActionType.listen.equals(actionType)) {
            return manager.getDeviceId();
        }
        if (ActionType.inject.equals(actionType)) {
            String result = HookCache.instance().get(resourceAction);
            if (result == null) {
                try {
                    result = manager.getDeviceId();
                } catch (final Exception e) {
                    // A failing read is logged and replaced by "", and that "" is cached like a
                    // real id, so the real method is not retried until the entry expires.
                    Log.e("TelephonyManagerHook", e.toString());
                    result = "";
                }
                HookCache.instance().put(resourceAction, result, 15 * 60);
            }
            return result;
        }
        return "";
    }

    /**
     * Replaces getDeviceId(int) with the same listen, inject and "" branches as the no-argument
     * overload. A failure is cached as "" only for the slot that failed.
     */
    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getDeviceId")
    static String com_ctrip_infosec_firewall_v2_sdk_aop_android_telephony_TelephonyManagerHook_getDeviceId(
        final TelephonyManager manager, final int slotIndex) {
        final String resourceAction = "android.telephony.TelephonyManager:getDeviceId:" + slotIndex;
        final String appKey = FirewallConfig.appKey();
        // Policy is resolved under the plain "getDeviceId" name, as in the no-argument overload,
        // so one policy entry governs both overloads.
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.telephony.TelephonyManager", "getDeviceId");
        if (ActionType.listen.equals(actionType)) {
            return manager.getDeviceId(slotIndex);
        }
        // Cached under a key per slot index, separate from the no-argument overload, until the
        // entry expires.
        if (ActionType.inject.equals(actionType)) {
            String result = HookCache.instance().get(resourceAction);
            if (result == null) {
                try {
                    result = manager.getDeviceId(slotIndex);
                } catch (final Exception e) {
                    Log.e("TelephonyManagerHook", e.toString());
                    result = "";
                }
                HookCache.instance().put(resourceAction, result, 15 * 60);
            }
            return result;
        }
        return "";
    }

    /**
     * Replaces the five-argument query. Under listen the real cursor is returned, and any
     * exception propagates through the declared throws Exception. Under inject the cursor is
     * serialized to a string, closed and cached with lifetime 1 * 60 = 60. It is then rebuilt by
     * ObjectSerializer2.deserialize on every return, including the call that filled the cache.
     * Other actions return null.
     */
    @TargetClass("android.content.ContentResolver")
    @Proxy("query")
    static Cursor com_ctrip_infosec_firewall_v2_sdk_aop_android_content_ContentResolverHook_query(
        final ContentResolver contentResolver, final Uri uri, final String[] projection, final String selection,
        final String[] selectionArgs, final String sortOrder)
        throws Exception {
        // The key carries every query argument, so it changes whenever any argument does.
        // Arrays.toString yields "null" for a null array, so a uri printing as u, projection
        // {"_id"} and all other arguments null give
        // "android.content.ContentResolver:query:u:[_id]:null:null:null".
        final String resourceAction = "android.content.ContentResolver:query:" + uri + ":"
            + Arrays.toString(projection) + ":" + selection + ":" + Arrays.toString(selectionArgs) + ":" + sortOrder;
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.content.ContentResolver", "query");
        if (ActionType.listen.equals(actionType)) {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        if (ActionType.inject.equals(actionType)) {
            String result = HookCache.instance().get(resourceAction);
            if (result == null) {
                try {
                    final Cursor resultCursor =
                        contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
                    try {
                        result = ObjectSerializer2.serialize(resultCursor);
                    } finally {
                        if (resultCursor != null) {
                            resultCursor.close();
                        }
                    }
                } catch (final Exception e) {
                    // Unlike the string hooks, a failure here returns null and caches nothing, so
                    // the next call runs the real query again.
                    Log.e("ContentResolverHook", e.toString());
                    return null;
                }
                HookCache.instance().put(resourceAction, result, 1 * 60);
            }
            return (Cursor)ObjectSerializer2.deserialize(result);
        }
        return null;
    }

    /**
     * Replaces getLastKnownLocation without an inject branch, so every action except listen,
     * inject included, returns null and no location is read.
     */
    @TargetClass("android.location.LocationManager")
    @Proxy("getLastKnownLocation")
    static Location com_ctrip_infosec_firewall_v2_sdk_aop_android_location_LocationManagerHook_getLastKnownLocation(
        final LocationManager locationManager, final String provider) {
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.location.LocationManager", "getLastKnownLocation");
        if (ActionType.listen.equals(actionType)) {
            return locationManager.getLastKnownLocation(provider);
        }
        return null;
    }

    /**
     * Replaces getMacAddress with the listen, inject and "" pattern and a lifetime of 5 * 60 =
     * 300. The key is fixed and does not depend on the receiver, so every WifiInfo object shares
     * one cached address, and a failure is cached as "".
     */
    @TargetClass("android.net.wifi.WifiInfo")
    @Proxy("getMacAddress")
    static String com_ctrip_infosec_firewall_v2_sdk_aop_android_net_wifi_WifiInfoHook_getMacAddress(
        final WifiInfo wifiInfo) {
        final String resourceAction = "android.net.wifi.WifiInfo:getMacAddress";
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.net.wifi.WifiInfo", "getMacAddress");
        if (ActionType.listen.equals(actionType)) {
            return wifiInfo.getMacAddress();
        }
        if (ActionType.inject.equals(actionType)) {
            String macAddress = HookCache.instance().get(resourceAction);
            if (macAddress == null) {
                try {
                    macAddress = wifiInfo.getMacAddress();
                } catch (final Exception e) {
                    Log.e("WifiInfoHook", e.toString());
                    macAddress = "";
                }
                HookCache.instance().put(resourceAction, macAddress, 5 * 60);
            }
            return macAddress;
        }
        return "";
    }

    /**
     * Replaces getConnectionInfo. Only listen reaches the real call; every other action returns
     * null and nothing is cached.
     */
    @TargetClass("android.net.wifi.WifiManager")
    @Proxy("getConnectionInfo")
    static WifiInfo com_ctrip_infosec_firewall_v2_sdk_aop_android_net_wifi_WifiManagerHook_getConnectionInfo(
        final WifiManager wifiManager) {
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.net.wifi.WifiManager", "getConnectionInfo");
        if (ActionType.listen.equals(actionType)) {
            return wifiManager.getConnectionInfo();
        }
        return null;
    }

    /**
     * Replaces getScanResults. Any action but listen returns a new, empty raw ArrayList on each
     * call, so callers get an empty list to iterate instead of null.
     */
    @TargetClass("android.net.wifi.WifiManager")
    @Proxy("getScanResults")
    static List com_ctrip_infosec_firewall_v2_sdk_aop_android_net_wifi_WifiManagerHook_getScanResults(
        final WifiManager wifiManager) {
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.net.wifi.WifiManager", "getScanResults");
        if (ActionType.listen.equals(actionType)) {
            return wifiManager.getScanResults();
        }
        return new ArrayList();
    }

    /**
     * Replaces the static Settings.Secure.getString, so the first parameter is the ContentResolver
     * argument rather than a receiver. Under inject, only the ANDROID_ID name reaches the cache,
     * which is why the fixed key can leave out the name. Inject with any other name, and every
     * action besides listen, returns "". Lifetime is 1 * 60 = 60, and a failure is cached as "".
     */
    @TargetClass("android.provider.Settings$Secure")
    @Proxy("getString")
    static String com_ctrip_infosec_firewall_v2_sdk_aop_android_provider_SettingsHook_getString(
        final ContentResolver contentResolver, final String name) {
        final String resourceAction = "android.provider.Settings$Secure:getString";
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.provider.Settings$Secure", "getString");
        if (ActionType.listen.equals(actionType)) {
            return Settings.Secure.getString(contentResolver, name);
        }
        if (ActionType.inject.equals(actionType) && (Settings.Secure.ANDROID_ID.equals(name))) {
            String androidId = HookCache.instance().get(resourceAction);
            if (androidId == null) {
                try {
                    androidId = Settings.Secure.getString(contentResolver, name);
                } catch (final Exception e) {
                    Log.e("SettingsHook", e.toString());
                    androidId = "";
                }
                HookCache.instance().put(resourceAction, androidId, 1 * 60);
            }
            return androidId;
        }
        return "";
    }

    /**
     * Replaces getActiveSubscriptionInfoForSimSlotIndex, with one cache entry per slot index and
     * lifetime 60. The SubscriptionInfo is stored in serialized form and deserialized on every
     * return. A failure under inject returns null and is not cached, while under listen exceptions
     * propagate through the declared throws Exception.
     */
    @TargetClass("android.telephony.SubscriptionManager")
    @Proxy("getActiveSubscriptionInfoForSimSlotIndex")
    static SubscriptionInfo com_ctrip_infosec_firewall_v2_sdk_aop_android_telephony_SubscriptionManagerHook_getActiveSubscriptionInfoForSimSlotIndex(
        final SubscriptionManager subscriptionManager, final int slotIdx)
        throws Exception {
        final String resourceAction = "android.telephony.SubscriptionManager:getActiveSubscriptionInfoForSimSlotIndex:" + slotIdx;
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType = ActionPolicyRegistry.instance().resolve(appKey,
            "android.telephony.SubscriptionManager", "getActiveSubscriptionInfoForSimSlotIndex");
        if (ActionType.listen.equals(actionType)) {
            return subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotIdx);
        }
        if (ActionType.inject.equals(actionType)) {
            String result = HookCache.instance().get(resourceAction);
            if (result == null) {
                try {
                    final SubscriptionInfo resultObj = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotIdx);
                    result = ObjectSerializer2.serialize(resultObj);
                } catch (final Exception e) {
                    Log.e("SubscriptionManagerHook", e.toString());
                    return null;
                }
                HookCache.instance().put(resourceAction, result, 60);
            }
            return (SubscriptionInfo)ObjectSerializer2.deserialize(result);
        }
        return null;
    }

    /**
     * Replaces getAllCellInfo. Any action but listen returns a new empty raw ArrayList rather than
     * null, and nothing is cached.
     */
    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getAllCellInfo")
    static List com_ctrip_infosec_firewall_v2_sdk_aop_android_telephony_TelephonyManagerHook_getAllCellInfo(
        final TelephonyManager manager) {
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.telephony.TelephonyManager", "getAllCellInfo");
        if (ActionType.listen.equals(actionType)) {
            return manager.getAllCellInfo();
        }
        return new ArrayList();
    }

    /**
     * Replaces getCellLocation. Only listen calls through; all other actions return null.
     */
    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getCellLocation")
    static CellLocation com_ctrip_infosec_firewall_v2_sdk_aop_android_telephony_TelephonyManagerHook_getCellLocation(
        final TelephonyManager manager) {
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.telephony.TelephonyManager", "getCellLocation");
        if (ActionType.listen.equals(actionType)) {
            return manager.getCellLocation();
        }
        return null;
    }

    /**
     * Replaces getNetworkType. HookCache values are read back as String, so the int is stored as
     * its decimal text and parsed back: a network type of 13 is stored as "13" and returned as 13
     * on each hit. A failure stores "0", the same value every action but listen and inject
     * returns.
     */
    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getNetworkType")
    static int com_ctrip_infosec_firewall_v2_sdk_aop_android_telephony_TelephonyManagerHook_getNetworkType(
        final TelephonyManager manager) {
        final String resourceAction = "android.telephony.TelephonyManager:getNetworkType";
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.telephony.TelephonyManager", "getNetworkType");
        if (ActionType.listen.equals(actionType)) {
            return manager.getNetworkType();
        }
        if (ActionType.inject.equals(actionType)) {
            String networkTypeString = HookCache.instance().get(resourceAction);
            if (networkTypeString == null) {
                try {
                    networkTypeString = String.valueOf(manager.getNetworkType());
                } catch (final Exception e) {
                    Log.e("TelephonyManagerHook", e.toString());
                    networkTypeString = "0";
                }
                HookCache.instance().put(resourceAction, networkTypeString, 60);
            }
            // Parsing succeeds on values this method stores, since it only ever puts
            // String.valueOf output or "0" under this key.
            return Integer.parseInt(networkTypeString);
        }
        return 0;
    }

    /**
     * Replaces getSimSerialNumber without an inject branch; every action but listen returns "" and
     * nothing is cached.
     */
    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getSimSerialNumber")
    static String com_ctrip_infosec_firewall_v2_sdk_aop_android_telephony_TelephonyManagerHook_getSimSerialNumber(
        final TelephonyManager manager) {
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.telephony.TelephonyManager", "getSimSerialNumber");
        if (ActionType.listen.equals(actionType)) {
            return manager.getSimSerialNumber();
        }
        return "";
    }

    /**
     * Replaces getSubscriberId in the same way as the no-argument getDeviceId: a fixed key,
     * lifetime 15 * 60 = 900, and a failure cached as "" until it expires.
     */
    @TargetClass("android.telephony.TelephonyManager")
    @Proxy("getSubscriberId")
    static String com_ctrip_infosec_firewall_v2_sdk_aop_android_telephony_TelephonyManagerHook_getSubscriberId(
        final TelephonyManager manager) {
        final String resourceAction = "android.telephony.TelephonyManager:getSubscriberId";
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "android.telephony.TelephonyManager", "getSubscriberId");
        if (ActionType.listen.equals(actionType)) {
            return manager.getSubscriberId();
        }
        if (ActionType.inject.equals(actionType)) {
            String result = HookCache.instance().get(resourceAction);
            if (result == null) {
                try {
                    result = manager.getSubscriberId();
                } catch (final Exception e) {
                    Log.e("TelephonyManagerHook", e.toString());
                    result = "";
                }
                HookCache.instance().put(resourceAction, result, 15 * 60);
            }
            return result;
        }
        return "";
    }

    /**
     * Replaces InetAddress.getHostAddress. The key appends the address's toString text to the
     * method name. Under inject the text form is cached with lifetime 60, a failure is cached as
     * "", and other actions return "".
     */
    @TargetClass("java.net.InetAddress")
    @Proxy("getHostAddress")
    static String com_ctrip_infosec_firewall_v2_sdk_aop_java_net_InetAddressHook_getHostAddress(
        final InetAddress inetAddress) {
        final String resourceAction = "java.net.InetAddress:getHostAddress:" + inetAddress;
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "java.net.InetAddress", "getHostAddress");
        if (ActionType.listen.equals(actionType)) {
            return inetAddress.getHostAddress();
        }
        if (ActionType.inject.equals(actionType)) {
            // Each distinct address has its own cache entry, kept until the 60 lifetime ends.
            String result = HookCache.instance().get(resourceAction);
            if (result == null) {
                try {
                    result = inetAddress.getHostAddress();
                } catch (final Exception e) {
                    Log.e("InetAddressHook", e.toString());
                    result = "";
                }
                HookCache.instance().put(resourceAction, result, 60);
            }
            return result;
        }
        return "";
    }

    /**
     * Replaces getHardwareAddress. Under listen a SocketException from the real call propagates
     * through the declared throws clause; every other action returns null and nothing is cached.
     */
    @TargetClass("java.net.NetworkInterface")
    @Proxy("getHardwareAddress")
    static byte[] com_ctrip_infosec_firewall_v2_sdk_aop_java_net_NetworkInterfaceHook_getHardwareAddress(
        final NetworkInterface networkInterface) throws SocketException {
        final String appKey = FirewallConfig.appKey();
        final ActionType actionType =
            ActionPolicyRegistry.instance().resolve(appKey, "java.net.NetworkInterface", "getHardwareAddress");
        if (ActionType.listen.equals(actionType)) {
            return networkInterface.getHardwareAddress();
        }
        return null;
    }

}
