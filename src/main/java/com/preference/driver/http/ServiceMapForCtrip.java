/*
 * Lists service endpoints as ServiceKey values, each pairing an API path with a result class; both
 * are fixed when the constant is created and are read through getAPIName and getResultClazz.
 * getProgressMessage first lets an installed Robust patch answer, then returns a loading hint
 * string. That hint is the same resource text for every key, with a built-in fallback string if
 * the lookup throws.
 */
package com.preference.driver.http;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.response.ctrip.AdDataResult;
import com.preference.driver.data.response.ctrip.AudioCheckInfo;
import com.preference.driver.data.response.ctrip.CLoginResult;
import com.preference.driver.data.response.ctrip.CheckFaceInfo;
import com.preference.driver.data.response.ctrip.CtripUpdateLocationResult;
import com.preference.driver.data.response.ctrip.RecordConfigResult;
import com.preference.driver.data.response.ctrip.SecuritySettingInfo;
import com.preference.driver.data.response.ctrip.UploadFileResult;
import com.preference.driver.data.response.ctrip.ValidateInfo;

import app.res.ResourceIds;

/**
 * The constructor's bounded parameter type makes every constant's result class extend
 * BaseResultForCtrip, checked at compile time.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
/**
 * 携程接口
 */
public enum ServiceMapForCtrip implements ServiceKey {
    /**
     * 携程登录
     */
    CTRIPLOGIN("/login", CLoginResult.class),
    TEST("/test", BaseResultForCtrip.class),
    REGISTTOKEN("/tokenregister", BaseResultForCtrip.class),
    // 上报Location(携程)
    UPDATE_LOCATION_NORMAL("/updateLocation", CtripUpdateLocationResult.class),
    // 携程退出登录
    LOGINOUT("/logout", BaseResultForCtrip.class),
    //携程录音配置
    GETVOICE_RECORD_UPLOAD_CONFIG("/getVoiceRecordUploadConfig", RecordConfigResult.class),
    //上传录音状态
    UPLOAD_VICOCE_RECORD("/uploadVoiceRecord", BaseResultForCtrip.class),
    //上传录音文件
    UPLOAD_VOICE("/", UploadFileResult.class),
    // 查询原生配置
    QUERY_NATIVE_CONFIG("/queryNativeConfig", AdDataResult.class),
    //上传携程push确认的接口
    PUSH_ARRIVE_ACK("/pushArriveAck", BaseResultForCtrip.class),

    //推送到达及未读确认
    PUSH_ARRIVED_AND_UNREAD_ACK("/pushArrivedAndUnreadAck", BaseResultForCtrip.class),
    //携程随机人脸识别和车辆上传接口
    RandomCheckFaceAndVehicle("/randomCheckFaceAndVehicle", CheckFaceInfo.class),
    //查询人脸验证配置
    QueryFaceVerificationConfig("/queryFaceVerificationConfig", ValidateInfo.class),
    //异常通话录音接口
    SECURITY_AUDIO_CHECK("/securityAudioCheck", AudioCheckInfo.class),
    //查询安全设置
    QuerySecuritySettings("/querySecuritySettings", SecuritySettingInfo.class);
    // Robust hook passed to the proxy call in getProgressMessage.
    public static ChangeQuickRedirect changeQuickRedirect;

    // The endpoint path, for example "/login" for CTRIPLOGIN; UPLOAD_VOICE uses just "/".
    private final String mAPIName;
    private final Class<? extends BaseResultForCtrip> mResultClazz;

    ServiceMapForCtrip(String txtAPIName, Class<? extends BaseResultForCtrip> clazz) {
        mAPIName = txtAPIName;
        mResultClazz = clazz;
    }

    /**
     * @see ServiceKey#getAPIName()
     */
    @Override
    public String getAPIName() {
        return mAPIName;
    }

    public Class<? extends BaseResultForCtrip> getResultClazz() {
        return mResultClazz;
    }

    // mapKey must be a non-null constant of this enum, because the switch casts it and switches on
    // it; the receiver constant itself is not consulted.
    public String getProgressMessage(Context context, ServiceKey mapKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, mapKey}, this, changeQuickRedirect, false, 6751,
                new Class[]{Context.class, ServiceKey.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String extraServiceMessage = "";
        // The only branch is default, so every key gets the same hint; a message specific to one
        // key would need its own case here.
        switch ((ServiceMapForCtrip) mapKey) {
            default:
                // If the resource lookup fails, for example because context is null, the exception
                // is printed and the fixed Chinese hint is returned instead.
                try {
                    extraServiceMessage = context.getString(ResourceIds.waiting_loading_hint);
                } catch (Exception e) {
                    e.printStackTrace();
                    extraServiceMessage = "努力加载中……";
                }
                break;
        }
        return extraServiceMessage;
    }
}
