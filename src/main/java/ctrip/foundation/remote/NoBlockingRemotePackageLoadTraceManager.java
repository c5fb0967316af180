/*
 * Sends dev-trace events about non-blocking checks of remote packages. Each event is one map of
 * trace id, SDK name, mode and status, logged under the same key. A start is just the status
 * "start", so the start and the later statuses of one check can be joined by trace id.
 */
package ctrip.foundation.remote;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Traces non-blocking checks of remotely delivered packages. */
public class NoBlockingRemotePackageLoadTraceManager {
    public static void traceNoBlockingRemotePackageCheckStart(long traceId, String sdkName, String mode) {
        traceNoBlockingRemotePackageStatus(traceId, sdkName, mode, "start");
    }

    public static void traceNoBlockingRemotePackageStatus(long traceId, String sdkName, String mode, String status) {
        Map<String, Object> m = new HashMap<>();
        m.put("traceId", traceId);
        m.put("sdkName", sdkName);
        m.put("mode", mode);
        m.put("status", status);
        UBTLogUtil.logDevTrace("o_noblocking_remote_package", m);
    }
}
