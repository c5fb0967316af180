package ctrip.business.comm;

import java.util.Map;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

/** Logging of the SOTP transport: debug lines (outside production), metrics and traces. */
public class CommLogUtil {
    public static boolean isProductEnv() {
        return Env.isProductEnv();
    }

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    /** A timing metric of the transport (seconds) with its tags. */
    public static void logMonitor(String key, Number value, Map<String, ?> tags) {
        UBTLogUtil.logMetric(key, value, tags);
    }

    public static void logTrace(String key, Map<String, ?> data) {
        UBTLogUtil.logTrace(key, data);
    }
}
