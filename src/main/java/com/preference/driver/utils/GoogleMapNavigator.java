/*
 * Starts turn-by-turn navigation in the Google Maps app with a google.navigation: intent aimed at
 * that app's package. Both navigation methods first check the app is installed, show a toast and
 * return false when it is not, and also return false when starting the intent throws.
 * navigateToLocation takes numeric coordinates with an address fallback, while navigateToAddress
 * passes its two strings through unchanged.
 */
package com.preference.driver.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.utils.CommonUtil;

/**
 * 谷歌地图导航工具类
 */
public class GoogleMapNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检查是否安装了谷歌地图
     */
    public static boolean isGoogleMapsInstalled(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 8790,
                new Class[]{Activity.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Installation is probed by asking PackageManager for the app's info; a missing package
        // throws NameNotFoundException, which maps to false.
        if (activity == null) {
            return false;
        }
        try {
            PackageManager packageManager = activity.getPackageManager();
            packageManager.getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 使用谷歌地图导航到指定位置
     * @param activity 上下文
     * @param latitude 纬度
     * @param longitude 经度
     * @param address 地址（经纬度无效时用于导航）
     * @return 是否成功调用谷歌地图
     */
    public static boolean navigateToLocation(Activity activity, double latitude, double longitude, String address) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, latitude, longitude, address}, null,
                changeQuickRedirect, true, 8792,
                new Class[]{Activity.class, double.class, double.class, String.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!isGoogleMapsInstalled(activity)) {
            CommonUtil.showToast("请先安装谷歌地图");
            return false;
        }

        String uriString;
        
        // 优先使用经纬度坐标
        if (latitude != -1 && longitude != -1 && latitude != 0 && longitude != 0) {
            uriString = "google.navigation:q=" + latitude + "," + longitude;
        }
        // 如果没有有效的经纬度，尝试使用地址
        else if (!TextUtils.isEmpty(address)) {
            // The address is appended without URL encoding; mode=d requests driving directions.
            uriString = "google.navigation:q=" + address + "&mode=d";
        }
        // 如果既没有经纬度也没有地址，则不导航
        else {
            return false;
        }
        
        try {
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Setting the package keeps any other map app from handling the intent.
            mapIntent.setPackage("com.google.android.apps.maps");

            activity.startActivity(mapIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 使用谷歌地图导航到指定位置
     * @param activity 上下文
     * @param latitude 纬度
     * @param longitude 经度
     * @return 是否成功调用谷歌地图
     */
    public static boolean navigateToAddress(Activity activity, String latitude, String longitude) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, latitude, longitude}, null, changeQuickRedirect, true, 8791,
                new Class[]{Activity.class, String.class, String.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!isGoogleMapsInstalled(activity)) {
            CommonUtil.showToast("请先安装谷歌地图");
            return false;
        }
        
        try {
            // The strings are concatenated as given, with no check that they are numbers; a null
            // argument becomes the text null.
            String uriString = "google.navigation:q=" + latitude + "," + longitude;
            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");

            activity.startActivity(mapIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
