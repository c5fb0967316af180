package ctrip.android.map.adapter.util;

import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;

/** A map engine forced from the debug tools (KV "CAdapterMapDebug"/"mapType", a CAdapterMapType number). */
public class CAdapterMapDebugSwitchMapUtil {

    /** The forced engine in debug builds; null when none is set or in release. */
    public static CAdapterMapType getAdapterMapTypeFroDebug() {
        if (!LogUtil.isCanShowLog) return null;
        String value = CTKVStorage.getInstance().getString("CAdapterMapDebug", "mapType", null);
        try {
            return value == null ? null : CAdapterMapType.convertMapTypeFromInt(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
