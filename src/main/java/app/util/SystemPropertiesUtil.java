/*
 * Reads Android system properties by calling the get method of android.os.SystemProperties through
 * TaskTimerHelper, and reports whether the Huawei debug property equals "1".
 */
package app.util;

import android.text.TextUtils;

public class SystemPropertiesUtil {
    private static String getSystemProperty(String key, String defaultValue) {
        TaskTimerHelper helper = TaskTimerHelper.on("android.os.SystemProperties");
        TaskTimerHelper callResult = helper.call("get", key, defaultValue);
        String result = (String) callResult.get();
        // An empty result is replaced by defaultValue, so an unset property reads as "0".
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return defaultValue;
    }

    public static boolean isHuaweiDebugOn() {
        String debugOnFlag = getSystemProperty("persist.sys.huawei.debug.on", "0");
        // This runs during CVLogger's class initialization, when debug logging is still disabled.
        CVLogger.debug("SystemPropertiesUtil", "debugOnFlag is:" + debugOnFlag);
        if("1".equals(debugOnFlag)){
            return true;
        }
        return false;
    }
}
