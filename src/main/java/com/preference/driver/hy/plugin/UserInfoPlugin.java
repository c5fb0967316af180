/*
 * Handles car_getUserInfo by collecting device details, the stored gid, fixed pid and cid values,
 * the client tag and the logged-in driver's details from the login engine into one JSON object. It
 * replies only with success and catches no exceptions here.
 */
package com.preference.driver.hy.plugin;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.preference.driver.DriverApplication;
import com.preference.driver.config.ClientTag;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.tools.SystemUtils;

/**
 * 用于混合引擎向app请求用户信息
 */
public class UserInfoPlugin extends BasePlugin
{

    @Override
    @PluginAnnotation(name = "car_getUserInfo")
    public void receiveJsMsg(JSResponse response, String param)
    {
        JSONObject jsonObject = new JSONObject();
        // The uid comes from SystemUtils.getIMEI, not from the uid held in the hybrid config.
        jsonObject.put("uid", SystemUtils.getIMEI(DriverApplication.getContext()));
        jsonObject.put("model", Build.MODEL);
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        // A missing PHONE_GID setting is sent as the empty string.
        jsonObject.put("gid", LocalSettings.getSettingString(
                DriverApplication.getContext(),LocalSettings.Field.PHONE_GID, ""));
        // This is the same pid literal as DriverHyConfig's pidValue, and changing one does not
        // change the other.
        jsonObject.put("pid", "80010");
        jsonObject.put("cid", "C2850");
        jsonObject.put("vid", ClientTag.clientTag);
        jsonObject.put("osType", 0);// 0-android
        jsonObject.put("driverId", DriverApplication.getLoginEngine().getDriverId());
        jsonObject.put("phoneSign", DriverApplication.getLoginEngine().getPhoneSign());// 登录标识
        jsonObject.put("driverPhone", DriverApplication.getLoginEngine().getDriverPhone()); // 登录手机号
        jsonObject.put("cityCode", DriverApplication.getLoginEngine().getCityCode()); // 城市编码
        jsonObject.put("carLicense", DriverApplication.getLoginEngine().getCarLicense()); // 车牌号
        jsonObject.put("coopMode", DriverApplication.getLoginEngine().getCoopMode());
        jsonObject.put("hasTiQianHua", DriverApplication.getLoginEngine().hasTiQianHua());
        response.success(jsonObject);
    }
}
