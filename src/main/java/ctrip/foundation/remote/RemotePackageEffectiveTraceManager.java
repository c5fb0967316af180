/*
 * Logs dev-trace events for checks of a remotely delivered native package: one when a check starts
 * and one for each status, under two separate keys. Both carry the trace id and SDK name, so the
 * events of one check can be joined.
 */
package ctrip.foundation.remote;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Traces whether a remotely delivered native package was ready when a page needed it. */
public class RemotePackageEffectiveTraceManager {
    public static void traceNativeRemotePackageCheckStart(long traceId, String sdkName) {
        Map<String, Object> m = new HashMap<>();
        m.put("traceId", traceId);
        m.put("sdkName", sdkName);
        UBTLogUtil.logDevTrace("o_remote_package_check_start", m);
    }

    public static void traceNativePageRemotePackageStatus(long traceId, String sdkName, String status) {
        Map<String, Object> m = new HashMap<>();
        m.put("traceId", traceId);
        m.put("sdkName", sdkName);
        m.put("status", status);
        UBTLogUtil.logDevTrace("o_remote_package_status", m);
    }
}
