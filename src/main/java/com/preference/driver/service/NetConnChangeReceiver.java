/*
 * Keeps process-wide network state in static fields and notifies registered listeners when
 * connectivity flips. onReceive compares the broadcast's connected flag with the cached
 * isConnected and calls listeners only on a change. It then calls dealNetworkInfo, which re-reads
 * the active network into isWifi, isConnected, the Wi-Fi SSID or the mobile and phone types, and
 * logs a snapshot with the local IPv4 address. getCurrentNetStatus runs dealNetworkInfo lazily
 * when no snapshot has been taken yet.
 */
package com.preference.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.preference.driver.DriverApplication;
import com.preference.driver.tools.log.NetworkLogger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collection;
import java.util.Enumeration;
import java.util.TreeMap;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 监听网络变化的广播接收器
 */
public class NetConnChangeReceiver extends BroadcastReceiver {
    /**
     * All flags default to false until the first broadcast or dealNetworkInfo call; isConnected is
     * written by both onReceive and dealNetworkInfo.
     */
    public static boolean isConnected;
    public static boolean isWifi;
    public static boolean hasNetworkInfo;
    /**
     * wifiSsid is only refreshed while on Wi-Fi, and mobileNetworkType and phoneType only while
     * not. Each keeps its last value from the other kind of network, and stays null if that kind
     * was never seen.
     */
    public static String wifiSsid;
    public static String mobileNetworkType;
    public static String phoneType;

    //监听到网络状态变化的接口
    public interface NetStatusListener {

        /**
         * 网络状态改变触发回调
         *
         * @param status 是否已连接
         */
        void onNetStatusChanged(boolean status);
    }


    /**
     * A TreeMap keyed by tag, so listeners are called in the tags' natural order and a repeated
     * tag replaces the earlier listener. The map is created lazily and stays null until the first
     * add.
     */
    private static TreeMap<String, NetStatusListener> statusListeners;

    /**
     * 监听网络状态
     *
     * @param tag      识别身份, 相同tag会覆盖
     * @param listener 监听器
     */
    public static void addNetStatusChangedListener(String tag, NetStatusListener listener) {
        if (statusListeners == null) {
            statusListeners = new TreeMap<>();
        }
        statusListeners.put(tag, listener);
    }

    /**
     * 移除监听器
     */
    public static void removeStatusChangedListener() {
        // Clears every listener, not a single tag; the next add creates a fresh map.
        if (statusListeners != null) {
            statusListeners.clear();
            statusListeners = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // get one Object to get the Network Status.
            boolean curStatus = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            // Listeners fire only on a change: with a cached false, a connected broadcast notifies
            // true, and a second connected broadcast notifies nothing.
            if ((curStatus && !isConnected) || (!curStatus && isConnected)) {
                isConnected = curStatus;
                // notify listeners
                if (statusListeners != null && statusListeners.size() > 0) {
                    Collection<NetStatusListener> setForListeners = statusListeners.values();
                    // do notify
                    for (NetStatusListener listener : setForListeners) {
                        listener.onNetStatusChanged(curStatus);
                    }
                }
            }
            // Runs on every connectivity broadcast, even without a change, and can overwrite
            // isConnected with the active network's state, which may differ from the broadcast
            // flag.
            dealNetworkInfo(context);
        }
    }

    public static void dealNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                isWifi = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
            } else {
                isWifi = false;
            }
            // Set only when a ConnectivityManager is available; otherwise it stays false and
            // getCurrentNetStatus tries again on its next call.
            hasNetworkInfo = true;
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                isConnected = true;
            } else {
                isConnected = false;
            }
            if (isWifi) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    wifiSsid = info != null ? info.getSSID() : "";
                }
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    int type = tm.getNetworkType();
                    // Codes 5, 6 and 12 all map to "EVDO". An unlisted code such as 20 falls to
                    // the default branch and is stored as the string "20".
                    switch (type) {
                        case 1:
                            mobileNetworkType = "GPRS";
                            break;
                        case 2:
                            mobileNetworkType = "EDGE";
                            break;
                        case 3:
                            mobileNetworkType = "UMTS";
                            break;
                        case 4:
                            mobileNetworkType = "CDMA";
                            break;
                        case 5:
                        case 6:
                        case 12:
                            mobileNetworkType = "EVDO";
                            break;
                        case 7:
                            mobileNetworkType = "1xRTT";
                            break;
                        case 8:
                            mobileNetworkType = "HSDPA";
                            break;
                        case 9:
                            mobileNetworkType = "HSUPA";
                            break;
                        case 10:
                            mobileNetworkType = "HSPA";
                            break;
                        case 11:
                            mobileNetworkType = "IDEN";
                            break;
                        case 13:
                            mobileNetworkType = "LTE";
                            break;
                        case 14:
                            mobileNetworkType = "EHRPD";
                            break;
                        case 15:
                            mobileNetworkType = "HSPAP";
                            break;
                        case 0:
                            mobileNetworkType = "UNKNOWN";
                            break;
                        default:
                            mobileNetworkType = String.valueOf(type);
                            break;
                    }
                    int phoneTypeInt = tm.getPhoneType();
                    if (phoneTypeInt == TelephonyManager.PHONE_TYPE_GSM) {
                        phoneType = "GSM";
                    } else if (phoneTypeInt == TelephonyManager.PHONE_TYPE_CDMA) {
                        phoneType = "CDMA";
                    } else {
                        phoneType = "UNKNOWN";
                    }
                }
            }
        }
        // Logs even when no ConnectivityManager was available; the snapshot then carries the
        // previous static values.
        NetworkLogger.getInstance().recordNetwork("NetChangeReceiver", isConnected, isWifi, wifiSsid, phoneType, mobileNetworkType, getLocalIpAddress());
    }

    /**
     * 获取网络类型, wifi优先
     */
    public static String getCurrentNetStatus() {
        if (!hasNetworkInfo) {
            dealNetworkInfo(DriverApplication.getContext());
        }
        // mobileNetworkType can still be null here if the device has not been seen off Wi-Fi.
        return isWifi ? "WIFI" : mobileNetworkType;
    }

    /**
     * 获取自身ip
     *
     * @return ip
     */
    private static String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address in interface enumeration order, or "" when
        // none is found or the lookup throws.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ipAddress)) {
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
