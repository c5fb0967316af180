/*
 * Adds the logged-in driver's identity fields, the given title and a device id to a URL's query
 * string, skipping any parameter whose name is already present. The values come from
 * DriverApplication's login engine and DeviceInfoUtils and are concatenated as they are. URLs
 * matched by UrlChecker.isExcluded come back unchanged.
 */
package app.common;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.tools.DeviceInfoUtils;

import web.UrlChecker;

public class UrlParamsBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String appendCommonParams(String url, String title) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url, title}, null, changeQuickRedirect, true, 7618, new Class[]{String.class, String.class});
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (TextUtils.isEmpty(url)) {
            // Empty or null input yields an empty string rather than null.
            return "";
        } else {
            if (UrlChecker.isExcluded(url)) {
                return url;
            }
            String newUrl = url.trim();
            if (url.contains("?")) {
                newUrl = newUrl + "&";
            } else {
                newUrl = newUrl + "?";
            }
            String result = newUrl;
            // Each presence test looks for the name directly after & or ?. A key that only ends
            // with the name, such as xphoneSign=, does not count.
            if (!result.contains("&phoneSign=") && !result.contains("?phoneSign=")) {
                // phoneSign is the only field added without its own leading &. It relies on the
                // separator appended above.
                result = result + "phoneSign=" + DriverApplication.getLoginEngine().getPhoneSign();
            }
            if (!result.contains("&driverId=") && !result.contains("?driverId=")) {
                result = result + "&driverId=" + DriverApplication.getLoginEngine().getDriverId();
            }
            if (!result.contains("&cityCode=") && !result.contains("?cityCode=")) {
                result = result + "&cityCode=" + DriverApplication.getLoginEngine().getCityCode();
            }
            if (!result.contains("&title=") && !result.contains("?title=")) {
                // title is inserted as given, and a null title is written as the text "null" by
                // string concatenation.
                result = result + "&title=" + title;
            }
            if (!result.contains("&driverPhoneSign=") && !result.contains("?driverPhoneSign=")) {
                result = result + "&driverPhoneSign=" + DriverApplication.getLoginEngine().getPhoneSign();
            }
            if (!result.contains("&cardPhone=") && !result.contains("?cardPhone=")) {
                result = result + "&cardPhone=" + DriverApplication.getLoginEngine().getCardPhone();
            }
            // driverUid is checked last, and its value comes from DeviceInfoUtils.getPhoneGid
            // rather than the login engine.
            if (result.contains("&driverUid=") || result.contains("?driverUid=")) {
                return result;
            }
            return result + "&driverUid=" + DeviceInfoUtils.getPhoneGid();
        }
    }
}
