package com.preference.driver.config;

import android.provider.Settings;

import com.preference.driver.DriverApplication;
import com.preference.driver.constants.VersionConstants;
import com.preference.driver.data.LocalSettings;

/**
 * 客户端标识: 版本 (VERSION / vid), 渠道 (div), 设备 (uid, gid).
 */
public class DeviceConfig {
    /** 客户端版本 */
    public static String VERSION = VersionConstants.COMMON_VERSION_ID;
    public static String vid = VERSION;
    public static String VID = VERSION;
    /** 分发渠道 */
    public static String div = "driver";
    /** 设备号 (Android ID) */
    public static String uid = Settings.Secure.getString(DriverApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    /** 服务端下发的设备 gid */
    public static String gid = LocalSettings.getSettingString(DriverApplication.getContext(), LocalSettings.Field.PHONE_GID, "");
}
