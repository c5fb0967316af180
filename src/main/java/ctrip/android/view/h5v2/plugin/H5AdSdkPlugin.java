/*
 * Exposes JavaScript-callable methods that let a hybrid web page drive an ad module reached
 * through the Bus router by string keys such as "adsdk/downloadApk". Most methods parse the
 * incoming JSON into an H5URLCommand, read arguments from its argument dictionary, call the
 * matching Bus service synchronously or through an async listener, and answer the page with
 * callBackToH5 using the command's callback tag. Most Bus calls and most replies are posted to the
 * inherited mHandler rather than run on the JavaScript bridge thread that invokes these methods.
 * The Activity handed to Bus comes from the hosting fragment when one is attached, otherwise from
 * the foundation's current activity. Several methods are fire-and-forget and never call back.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5AdSdkPlugin extends H5Plugin
{
    public String TAG = "HybridAD_a";

    /**
     * Starts an APK download through "adsdk/downloadApk" and reports progress through the same
     * callback tag each time the listener fires. Result code "1" becomes code 1 "downStart", "2"
     * becomes 2 "downEnd", "3" becomes 3 "installComplete", and any other code becomes -1 "error".
     */
    @JavascriptInterface
    public void adDownLoad(final String jsonStr)
    {
        // Input that fails StringUtil.isNotEmpty gets no callback, so the page is not answered.
        if (StringUtil.isNotEmpty(jsonStr))
        {
            try
            {
                final H5URLCommand command = new H5URLCommand(jsonStr);
                final JSONObject jsonObject = command.getArgumentsDict();

                // optString returns "" when "downloadUrl" is absent, so every status still carries
                // the key.
                final String downloadUrl = jsonObject.optString("downloadUrl");
                // One status object is shared by every firing of the listener, and each firing
                // overwrites its code and message.
                final JSONObject statusJson = new JSONObject();
                statusJson.put("downloadUrl", downloadUrl);
                // Uses the fragment's activity when a fragment is attached, otherwise the current
                // activity.
                Activity activity = h5Fragment == null ? FoundationContextHolder.getCurrentActivity() : h5Fragment.getActivity();
                // The full argument dictionary and the string "H5" are passed to the service after
                // the listener.
                Bus.asyncCallData(activity, "adsdk/downloadApk", new BusObject.AsyncCallResultListener() {
                    @Override
                    public void asyncCallResult(String resultCode, Object... result) {
                        try {
                            // Example: result code "2" leaves statusJson as {"downloadUrl":...,
                            // "code":2, "message":"downEnd"}.
                            if (resultCode.equalsIgnoreCase("1")) {
                                statusJson.put("code", 1);
                                statusJson.put("message", "downStart");
                            }
                            else if (resultCode.equalsIgnoreCase("2")) {
                                statusJson.put("code", 2);
                                statusJson.put("message", "downEnd");
                            }
                            else if (resultCode.equalsIgnoreCase("3")) {
                                statusJson.put("code", 3);
                                statusJson.put("message", "installComplete");
                            }
                            else
                            {
                                statusJson.put("code", -1);
                                statusJson.put("message", "error");
                            }

                            // Copies statusJson through its string form. The posted Runnable then
                            // sends the state of this firing even if a later firing rewrites
                            // statusJson before the Runnable runs.
                            final JSONObject snapshot = new JSONObject(statusJson.toString());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBackToH5(command.getCallbackTagName(), snapshot);
                                }
                            });

                        }catch (Exception ex)
                        {

                        }
                    }
                }, jsonObject, "H5");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs "adsdk/encryptData" on mHandler with the page's "data" argument, or "" when it is
     * missing. The string form of the service result is the callback payload.
     */
    @JavascriptInterface
    public void adEncryptData(final String jsonStr)
    {
        if (StringUtil.isNotEmpty(jsonStr))
        {
            final H5URLCommand command = new H5URLCommand(jsonStr);
            final JSONObject jsonObject = command.getArgumentsDict();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String strData = jsonObject.optString("data","");
                    Object[] args = new Object[1];
                    args[0] = strData;
                    // Wrapping strData in an Object[] makes that array the varargs array, so the
                    // service receives strData as its single argument.
                    Object ext = Bus.callData(mContext,"adsdk/encryptData",args);
                    String res = ext.toString();

                    callBackToH5(command.getCallbackTagName(),res);
                }
            });
        }
    }

    /**
     * Calls "adsdk/adJumpScheme" synchronously on the calling thread and posts only the reply. A
     * true result is reported as success 0 and anything else as -1.
     */
    @JavascriptInterface
    public void adJumpScheme(final String jsonStr)
    {
        if (StringUtil.isNotEmpty(jsonStr))
        {
            final H5URLCommand command = new H5URLCommand(jsonStr);

            // Stays false when "scheme" is empty or any exception is thrown, including a
            // non-Boolean or null result failing the cast or unboxing. The page then gets success
            // -1.
            boolean bResult = false;
            try
            {
                final JSONObject jsonObject = command.getArgumentsDict();
                String scheme = jsonObject.optString("scheme");
                if (StringUtil.isNotEmpty(scheme))
                {
                    bResult = (Boolean) Bus.callData(mContext, "adsdk/adJumpScheme", scheme);
                }
            }catch (Exception e) { }

            // Copied into a final local so the anonymous Runnable can capture it.
            final boolean finalIsSuccess = bResult;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", finalIsSuccess ? 0 : -1);
                        callBackToH5(command.getCallbackTagName(), jsonObject);
                    } catch (JSONException e) {

                    }
                }
            });
        }
    }

    /**
     * Reports the "monitorLinks" URLs with "buType" and "event" to "adsdk/adMonitor" on mHandler
     * and never answers the page.
     */
    @JavascriptInterface
    public void adMonitor(final String jsonStr)
    {
        if (StringUtil.isNotEmpty(jsonStr))
        {
            final H5URLCommand command = new H5URLCommand(jsonStr);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final JSONObject jsonObject = command.getArgumentsDict();
                        JSONArray jsonArray = jsonObject.optJSONArray("monitorLinks");
                        String[] strings = getStringUrl(jsonArray);
                        String bussType = jsonObject.optString("buType");
                        String event = jsonObject.optString("event");
                        // getStringUrl returns null for a missing or empty array, so nothing is
                        // reported in that case.
                        if (strings != null) {
                            Bus.callData(mContext, "adsdk/adMonitor", strings, bussType, event);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Passes the whole argument dictionary to "adsdk/adTaskDownUtil". Each listener firing sends
     * the requested url, the raw code string and, when present, the first result's string form as
     * "message".
     */
    @JavascriptInterface
    public void adTaskNativeDownload(final String jsonStr)
    {
        if (StringUtil.isNotEmpty(jsonStr))
        {
            try
            {
                final H5URLCommand command = new H5URLCommand(jsonStr);
                final JSONObject jsonObject = command.getArgumentsDict();

                final String url = jsonObject.optString("url");
                Activity activity = h5Fragment == null ? FoundationContextHolder.getCurrentActivity() : h5Fragment.getActivity();
                Bus.asyncCallData(activity, "adsdk/adTaskDownUtil", new BusObject.AsyncCallResultListener() {
                    @Override
                    public void asyncCallResult(String code, Object... result) {

                        // A new object is built on each firing, so unlike adDownLoad no copy is
                        // needed before posting.
                        JSONObject resultJson = new JSONObject();
                        try {
                            resultJson.put("url", url);
                            resultJson.put("code", code);
                            // Result varargs may be empty; only the first element is used, and
                            // "message" is left out when there is none.
                            if (result != null && result.length > 0) {
                                resultJson.put("message", result[0].toString());
                            }

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBackToH5(command.getCallbackTagName(), resultJson);
                                }
                            });

                        }catch (Exception ex)
                        {

                        }

                    }
                }, jsonObject);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reports status "0" only when "adsdk/appNotificationsEnabled" returns Boolean true. null,
     * false or any non-Boolean value gives "1".
     */
    @JavascriptInterface
    public void appNotificationsEnabled(final String jsonStr) {
        if (StringUtil.isNotEmpty(jsonStr)) {
            final H5URLCommand command = new H5URLCommand(jsonStr);
            mHandler.post(() -> {
                try {
                    Activity activity = getSafeActivity();
                    Object o = Bus.callData(activity, "adsdk/appNotificationsEnabled");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", (o instanceof Boolean && (Boolean) o) ? "0" : "1");
                    callBackToH5(command.getCallbackTagName(), jsonObject);
                } catch (Exception e) {

                }
            });
        }
    }

    /**
     * On mHandler, passes the argument dictionary as the only argument to
     * "adsdk/checkSupportComment". The listener replies with the code and, as "reason", the first
     * result's string or "" when there is none.
     */
    @JavascriptInterface
    public void checkSupportComment(final String jsonStr) {
        if (StringUtil.isNotEmpty(jsonStr)) {
            final H5URLCommand command = new H5URLCommand(jsonStr);
            mHandler.post(() -> {
                try {
                    Object[] arr = new Object[1];
                    arr[0] = command.getArgumentsDict();
                    Activity activity = getSafeActivity();
                    Bus.asyncCallData(activity, "adsdk/checkSupportComment", (code, result) -> {
                        try {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("code", code);
                            resultJson.put("reason", result != null && result.length > 0 ? result[0].toString() : "");
                            // Sent straight from the listener without posting, so it runs on
                            // whatever thread the service calls back on.
                            callBackToH5(command.getCallbackTagName(), resultJson);
                        } catch (Exception e) {

                        }
                    }, arr);
                } catch (Exception e) {

                }
            });
        }
    }

    /**
     * Parses the string form of "adsdk/deviceInfo" as JSON and sends it under "device". A null
     * result sends an empty string instead, and a string that is not valid JSON throws inside the
     * try, so no callback is sent.
     */
    @JavascriptInterface
    public void getAdDeviceInfo(final String jsonStr)
    {
        if (StringUtil.isNotEmpty(jsonStr))
        {
            final H5URLCommand command = new H5URLCommand(jsonStr);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Object deviceInfo = Bus.callData(mContext,"adsdk/deviceInfo");
                    if(deviceInfo != null){
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("device",new JSONObject(deviceInfo.toString()));
                            callBackToH5(command.getCallbackTagName(), jsonObject);

                        }catch (Exception e){

                        }
                    }else{

                        callBackToH5(command.getCallbackTagName(), "");
                    }
                }
            });
        }
    }


    /**
     * Looks up the path of a preloaded resource named by "resname". Replies use code "-1" with an
     * empty path when the name is missing, "0" with the path when one is found, and "-2" without
     * any "path" key when the service returns null or an empty string.
     */
    @JavascriptInterface
    public void getPreLoadResPath(final String jsonStr)
    {
        LogUtil.e("adsdk getPreLoadResPath");
        // Runs before the input check, so the switch is queried even for empty input. When the
        // switch is off, the method returns without a callback.
        if(!isAvilable()){
            return;
        }

        LogUtil.e("adsdk param " + jsonStr);
        if(TextUtils.isEmpty(jsonStr)){
            LogUtil.e("adsdk param is null");
            return;
        }

        final H5URLCommand command = new H5URLCommand(jsonStr);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObject = command.getArgumentsDict();
                String zipName = jsonObject.optString("resname");

                JSONObject resultJson = new JSONObject();
                try {
                    if (TextUtils.isEmpty(zipName)) {
                        LogUtil.e("zipName is null");
                        resultJson.put("msg", "zipName is null");
                        resultJson.put("code", "-1");
                        resultJson.put("path","");

                    } else {

                        // A non-null result is cast to String.
                        Object pre = Bus.callData(mContext, "adsdk/getPreloadPath", zipName);
                        if (pre != null) {
                            String resPath = (String) pre;
                            if (!TextUtils.isEmpty(resPath)) {

                                LogUtil.e("resPath : " + resPath);
                                resultJson.put("msg", "resPath is exist");
                                resultJson.put("code", "0");
                                resultJson.put("path",resPath);
                            } else {
                                LogUtil.e("resPath is not exist");
                                resultJson.put("msg", "resPath is not exist");
                                resultJson.put("code", "-2");
                            }
                        } else {
                            LogUtil.e("resPath is not exist");
                            resultJson.put("msg", "resPath is not exist");
                            resultJson.put("code", "-2");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LogUtil.e("adsdk obj : " + resultJson.toString());
                callBackToH5(command.getCallbackTagName(),resultJson);
            }
        });

    }


    /**
     * On mHandler, calls "adsdk/openNativeAd" with the argument dictionary. The reply writes
     * "success" (1 for code "0", else 0) and "extra" into that same dictionary, so the page
     * receives its own arguments back along with the outcome.
     */
    @JavascriptInterface
    public void openNativeAd(final String jsonStr)
    {
        if (StringUtil.isNotEmpty(jsonStr))
        {
            final H5URLCommand command = new H5URLCommand(jsonStr);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        final JSONObject jsonObject = command.getArgumentsDict();
                        Activity activity = h5Fragment == null ? FoundationContextHolder.getCurrentActivity() : h5Fragment.getActivity();
                        Bus.asyncCallData(activity, "adsdk/openNativeAd", new BusObject.AsyncCallResultListener() {
                            @Override
                            public void asyncCallResult(String code, Object... result) {
                                try
                                {
                                    JSONObject extra = new JSONObject();
                                    if (result != null && result.length > 0) {
                                        // The first result must be a JSONObject. Another type
                                        // throws inside the try, and no callback is sent. With no
                                        // result, "extra" is an empty object.
                                        extra = (JSONObject) result[0];
                                    }
                                    if (code.equalsIgnoreCase("0")) {
                                        jsonObject.put("success", 1);
                                    } else {
                                        jsonObject.put("success", 0);
                                    }
                                    jsonObject.put("extra", extra);
                                    callBackToH5(command.getCallbackTagName(), jsonObject);

                                }catch (Exception ex)
                                {

                                }

                            }
                        }, jsonObject);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Only the non-empty check looks at jsonStr. The settings page is opened on mHandler and no
     * callback is sent.
     */
    @JavascriptInterface
    public void openNotificationSettingPage(final String jsonStr) {
        if (StringUtil.isNotEmpty(jsonStr)) {
            mHandler.post(() -> {
                try {
                    Activity activity = getSafeActivity();
                    Bus.callData(activity, "adsdk/openNotificationSettingPage");
                } catch (Exception e) {

                }
            });
        }
    }


    /**
     * Sends the "url" argument, or "" when it is missing, to "adsdk/getTaskFloat" and does not
     * reply.
     */
    @JavascriptInterface
    public void showAdRedPacket(final String jsonStr)
    {
        if (StringUtil.isNotEmpty(jsonStr))
        {
            // A null h5Activity stops the call. The Activity actually passed to Bus comes from
            // getSafeActivity, not from h5Activity.
            if (h5Activity==null){
                return;
            }

            final H5URLCommand command = new H5URLCommand(jsonStr);
            final JSONObject jsonObject = command.getArgumentsDict();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getSafeActivity();
                    Bus.callData(activity, "adsdk/getTaskFloat",jsonObject.optString("url",""));
                }
            });
        }

    }

    /**
     * Passes only "biztype", defaulting to "", as the single argument to
     * "adsdk/showCommentComponent". No callback is sent.
     */
    @JavascriptInterface
    public void showCommentComponent(final String jsonStr) {
        if (StringUtil.isNotEmpty(jsonStr)) {
            final H5URLCommand command = new H5URLCommand(jsonStr);
            final JSONObject jsonObject = command.getArgumentsDict();
            mHandler.post(() -> {
                try {
                    Object[] arr = new Object[1];
                    arr[0] = jsonObject.optString("biztype", "");
                    Activity activity = getSafeActivity();
                    Bus.callData(activity, "adsdk/showCommentComponent", arr);
                } catch (Exception e) {

                }
            });
        }
    }

    /**
     * Makes the same fragment-first, current-activity-fallback choice written inline in other
     * methods. Android's Fragment.getActivity returns null when the fragment is not attached, so
     * callers may receive null.
     */
    private Activity getSafeActivity() {
        Activity activity;
        if (h5Fragment == null) {
            activity = FoundationContextHolder.getCurrentActivity();
        } else {
            activity = h5Fragment.getActivity();
        }
        return activity;
    }

    /**
     * 获取string类型的Url
     */
    private String[] getStringUrl(JSONArray urlArray)
    {
        // Returns null rather than an empty array for a missing or empty list. Each element
        // becomes its string form through optString, with "" as the fallback.
        if (urlArray!= null && urlArray.length()>0)
        {
            String[] urls = new String[urlArray.length()];
            for (int i = 0; i < urlArray.length(); i++)
            {
                urls[i] = urlArray.optString(i,"");
            }

            return urls;
        }
        return null;
    }
    /**
     * Reads the ad switch from "home/adsdkSwitch" and unboxes the result to a primitive boolean.
     */
    private boolean isAvilable(){
        return (boolean)Bus.callData(mContext,"home/adsdkSwitch");
    }
}
