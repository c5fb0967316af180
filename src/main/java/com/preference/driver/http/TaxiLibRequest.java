/*
 * Reports a failed API request to a fixed server endpoint in the background. initTaxiLibRequest
 * starts a thread that calls uploadFailRequest, which builds a device-info JSON and a Param
 * holding the request data, then posts both as one form body. newHttpDnsClient picks a proxy from
 * the network type and APN, and createHttpClient builds a fresh Apache client with that proxy and
 * the timeout fields. getInstance returns one shared instance, whose only state is the two
 * timeouts.
 */
package com.preference.driver.http;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.config.DeviceConfig;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.send.BaseParam;
import com.preference.driver.service.NetConnChangeReceiver;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.SystemUtils;


import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 上报失败的请求数据
 */
public class TaxiLibRequest {

	/**
	 * APN names that make newHttpDnsClient drop the proxy for an https URL.
	 */
	public static final String APN_777 = "#777";
	public static final String APN_CTWAP = "ctwap";
	/**
	 * Content URI that getApnName queries for the preferred APN row.
	 */
	public static final Uri APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private static final String UPLOAD_FAIL_URL = ApiConfig.BASE_URL
			+ "/qb/drivserver/viacar/clientserver/uploadFailRequestData";
	/**
	 * Upload payload, serialized with fastjson into the "b" form field; task.param goes in twice,
	 * once through convertPollParameter and once as plain JSON.
	 */
	public class Param extends BaseParam {
		public String ciphertextData;
		public String plaintextData;
		public String apiName;
		@Override
		public boolean equals(Object o) {
			return false;
		}
	}

	/**
	 * Connect timeout in milliseconds, 80 * 1000 = 80 seconds; createHttpClient hands it to
	 * HttpConnectionParams along with soTimeout.
	 */
	private int connectTimeout = 80 * 1000;

	/**
	 * 请求解析时间设置
	 */
	private int soTimeout = 80 * 1000;

	
	private static volatile TaxiLibRequest instance;
	
	/**
	 * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
	 * built instance, and the second check inside the lock stops two threads that both saw null
	 * from each creating one.
	 */
	public static TaxiLibRequest getInstance() {
		if (null == instance) {
			synchronized (TaxiLibRequest.class) {
				if (null == instance) {
					instance = new TaxiLibRequest();
				}
			}
		}
		return instance;
	}

	/** 
	 * 上传异常请求接口
	 * @param context
	 * @param task
	 */
	public void initTaxiLibRequest(final Context context, 
								   final NetworkTask task) {
		// Each call starts its own thread, so the network I/O stays off the caller's thread;
		// nothing reports the outcome back to the caller.
		new Thread() {
			@Override
			public void run() {
				uploadFailRequest(context, UPLOAD_FAIL_URL, task);
			}
		}.start();
	}
	
	/**
	 * 异常地址上报接口
	 * 
	 * @param context
	 * @param url
	 * @param task
	 * @return 始终为 false
	 */
	private boolean uploadFailRequest(Context context, String url, NetworkTask task) {
		// A fresh client for each upload; the finally block shuts down its connection manager, so
		// the client cannot be used after this method.
		org.apache.http.impl.client.DefaultHttpClient httpclient = newHttpDnsClient(context, url);
		try {
			{
				// Device and app identity sent in the "c" part; "t" carries the name of the API
				// whose request failed.
				JSONObject jobj = new JSONObject(11);
				jobj.put("uid", SystemUtils.getIMEI(context));
				jobj.put("model", Build.MODEL);
				jobj.put("osVersion", Build.VERSION.RELEASE);
				jobj.put("gid", LocalSettings.getSettingString(context, LocalSettings.Field.PHONE_GID, ""));
				jobj.put("pid", "80010");
				jobj.put("cid", "C2850");
				jobj.put("vid", DeviceConfig.VERSION);
				jobj.put("osType", 0);
				jobj.put("t", task.serviceMap.getAPIName());

				Param param = new Param();
				param.ciphertextData = NetworkTask.convertPollParameter("ciphertextData", JSON.toJSONString(task.param));
				param.plaintextData = JSON.toJSONString(task.param);
				param.apiName = task.serviceMap.getAPIName();

				String queryParam = NetworkTask.convertPollParameter("c", jobj.toString());
				// The form body is queryParam, then "&", then "b=" followed by the Param JSON as
				// it is.
				String bodyParam = "b=" + JSON.toJSONString(param);

				org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost(url);
				post.addHeader("Content-Type", "application/x-www-form-urlencoded");
				org.apache.http.entity.StringEntity entity = new org.apache.http.entity.StringEntity(queryParam + "&" + bodyParam);

				post.setEntity(entity);

				org.apache.http.HttpResponse res = httpclient.execute(post);

				// Only a 200 reply is read and logged; any other status is ignored, and the method
				// returns false either way.
				if (res.getStatusLine().getStatusCode() == 200) {
					String UPDataString = org.apache.http.util.EntityUtils.toString(res.getEntity());
					QLog.log(QLog.LogTag.http, "taxilib update success|" + UPDataString);

				}
			}
		} catch (Exception e) {
			// Any failure, from building the JSON to executing the request, is printed and
			// swallowed, so a failed report is not retried here.
			e.printStackTrace();

		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return false;
	}

	
	public DefaultHttpClient newHttpDnsClient(Context context, String url) {
		// Calls dealNetworkInfo before reading the static isWifi flag. On Wi-Fi the getProxy
		// methods get false and read the context's proxy; otherwise they get true and use the
		// default proxy.
		NetConnChangeReceiver.dealNetworkInfo(context);
		
		String proxyUrl = null;
		int proxyPort = -1;
		if (NetConnChangeReceiver.isWifi) {
			proxyUrl = getProxyHost(false, context);
			proxyPort = getProxyPort(false, context);
		} else {
			proxyUrl = getProxyHost(true, context);
			proxyPort = getProxyPort(true, context);
		}

		// For an https URL (prefix checked only in all lower or all upper case) on an APN matching
		// either constant, ignoring case, the host is cleared so createHttpClient sets no proxy;
		// the port is passed on but unused.
		if (!TextUtils.isEmpty(url)
				&& (url.startsWith("https://") || url.startsWith("HTTPS://"))) {
			String apn = getApnName(context);
			if (APN_777.equalsIgnoreCase(apn)
					|| APN_CTWAP.equalsIgnoreCase(apn)) {
				proxyUrl = null;
			}
		}

		return createHttpClient(proxyUrl, proxyPort);
		
	}

	
	private static int getProxyPort(boolean isCTWAP, Context context) {
		// With false, returns Proxy.getPort(context) and falls back to Proxy.getDefaultPort() if
		// that throws; with true, it goes straight to the default.
		if (!isCTWAP) {
			try {
				return Proxy.getPort(context);
			} catch (Throwable e) {
			}
		}
		return Proxy.getDefaultPort();
	}

	/** 获取当前的代理服务器地址 */
	private static String getProxyHost(boolean isCTWAP, Context context) {
		// Same choice as getProxyPort: the context's host when false, with the default host as
		// fallback if that throws; the default host when true.
		if (!isCTWAP) {
			try {
				return Proxy.getHost(context);
			} catch (Throwable e) {
			}
		}
		return Proxy.getDefaultHost();
	}

	/** 创建一个HTTP连接 */
	@SuppressWarnings("deprecation")
	private DefaultHttpClient createHttpClient(String proxyUrl, int proxyPort) {
		// http uses plain sockets on port 80. https is added on 443 with strict hostname checking;
		// if setting up the SSL factory throws, the client is built with http only.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));

		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

			schemeRegistry.register(new Scheme("https", sf, 443));
		} catch (Exception e) {
			e.printStackTrace();
		}

		BasicHttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");

		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, soTimeout);

		// A null or blank host puts no proxy on the params, so requests go out directly.
		if (null != proxyUrl && proxyUrl.trim().length() > 0) {
			HttpHost proxy = new HttpHost(proxyUrl, proxyPort);
			ConnRouteParams.setDefaultProxy(params, proxy);
		}

		// The returned client owns this manager, and callers release it through
		// getConnectionManager().shutdown().
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

		return new DefaultHttpClient(cm, params);
	}
	
	/**
	 * Reads the apn column of the first preferred-APN row, giving "" when there is no row. If that
	 * query returns null, it retries with all columns and reads "user" instead. Any exception
	 * falls back to the active network's extra info; if that also throws, as with no active
	 * network, the result is "".
	 */
	public static String getApnName(Context context) {
		String apnName = "";
		try {
			try {
				Cursor cursorOfCur = context.getContentResolver().query(APN_URI,
						new String[] { "_id", "apn", "type" }, null, null, null);

				if (cursorOfCur != null) {
					cursorOfCur.moveToFirst();
					// The loop body runs once: it breaks either on an empty cursor or right after
					// reading the apn value.
					do {
						if ((cursorOfCur.getCount() == 0) || cursorOfCur.isAfterLast()) {
							apnName = "";
							break;
						}
						apnName = cursorOfCur.getString(cursorOfCur.getColumnIndex("apn"));
						break;
					} while (true);
					cursorOfCur.close();
				} else {
					cursorOfCur = context.getContentResolver().query(APN_URI, null,
							null, null, null);
					if (cursorOfCur != null) {
						try {
							cursorOfCur.moveToFirst();
							apnName = cursorOfCur.getString(cursorOfCur
									.getColumnIndex("user"));
						} finally {
							cursorOfCur.close();
						}
					} else {
						apnName = "";
					}
				}
			} catch (Exception e) {
				android.net.NetworkInfo netInfo = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				apnName = netInfo.getExtraInfo();
			}
		} catch (Exception e) {
			// 没有可用网络信息时返回空串
			apnName = "";
		}

		return apnName;
	}

}
