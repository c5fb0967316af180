package com.vallalia.yacca.sdk.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** HTTP client and proxy settings of the push SDK's own requests (host list and the like). */
public class YHttpClient {

    private static final int TIMEOUT = 30000;

    /** A client with 30 s timeouts, going through the proxy when host is given. */
    public static HttpClient getHttpClient(String proxyHost, int proxyPort) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
        }
        return new DefaultHttpClient(params);
    }

    /** "wifi" on wifi, else the mobile APN name in lower case; "" when offline or unknown. */
    public static String getApnName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            String apn = info.getExtraInfo();
            return apn == null ? "" : apn.toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /** The system proxy: the mobile one (operator APN) or the one set for wifi. */
    @SuppressWarnings("deprecation")
    public static String getProxyHost(Context context, boolean mobile) {
        return mobile ? android.net.Proxy.getDefaultHost() : System.getProperty("http.proxyHost");
    }

    @SuppressWarnings("deprecation")
    public static int getProxyPort(Context context, boolean mobile) {
        if (mobile) {
            return android.net.Proxy.getDefaultPort();
        }
        try {
            return Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
