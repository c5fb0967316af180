/*
 * Static accessors that read app-wide state for the map adapter: cached location, color scheme,
 * locale, mobile config, network quality, privacy and accessibility flags, and the environment.
 * The methods that read CAdapterMapExternalInfoConfig.getConfig() fall back to null or false when
 * it returns null. Language and region come from splitting getLocale(), and JSON config is parsed
 * from the raw string that getMCDConfigStr returns.
 */
package ctrip.android.map.adapter.externalapi;

import android.text.TextUtils;

import ctrip.android.basebusiness.accessible.CTAccessibleManger;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.httpv2.nqe.NqeManger;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.adapter.type.CAdapterMapColorScheme;
import ctrip.android.network.NetworkConfigManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationLibConfig;

import org.json.JSONObject;

public class CAdapterMapExternalApiProvider {

    /**
     * 获取位置
     */
    public static CTCoordinate2D getCachedCoordinateForAdapterMap() {
        CTCoordinate2D adapterMapLocation = CTLocationUtil.getCachedCoordinate();
        return adapterMapLocation;
    }

    /**
     * Returns false when no config is set.
     */
    public static boolean isDarkMode() {
        return CAdapterMapExternalInfoConfig.getConfig() != null && CAdapterMapExternalInfoConfig.getConfig().getColorScheme() == CAdapterMapColorScheme.DARK;
    }

    /**
     * Returns null when the category has no config model, when its content is empty, or when
     * parsing throws. Parse errors are only printed.
     */
    public static JSONObject getMCDConfig(String category) {
        JSONObject jsonObject = null;
        String mcdConfigString = getMCDConfigStr(category);
        try {
            if (!TextUtils.isEmpty(mcdConfigString)) {
                jsonObject = new JSONObject(mcdConfigString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static String getMCDConfigStr(String category) {
        CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory(category);
        if (ctripMobileConfigModel != null) {
            return ctripMobileConfigModel.configContent;
        }
        return null;
    }

    /**
     * Maps the last quality value from NqeManger: 1 gives "Offline", 2 gives "Bad", and 3 gives
     * "Good". Any other value, or a throwable from the call, leaves "Unknown".
     */
    public static String getNetworkQuality() {
        String result = "Unknown";
        try {
            int quality = NqeManger.getInstance().getLastQuality();
            switch(quality) {
                case 2:
                    result = "Bad";
                    break;
                case 3:
                    result = "Good";
                    break;
                case 1:
                    result = "Offline";
                    break;
            }
        } catch (Throwable e) {

        }
        return result;
    }

    public static String getSettingCountryCode() {
        if (CAdapterMapExternalInfoConfig.getConfig() != null) {
            return CAdapterMapExternalInfoConfig.getConfig().getSettingCountryCode();
        }
        return null;
    }

    /**
     * Splits the locale on "-" when it contains one, otherwise on "_", and returns the first part.
     * "zh-CN" gives "zh", "en_US" gives "en", and a null locale gives "".
     */
    public static String getLanguage() {
        String locale = getLocale();
        if (locale != null) {
            String reSymbol = "_";
            if (locale.contains("-")) {
                reSymbol = "-";
            }
            try{
                String[] kv = locale.split(reSymbol);
                return kv[0];
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Uses the same separator rule as getLanguage but returns the second part. "zh-CN" gives "CN",
     * while "en" has no second element, so the index exception is caught and "" is returned.
     */
    public static String getRegion() {
        String locale = getLocale();
        if (locale != null) {
            String reSymbol = "_";
            if (locale.contains("-")) {
                reSymbol = "-";
            }
            try{
                String[] kv = locale.split(reSymbol);
                return kv[1];
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static boolean isPrivacyRestrictedMode() {
        // Returns false when no base info provider is registered.
        return (FoundationLibConfig.getBaseInfoProvider() != null && FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode());
    }

    public static boolean isVoiceOverRunning() {
        return CTAccessibleManger.INSTANCE.isVoiceOverRunning();
    }

    /**
     * 当前AB，是否为海外
     */
    public static boolean isNetworkOversea() {
        return NetworkConfigManager.getInstance().isNetworkOversea();
    }

    /**
     * 兼容 AdapterMap 地图的 isTestEnv 方法
     */
    public static boolean isTestEnv() {
        return Env.isTestEnv();
    }

    // 获取地区
    public static String getLocale() {
        if (CAdapterMapExternalInfoConfig.getConfig() != null) {
            return CAdapterMapExternalInfoConfig.getConfig().getLocale();
        }
        return null;
    }

    public static boolean isTripStyle() {
        if (CAdapterMapExternalInfoConfig.getConfig() != null) {
            return CAdapterMapExternalInfoConfig.getConfig().isTripStyle();
        }
        return false;
    }


}
