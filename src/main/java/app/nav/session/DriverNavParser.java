package app.nav.session;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.nav.model.DriverNavModel;
import com.preference.driver.nav.model.DriverNavType;

/**
 * 司机导航参数解析器：从 URI 中解析导航模型
 */
public class DriverNavParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 空串、"null" 或解析失败时返回 0
     */
    public static double toDouble(String value) {
        // A supported redirect's Double result is unboxed and returned in place of the parsing
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 6920, new Class[]{String.class});
        if (proxy.isSupported) {
            return ((Double) proxy.result).doubleValue();
        }
        double d = 0.0d;
        try {
            // TextUtils.isEmpty covers both null and "". "null" or "NULL" gives 0.0, "abc" throws
            // a NumberFormatException that is caught and gives 0.0, and "31.2" gives 31.2.
            if (!TextUtils.isEmpty(value)) {
                if (!"null".equalsIgnoreCase(value)) {
                    d = Double.parseDouble(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 空串、"null" 或解析失败时返回 0
     */
    public static int toInt(String value) {
        // A supported redirect's Integer result is unboxed and returned in place of the parsing
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 6921, new Class[]{String.class});
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int i = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                if (!"null".equalsIgnoreCase(value)) {
                    // parseInt accepts only whole numbers in int range. "12.5" and "2147483648"
                    // both fail and give 0.
                    i = Integer.parseInt(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static DriverNavModel parseDriverNavModel(Uri uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 6919, new Class[]{Uri.class});
        if (proxy.isSupported) {
            return (DriverNavModel) proxy.result;
        }
        // A null URI yields null rather than a model, so callers must check the result.
        if (uri == null) {
            return null;
        }
        new StringBuilder("parseDriverNavModel and uri is \n ").append(uri);
        String pageType = uri.getQueryParameter("pageType");
        String isNavi = uri.getQueryParameter("isNavi");
        String buttonText = uri.getQueryParameter("buttonText");
        String buttonBackground = uri.getQueryParameter("buttonBackground");
        String theme = uri.getQueryParameter("theme");
        String fromLatitudeParam = uri.getQueryParameter("fromLatitude");
        String fromLongitudeParam = uri.getQueryParameter("fromLongitude");
        // 未传起点坐标时使用当前定位
        double fromLatitude = DriverApplication.getTransferEngine().getLatitude();
        double fromLongitude = DriverApplication.getTransferEngine().getLongitude();
        // An unparsable start coordinate keeps the current-location value rather than becoming 0,
        // unlike the destination coordinates below.
        if (!TextUtils.isEmpty(fromLatitudeParam)) {
            try {
                fromLatitude = Double.parseDouble(fromLatitudeParam);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(fromLongitudeParam)) {
            try {
                fromLongitude = Double.parseDouble(fromLongitudeParam);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String navigationType = uri.getQueryParameter("navigationType");
        String queryVehicleId = uri.getQueryParameter("vehicleId");
        // A missing or empty vehicleId becomes "", so the builder never receives null for it.
        String vehicleId = queryVehicleId == null || queryVehicleId.equals("") ? "" : queryVehicleId;
        String queryVehicleType = uri.getQueryParameter("vehicleType");
        new StringBuilder("parseDriverNavModel and queryVehicleId is \n ").append(queryVehicleId);
        new StringBuilder("parseDriverNavModel and queryVehicleType is \n ").append(queryVehicleType);
        String silence = uri.getQueryParameter("silence");
        String toLatitudeParam = uri.getQueryParameter("toLatitude");
        String toLongitudeParam = uri.getQueryParameter("toLongitude");
        // A missing or bad destination becomes 0.0, which the model cannot tell apart from a real
        // coordinate of 0.
        double toLatitude = toDouble(toLatitudeParam);
        double toLongitude = toDouble(toLongitudeParam);
        // A missing vehicleType becomes 0. A non-integer value also becomes 0.
        int vehicleType = toInt(queryVehicleType);
        new StringBuilder("parseDriverNavModel and vehicleType is \n ").append(vehicleType);
        String fromAddress = uri.getQueryParameter("fromAddress");
        String toAddress = uri.getQueryParameter("toAddress");
        String oid = uri.getQueryParameter("oid");
        String customerOid = uri.getQueryParameter("customeroid");
        String poiId = uri.getQueryParameter("poiId");
        String waypoint1 = uri.getQueryParameter("waypoint1");
        String waypoint2 = uri.getQueryParameter("waypoint2");
        DriverNavModel.Builder builder = new DriverNavModel.Builder();
        // The nav type is the same constant for every URI and does not depend on any parameter.
        DriverNavType driverNavType = DriverNavType.GaoDe;
        // isNavi is true only for "true" in any letter case, so a missing value means false.
        // navigationType passes through toInt, so it defaults to 0. The other string parameters
        // are passed as read and may be null.
        return builder.setNavType(driverNavType).setPageType(pageType).setNavi("true".equalsIgnoreCase(isNavi)).setButtonText(buttonText).setButtonBackground(buttonBackground).setTheme(theme).setFromLatitude(fromLatitude).setFromLongitude(fromLongitude).setNavigationType(toInt(navigationType)).setSilence(silence).setToLatitude(toLatitude).setToLongitude(toLongitude).setFromAddress(fromAddress).setToAddress(toAddress).setOid(oid).setCustomeroid(customerOid).setPoiId(poiId).setWaypoint1(waypoint1).setWaypoint2(waypoint2).setVehicleId(vehicleId).setVehicleType(vehicleType).build();
    }
}
