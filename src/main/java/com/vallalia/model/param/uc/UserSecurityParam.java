/*
 * Gathers device and network details into a request parameter through three static builders.
 * makeRegisterValues sets only biosId from the mac_cache preference. makeLoginValues sets terminal
 * and OS type, the cell area and station from getLacNcell, and the IMEI and subscriber id.
 * makeAllValues does both. Any field a builder leaves unset stays null.
 */
package com.vallalia.model.param.uc;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vallalia.QunarApp;
import com.vallalia.model.param.BaseParam;
import com.vallalia.net.NetworkManager;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.QLog;

public class UserSecurityParam extends BaseParam {

	public static UserSecurityParam makeAllValues() {
		UserSecurityParam param = new UserSecurityParam();
		param.biosId = DataUtils.getPreferences("mac_cache", "");
		// no location source is available, so longitude and latitude stay unset
		Location location = null;
		if (location != null) {
			param.longitude = String.valueOf(location.getLongitude());
			param.latitude = String.valueOf(location.getLatitude());
		} 
		// Any device model whose uppercased name contains PAD gets "03", and every other model
		// gets "02"; a model named "abcpad1" matches.
		param.terminalType = Build.MODEL.toUpperCase().contains("PAD") ? "03" : "02";
		param.osType = "14";
		// getLacNcell is called separately for each of these two fields, so each value comes from
		// its own cell lookup and is "-1" when that lookup finds nothing.
		param.communityCode = String.valueOf(UserSecurityParam.getLacNcell()[0]);
		param.stationId = String.valueOf(UserSecurityParam.getLacNcell()[1]);
		param.imeiCode = NetworkManager.getIMEI();
		// The subscriber id comes from the telephony service of the application context; the
		// platform returns null when it is unavailable, and the field then stays null.
		param.imsiCode = ((TelephonyManager) QunarApp.getContext().getSystemService(Context.TELEPHONY_SERVICE))
		        .getSubscriberId();
		return param;
	}
	
	public static UserSecurityParam makeRegisterValues() {
	    UserSecurityParam param = new UserSecurityParam();
	    // Only biosId is set here; location, cell, terminal and identity fields stay null.
	    param.biosId = DataUtils.getPreferences("mac_cache", "");
	    return param;
	}
	
	/**
	 * Fills the same device and cell fields as makeAllValues, without biosId.
	 */
	public static UserSecurityParam makeLoginValues() {
		UserSecurityParam param = new UserSecurityParam();
		// no location source is available, so longitude and latitude stay unset
		Location location = null;
		if (location != null) {
			param.longitude = String.valueOf(location.getLongitude());
			param.latitude = String.valueOf(location.getLatitude());
		} 
		param.terminalType = Build.MODEL.toUpperCase().contains("PAD") ? "03" : "02";
		param.osType = "14";
		param.communityCode = String.valueOf(UserSecurityParam.getLacNcell()[0]);
		param.stationId = String.valueOf(UserSecurityParam.getLacNcell()[1]);
		param.imeiCode = NetworkManager.getIMEI();
		param.imsiCode = ((TelephonyManager) QunarApp.getContext().getSystemService(Context.TELEPHONY_SERVICE))
		        .getSubscriberId();
		return param;
	}

	/**
	 * Returns a two-element array: index 0 holds the area code (LAC for GSM, network id for CDMA)
	 * and index 1 the cell id. Both stay -1 when the location is null or of another type, or when
	 * the lookup throws.
	 */
	public static int[] getLacNcell() {
		int lac = -1;
		int cellId = -1;
		// Any exception is logged and the values reached so far are returned, which are normally
		// the -1 defaults.
		try {
			TelephonyManager tm = (TelephonyManager) QunarApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation loc = tm.getCellLocation();
			// A null location fails both instanceof tests and ends in the logging branch below.
			if (loc instanceof GsmCellLocation) {
				GsmCellLocation local = (GsmCellLocation) loc;
				if (null != local) {
					lac = local.getLac();
					cellId = local.getCid();
				}
			} else if (loc instanceof CdmaCellLocation) {
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) loc;
				if (null != cdmaCellLocation) {
					lac = cdmaCellLocation.getNetworkId();
					// cid 这里要除以16
					cellId = cdmaCellLocation.getBaseStationId() / 16;
				}
			} else {
				QLog.d(UserSecurityParam.class.getName(), "not gsm or cdma");
			}

		} catch (Exception e) {
			QLog.e(UserSecurityParam.class.getName(), "获取lac和cellId出错:" + e.toString());
		}
		return new int[] { lac, cellId };
	}


	// 移动通信编码方式
	public String communityCode;;
	// 基站ID
	public String stationId;
	//设备唯一标识 imei 
	public String imeiCode;
	//移动网络参数 
	public String imsiCode;
	// 小时级别的经度
	public String longitude;
	// 小时级别的纬度
	public String latitude;
	//01：IOS 02: Android 03: Touch
	public String terminalType;
	//手机操作系统 14:Android
	public String osType;
	// 用户基础指纹信息
	public String biosId;
}
