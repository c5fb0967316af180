package ctrip.android.map.adapter.util;

import org.json.JSONArray;
import org.json.JSONObject;

import ctrip.android.map.adapter.externalapi.CAdapterMapExternalApiProvider;

/**
 * Switches of the adapter map, from the "AdapterMapConfig" mobile config (JSON): which map
 * engines may be used and when Mapbox pages move to AMap.
 */
public class CAdapterMapConfigUtil {
    public static final String CATEGORY = "AdapterMapConfig";

    public static JSONObject getAdapterMapMCDConfig() {
        return CAdapterMapExternalApiProvider.getMCDConfig(CATEGORY);
    }

    private static boolean flag(String key, boolean fallback) {
        JSONObject config = getAdapterMapMCDConfig();
        return config == null ? fallback : config.optBoolean(key, fallback);
    }

    public static boolean isGoogleMapEnableFromMCDConfig() {
        return flag("enableGoogleMap", true);
    }

    public static boolean isGMSMapEnableFromMCDConfig() {
        return flag("enableGMSMap", true);
    }

    public static boolean isGMSToGoogleJS() {
        return flag("gmsToGoogleJS", false);
    }

    public static boolean isJudgeKinmenMatsuFromMCDConfig() {
        return flag("judgeKinmenMatsu", true);
    }

    public static boolean disableAMap() {
        return flag("disableAMap", false);
    }

    public static boolean disableAMapIfArm64NotSupport() {
        return flag("disableAMapIfArm64NotSupport", true);
    }

    public static boolean openAmapUseMode() {
        return flag("openAmapUseMode", false);
    }

    /** Whether pages of this business type move from Mapbox to AMap ("mapboxToAMapBiztypes" list, "*" for all). */
    public static boolean openMapboxToAMapWithBiztype(String biztype) {
        JSONObject config = getAdapterMapMCDConfig();
        JSONArray types = config == null ? null : config.optJSONArray("mapboxToAMapBiztypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            String t = types.optString(i);
            if ("*".equals(t) || t.equals(biztype)) {
                return true;
            }
        }
        return false;
    }
}
