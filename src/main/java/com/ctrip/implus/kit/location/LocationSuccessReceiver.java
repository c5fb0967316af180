/*
 * Receives broadcasts carrying a fresh latitude and longitude and stores them as the shared
 * CoordinateUtil.currentLocation. Before storing, getFormatCtripLatlng picks the coordinate form
 * for the point. Taiwan points are converted from GCJ02 to WGS84. Other points are tagged COMMON
 * when domestic and GPS otherwise.
 */
package com.ctrip.implus.kit.location;

import android.common.lib.logcat.L;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;

/**
 * 定位进收到成功定位之后的调用
 *
 */
public class LocationSuccessReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 865, new Class[]{Context.class, Intent.class}).isSupported) {
            return;
        }
        if (intent != null) {
            // -181 lies outside both valid ranges (latitude ±90, longitude ±180), so it marks an
            // extra that was not sent.
            double latitude = intent.getDoubleExtra("latitude", -181);
            double longitude = intent.getDoubleExtra("longitude", -181);
            L.d("nativeLocation", "receive location : " + longitude + "," + latitude, new Object[0]);

            // The shared location is updated only when both coordinates arrived; otherwise the
            // previous value stays.
            if (latitude != -181 && longitude != -181) {
                CoordinateUtil.currentLocation = getFormatCtripLatlng(latitude, longitude);
            }
        }
    }

    public static CtripLatLng getFormatCtripLatlng(double latitude, double longitude) {
        // Static, so the proxy call passes null as the instance and true for the static flag.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Double(latitude), new Double(longitude)}, null, changeQuickRedirect, true, 866, new Class[]{Double.TYPE, Double.TYPE});
        if (proxyResult.isSupported) {
            return (CtripLatLng) proxyResult.result;
        }
        // CTCoordinate2D takes longitude first. A Taiwan point is converted by GCJ02ToWGS84, while
        // every other point keeps its numbers and only gets a type: COMMON if domestic, else GPS.
        return CTLocationUtil.isTaiwanLocation(new CTCoordinate2D(longitude, latitude))
                ? CoordinateUtil.GCJ02ToWGS84(longitude, latitude) : new CtripLatLng(latitude, longitude, CTLocationUtil.isDemosticLocation(new CTCoordinate2D(longitude, latitude)) ? CtripLatLng.CTLatLngType.COMMON : CtripLatLng.CTLatLngType.GPS);
    }
}
