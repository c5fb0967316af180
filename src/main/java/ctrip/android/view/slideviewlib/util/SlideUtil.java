/*
 * Holds the single captcha session of the process in static fields. startSession resets the
 * session, and getRequestModel lazily builds one request body from the session's app id, business
 * type and the device source of CheckLoginConfig. The dialogs write token, captcha_type,
 * verify_msg and sign into that same object before each call. The outcome methods log a trace and
 * then forward to the listener given at startSession, while the oper and time methods only log.
 * Each trace logged here carries appid, business_site and rid through setupCommonPrarms.
 */
package ctrip.android.view.slideviewlib.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ctrip.android.view.slideviewlib.CheckLogin;
import ctrip.android.view.slideviewlib.CheckLoginConfig;
import ctrip.android.view.slideviewlib.manager.CheckLoginManager;
import ctrip.android.view.slideviewlib.model.VerifySliderResultModel;
import ctrip.android.view.slideviewlib.widget.SlideVerifyDialog;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.UBTLogUtil;

/**
 * State and helpers of the running captcha session: the shared request model, the result
 * listener, timing and the traces every step logs.
 */
public class SlideUtil {
    private static String sAppId;
    private static String sBizType;
    private static CheckLogin.OnCheckResultListener sListener;
    private static CheckLoginManager.CheckLoginRequestModel sRequestModel;
    private static long sTraceStartTime;

    /**
     * Clearing the request model makes the next getRequestModel build a fresh rid and fresh
     * dimensions. A second session replaces the listener of the first one.
     */
    public static synchronized void startSession(String appId, String bizType, CheckLogin.OnCheckResultListener listener) {
        sAppId = appId;
        sBizType = bizType;
        sListener = listener;
        sRequestModel = null;
    }

    /** The request model every call of the session fills and sends; built on first use. */
    public static synchronized CheckLoginManager.CheckLoginRequestModel getRequestModel() {
        // The model is built once per session, so every call of the session shares one rid. The
        // device values are read only at this moment.
        if (sRequestModel == null) {
            CheckLoginManager.CheckLoginRequestModel model = new CheckLoginManager.CheckLoginRequestModel();
            model.appid = sAppId;
            model.business_site = sBizType;
            model.rid = UUID.randomUUID().toString();
            // The device map is turned into JSON and then passed through encrypt (Base64 of
            // UTF-8).
            model.dimensions = encrypt(JsonUtils.toJson(deviceInfo()));
            model.extend_param = "";
            sRequestModel = model;
        }
        return sRequestModel;
    }

    private static Map<String, String> deviceInfo() {
        Map<String, String> info = new HashMap<>();
        CheckLoginConfig.IDeviceInfoConfigSource source = CheckLoginConfig.getInstance().getDeviceInfoConfigSource();
        // Without a device source, the map stays empty and no device values are sent.
        if (source == null) {
            return info;
        }
        // A getter that returns null still puts its key into the map, with a null value.
        info.put("app_ver", source.getAppVer());
        info.put("carrier", source.getCarrier());
        info.put("client", source.getClient());
        info.put("client_appid", source.getClientAppid());
        info.put("device_name", source.getDeviceName());
        info.put("android_id", source.getEnvAndroidID());
        info.put("env_device_name", source.getEnvDeviceName());
        info.put("serial_num", source.getEnvSerialNum());
        info.put("gps_latitude", source.getGpsLatitude());
        info.put("gps_longitude", source.getGpsLongitude());
        info.put("idfa", source.getIdfa());
        info.put("mac", source.getMac());
        info.put("os_name", source.getOsName());
        info.put("os_ver", source.getOsVer());
        info.put("uid", source.getUid());
        return info;
    }

    /** The session's app id, business type and rid, plus the given values. */
    public static Map<String, Object> setupCommonPrarms(Map<String, Object> params) {
        // Builds a new map, so the caller's map is not changed. Caller values are put last, so
        // they override the common keys.
        Map<String, Object> map = new HashMap<>();
        map.put("appid", sAppId);
        map.put("business_site", sBizType);
        // rid is null until getRequestModel has run in this session.
        map.put("rid", sRequestModel == null ? null : sRequestModel.rid);
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    /** Encodes text for the captcha server (Base64 of UTF-8). */
    public static String encrypt(String text) {
        // Null passes through as null.
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line, so it fits as a single JSON string and as an input
        // to the sign.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes text from the captcha server; null when it cannot be read. */
    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            // DEFAULT decoding accepts line breaks in the input. Malformed Base64 throws, and that
            // case returns null.
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 (hex) over the fields in the given order; null fields count as "". */
    public static String getMd5Sign(String... fields) {
        // The fields are joined with no separator, so the order of the arguments changes the sign.
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            sb.append(field == null ? "" : field);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits; masking with 0xff turns a negative
                // byte such as -1 into 255, written "ff". The 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Returns "" if the MD5 algorithm is not available.
            return "";
        }
    }

    /**
     * The trace is logged before the listener is told.
     */
    public static void onSuccess(String token, String rid) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        UBTLogUtil.logTrace("o_security_verify_success", setupCommonPrarms(params));
        // The listener is read once into a local, so the null check and the call see the same
        // listener.
        CheckLogin.OnCheckResultListener listener = sListener;
        if (listener != null) {
            listener.onSuccess(token, rid);
        }
    }

    public static void onFail(int code, String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("message", message);
        UBTLogUtil.logTrace("o_security_verify_fail", setupCommonPrarms(params));
        CheckLogin.OnCheckResultListener listener = sListener;
        if (listener != null) {
            listener.onFail(code, message);
        }
    }

    public static void onCancel() {
        UBTLogUtil.logTrace("o_security_verify_cancel", setupCommonPrarms(null));
        CheckLogin.OnCheckResultListener listener = sListener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** Opens the slider challenge of the model over the activity. */
    public static void showSliderDialog(Activity activity, VerifySliderResultModel model) {
        // With no activity, or one that is finishing, the session fails with code 4001 and the
        // network-failure text, and no dialog is shown.
        if (activity == null || activity.isFinishing()) {
            onFail(4001, CheckLogin.STRING_NETWORK_FAIL);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("verify_slider_result", model);
        // The model travels as a Serializable argument, which the dialog reads back in onCreate.
        SlideVerifyDialog.getNewInstance(bundle).show(activity.getFragmentManager(), "SlideVerifyDialog");
    }

    public static void onTraceStartTime() {
        sTraceStartTime = System.currentTimeMillis();
    }

    public static void onTraceEndTime() {
        Map<String, Object> params = new HashMap<>();
        // The duration is the milliseconds since the last onTraceStartTime, or 0 if none was
        // recorded. CheckLogin and the dialogs restart the clock for each new picture.
        params.put("duration", sTraceStartTime == 0 ? 0 : System.currentTimeMillis() - sTraceStartTime);
        UBTLogUtil.logTrace("o_security_verify_time", setupCommonPrarms(params));
    }

    /**
     * Logs only; the listener is not told.
     */
    public static void onOperSuccess(String captchaType) {
        Map<String, Object> params = new HashMap<>();
        params.put("captcha_type", captchaType);
        UBTLogUtil.logTrace("o_security_verify_oper_success", setupCommonPrarms(params));
    }

    public static void onOperFail(String captchaType) {
        Map<String, Object> params = new HashMap<>();
        params.put("captcha_type", captchaType);
        UBTLogUtil.logTrace("o_security_verify_oper_fail", setupCommonPrarms(params));
    }
}
