/*
 * Static helpers that save and apply the location polling intervals through DriverPrefs and
 * LocationUtil, and convert longitude/latitude pairs between two coordinate systems. The frequency
 * methods only choose between the normal and noise thresholds and leave all client handling to
 * LocationUtil.adjustLocationInterval. The conversions take arrays with longitude at index 0 and
 * latitude at index 1, shift by fixed offsets, perturb radius and angle in polar form, and round
 * each output to six decimals.
 */
package com.preference.driver.service;

import com.preference.driver.data.LatLngData;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.tools.QLog;

import java.math.BigDecimal;

public class CoordinateConverter {

	/**
	 * Scale applied to each coordinate inside the sin and cos perturbation terms of both
	 * conversions.
	 */
	static double xPi = 52.35987755982988;

	/**
	 * 保存正常频率和噪点频率并应用
	 */
	public static void setFrequencies(int people, int noise) {
		QLog.logError();
		DriverPrefs.saveLocationThresholds(people, noise);
		// Passing false reapplies the normal threshold, so newly saved values take effect at once
		// unless navigation holds the interval at 3000 ms.
		LocationUtil.adjustLocationInterval(false);
	}

	/**
	 * 服务端下发的正常 / 异常定位频率: 保存并应用 (同 setFrequencies)
	 */
	public static void saveAndChangeLocationFrequency(int normal, int abnormal) {
		setFrequencies(normal, abnormal);
	}

	/**
	 * 恢复正常定位频率
	 */
	public static void resetLocation() {
		LocationUtil.adjustLocationInterval(false);
	}

	/**
	 * 自行调整定位频率，是否使用去噪点,传(true/false) 切换去噪点
	 */
	public static void setLocationPolling(boolean isOpenNoise) {
		LocationUtil.adjustLocationInterval(isOpenNoise);
	}

	/**
	 * 获取当前定位频率
	 */
	public static int getLocationInterval() {
		return LocationUtil.getLocationInterval();
	}

	/**
	 * 坐标系转换, 经度在前, 纬度在后
	 */
	public static LatLngData gcj02ToWgs84Data(LatLngData data) {
		try {
			double[] latLng = new double[] { data.lng, data.lat };
			latLng[0] = data.lng;
			latLng[1] = data.lat;
			// The input array is not modified by gcj02ToWgs84, so both calls return the same pair;
			// data is changed in place and the same object returned. A null data throws when the
			// array is built, is caught, and null is returned.
			data.lng = CoordinateConverter.gcj02ToWgs84(latLng)[0];
			data.lat = CoordinateConverter.gcj02ToWgs84(latLng)[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 将坐标转换成百度坐标系
	 */
	public static double[] wgs84ToGcj02(double[] latLng) {
		double[] result_xy = new double[2];
		double x = latLng[0];
		double y = latLng[1];
		// The radius is nudged by 0.00002·sin(lat·xPi) and the angle by 0.000003·cos(lng·xPi),
		// then the offsets 0.0065 and 0.006 are added in Cartesian form.
		double radius = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
		result_xy[0] = radius * Math.cos(theta) + 0.0065;
		result_xy[1] = radius * Math.sin(theta) + 0.006;

		// 输出保留6位小数
		double result_x = new BigDecimal(result_xy[0]).setScale(6,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		double result_y = new BigDecimal(result_xy[1]).setScale(6,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		result_xy[0] = result_x;
		result_xy[1] = result_y;
		return result_xy;
	}

	/**
	 * 将百度坐标系反向转换
	 */
	public static double[] gcj02ToWgs84(double[] latLng) {
		double[] result_xy = new double[2];
		// Reverses the forward steps: the offsets are removed first, then the perturbations are
		// subtracted, computed from the shifted coordinates.
		double x = latLng[0] - 0.0065;
		double y = latLng[1] - 0.006;
		double radius = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
		result_xy[0] = radius * Math.cos(theta);
		result_xy[1] = radius * Math.sin(theta);
		// 输出保留6位小数
		double result_x = new BigDecimal(result_xy[0]).setScale(6,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		double result_y = new BigDecimal(result_xy[1]).setScale(6,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		result_xy[0] = result_x;
		result_xy[1] = result_y;
		return result_xy;
	}
}
