/*
 * Location and navigation helpers built on the transfer engine's cached fix.
 * getCurrentLocationInfo filters that fix and converts it through MapNavigationUtils for request
 * payloads. startNavi refreshes which navigation apps are installed, then starts the saved choice
 * directly or opens NaviSelectDialog so the driver can pick one. The other methods are stateless
 * conversions for distances, order endpoints and route-spot markers.
 */
package com.preference.driver.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.LatLng;
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.NaviEnum;
import com.preference.driver.data.QunarLocation;
import com.preference.driver.data.SpotOverlayItem;
import com.preference.driver.data.XianluGroupEntity;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.ui.activity.fragment.dialog.NaviSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前位置与导航: 从定位缓存取当前位置, 按司机选择的导航应用 (或弹框选择) 导航到目的地.
 */
public class LocationUtil {
    /** 严格取位置时, 定位最多允许旧 2 分钟 */
    private static final long MAX_FIX_AGE = 2 * 60 * 1000L;

    public static QunarLocation getCurrentLocation(Context context) {
        return DriverApplication.getTransferEngine().getCurrentLocation();
    }

    /** 当前位置 (带订单号); 没有定位时 null, strict 时定位过旧也为 null */
    public static LocationInfo getCurrentLocationInfo(String orderId, boolean strict) {
        QunarLocation location = DriverApplication.getTransferEngine().getCurrentLocation();
        // A fix at exactly 0,0 is treated as no fix at all, not as a real coordinate.
        if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            return null;
        }
        // The age test runs only when strict is set and the timestamp is positive; e.g. a fix
        // taken 150 s ago gives 150000 > 120000 ms and is rejected, while one taken 90 s ago is
        // kept.
        if (strict && location.getLocalTimeStamp() > 0 && System.currentTimeMillis() - location.getLocalTimeStamp() > MAX_FIX_AGE) {
            return null;
        }
        LocationInfo info = MapNavigationUtils.convertLocation(location);
        // A null conversion result is returned unchanged; otherwise the order id is stamped on it.
        if (info != null) {
            info.orderId = orderId;
        }
        return info;
    }

    public static LocationInfo currentLocationInfo(Activity activity) {
        // This call is non-strict and has no order id, so a stale cached fix is still returned.
        return getCurrentLocationInfo(null, false);
    }

    /** 两点距离 (米) */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        // distanceBetween writes the distance in metres into result[0], so a one-element array is
        // enough.
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /** 高德定位类型是否为有效定位 */
    public static boolean isAMapValidResultCode(int locationType) {
        return MapNavigationUtils.isValidNetworkType(locationType);
    }

    /** type 3: 目的地, 其它: 上车点 */
    public static LatLngData getEndLatLng(TaskListResult.TaskInfo taskInfo, int type) {
        if (taskInfo == null) {
            return null;
        }
        // Any type other than 3, including unknown values, gives the pickup point; navigationType
        // is copied in both cases.
        return type == 3 ? new LatLngData(taskInfo.toLatitude, taskInfo.toLongitude, taskInfo.toAddress, taskInfo.navigationType)
                : new LatLngData(taskInfo.fromLatitude, taskInfo.fromLongitude, taskInfo.fromAddress, taskInfo.navigationType);
    }

    /** 已安装的导航应用 (内置导航总是可用) */
    public static List<NaviEnum> getInstalledNaviApps() {
        PackageManager pm = DriverApplication.getContext().getPackageManager();
        // The list is a fresh copy, but its elements are the same objects NaviEnum.getList()
        // returns, so setInstalled changes flags that every holder of those objects sees.
        List<NaviEnum> list = new ArrayList<>(NaviEnum.getList());
        for (NaviEnum navi : list) {
            // The built-in SDK navigation counts as installed even when its package lookup fails;
            // any other entry counts as installed only if the lookup succeeds.
            boolean installed = navi == NaviEnum.SDKNavi;
            try {
                pm.getPackageInfo(navi.getPackageName(), 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            navi.setInstalled(installed);
        }
        return list;
    }

    public static void startNavi(Activity activity, LatLngData target) {
        FragmentManager fm = activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
        // Only a FragmentActivity can show the chooser; for any other activity fm is null, and
        // nothing opens when no usable app is saved.
        startNavi(activity, fm, target, null, 2);
    }

    /** 用已选的导航应用导航; 没选或未安装时弹框选择 */
    public static void startNavi(Activity activity, FragmentManager fm, LatLngData target, TaskListResult.TaskInfo taskInfo, int naviType) {
        NaviEnum selected = DriverPrefs.getSelectedNavi();
        // getInstalledNaviApps runs first, so selected.isInstalled() reflects a fresh package
        // check rather than an old flag.
        if (selected != null && getInstalledNaviApps().contains(selected) && selected.isInstalled()) {
            selected.startNavi(activity, target, taskInfo, naviType);
            return;
        }
        if (fm == null) {
            return;
        }
        NaviSelectDialog dialog = new NaviSelectDialog();
        Bundle args = new Bundle();
        // The dialog reads its target, task and navi type from these argument keys; from here
        // activity_extra2 is always false.
        args.putSerializable("activity_extra", target);
        args.putBoolean("activity_extra2", false);
        args.putSerializable("activity_extra3", taskInfo);
        args.putInt("activity_extra4", naviType);
        dialog.setArguments(args);
        dialog.show(fm, "NaviSelectDialog");
    }

    /** 线路站点转为地图标注 */
    public static ArrayList<SpotOverlayItem> convertLineSpot2Overlay(Context context, ArrayList<XianluGroupEntity> groups) {
        ArrayList<SpotOverlayItem> items = new ArrayList<>();
        if (groups != null) {
            for (XianluGroupEntity group : groups) {
                for (XianluGroupEntity.XianluChildEntity spot : group.getChildList()) {
                    // Spots are flattened in group order, then child order, with one marker per
                    // spot labelled by its name.
                    items.add(new SpotOverlayItem(new LatLng(spot.latitude, spot.longitude), spot.name));
                }
            }
        }
        return items;
    }
}
