/*
 * Launches navigation to a destination through one of three targets: two external map apps opened
 * by URI intents, or the in-app NaviActivity. startNavi checks its input, picks an order id for
 * click tracking, and dispatches on the constant. The external paths may convert coordinates with
 * CoordinateConverter depending on naviType, build a URI formatted with Locale.US, and start an
 * activity; they show a toast if anything throws. Each constant carries a display name, a package
 * name and an installed flag shared across the app.
 */
package com.preference.driver.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.git.chartview.model.CoordinatePoint;
import com.preference.driver.service.CoordinateConverter;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.stats.ClickTracker;
import app.common.JsonUtil;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.ui.activity.workflow.NaviActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public enum NaviEnum {
    AMap("高德地图", "com.autonavi.minimap", false),
    BaiduMap("百度地图", "com.baidu.BaiduMap", false),
    /**
     * The only constant marked installed from the start.
     */
    SDKNavi("内置导航", "com.preference.driver", true),;

    static List<NaviEnum> list;
    String appName;
    String packageName;
    /**
     * Mutable state on an enum constant, so setInstalled changes it for every user of that
     * constant.
     */
    boolean isInstalled;

    /**
     * Builds the list once under the class lock and returns the same mutable list afterwards. It
     * holds AMap and BaiduMap; SDKNavi is not added.
     */
    public synchronized static List<NaviEnum> getList() {
        if (list == null) {
            list = new ArrayList<>(3);
            list.add(NaviEnum.AMap);
            list.add(NaviEnum.BaiduMap);
        }
        return list;
    }

    NaviEnum(String appName, String packageName, boolean installed) {
        this.appName = appName;
        this.packageName = packageName;
        isInstalled = installed;
    }

    public void startNavi(Activity context, LatLngData latLngData, TaskListResult.TaskInfo taskInfo, Integer naviType) {
        // Returns without any tracking or toast when context or destination is missing.
        if (context == null || latLngData == null) {
            return;
        }
        // Defaults to an empty string, so tracking logs "orderId=" when there is no task or no id.
        String orderId = "";
        if (taskInfo != null) {
            if (!TextUtils.isEmpty(taskInfo.orderId)) {
                orderId = taskInfo.orderId;
            }
        }

        switch (this) {
            case BaiduMap:
                startBaidumapNavi(context, latLngData, orderId, naviType);
                break;
            case AMap:
                startAmapNavi(context, latLngData, orderId, naviType);
                break;
            // This path receives the whole taskInfo, which may be null, instead of the order id
            // string.
            case SDKNavi:
                startSDKNavi(context, latLngData, taskInfo);
                break;
        }
    }

    /**
     * Logs "orderId=null" both when taskInfo is null and when its orderId is empty, then hands off
     * to NaviActivity.
     */
    private void startSDKNavi(Activity context, LatLngData latLngData, TaskListResult.TaskInfo taskInfo) {
        if (taskInfo != null) {
            if (!TextUtils.isEmpty(taskInfo.orderId)) {
                ClickTracker.getInstance().onClick("ThirdNavi", "SDK", "orderId=" + taskInfo.orderId);
            } else {
                ClickTracker.getInstance().onClick("ThirdNavi", "SDK", "orderId=null");
            }
        } else {
            ClickTracker.getInstance().onClick("ThirdNavi", "SDK", "orderId=null");
        }
        NaviActivity.showNavi(context, latLngData, taskInfo);
    }


    private void startAmapNavi(Activity context, LatLngData latLngData, String orderId, Integer naviType) {
        ClickTracker.getInstance().onClick("ThirdNavi", "Amap", "orderId=" + orderId);
        try {
            QLog.log(QLog.LogTag.map, "startAmapNavi  start latitude " + latLngData.lat + " longitude " + latLngData.lng);
            LatLng targetPoint;
            // naviType 2 uses the coordinates unchanged; any other value, including null, converts
            // them with gcj02ToWgs84.
            if (naviType != null && naviType == 2) {
                targetPoint = new LatLng(latLngData.lat, latLngData.lng);
            } else {
                // The converter takes and returns {lng, lat}, so index 1 is latitude and index 0
                // is longitude.
                double[] bd_lonlat = CoordinateConverter.gcj02ToWgs84(new double[]{latLngData.lng, latLngData.lat});
                targetPoint = new LatLng(bd_lonlat[1], bd_lonlat[0]);
            }
            if (targetPoint != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the map app start as its own task, and EXCLUDE_FROM_RECENTS keeps
                // that launch out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(contactAmapURI(targetPoint, latLngData.address, AMap.getNaviType(latLngData.getNavigationType()))));
                // Restricting the intent to AMap's package means only that app can handle it, with
                // no chooser shown.
                intent.setPackage(AMap.getPackageName());
                context.startActivity(intent);
                QLog.log(QLog.LogTag.map, "startAmapNavi");
            }
        } catch (Exception e) {
            // Any failure, such as no activity resolving the intent, ends in a toast that suggests
            // changing the default navigation in personal-center settings.
            ToastUtil2.show(context, "高德地图启动失败，建议前去“个人中心-设置”更改默认导航");
        }
    }

    private void startBaidumapNavi(Activity context, LatLngData latLngData, String orderId, Integer naviType) {
        ClickTracker.getInstance().onClick("ThirdNavi", "Baidu", "orderId=" + orderId);
        try {
            LatLng targetPoint;
            // This is the reverse of the AMap branch: naviType 2 converts with wgs84ToGcj02, and
            // other values use the raw coordinates.
            if (naviType != null && naviType == 2) {
                double[] amap_lonlat = CoordinateConverter.wgs84ToGcj02(new double[]{latLngData.lng, latLngData.lat});
                targetPoint = new LatLng(amap_lonlat[1], amap_lonlat[0]);
            } else {
                targetPoint = new LatLng(latLngData.lat, latLngData.lng);
            }
            if (targetPoint != null) {
                Intent intent = new Intent();
                // The intent has no action or package set, so resolution depends on the URI data
                // alone.
                intent.setData(Uri.parse(contactBaidumapURI(targetPoint, latLngData.address, BaiduMap.getNaviType(latLngData.getNavigationType()))));
                context.startActivity(intent);
                QLog.log(QLog.LogTag.map, "startBaidumapNavi");
            }
        } catch (Exception e) {
            ToastUtil2.show(context, "百度地图启动失败，建议前去“个人中心-设置”更改默认导航");
        }
    }

    /**
     * Locale.US keeps '.' as the decimal separator on every device. %f prints six decimals, so a
     * latitude of 39.9 becomes "39.900000".
     */
    private String contactAmapURI(LatLng targetPoint, String shortAddr, int navigationType) {
        String format = "androidamap://navi?sourceApplication=driver&poiname=%s&lat=%f&lon=%f&dev=0&style=%d";
        // The address is inserted as-is, with no URL encoding.
        return String.format(Locale.US, format, shortAddr, targetPoint.latitude, targetPoint.longitude, navigationType);
    }

    /**
     * Latitude comes before longitude in the destination field. navigationType is accepted but not
     * part of this URI.
     */
    private String contactBaidumapURI(LatLng targetPoint, String shortAddr, int navigationType) {
        String format = "baidumap://map/direction?destination=latlng:%f,%f|name:%s&mode=driving";
        return String.format(Locale.US, format, targetPoint.latitude, targetPoint.longitude, shortAddr);
    }


    /**
     * Maps an order's navigation type to the value the chosen target expects. For AMap, 1 maps to
     * 2, while null and every other value map to 0.
     */
    public int getNaviType(Integer type) {
        int ret;
        switch (this) {
            case AMap:
                ret = 0;
                if (type != null) {
                    switch (type) {
                        case 1:
                            ret = 2;
                            break;
                    }
                }
                break;
            // BaiduMap and SDKNavi both defer to OrderUtils.getNaviType.
            case BaiduMap:
            case SDKNavi:
                ret = OrderUtils.getNaviType(type);
                break;
            default:
                ret = 1;
                break;
        }
        return ret;
    }

    static double pi = 3.1415926535897932384626;

    private CoordinatePoint getPointD(double originLon, double originLat, double deriveLon, double deriveLat) {
        CoordinatePoint point = new CoordinatePoint();
        double lon = originLon - deriveLon;
        double lat = originLat - deriveLat;

        CoordinatePoint tempPoint = computeOffset(lon, lat);
        point.x = scale(lon + originLon - tempPoint.x, 8);
        point.y = scale(originLat + lat - tempPoint.y, 8);
        return point;
    }

    private CoordinatePoint computeOffset(double x, double y) {
        CoordinatePoint CoordinatePoint = new CoordinatePoint();
        double bd_lon = Math.cos(cos(x) + Math.atan2(y, x)) * (sin(y) + Math.sqrt(x * x + y * y)) + 0.0065;
        double bd_lat = Math.sin(cos(x) + Math.atan2(y, x)) * (sin(y) + Math.sqrt(x * x + y * y)) + 0.006;

        CoordinatePoint.x = scale(bd_lon, 8);
        CoordinatePoint.y = scale(bd_lat, 8);
        return CoordinatePoint;
    }

    private double scale(double d, int decimalNumber) {
        return new BigDecimal(d).setScale(decimalNumber, RoundingMode.HALF_UP).doubleValue();
    }

    private double cos(double x) {
        return Math.cos(x * 3000.0 * (pi / 180.0)) * 0.000003;
    }

    private double sin(double y) {
        return Math.sin(y * 3000.0 * (pi / 180.0)) * 0.00002;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    /**
     * Sets the flag on the shared constant, so it applies everywhere that constant is used.
     */
    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    /**
     * Serializes the constant with JsonUtil instead of returning its enum name.
     */
    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
