/*
 * Holds app-wide flags, scheme names, service addresses and request parameter values as static
 * fields. Several values are copied from the device and API configuration, and the device
 * identifier is computed once when the class initializes.
 */
package com.vallalia.constants;

import com.preference.driver.DriverApplication;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.config.DeviceConfig;
import com.preference.driver.tools.SystemUtils;

public class QunarAppConstants {
	public static final boolean DEBUG = false;

	public static final int PACKAGE_TYPE = 0;

	public static final String WEIXIN_APP_ID = "";
	public static final boolean PRINT_LOG = false;

	// 自定义的scheme协议
	public static final String SCHEME = "qunaraphone";
	public static final String SCHEME_WAP = "qunaraphonewap";

	public static final String MREK_URL = "https://mrek.travel.example/a";
	
	public static final String CAR_POLL_URL = "http://capibeta.travel.example/crypt/orderdetail";
	/**
	 * COMMON_DIP, COMMON_DIC and the three copied values below are not final, so any class can
	 * reassign them at run time.
	 */
	public static String COMMON_DIP = "80010";
	/**
	 * The config values are read once, at class initialization, so later assignments to
	 * DeviceConfig.div or the ApiConfig fields are not seen here.
	 */
	public static String COMMON_DIV = DeviceConfig.div;
	public static String COMMON_DIC = "C2850";
	public static String COMMON_URL = ApiConfig.navigationTarget;
	public static String PAY_URL = ApiConfig.payUrl;
	/**
	 * This is not a compile-time constant, so the first read of any such field runs the class
	 * initializer, and DriverApplication's context must be available by then.
	 */
	public static final String UID = SystemUtils.getIMEI(DriverApplication
			.getContext());
	// 本地生活项目的host
	public static final String LOCALIFE_HOST = "http://clientdev.wap.cn6.travel.example";
	// nlp搜索的服务器地址
	public static final String NLP_SEARCH_SERVER_URL = "http://vse.baidu.com/echo.fcgi";
	// 酒店评论上传图片的URL
	public static final String HOTEL_COMMENT_UPLOAD_IMAGE_URL = "http://clientdev.wap.cn6.travel.example/hr4/upload/ud";
	//包车关于我们模块
	public static final String CAR_CHAUF_ABOUT_URL = "http://cartouch.dev.travel.example/CharteredCar/about.jsp";

	static {
		// Static initializers run in textual order, so this replaces the "C2850" assigned above
		// and COMMON_DIC starts as "C1001".
		COMMON_DIC = "C1001";
	}

	public static final String COMMON_HTTPS_FLIGHT_URL = "https://www.travel.example";

	/**
	 * 网络流量提示
	 */
	public static final boolean NET_TRAFFIC_TIPS = Boolean
			.parseBoolean("false");
	/**
	 * 隐藏广告
	 */
	public static final boolean CLOSE_AD = Boolean.parseBoolean("false");

	/**
	 * 强制退出时杀死进程
	 */
	public static final boolean KILL_PROGRESS_ON_QUIT = Boolean
			.parseBoolean("false");
	/**
	 * 关闭超链接
	 */
	public static final boolean CLOSE_WEB_LINK = Boolean.parseBoolean("false");

	/**
	 * 有 push 消息设置项
	 */
	public static final boolean HAS_PUSH_OPTIONS = Boolean
			.parseBoolean("false");

	/**
	 * 是否关闭push
	 */
	public static final boolean PUSH_DEFAULT_CLOSE = Boolean
			.parseBoolean("false");

	public static final boolean NO_SHORT_CUT = Boolean.parseBoolean("false");

	public static final boolean BUILD_DYM = Boolean.parseBoolean("true");
}
