/*
 * Converts a BD-09 coordinate pair to GCJ-02, rounded to six decimals. It also forwards location
 * restart requests to LocationClientHelper.restartLocationWithConfig, with resetLocationUpdates
 * going through applyLocationUpdates. Each public method first offers its arguments to PatchProxy
 * with the shared changeQuickRedirect field, and returns at once (with the proxy's result, where
 * there is one) if the call is reported as handled.
 */
package com.preference.driver.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;

public class CoordinateTransform {
    /**
     * Scale factor applied to x and y inside the small sine and cosine corrections of radius and
     * angle.
     */
    static double xPi = 52.35987755982988;

    // 将百度坐标(BD-09)转换为GCJ-02坐标, 结果保留6位小数
    public static double[] convertCoordinate(double[] bd) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bd}, null, changeQuickRedirect, true, 7248, new Class[]{double[].class});
        if (proxyResult.isSupported) {
            return (double[]) proxyResult.result;
        }
        // Needs at least two elements, read as index 0 then 1; for example, input {0.0065, 0.0060}
        // gives x = y = 0, radius 0 and theta -0.000003, so the result is {0.0, 0.0}.
        double x = bd[0] - 0.0065, y = bd[1] - 0.0060;
        double radius = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double[] gg = new double[2];
        gg[0] = radius * Math.cos(theta);
        gg[1] = radius * Math.sin(theta);
        // new BigDecimal(double) keeps the exact binary value of the double, so half-up rounding
        // acts on that value rather than on its printed decimal form.
        gg[0] = new BigDecimal(gg[0]).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        gg[1] = new BigDecimal(gg[1]).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        return gg;
    }

    public static void resetLocationUpdates(boolean mustStop) {
        if (PatchProxy.proxy(new Object[]{new Byte(mustStop ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7246, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        applyLocationUpdates(mustStop);
    }

    public static void applyLocationUpdates(boolean fromSuccessHeartbeat) {
        if (PatchProxy.proxy(new Object[]{new Byte(fromSuccessHeartbeat ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7244, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        LocationClientHelper.restartLocationWithConfig(fromSuccessHeartbeat);
    }


    //非标准代码统一到此
    public static ChangeQuickRedirect changeQuickRedirect;
}
