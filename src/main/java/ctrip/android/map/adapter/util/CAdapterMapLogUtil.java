/*
 * Builds a map of fields for each trace and sends it through UBTLogUtil.logDevTrace under its own
 * event name. The shared helper base fills in the message and map type, and each public method
 * then adds its own keys. The AMap hit trace is the exception and carries only its result.
 */
package ctrip.android.map.adapter.util;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.map.adapter.model.CAdapterMapLogStep;
import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.util.UBTLogUtil;

/** UBT traces of the adapter map: set-up steps, load results and AMap switching. */
public class CAdapterMapLogUtil {
    /**
     * Extra entries go in first, so a "message" or "mapType" key in extra is overwritten; a null
     * map type is logged as an empty string.
     */
    private static Map<String, Object> base(String message, CAdapterMapType mapType, Map<String, Object> extra) {
        Map<String, Object> data = new HashMap<>();
        if (extra != null) {
            data.putAll(extra);
        }
        data.put("message", message);
        data.put("mapType", mapType == null ? "" : mapType.name());
        return data;
    }

    public static void logMapStep(CAdapterMapLogStep step, String message, CAdapterMapType mapType, Map<String, Object> extra) {
        Map<String, Object> data = base(message, mapType, extra);
        // step must not be null, since its name is read here.
        data.put("step", step.name());
        UBTLogUtil.logDevTrace("o_adapter_map_step", data);
    }

    public static void logMapStep(CAdapterMapLogStep step, String message, CAdapterMapType mapType) {
        // Sends the same trace with no extra fields.
        logMapStep(step, message, mapType, null);
    }

    public static void logMapLoadResultWithExtra(boolean success, String errorMsg, String biztype, CAdapterMapType mapType, float spendTime, Map<String, Object> extra) {
        // The error text is stored under "message" by base.
        Map<String, Object> data = base(errorMsg, mapType, extra);
        data.put("success", success);
        data.put("biztype", biztype);
        data.put("spendTime", spendTime);
        UBTLogUtil.logDevTrace("o_adapter_map_load_result", data);
    }

    public static void logMapLoadFailedBeforeSwitch(String errorMsg, String biztype, CAdapterMapType mapType, Map<String, Object> extra) {
        Map<String, Object> data = base(errorMsg, mapType, extra);
        data.put("biztype", biztype);
        UBTLogUtil.logDevTrace("o_adapter_map_load_failed_before_switch", data);
    }

    public static void logHitAmapResult(String result) {
        Map<String, Object> data = new HashMap<>();
        data.put("result", result);
        UBTLogUtil.logDevTrace("o_adapter_map_hit_amap", data);
    }
}
