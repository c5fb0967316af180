/*
 * Holds call settings in static fields that callers write with setters and read back with getters,
 * with no validation. A few getters derive their value: getAppName falls back to the installed
 * application label, and getHttpRequest reads the request object back from HTTPManager instead of
 * from a field. Helpers also report the SIM state and read JSON strings.
 */
package ctrip.voip.callkit.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;
import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import ctrip.voip.callkit.bean.CallEnvironment;
import ctrip.voip.uikit.plugin.PluginContext;

import org.json.JSONObject;

public class CallConfig {
    /**
     * These are process-wide statics, so each setter overwrites the value for every later reader.
     */
    private static String userId;
    private static String appKey;
    private static String serverAddress;
    private static String callerNumber;
    private static String localNumber;
    /**
     * Defaults to empty rather than null, like appVersion and extraInfo.
     */
    private static String sessionId = "";
    private static String appVersion = "";
    private static String channelId;
    /**
     * Release until setEnvironment is called.
     */
    private static CallEnvironment environment = CallEnvironment.Release;
    private static String appName;
    private static String region;
    private static String extraInfo = "";

    private static String userName;
    /**
     * -1 is the default for errorCode, networkType and timeout until their setters run.
     */
    private static int errorCode = -1;
    private static int networkType = -1;
    private static boolean autoAnswer = false;
    private static boolean echoCancel = false; // 回声消除是否开启
    private static boolean recording = false;
    private static boolean cloudEnabled = false;
    /**
     * Ringtone is the only boolean flag that starts enabled.
     */
    private static boolean ringtoneEnabled = true;

    /**
     * retryCount starts at 0 and timeout at -1; the setters accept any value without range checks.
     */
    private static int retryCount = 0;
    private static int timeout = -1;
    private static boolean silent = false;
    private static boolean debugEnabled = false;
    private static String token;
    private static String password;


    public static void setUserId(String userId) {
        CallConfig.userId = userId;
    }

    public static void setCallerNumber(String callerNumber) {
        CallConfig.callerNumber = callerNumber;
    }

    public static void setAppKey(String appKey) {
        CallConfig.appKey = appKey;
    }

    public static void setSessionId(String sessionId) {
        CallConfig.sessionId = sessionId;
    }

    public static void setAppVersion(String appVersion) {
        CallConfig.appVersion = appVersion;
    }

    public static void setChannelId(String channelId) {
        CallConfig.channelId = channelId;
    }

    public static void setEnvironment(CallEnvironment environment) {
        CallConfig.environment = environment;
    }

    public static void setRetryCount(int retryCount) {
        CallConfig.retryCount = retryCount;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        CallConfig.debugEnabled = debugEnabled;
    }


    /**
     * Hands the same instance to CommonUtils and HTTPManager so both share it; getHttpRequest
     * reads it back from HTTPManager.
     */
    public static void setHttpRequest(IHttpRequest httpRequest) {
        CommonUtils.setHttpRequest(httpRequest);
        HTTPManager.setHttpRequest(httpRequest);
    }

    public static void setTimeout(int timeout) {
        CallConfig.timeout = timeout;
    }

    /**
     * Reads the label the package manager reports for the context's own package. A null context
     * gives an empty string, while a lookup failure or an empty label gives the text App.
     */
    public static String getAppLabel(Context context) {
        if (context == null) {
            return "";
        }
        String appLabel = "";
        try {
            // Flag 0 asks for no extra metadata; only the ApplicationInfo is needed to get the
            // label.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            appLabel = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a non-null context the result is never empty; only a null context yields an empty
        // string.
        if (TextUtils.isEmpty(appLabel)) appLabel = "App";
        return appLabel;
    }

    public static void setServerAddress(String serverAddress) {
        CallConfig.serverAddress = serverAddress;
    }

    public static void setAppName(String appName) {
        CallConfig.appName = appName;
    }

    public static void setRegion(String region) {
        CallConfig.region = region;
    }

    public static void setExtraInfo(String extraInfo) {
        CallConfig.extraInfo = extraInfo;
    }

    public static void setAutoAnswer(boolean autoAnswer) {
        CallConfig.autoAnswer = autoAnswer;
    }

    public static void setRecording(boolean recording) {
        CallConfig.recording = recording;
    }

    public static void setErrorCode(int errorCode) {
        CallConfig.errorCode = errorCode;
    }

    public static void setNetworkType(int networkType) {
        CallConfig.networkType = networkType;
    }

    public static void setCloudEnabled(boolean cloudEnabled) {
        CallConfig.cloudEnabled = cloudEnabled;
    }

    public static void setToken(String token) {
        CallConfig.token = token;
    }

    public static void setUserName(String userName) {
        CallConfig.userName = userName;
    }

    public static void setRingtoneEnabled(boolean ringtoneEnabled) {
        CallConfig.ringtoneEnabled = ringtoneEnabled;
    }

    public static void setLocalNumber(String localNumber) {
        CallConfig.localNumber = localNumber;
    }

    public static void setEchoCancel(boolean echoCancel) {
        CallConfig.echoCancel = echoCancel;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static CallEnvironment getEnvironment() {
        return environment;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * Returns whatever HTTPManager holds, so a request set directly on HTTPManager is also seen
     * here.
     */
    public static IHttpRequest getHttpRequest() {
        return HTTPManager.getHttpRequest();
    }

    public static int getTimeout() {
        return timeout;
    }

    public static String getServerAddress() {
        return serverAddress;
    }

    /**
     * The fallback label is not stored, so while appName is unset or empty it is looked up again
     * from PluginContext.context on each call.
     */
    public static String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            return getAppLabel(PluginContext.context);
        }
        return appName;
    }


    public static String getRegion() {
        return region;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static boolean isAutoAnswer() {
        return autoAnswer;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static String getUserName() {
        return userName;
    }

    public static boolean isSilent() {
        return silent;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }


    /**
     * Reports true for SIM_STATE_ABSENT and false for any other state. A null context gives false,
     * while any exception, including a null TelephonyManager, gives true.
     */
    public static boolean isSimAbsent(Context context) {
        if (context == null) {
            return false;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isCloudEnabled() {
        return cloudEnabled;
    }

    public static boolean isRingtoneEnabled() {
        return ringtoneEnabled;
    }

    public static boolean isRecording() {
        return recording;
    }

    public static boolean isEchoCancel() {
        return echoCancel;
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so both return an empty
     * string; other values come back as text through optString, for example 5 becomes "5".
     */
    public static String getJsonString(JSONObject json, String key) {
        if (json == null || TextUtils.isEmpty(key) || json.isNull(key)) {
            return "";
        }

        return json.optString(key, "");
    }

    public static void setPassword(String password) {
        CallConfig.password = password;
    }
}
