/*
 * Runtime switches sent with a response: close flags for each module, close messages, logging
 * toggles and an ad switch. The ad switch is not kept in this object: isAdClose and setAdClose go
 * through the static AdUtils.showAd, and the setter also saves the result to preferences.
 */
package com.vallalia.model.response;

import com.vallalia.ad.AdUtils;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.JsonParseable;

/**
 * global
 */
public class Global implements JsonParseable {

    private static final long serialVersionUID = 1L;

    /**
     * Flag values: most switch fields default to 1, which equals APP_ENABLED, while
     * switchLocalLifeCloseFlag defaults to 2, which equals APP_TOUCH.
     */
    public static final int APP_ENABLED = 1;
    public static final int APP_TOUCH = 2;
    public static final int APP_DISABLED = 3;
    public static final int APP_EXTEND = 4;

    public String closeMsg; // 模块关闭的弹出
   
    public boolean errorLog = true; 
    public int switchFlightCloseFlag = 1; // 飞机开关 
    public int switchHotelCloseFlag = 1; // 酒店
    public int switchTrainCloseFlag = 1;
    public int switchLastMinCloseFlag = 1; // 旅游
    public int switchTgClose = 1; // 团购
    public int switchCarCloseFlag = 1; // 接送机
    public int switchTicketAppFlag = 1;
    public int switchDoubleCarCloseFlag = 1;
    public int switchLocalLifeCloseFlag = 2;
    public int switchVoiceServiceCloseFlag = 1;
    public int switchDjb2cCloseFlag = 1; // 机酒
    public int switchLvTuCloseFlag = 1; // 新驴途
    public int switchDjVisaCloseFlag = 1; // 签证
    public int switchDDRCloseFlag = 1; // dispatchDelayRefund
    public int switchChechInCloseFlag = 1; // 值机
    public int switchApartCloseFlag = 1; // 公寓
    public int switchTravelCloseFlag = 1;
    public String carCloseMsg; // 接送机机关闭的弹出
    public boolean behaviors = true; // 用户行为收集
    
    public int monitorLog = 0; // 0是默认值

    public int switchSemanticServiceFlag = 1;

    /**
     * Returns the shared static AdUtils.showAd, so every Global instance reports the same value.
     */
    public boolean isAdClose() {
        return AdUtils.showAd;
    }

    public void setAdClose(boolean isClose) {
        // The stored value is true only when isClose is true and CLOSE_AD is false; for example,
        // isClose true with CLOSE_AD true stores false, and that value is what goes to preferences
        // under "is_showad".
        AdUtils.showAd = isClose && !QunarAppConstants.CLOSE_AD;
        DataUtils.putPreferences("is_showad", AdUtils.showAd);
    }
}
