/*
 * Supplies the settings the Google web map uses, mostly read from the adapter map config JSON
 * returned by CAdapterMapConfigUtil. When the config is absent or lacks an entry, each getter
 * falls back to its own default: a string resource for the key and map id, true for the two flags,
 * and "3.56" for the JS version. The host is fixed. Every getter reads the config again on each
 * call, so results follow the latest config.
 */
package ctrip.android.map.adapter.google;

import android.text.TextUtils;

import ctrip.android.ctadaptergooglejsmap.R;
import ctrip.android.map.adapter.externalapi.CAdapterMapExternalApiProvider;
import ctrip.android.map.adapter.util.CAdapterMapConfigUtil;
import ctrip.foundation.FoundationContextHolder;

import org.json.JSONObject;

public class CAdapterGoogleMapAccess {
    CAdapterGoogleMapAccess() {

    }

    /**
     * TextUtils.isEmpty treats a null config and an empty "defaultGoogleMapKey" the same, so both
     * fall back to the bundled string resource.
     */
    static String getDefaultGoogleMapKey() {
        JSONObject adapterMapMCDConfig = CAdapterMapConfigUtil.getAdapterMapMCDConfig();
        String apiKey = adapterMapMCDConfig != null ? adapterMapMCDConfig.optString("defaultGoogleMapKey") : null;
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = FoundationContextHolder.getContext().getResources().getString(R.string.cdgk);
        }
        return apiKey;
    }

    static String getDefaultGoogleMapId() {
        JSONObject adapterMapMCDConfig = CAdapterMapConfigUtil.getAdapterMapMCDConfig();
        String apiId = adapterMapMCDConfig != null ? adapterMapMCDConfig.optString("defaultGoogleMapId") : null;
        if (TextUtils.isEmpty(apiId)) {
            apiId = FoundationContextHolder.getContext().getString(R.string.cdgmd);
        }
        return apiId;
    }

    static String getGoogleMapHost() {
        return "https://maps.google.com";
    }

    /**
     * The default UI stays disabled unless the config explicitly sets the flag to false.
     */
    static boolean disableDefaultUI() {
        JSONObject config = CAdapterMapConfigUtil.getAdapterMapMCDConfig();
        return config != null ? config.optBoolean("googleMapDisableDefaultUI", true) : true;
    }

    /**
     * The has() check means a key that is present but empty returns "" rather than "3.56".
     */
    static String getGoogleJsVersion() {
        JSONObject config = CAdapterMapConfigUtil.getAdapterMapMCDConfig();
        if (config != null && config.has("googleMapVersion")) {
            return config.optString("googleMapVersion");
        }
        return "3.56";
    }

    /**
     * A running screen reader turns advanced markers off whatever the config says; otherwise they
     * are on unless the config sets false.
     */
    static boolean advancedMarkerUsable() {
        if (CAdapterMapExternalApiProvider.isVoiceOverRunning()) {
            return false;
        }
        JSONObject config = CAdapterMapConfigUtil.getAdapterMapMCDConfig();
        return config != null ? config.optBoolean("advancedMarkerUsable", true) : true;
    }
}
