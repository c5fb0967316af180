package ctrip.business.share.util;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Share tracking. */
public class CTShareLogUtil {
    public static void startOpenThirdAppLog(String app) {
        Map<String, Object> m = new HashMap<>();
        m.put("app", app);
        UBTLogUtil.logTrace("o_bbz_share_open_third_app", m);
    }

    public static void shareOperationClickLog(Map<String, ?> data) {
        UBTLogUtil.logAction("c_share_operation_click", data);
    }
}
