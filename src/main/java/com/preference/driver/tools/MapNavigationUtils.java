/*
 * Launches external map apps with a driving route to a given point: it builds a deep-link URI and
 * starts an ACTION_VIEW intent with it. startAmapNavi converts coordinates unless srcType is 2 and
 * pins the intent to one package, while startBaiduNavi passes srcType into the URI instead. Both
 * return true once startActivity returns without throwing; on any exception they show a toast and
 * return false. The class also holds a network-type validity check and a thin wrapper over
 * LocationHelper.
 */
package com.preference.driver.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.data.LatLng;
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.QunarLocation;
import com.preference.driver.service.CoordinateTransform;
import com.preference.driver.utils.LocationHelper;

import ctrip.android.basebusiness.utils.CommonUtil;

import java.util.Locale;

public class MapNavigationUtils {
    /**
     * Hot-patch hook consulted by PatchProxy.proxy at the top of the patchable methods. A
     * supported patch result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared Amap URI prefix. It is used alone to just open the app when no destination is given,
     * and as the base of each Amap route URI.
     */
    private static String getAmapNaviPrefix() {
        return "androidamap://navi?sourceApplication=driver";
    }

    /**
     * 构建高德导航URL
     *
     * @param latLng      经纬度
     * @param description 目的地描述
     * @return 高德导航URL
     */
    private static String buildAmapNaviUri(LatLng latLng, String description) {
        // Formats with Locale.US so %f uses a dot as decimal separator, with six decimals. For
        // example, point (31.2, 121.5) named "Station" gives
        // ...&poiname=Station&lat=31.200000&lon=121.500000&dev=0.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { latLng, description }, null, changeQuickRedirect, true,
                7537, new Class[] {LatLng.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        return String.format(Locale.US, getAmapNaviPrefix() + "&poiname=%s&lat=%f&lon=%f&dev=0",
                description,
                latLng.latitude,
                latLng.longitude);
    }

    /**
     * 构建百度导航URL
     *
     * @param latLng      经纬度
     * @param description 目的地描述
     * @param type        坐标类型，2 时追加 coord_type=gcj02
     * @return 百度导航URL
     */
    private static String buildBaiduNaviUri(LatLng latLng, String description, int type) {
        // Both branches put latitude before longitude with six decimals under Locale.US. Only type
        // 2 adds the coord_type=gcj02 parameter; any other value leaves it out.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { latLng, description, type }, null, changeQuickRedirect,
                true, 7538, new Class[] {LatLng.class, String.class, int.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        return type == 2
                ? String.format(Locale.US, "baidumap://map/direction?destination=latlng:%f,%f|name:%s&mode" +
                "=driving&src=com.preference.driver" +
                "&coord_type=gcj02", latLng.latitude, latLng.longitude, description)
                : String.format(Locale.US, "baidumap://map/direction?destination=latlng:%f,%f|name:%s&mode" +
                "=driving&src=com.preference.driver", latLng.latitude, latLng.longitude, description);
    }

    /**
     * 验证网络类型合法性
     *
     * @param type 网络类型值
     * @return 合法性判定，合法返回true
     */
    public static boolean isValidNetworkType(int type) {
        // Accepts exactly 1, 2, 4, 5, 6 and 8. Every other value, including 0 and 3, is invalid.
        return type == 1
                || type == 2
                || type == 4
                || type == 5
                || type == 6
                || type == 8;
    }

    /**
     * Delegates to LocationHelper.toLocationInfo with no extra handling.
     */
    public static LocationInfo convertLocation(QunarLocation qunarLocation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { qunarLocation }, null, changeQuickRedirect, true, 7530,
                new Class[] {QunarLocation.class});
        if (result.isSupported) {
            return (LocationInfo) result.result;
        }
        return LocationHelper.toLocationInfo(qunarLocation);
    }

    /**
     * 使用高德导航
     *
     * @param activity  Activity
     * @param latLngData 经纬度信息
     * @param srcType   经纬度类型
     */
    public static boolean startAmapNavi(Activity activity, LatLngData latLngData, Integer srcType) {
        // With no destination this only opens the map app; otherwise it routes to latLngData.
        // srcType 2 uses the coordinates as given, the same value that makes buildBaiduNaviUri tag
        // them gcj02. A null srcType or any other value sends them through CoordinateTransform
        // first.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { activity, latLngData, srcType }, null,
                changeQuickRedirect, true, 7535, new Class[] {Activity.class, LatLngData.class, Integer.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {

            if (null == latLngData) {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK starts the map app in its own task, and EXCLUDE_FROM_RECENTS keeps that
                // launch out of the recent-apps list.
                mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mapIntent.setData(Uri.parse(getAmapNaviPrefix()));
                mapIntent.addCategory(Intent.CATEGORY_DEFAULT);
                mapIntent.setPackage("com.autonavi.minimap");
                activity.startActivity(mapIntent);
                return true;
            }
            QLog.printChunked(QLog.LogTag.map,
                    "startAmapNavi  start latitude " + latLngData.lat + " longitude " + latLngData.lng);
            LatLng end;
            if (srcType != null && srcType.intValue() == 2) {
                end = new LatLng(latLngData.lat, latLngData.lng);
            } else {
                // The converter takes and returns the pair as [longitude, latitude], so index 1 is
                // read back as latitude and index 0 as longitude.
                double[] resArray = CoordinateTransform.convertCoordinate(new double[]{latLngData.lng, latLngData.lat});
                end = new LatLng(resArray[1], resArray[0]);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(buildAmapNaviUri(end, latLngData.address)));
            // Pinning the package means only that app can handle the intent. If it is not
            // installed, startActivity throws ActivityNotFoundException, which the catch below
            // turns into a toast and a false return.
            intent.setPackage("com.autonavi.minimap");
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            CommonUtil.showToast("高德地图启动失败");
        }
        return false;
    }

    /**
     * 使用百度导航
     *
     * @param activity  Activity
     * @param latLngData 经纬度信息
     * @param srcType   经纬度类型
     */
    public static boolean startBaiduNavi(Activity activity, LatLngData latLngData, Integer srcType) {
        // Unlike startAmapNavi, coordinates are never converted and no package or flags are set.
        // Any app registered for the baidumap scheme can handle the intent.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { activity, latLngData, srcType }, null,
                changeQuickRedirect, true, 7536, new Class[] {Activity.class, LatLngData.class, Integer.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // With no destination, only the map view URI is opened.
            if (null == latLngData) {
                Intent mapIntent = new Intent();
                mapIntent.setData(Uri.parse("baidumap://map/show"));
                activity.startActivity(mapIntent);
                return true;
            }
            LatLng end = new LatLng(latLngData.lat, latLngData.lng);
            Intent intent = new Intent();
            // srcType is unboxed to int for the URI builder. A null srcType therefore throws
            // inside the try and ends in the toast and a false return.
            intent.setData(Uri.parse(buildBaiduNaviUri(end, latLngData.address, srcType)));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            CommonUtil.showToast("百度地图启动失败");
        }
        return false;
    }

}
