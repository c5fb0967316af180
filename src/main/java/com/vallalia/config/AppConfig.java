/*
 * Holds static build settings: client identifiers, feature switches and service addresses. Every
 * switch is parsed from a literal string in a static block, so each is fixed for the build. Static
 * initializers run in source order, so clientType first gets C2850 and then ends as C1001.
 */
package com.vallalia.config;

import com.fantastic.Fantastic;
import com.preference.driver.config.ClientTag;
import com.preference.driver.config.ServerUrls;

public final class AppConfig {

	/**
	 * These values are copied from other config classes when this class initializes, so later
	 * reassignments there are not seen here.
	 */
	public static String partnerId = ClientTag.clientTag;
	public static String clientType = "C2850";
	public static String sessionKey = ServerUrls.cryptUrl;
	public static String sessionToken = ServerUrls.mpkqHost;
	public static String channelCode = "80010";
	/**
	 * The IMEI is read once when the class loads and stays fixed for the process.
	 */
	public static final String imei = Fantastic.getIMEI();

	public static final String echoUrl = "http://vse.baidu.com/echo.fcgi";

	public static final boolean testServer;
	public static final boolean stressTest;
	public static final boolean verboseLog;
	public static final boolean forceUpdate;
	public static final boolean crashReport;
	public static final boolean debugEnabled;

	static {

		clientType = "C1001";
		// Each switch here is parsed from the literal false, so all of them are off.
		debugEnabled = Boolean.parseBoolean("false");
		adDisabled = Boolean.parseBoolean("false");
		testServer = Boolean.parseBoolean("false");
		stressTest = Boolean.parseBoolean("false");
		verboseLog = Boolean.parseBoolean("false");
		forceUpdate = Boolean.parseBoolean("false");
		crashReport = Boolean.parseBoolean("false");
	}

	public static final boolean releaseBuild;

	static {
		// Parsed from the literal true; this block also assigns the final addresses declared below
		// it.
		releaseBuild = Boolean.parseBoolean("true");

		orderDetailUrl = "http://capibeta.travelapp.example/crypt/orderdetail";
		devHomeUrl = "http://clientdev.wap.cn6.travelapp.example";
		uploadUrl = "http://clientdev.wap.cn6.travelapp.example/hr4/upload/ud";
		charterCarUrl = "http://cartouch.dev.travelapp.example/CharteredCar/about.jsp";

	}

	public static final String devHomeUrl;

	public static final String uploadUrl;

	public static final String charterCarUrl;

	public static final boolean adDisabled;

	public static final String baseUrl;
	public static final String orderDetailUrl;
	static {
		baseUrl = "https://www.travelapp.example";
	}
}
