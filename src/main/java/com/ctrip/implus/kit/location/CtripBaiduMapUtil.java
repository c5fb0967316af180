/*
 * Places markers on a Baidu map, converts points between coordinate systems and moves or refreshes
 * the map view. Every map-facing method first turns a CtripLatLng into a Baidu LatLng through
 * convertCtripLatLngToBaidu, which picks the COMMON, GPS or pass-through path from the point's
 * type tag. It also converts between degrees and meters, parses coordinates from strings and
 * measures distance between two points. The class holds no mutable state, so its static methods
 * can be called in any order once initBaiduSDK has run.
 */
package com.ctrip.implus.kit.location;

import android.common.lib.logcat.L;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 Baidu Map Help Util
 */
public class CtripBaiduMapUtil {

    /**
     * Earth radius in meters, the same value the degree/distance helpers below write inline.
     */
    private static final double EARTH_R = 6378137.0;

    /**
     * Returns null when the map or point is null, or when the point cannot be converted or the
     * drawable yields no bitmap. Otherwise the point is converted by its type tag, the drawable
     * becomes the icon, anchorX/anchorY place the icon relative to the point, and the optional
     * bundle is attached as extra info before the overlay is wrapped in a CtripMarker.
     */
    public static CtripMarker addNormalMarkerByAnchor(BaiduMap baiduMap, CtripLatLng  latlng, int drawableId, float anchorX, float anchorY,  Bundle bundle) {

        CtripMarker marker = null;
        LatLng koLocation = null;

        if (baiduMap == null || latlng == null) {
            return null;
        }

        koLocation = convertCtripLatLngToBaidu(latlng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(drawableId);
        if (bitmap != null && koLocation != null) {
            MarkerOptions options = new MarkerOptions().position(koLocation).icon(bitmap).anchor(anchorX, anchorY);
            if (bundle != null) {
                options.extraInfo(bundle);
            }
            marker = new CtripMarker((Marker) baiduMap.addOverlay(options));
            logMarkerAdd("");
        }
        return marker;
    }


    /**
     * Same flow as addNormalMarkerByAnchor, except the icon is rendered from the given view rather
     * than from a drawable resource.
     */
    public static CtripMarker addSpecialMarkerByAnchor(BaiduMap baiduMap, CtripLatLng  latlng, View view, float anchorX, float anchorY,  Bundle bundle) {

        CtripMarker marker = null;
        LatLng koLocation = null;

        if (baiduMap == null || latlng == null) {
            return null;
        }

        koLocation = convertCtripLatLngToBaidu(latlng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        if (bitmap != null && koLocation != null) {
            MarkerOptions options = new MarkerOptions().position(koLocation).icon(bitmap).anchor(anchorX, anchorY);
            if (bundle != null) {
                options.extraInfo(bundle);
            }
            marker = new CtripMarker((Marker) baiduMap.addOverlay(options));

            logMarkerAdd("");
        }
        return marker;
    }


    /**
     * Converts a distance in meters into degrees of latitude as distance*180/(pi*R); for example,
     * 1000 m gives 180000/20037508.34, about 0.008983 degrees.
     */
    public static double calcLatitudeAtLongituide(double latitude, double distance) {
        return (distance*180.0) / (Math.PI*6378137.0);   // Radius of earth in meters 半径
    }

    /**
     * The first argument is used as a latitude in degrees; sin(90-|lat|) equals cos(lat), so the
     * meters-to-degrees result grows toward the poles. At 60 degrees sin(30)=0.5, so 1000 m gives
     * about 0.017966 degrees. At 90 degrees the divisor is zero, which gives Infinity, or NaN when
     * the distance is zero.
     */
    public static double calcLongitudeAtLatitude(double longtitude, double distance) {

        double radLat =  degreesToRadian(90D - Math.abs(longtitude));
        return (distance*180D) / (Math.PI*6378137D*Math.sin(radLat));
    }


    //将高德的通用坐标转为百度坐标
    public static CtripLatLng convertAmapDoubleLatLngToBaidu(Double latitude, Double longtitude) {

        // Both Double arguments are unboxed here, so neither may be null.
        LatLng latLng = new LatLng(latitude, longtitude);
        CoordinateConverter converter = new CoordinateConverter();
        // CoordType.COMMON 表示该坐标是通用类型的坐标，例如高德地图，腾讯地图等
        converter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng用于进行转换的源坐标
        converter.coord(latLng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();
        // The deprecated three-argument constructor with true tags the result as BAIDU, so later
        // conversions pass it through unchanged.
        return new CtripLatLng(desLatLng.latitude, desLatLng.longitude, true);
    }


    //将高德的通用坐标转为百度坐标
    public static CtripLatLng convertAmapStrLatLngToBaidu(String latitude, String longtitude) {

        return convertAmapDoubleLatLngToBaidu(StringUtils.toDouble(latitude), StringUtils.toDouble(longtitude));

    }

    /**
     * Returns the converted point as {latitude, longitude} strings produced by String.valueOf.
     */
    public static String[] convertAmapStrLatLngToBaiduArray(String latitude, String longtitude) {

        CtripLatLng latLng = convertAmapStrLatLngToBaidu(latitude, longtitude);
        return new String[]{String.valueOf(latLng.latitude), String.valueOf(latLng.longitude)};

    }


    //将高德的通用坐标转为百度坐标
    public static LatLng convertAmapToBaidu(CtripLatLng ctripLatLng) {

        // A null point gives null, so callers such as addNormalMarkerByAnchor skip the marker.
        if (ctripLatLng == null) {
            return null;
        }

        // Only BAIDU points are returned unchanged; every other tag, including GPS, goes through
        // the COMMON conversion below.
        if (ctripLatLng.mCTLatLngType == CtripLatLng.CTLatLngType.BAIDU) {
            return new LatLng(ctripLatLng.latitude, ctripLatLng.longitude);
        }

        LatLng latLng = new LatLng(ctripLatLng.latitude, ctripLatLng.longitude);
        CoordinateConverter converter = new CoordinateConverter();
        // CoordType.COMMON 表示该坐标是通用类型的坐标，例如高德地图，腾讯地图等
        converter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng用于进行转换的源坐标
        converter.coord(latLng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();

        return desLatLng;

    }

     // 将百度坐标转catripLatLng
     public static CtripLatLng convertBaiduToAmap(LatLng latLng) {
        // Same value as x_pi below. The point is shifted by fixed offsets, turned into a radius
        // and an angle, each corrected by a small sine or cosine term, and turned back into
        // longitude and latitude.
        double pi = 52.35987755982988;
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.006;
        double radius = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        double lng = radius * Math.cos(theta);
        double lat = radius * Math.sin(theta);
        // The two-argument constructor tags the result COMMON.
        return new CtripLatLng(lat, lng);
    }


    /**
     * Dispatches on the type tag: COMMON and GPS are converted, and BAIDU or a null tag is used as
     * it stands.
     */
    public static LatLng convertCtripLatLngToBaidu(CtripLatLng ctripLatLng) {

        if (ctripLatLng == null) {
            return null;
        }

        if (ctripLatLng.mCTLatLngType == CtripLatLng.CTLatLngType.COMMON) {
            return convertAmapToBaidu(ctripLatLng);
        } else if (ctripLatLng.mCTLatLngType == CtripLatLng.CTLatLngType.GPS) {
            return convertGPSToBaidu(ctripLatLng);
        } else {
            return new LatLng(ctripLatLng.latitude, ctripLatLng.longitude);
        }

    }

    //将GPS坐标转为百度坐标
    public static LatLng convertGPSToBaidu(CtripLatLng ctripLatLng) {

        if (ctripLatLng == null) {
            return null;
        }

        // Checks the isBaiduLatLng flag rather than the type tag; the constructor sets that flag
        // only for BAIDU.
        if (ctripLatLng.isBaiduLatLng) {
            return new LatLng(ctripLatLng.latitude, ctripLatLng.longitude);
        }

        LatLng latLng = new LatLng(ctripLatLng.latitude, ctripLatLng.longitude);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng用于进行转换的源坐标
        converter.coord(latLng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();

        return desLatLng;

    }

    final static double x_pi = 52.35987755982988; // 3.14159265358979324 * 3000.0 / 180.0



    // 字符串转lngLat
    public static CtripLatLng convertStringToLatLng(String strLat, String strLng) {
        try {
            // The parsed point is tagged COMMON. A malformed number is caught below and yields
            // null.
            return new CtripLatLng(Double.valueOf(strLat), Double.valueOf(strLng));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static double getDistance(CtripLatLng koLatLng, CtripLatLng ctripLatLng) {

        // Both points are first brought into Baidu coordinates, so points with different type tags
        // can be compared.
        return (DistanceUtil.getDistance(CtripBaiduMapUtil.convertCtripLatLngToBaidu(koLatLng), CtripBaiduMapUtil.convertCtripLatLngToBaidu(ctripLatLng)));
    }


    /**
     * 初始化百度SDK
     */
    public static void initBaiduSDK(Context context) {

        // Initialization failures are logged with their cause and the stack trace; nothing is
        // rethrown, so the caller cannot tell whether setup succeeded.
        try {
            SDKInitializer.initialize(context);
        } catch (Exception e) {
            L.e("baiduMapSDK config failed with " + e.getCause());
            L.exception(e);
        }
    }

    public static void logMarkerAdd(String bu) {

        Map<String, String> ex = new HashMap<String, String>();
        ex.put("maptype", "baidu");
        ex.put("BU", bu);
    }


    private static double degreesToRadian(double degrees) {
        return (degrees * Math.PI) / 180.0;
    }


    /**
     * Scrolls the map by one pixel so that it redraws.
     */
    public static void refreshMap(BaiduMap map) {

        if (map != null) {
            // Each call moves the view by one more pixel in x and y, so repeated calls add up.
            map.setMapStatus(MapStatusUpdateFactory.scrollBy(1, 1));
        }
    }

    /**
     * Centers the map on the marker's position after converting it to Baidu coordinates; nothing
     * happens if the map or the marker is null.
     */
    public static void updateMapStatus(BaiduMap baiduMap, CtripMarker marker) {

        if (baiduMap == null || marker == null) {
            return;
        }

        LatLng touchLatLng = convertCtripLatLngToBaidu(marker.getPosition());
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(touchLatLng);
        baiduMap.setMapStatus(update);
    }

    // 字符串转lngLat
    public static CtripLatLng convertStringToLatLng(String latLngStr) {

        if (TextUtils.isEmpty(latLngStr)) {
            return null;
        }

        // The input must look like "lat|lng", for example "31.2|121.4". The pipe is escaped
        // because split takes a regex.
        String[] latLngArry = latLngStr.split("\\|");

        // split drops trailing empty strings, so "31.2|" yields one element and returns null, as
        // does any string with extra pipes.
        if (latLngArry.length != 2) {
            return null;
        }

        try {
            // A non-numeric part such as "a|b" throws, is caught below and gives null; the result
            // is tagged COMMON.
            return new CtripLatLng(Double.valueOf(latLngArry[0]), Double.valueOf(latLngArry[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
