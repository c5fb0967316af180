/*
 * Static helpers that read device and app state: installed apps, a network class code, location
 * switches, the local IPv4 address and MAC, whether the app is in the foreground, and a cached
 * phone gid. Several methods route platform calls through SystemApiHooks instead of calling the
 * platform directly. Their results therefore depend on that class's policy, and a blocked call
 * yields an empty, null or -1 value that these methods treat as "nothing found". getMacAddress
 * builds on getLocalIpAddress, and isAppBackground delegates to isPackageBackground. The only
 * mutable state is the static phoneGid cache.
 */
package com.preference.driver.tools;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.AppListModel;
import com.preference.driver.data.LocalSettings;

import ctrip.foundation.util.LogUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Description: [系统版本信息获取]
 */
public class DeviceInfoUtils {

    /**
     * In-memory copy of the stored gid. An empty value means it is not loaded yet, so getPhoneGid
     * reads storage again on each call until a non-empty value has been stored.
     */
    private static String phoneGid = "";
    /**
     * Hot-patch hook read by the PatchProxy.proxy calls below. When a loaded patch reports a
     * method as supported, its result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns one model per installed package, holding its package name and display label. A null
     * context gives an empty list.
     */
    public static ArrayList<AppListModel> getInstalledAppList(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, 7590, new Class[] {Context.class});
        if (result.isSupported) {
            return (ArrayList<AppListModel>) result.result;
        }
        ArrayList<AppListModel> ret = new ArrayList<>();
        if (context == null) {
            return ret;
        }
        // A single failure ends the loop, for example getApplicationInfo throwing for a package
        // removed mid-loop. The apps added before the failure are still returned.
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            if (packages != null) {
                for (int i = 0; i < packages.size(); ++i) {
                    AppListModel model = new AppListModel();
                    String packageName = packages.get(i).packageName;
                    int icon = packages.get(i).applicationInfo.labelRes;
                    ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    String appName = pm.getApplicationLabel(ai).toString();
                    model.setPackageName(packageName);
                    model.setName(appName);
                    ret.add(model);
                }
            }
        } catch (Throwable e) {
            LogUtil.e("SystemUtils", "appListAndName exception", e);
        }
        return ret;

    }

    /**
     * @param context
     * @return 开启位置模拟信息，否则false
     */
    public static boolean enableMockLocationProviders(Context context) throws Exception {

        // Returns true only when three steps all succeed: adding a test provider, enabling the GPS
        // test provider and marking it AVAILABLE. A SecurityException from any of them gives
        // false; the platform raises it when the app may not supply mock locations. Other
        // exceptions, including any from the provider lookup, propagate to the caller.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, 7584, new Class[] {Context.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        ContentResolver resolver = context.getContentResolver();
        boolean isAllowMock = Settings.Secure.getInt(resolver, Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
        boolean isEnableMock = false;
        try {
            // The lookup goes through SystemApiHooks, so depending on policy it can return null
            // even when the provider exists. A null result selects the fixed GPS description
            // below.
            LocationProvider p = SystemApiHooks.getProviderProxy(lm, "");
            // When a provider is found, its own requirements and capabilities are copied into the
            // test provider description.
            if (p != null) {
                lm.addTestProvider(
                        p.getName(),
                        p.requiresNetwork(),
                        p.requiresSatellite(),
                        p.requiresCell(),
                        p.hasMonetaryCost(),
                        p.supportsAltitude(),
                        p.supportsSpeed(),
                        p.supportsBearing(),
                        p.getPowerRequirement(),
                        p.getAccuracy());
            } else {
                // Fallback description: a GPS provider that needs network and satellite but not
                // cell and has no monetary cost. It reports altitude, speed and bearing, with high
                // power use and fine accuracy.
                lm.addTestProvider(
                        LocationManager.GPS_PROVIDER,
                        true,
                        true,
                        false,
                        false,
                        true,
                        true,
                        true,
                        Criteria.POWER_HIGH,
                        Criteria.ACCURACY_FINE);
            }
            // Both calls use the GPS provider name. They act on the test provider added above, and
            // the platform throws if no such test provider exists.
            lm.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
            lm.setTestProviderStatus(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null,
                    System.currentTimeMillis());
            isEnableMock = true;
        } catch (SecurityException e) {
            // do nothing
        }
        return isEnableMock;
    }

    /**
     * 返回当前的网络类型 0-未知 1-wifi 2-2g 3-3g 4-4g 5-5g 6-其他已连接的移动网络
     */
    public static int getNetworkType(Context context) {
        // Maps the active connection to a small code, and no active network gives 0. An active
        // mobile connection with subtype LTE returns 4, and one with subtype HSPAP returns 3. The
        // type comes from SystemApiHooks; when that hook is blocked it returns -1, which matches
        // neither Wi-Fi nor mobile and ends in 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, 7583, new Class[] {Context.class});
        if (result.isSupported) {
            return (Integer) result.result;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        // 是wifi网络
        int nType = SystemApiHooks.getNetworkTypeProxy(info);
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }

        // 是地面移动网络
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // Only mobile connections are split by subtype. Any other connection type, such as
            // Ethernet, skips this block and returns 0.
            switch (info.getSubtype()) { // gprs, edge, cdma, 1xrtt, iden 目前认为是2g
                case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_IDEN: // ~25 kbps
                    return 2;
                case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                    return 4;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                default:
                    // 未列出的子类型：TD-SCDMA 或空名称按3g处理，其余已连接时返回6
                    String subTypeName = info.getSubtypeName();
                    if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                            || subTypeName.equalsIgnoreCase("")
                            || subTypeName.equalsIgnoreCase("")) {
                        return 3;
                    } else {
                        // An unlisted subtype on a connection that is not connected leaves the
                        // switch and returns 0 instead of 6.
                        if (info.isConnected()) {
                        	return 6;
                        }
                    }
            }
        }
        // 未知网络
        return 0;
    }

    /**
     * 读取本地保存的手机gid，读取后缓存在内存中
     *
     * @return gid
     */
    public static String getPhoneGid() {
        // Returns the cached gid, or else loads it from LocalSettings through the application
        // context, with an empty default, and caches it. Calls made before a gid is saved return
        // an empty string. They do not stop later calls from picking up the saved value.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7566, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (!TextUtils.isEmpty(phoneGid)) {
            return phoneGid;
        }

        Context context = DriverApplication.getContext();
        if (TextUtils.isEmpty(phoneGid)) {
            String newPhoneGid = LocalSettings.getSettingString(context, LocalSettings.Field.PHONE_GID, "");
            phoneGid = newPhoneGid;
        }

        return phoneGid;
    }

    /**
     * Walks the network interfaces in the order the platform returns them and returns the first
     * non-loopback address whose text form has no colon. This skips IPv6 addresses, whose text
     * form contains colons. Returns null if no address qualifies or the interface list cannot be
     * read.
     */
    public static InetAddress getLocalIpAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7585, new Class[0]);
        if (result.isSupported) {
            return (InetAddress) result.result;
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                // The address enumeration comes from SystemApiHooks and can be null, so the null
                // check skips such an interface.
                for (Enumeration enumIpAddr = SystemApiHooks.getInetAddressesProxy(intf); enumIpAddr != null && enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    // When the host-address hook is blocked it returns an empty string, which
                    // contains no colon. In that case any non-loopback address, IPv4 or IPv6, is
                    // accepted.
                    if (!inetAddress.isLoopbackAddress() && (SystemApiHooks.getHostAddressProxy(inetAddress).indexOf(":") == -1)) {
                        return inetAddress;
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    /**
     * 获取本机Mac地址
     */
    public static String getMacAddress() {
        // Finds the hardware address of the interface that owns getLocalIpAddress's result and
        // formats it as upper-case, colon-separated hex pairs. Returns null when there is no
        // address, the hook yields no bytes, or any exception occurs.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7586, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            InetAddress inetAddress = DeviceInfoUtils.getLocalIpAddress();
            if (inetAddress == null) {
                return null;
            }
            byte[] macByte = SystemApiHooks.getHardwareAddressProxy(NetworkInterface.getByInetAddress(inetAddress));

            StringBuffer buf = new StringBuffer();
            if (macByte == null || macByte.length == 0) {
                return null;
            }
            for (int i = 0; i < macByte.length; i++) {
                if (i != 0) {
                    buf.append(':');
                }
                // Masking with 0xFF maps a negative byte into 0 to 255. For example, byte -1
                // becomes 255 and prints as "ff" rather than "ffffffff".
                String hex = Integer.toHexString(macByte[i] & 0xFF);
                // A single hex digit gets a leading zero, because 0 + "a" is string concatenation
                // and gives "0a". Bytes {0x0A, 0xFF} therefore end as "0A:FF" after upper-casing.
                buf.append(hex.length() == 1 ? 0 + hex : hex);
            }
            return buf.toString().toUpperCase();

        } catch (Exception e) {

        }
        return null;
    }

    public static int getVersionCode() {
        return DriverApplication.versionCode;
    }

    public static String getVersionName() {
        return DriverApplication.versionName;
    }

    /**
     * Checks whether this app itself is in the background by passing its own package name to
     * isPackageBackground.
     */
    public static boolean isAppBackground(Context context){

        PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, 7573, new Class[] {Context.class});
        if (result.isSupported)
            return (Boolean) result.result;
        String packageName = context.getPackageName();
        return isPackageBackground(context,packageName);
    }

    public static boolean isGpsEnabled(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, 7581, new Class[] {Context.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A missing LocationManager is reported as GPS enabled, not disabled.
            if (lm == null) return true;
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }

    /**
     * 判断定位开关（gps或网络定位）是否打开
     */
    public static boolean isLocationEnabled() {
        // True when either the GPS or the network provider is enabled. It uses the application
        // context, so it takes no argument. Any exception, such as from a null LocationManager,
        // yields false, unlike isGpsEnabled, where a missing manager gives true.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7582, new Class[0]);
        if (result.isSupported)
            return (Boolean) result.result;
        try {
            LocationManager locationManager = (LocationManager) DriverApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isGpsEnabled && !isNetworkEnabled) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断一个App是否处于后台
     *
     * @param context
     * @param packageName
     * @return true：后台运行，false：前台运行
     */
    public static boolean isPackageBackground(Context context, String packageName) {
        // Looks only at the top task (maxNum 1) through the SystemApiHooks proxy. Reports
        // background when that task's top activity belongs to a package other than the context's
        // own.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, packageName }, null, changeQuickRedirect, true, 7574, new Class[] {Context.class, String.class});
        if (result.isSupported)
            return (Boolean) result.result;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = SystemApiHooks.getRunningTasksProxy(am, 1);
            // When the hook blocks the call it returns an empty list. A null or empty list falls
            // through to false, so the app is then reported as foreground.
            if (runningTaskInfoList != null && !runningTaskInfoList.isEmpty()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
                if (!runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    QLog.formatMessage(QLog.LogTag.empty,  packageName +"App is background");
                    return true;
                }
            }

        }
        QLog.formatMessage(QLog.LogTag.empty,"App is not background");
        return false;
    }

    
}
