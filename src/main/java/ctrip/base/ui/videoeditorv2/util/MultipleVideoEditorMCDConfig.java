/*
 * Reads the "VideoEditorConfig" mobile-config category as JSON and turns its keys into video
 * editor settings, each with its own fallback. Every public getter fetches and parses the config
 * afresh through getMobileConfigJSONObject, and nothing is cached between calls. getMaxFrameCount
 * picks a frame cap by device tier, and the boolean getters each read one flag.
 */
package ctrip.base.ui.videoeditorv2.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.DeviceUtil;

public class MultipleVideoEditorMCDConfig {

    //异常情况兜底配置
    public static int getMaxFrameCount() {

        int frameCount = 0;
        int defaultFrameCount = 60;

        try {
            JSONObject mcddata = getMobileConfigJSONObject();
            JSONObject object = null;
            if (mcddata != null) {
                object = mcddata.getJSONObject("maxFrameCountConfig");
            }

            if (DeviceUtil.getDeviceTypeLevel() == DeviceUtil.DeviceTypeLevel.LOW_END) {
                frameCount = 60;
                if (object != null && object.containsKey("low")) {
                    frameCount = object.getIntValue("low");
                }

            } else if (DeviceUtil.getDeviceTypeLevel() == DeviceUtil.DeviceTypeLevel.MIDDLE_END) {
                frameCount = 120;
                if (object != null && object.containsKey("mid")) {
                    frameCount = object.getIntValue("mid");
                }

            } else {
                frameCount = 180;
                if (object != null && object.containsKey("high")) {
                    frameCount = object.getIntValue("high");
                }
            }
        } catch (Exception e) {

        }
        if (frameCount > 0) {
            return frameCount;
        } else {
            return defaultFrameCount;
        }
    }

    /**
     * Returns null whenever fetching the category or parsing its content throws, because the
     * exception is swallowed; callers read null as "use the default".
     */
    private static JSONObject getMobileConfigJSONObject() {
        JSONObject data = null;
        try {
            data = JSON.parseObject(CtripMobileConfigManager.getMobileConfigModelByCategory("VideoEditorConfig").configContent);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Defaults to false both when the config is missing and when the key is absent.
     */
    public static boolean isCloseTXVideoEditFilterFromMCDConfig() {
        JSONObject mcddata = getMobileConfigJSONObject();
        if (mcddata != null) {
            return mcddata.getBooleanValue("closeTXVideoEditFilter");
        }
        return false;
    }

    /**
     * Unlike the filter flag, the default here is true: only an explicit false in the config
     * returns false.
     */
    public static boolean isCloseTXVideoEditIfEmptyOperationFromMCDConfig() {
        JSONObject mcddata = getMobileConfigJSONObject();
        Boolean result = null;
        if (mcddata != null) {
            result = mcddata.getBoolean("closeTXVideoEdit");
        }

        if (result == null || result.booleanValue()) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as closeTXVideoEdit: a missing config or key means true.
     */
    public static boolean isOpenSetVideoBitrate() {
        JSONObject mcddata = getMobileConfigJSONObject();
        Boolean result = null;
        if (mcddata != null) {
            result = mcddata.getBoolean("OpenSetVideoBitrate");
        }
        if (result == null || result.booleanValue()) {
            return true;
        }
        return false;
    }

    public static boolean useCalculateFrameInterval() {
        JSONObject mcddata = getMobileConfigJSONObject();
        // The containsKey check makes an absent key return true rather than getBooleanValue's
        // false.
        if (null != mcddata && mcddata.containsKey("useCalculateFrameInterval")) {
            return mcddata.getBooleanValue("useCalculateFrameInterval");
        }
        return true;
    }
}
