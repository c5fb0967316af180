/*
 * Static facade over DeviceUtil and Build for device facts and pixel conversion. Most getters
 * first ask PatchProxy whether a patch handles the call and return its result if so, casting or
 * unboxing it to the declared type. getSerial, getPixelFromDip(float), getDeviceInfoMap and
 * getDeviceInfo skip that check. getDeviceInfoMap gathers several of these values into a map, and
 * getDeviceInfo wraps that map as JSON.
 */
package ctrip.common.util;

import android.os.Build;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Device information.
 */
public class DeviceInfoUtil {
    /**
     * Shared redirect handle for the static PatchProxy calls; each call passes null as the target
     * because the methods are static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returns the Android ID of the device.
     */
    public static String getAndroidId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15539, new Class[0]);
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        return DeviceUtil.getAndroidID();
    }

    /**
     * Returns the MAC address.
     */
    public static String getMac() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15536, new Class[0]);
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        return DeviceUtil.getMac();
    }

    /**
     * Returns the device IMEI.
     */
    public static String getTelephoneImei() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15537, new Class[0]);
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        return DeviceUtil.getTelePhoneIMEI();
    }

    /**
     * Returns the ROM version.
     */
    public static String getRomVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15541, new Class[0]);
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        return DeviceUtil.getRomVersion();
    }

    /**
     * Returns the device serial number.
     */
    public static String getSerial() {
        // Read straight from Build.SERIAL, with no patch check.
        return Build.SERIAL;
    }

    /**
     * Returns the device brand.
     */
    public static String getDeviceBrand() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15552, new Class[0]);
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        return DeviceUtil.getDeviceBrand();
    }

    /**
     * Returns the device model.
     */
    public static String getDeviceModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15551, new Class[0]);
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        return DeviceUtil.getDeviceModel();
    }

    public static int[] getScreenSize(DisplayMetrics paramDisplayMetrics) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paramDisplayMetrics}, null, changeQuickRedirect, true, 15557, new Class[]{DisplayMetrics.class});
        if (proxy.isSupported) {
            return (int[])proxy.result;
        }
        return DeviceUtil.getScreenSize(paramDisplayMetrics);
    }

    public static int getPixelFromDip(DisplayMetrics paramDisplayMetrics, float paramFloat) {
        // The float is boxed into the argument array, while Float.TYPE describes the primitive
        // parameter in the signature array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paramDisplayMetrics, new Float(paramFloat)}, null, changeQuickRedirect, true, 15559, new Class[]{DisplayMetrics.class, Float.TYPE});
        if (proxy.isSupported) {
            // A patch result arrives as an Integer and is unboxed here.
            return ((Integer)proxy.result).intValue();
        }
        return DeviceUtil.getPixelFromDip(paramDisplayMetrics, paramFloat);
    }

    /**
     * No patch check; this overload relies on DeviceUtil's own metrics rather than a
     * DisplayMetrics argument.
     */
    public static int getPixelFromDip(float dip) {
        return DeviceUtil.getPixelFromDip(dip);
    }

    /** Device facts as a map: OS, OS version, model, brand, IMEI, MAC, Android id. */
    public static Map<String, String> getDeviceInfoMap() {
        // Values come from DeviceUtil directly, not through this class's patchable getters, so a
        // patch on getDeviceModel does not change the map. A HashMap keeps no key order.
        Map<String, String> m = new HashMap<>();
        m.put("OS", "Android");
        m.put("osVersion", Build.VERSION.RELEASE);
        m.put("model", DeviceUtil.getDeviceModel());
        m.put("brand", DeviceUtil.getDeviceBrand());
        m.put("IMEI", DeviceUtil.getTelePhoneIMEI());
        m.put("mac", DeviceUtil.getMac());
        m.put("androidID", DeviceUtil.getAndroidID());
        return m;
    }

    public static JSONObject getDeviceInfo() {
        // Builds a fresh map on each call and converts it into a JSONObject with the same seven
        // keys.
        return new JSONObject(getDeviceInfoMap());
    }

    public enum DeviceType {
        PHONE,
        TABLET,
        UNKNOW;

        public static ChangeQuickRedirect changeQuickRedirect;

    }
}
