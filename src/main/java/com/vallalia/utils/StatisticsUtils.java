/*
 * Sends statistics events to a logging service. Callers pass one of the integer type codes below,
 * and each overload packs it, with optional data, source or feed log, into a StatisticsUtilsParam.
 * All overloads then funnel into one method that starts a request against ServiceMap.LOGGER, with
 * one handler shared by every request. That handler only logs a success line, and no result is
 * given back to the caller. The class is used through a single lazily created instance.
 */
package com.vallalia.utils;

import android.os.Handler;
import android.os.Message;

import com.vallalia.model.param.BaseCommonParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;

/**
 * 需要加统计的时候 加类型，发请求
 * 
 * 
 */
public class StatisticsUtils {

	/**
	 * 家庭类型
	 */
	public static final int TYPE_HOME_BANNER_TIP = 204;
	public static final int TYPE_BLINK_FEED = 208;
	public static final int TYPE_LOCATION_FAILED = 205;

	/**
	 * 机票、酒店启动页点击APP来源
	 */
	public static final int TYPE_ENTER_HOTEL = 301;
	public static final int TYPE_ENTER_LASTMIN = 302;
	public static final int TYPE_ENTER_FLIGHT = 303;
	public static final int TYPE_ENTER_GROUPBUY = 304;
	public static final int TYPE_ENTER_CAR = 305;
	public static final int TYPE_ENTER_RAILWAY = 306;
	public static final int TYPE_ENTER_SIGHT = 307;
	public static final int TYPE_ENTER_UT = 309;

	public static final int TYPE_DYM_SC = 1002;
	public static final int TYPE_DYM_STATUS = 1001;

	public static final int TYPE_BIZRECOMMED = 900;

	public static final int TYPE_ANDROID_DOWNLOAD_STATUS = 9999;
	public static final int TYPE_DB_LOAD_FAILD = 1103;
	
	
	/**
	 * 机票相关统计
	 */
	public static final int TYPE_FLIGHT_ORDER_TO_NEXT = 59;
	public static final int TYPE_FLIGHT_ORDERLIST_TTSPAYMENTCHOICE = 103;
	// 点击去支付列表
	public static final int TYPE_FLIGHT_ORDERLIST_TTSPAYMENT = 104;
	public static final int TYPE_FLIGHT_TTS_PAY = 101;
	public static final int TYPE_FLIGHT_TTS_PAY_BANK = 102;
	
	public static final int TYPE_FLIGHT_DETAIL_TO_ORDER = 60;

	/**
	 * 余额支付相关统计
	 */
	public static final int TYPE_BALANCEPAY_REPAY = 105;
	public static final int TYPE_BALANCEPAY_OTHER_METHOD = 106;
	
	
	public static final int TYPE_FLIGHT_ONEWAY_SORT = 52;
	public static final int TYPE_FLIGHT_ONEWAY_FILTER = 53;
	public static final int TYPE_FLIGHT_GOBACK_SORT = 56;
	public static final int TYPE_FLIGHT_GOBACK_FILTER = 57;
	public static final int TYPE_FLIGHT_VIEW_RETURN = 61;
	public static final int TYPE_FLIGHT_SELECT_DATE = 62;
	
	

	public static final int TYPE_GROUPBUY_DETAIL = 151;
	public static final int TYPE_GROUPBUY_GEO_INFO = 152;
	public static final int TYPE_GROUPBUY_TIP = 153;

	public static final int TYPE_HOTEL_BOOK_VOUCH = 32;

	public static final int TYPE_HOTEL_LIST_TO_MAP = 21;
	public static final int TYPE_LASTMIN_LIST_TO_MAP = 22;
	public static final int TYPE_HOTEL_DETAIL_TO_MAP = 23;
	public static final int TYPE_LASTMIN_DETAIL_TO_MAP = 24;
	public static final int TYPE_HOTEL_SUBMIT_ORDER = 25;
	public static final int TYPE_LASTMIN_TO_ORDER = 30;

	/**
	 * Created on the first getInstance call and reused after that, so every request shares the
	 * same mHandler.
	 */
	private static StatisticsUtils instance = null;

	/**
	 * new Handler() binds to the Looper of the thread that builds the instance, so the first
	 * getInstance call must run on a thread that has a Looper. handleMessage logs the same line
	 * for any message, whatever its what code or content.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			QLog.i("sendStatisticsRequest", "success....");
		}
	};

	protected Handler.Callback genCallback() {
		return null;
	}

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private StatisticsUtils() {
	};

	public static StatisticsUtils getInstance() {
		if (instance == null) {
			instance = new StatisticsUtils();
		}

		return instance;
	}

	/**
	 * Sends only the type: from becomes 0 and feedLog null through the three-argument overload,
	 * and data stays null.
	 */
	public void sendStatisticsRequest(int type) {
		sendStatisticsRequest(type, 0, null);
	}

	/**
	 * from keeps its default 0 and feedLog stays null.
	 */
	public void sendStatisticsRequest(int type, String data) {
		StatisticsUtilsParam param = new StatisticsUtilsParam();
		param.type = type;
		param.data = data;
		sendStatisticsRequest(param);
	}

	/**
	 * data stays null here; only type, from and feedLog are set.
	 */
	public void sendStatisticsRequest(int type, int from, String feedLog) {
		StatisticsUtilsParam param = new StatisticsUtilsParam();
		param.type = type;
		param.from = from;
		param.feedLog = feedLog;
		sendStatisticsRequest(param);
	}

	/**
	 * Every overload ends here, so this is the one place where a request is started.
	 */
	public void sendStatisticsRequest(StatisticsUtilsParam param) {
		Request.startRequest(param, ServiceMap.LOGGER, mHandler);
	}

	/**
	 * A non-static inner class, so each param holds a reference to the enclosing instance. Fields
	 * that no overload sets keep Java defaults (0 or null).
	 */
	public class StatisticsUtilsParam extends BaseCommonParam {

		private static final long serialVersionUID = 1L;
		public int type;
		public String data;
		public int from;
		public String feedLog;
	}
}
