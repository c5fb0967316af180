/*
 * Holds the ANDROID_ID. It is read once, when the class loads, through
 * SettingsHook.getSecureSetting, so the firewall policy decides whether the real value or an empty
 * string is kept. readSecureSetting is the direct read that SettingsHook falls back on.
 */
package com.preference.driver.utils;

import android.content.ContentResolver;
import android.provider.Settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;

/**
 * 拦截Settings.Secure.getString获取ANDROID_ID
 */
public class DeviceIdHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only during class initialization; getAndroidId returns this value and never reads the
     * setting again.
     */
    public static String androidId = SettingsHook.getSecureSetting(
            DriverApplication.getContext().getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID
    );

    public static String emptyId="";

    static String readSecureSetting(ContentResolver cr, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cr, name}, null, changeQuickRedirect, true, 8800,
                new Class[]{ContentResolver.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        return Settings.Secure.getString(cr, name);
    }

    public static  String getAndroidId(){
        return androidId;
    }
}
