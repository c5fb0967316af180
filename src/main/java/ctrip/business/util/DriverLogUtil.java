package ctrip.business.util;

import ctrip.foundation.util.LogUtil;

/** Debug log of the driver modules. */
public class DriverLogUtil {
    public static void debug(String tag, String msg) {
        LogUtil.d(tag, msg);
    }
}
