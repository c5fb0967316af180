/*
 * Base for typed API calls. A subclass names the server method and may override the biz code, the
 * enabled flag and onSuccess; callers fill params with putParam, set a ResultCallBack, then call
 * execute. execute stamps the start time and moves to a background thread, where makeRequest hands
 * everything to RequestSender along with a RequestCallback tied to this request. That callback
 * routes errors to onException and replies to handleResponse, which reads ResponseStatus.Ack and
 * the optional bizResponseStatus, chooses onSuccess or onBizFailure, and logs timing. Failures
 * reach the caller's callback as FAILED with a null result through the thread-aware deliver
 * methods.
 */
package request;

import android.common.lib.logcat.L;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import app.im.sdk.IMPlusClient;

abstract public class ApiRequest<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean failureFlag = false;

    /**
     * Memo for getRequestName, filled on its first call.
     */
    private String cachedName;

    /**
     * Created lazily by putParam; it stays null until a key is put or setParams is called, so
     * getParams may return null.
     */
    private Map<String, Object> params;
    private ResultCallBack<T> callBack;

    /**
     * Gets the server method name for the API called
     *
     * @return
     */
    public abstract String getMethodName();


    /**
     * Null or empty keys are ignored, and a repeated key replaces its earlier value; null values
     * are stored as given, which HashMap allows.
     */
    public void putParam(String key, Object value) {
        // When PatchProxy reports the call as supported, it has already handled the call and the
        // body below is skipped; every guarded method in this class follows the same pattern.
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 5371, new Class[]{String.class, Object.class}).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(key)) return;
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    /**
     * Gets the result callback object
     *
     * @return
     */
    public ResultCallBack<T> getCallBack() {
        return callBack;
    }

    /**
     * Request tag
     *
     * @return
     */
    public String getRequestTag() {
        return "";
    }

    /**
     * Gets the request parameters
     *
     * @return
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Default biz code. It decides whether handleResponse checks bizResponseStatus and whether
     * handleErrors looks at ErrorFields, and it is passed to RequestSender with the request.
     */
    public int getBizCode() {
        return 16037;
    }

    /**
     * Request Name
     *
     * @return
     */
    public String getRequestName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5372, new Class[0]);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Computed once per instance. An anonymous subclass has an empty simple name, so for it
        // this check passes every time and the lookup repeats, returning empty.
        if (TextUtils.isEmpty(this.cachedName)) {
            this.cachedName = getClass().getSimpleName();
        }
        return this.cachedName;
    }

    /**
     * 请求或业务失败时
     *
     * @param result
     */
    public void onBizFailure(JSONObject result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5377, new Class[]{JSONObject.class}).isSupported) {
            return;
        }
        // The default ignores the response JSON and reports FAILED with a null result on the UI
        // thread; subclasses that need error details must override it.
        deliverOnUiThread(ResultCallBack.StatusCode.FAILED, null);
    }

    /**
     * 本次请求成功时处理
     *
     * @param response
     */
    public void onSuccess(JSONObject response) {
    }

    /**
     * 本次请求失败时处理
     *
     * @param ex
     * @param startTime
     */
    public void onException(Exception ex, long startTime) {
        if (PatchProxy.proxy(new Object[]{ex, new Long(startTime)}, this, changeQuickRedirect, false, 5373, new Class[]{Exception.class, Long.TYPE}).isSupported) {
            return;
        }
        // Delivers FAILED first, then logs the time elapsed since startTime on the elapsedRealtime
        // clock, which wall-clock changes do not affect. ex must be non-null, or getMessage throws
        // after delivery.
        deliverOnUiThread(ResultCallBack.StatusCode.FAILED, null);
        LogTraceUtils.logHttpResultDetail(getMethodName(), false, SystemClock.elapsedRealtime() - startTime, null, ex.getMessage());
    }

    /**
     * Success needs Ack equal to "Success" (case-sensitive) and, for biz code 16037 only, a
     * bizResponseStatus whose resultCode equals "Success" ignoring case, when that key is present.
     * Example: Ack Success with resultCode "success" calls onSuccess; Ack Success with resultCode
     * "Fail" calls onBizFailure; Ack "Failure" calls handleErrors, then onBizFailure. A null
     * response delivers nothing.
     */
    public void handleResponse(JSONObject response, long startTime) {
        if (PatchProxy.proxy(new Object[]{response, new Long(startTime)}, this, changeQuickRedirect, false, 5374, new Class[]{JSONObject.class, Long.TYPE}).isSupported) {
            return;
        }
        try {
            if (response != null) {
                // If ResponseStatus is missing, responseStatusObject is null and the next line
                // throws into the catch, which delivers FAILED.
                JSONObject responseStatusObject = response.getJSONObject("ResponseStatus");
                String ack = responseStatusObject.getString("Ack");
                if (TextUtils.equals("Success", ack)) {
                    failureFlag = false;

                    boolean success;

                    // 是否是 bu 错误
                    if (getBizCode() == 16037) {
                        // A response without bizResponseStatus counts as a success.
                        if (response.containsKey("bizResponseStatus")) {
                            JSONObject bizStatus = response.getJSONObject("bizResponseStatus");
                            if (StringUtils.isEqualsIgnoreCase("Success", bizStatus.getString("resultCode"))) {
                                success = true;
                            } else {
                                success = false;
                            }
                        } else {
                            success = true;
                        }
                    } else {
                        success = true;
                    }

                    if (success) {
                        onSuccess(response);
                        // http 接口检测日志上报
                        LogTraceUtils.logHttpResult(getMethodName(), true, SystemClock.elapsedRealtime() - startTime, response);
                    } else {
                        onBizFailure(response);
                        // http 接口检测日志上报
                        LogTraceUtils.logHttpResult(getMethodName(), false, SystemClock.elapsedRealtime() - startTime, response);
                    }
                } else { // Failure
                    // Runs before onBizFailure, so an auth error can disconnect the client before
                    // the caller hears of the failure.
                    handleErrors(responseStatusObject);

                    onBizFailure(response);

                    // http 接口检测日志上报
                    LogTraceUtils.logHttpResult(getMethodName(), false, SystemClock.elapsedRealtime() - startTime, response);
                }
            }
        } catch (Exception e) {
            // Also catches exceptions thrown by onSuccess or onBizFailure overrides, so a throwing
            // override leads to a FAILED delivery as well; this path delivers through
            // deliverOnBackground rather than the UI thread.
            L.exception(e);
            // 结果解析异常,
            deliverOnBackground(ResultCallBack.StatusCode.FAILED, null);
        }
    }

    /**
     * Reads only the first entry of Errors and, for biz codes 11679 and 16037, the first entry of
     * its ErrorFields; an ErrorCode of "201" or "101" calls handleAuthError. A missing level
     * returns quietly, and any parse exception is swallowed, so handleResponse still goes on to
     * onBizFailure.
     */
    private void handleErrors(JSONObject responseStatus) {
        if (PatchProxy.proxy(new Object[]{responseStatus}, this, changeQuickRedirect, false, 5375, new Class[]{JSONObject.class}).isSupported) {
            return;
        }
        try {
            int bizCode = getBizCode();
            JSONArray errorsArray = responseStatus.getJSONArray("Errors");
            JSONObject errorObj = errorsArray != null ? (errorsArray.size() > 0 ? (JSONObject) errorsArray.get(0) : null) : null;
            if (errorObj == null) return;

            if (bizCode == 11679 || bizCode == 16037) {
                JSONArray errorFieldsArray = errorObj.getJSONArray("ErrorFields");
                JSONObject errorFieldsObj = errorFieldsArray != null ? (errorFieldsArray.size() > 0 ? (JSONObject) errorFieldsArray.get(0) : null) : null;
                if (errorFieldsObj == null) return;
                String errCode = errorFieldsObj.getString("ErrorCode");

                if (TextUtils.equals("201", errCode) || TextUtils.equals("101", errCode)) {
                    handleAuthError();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 上报 auth_error 并断开连接
     */
    private void handleAuthError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5376, new Class[0]).isSupported) {
            return;
        }
        // Logs an error event with the method name and type auth_error, then disconnects the
        // process-wide IMPlusClient instance.
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("method", this.getMethodName());
        eventParams.put("type", "auth_error");
        LogTraceUtils.logErrorEvent(eventParams);

        IMPlusClient.getInstance().disconnect2();
    }

    /**
     * 在后台线程发起请求
     */
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5378, new Class[0]).isSupported) {
            return;
        }

        // Taken on the calling thread before the hop, so the logged duration includes the time
        // spent waiting for the background thread.
        final long startTime = SystemClock.elapsedRealtime();
        ThreadUtils.runOnBackgroundThread(() -> makeRequest(startTime));
    }

    private void makeRequest(long startTime) {
        if (PatchProxy.proxy(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 5386, new Class[]{Long.TYPE}).isSupported) {
            return;
        }
        // Extra trace point for the startChatB2C method only; getMethodName must not return null
        // here, or equals throws.
        if (this.getMethodName().equals("startChatB2C")) {
            LogTraceUtils.logStartB2C("", "", "before startChatB2C makeRequest", "");
        }

        // The RequestCallback carries this request and startTime, so both the reply path and the
        // error path measure duration from the same start.
        RequestSender.getInstance().send(getBizCode(), getMethodName(), getRequestName(), getParams(), isEnabled(), new RequestCallback(this, startTime));
    }

    /**
     * Is the request enabled
     *
     * @return
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * 安全地调用业务的 callback
     * @param statusCode
     * @param response
     */
    public void deliverResult(ResultCallBack.StatusCode statusCode, T response) {
        if (PatchProxy.proxy(new Object[]{statusCode, response}, this, changeQuickRedirect, false, 5382, new Class[]{ResultCallBack.StatusCode.class, Object.class}).isSupported) {
            return;
        }
        // With a null callback the result is dropped; the message argument passed to onResult is
        // always null from here.
        if (getCallBack() != null) {
            getCallBack().onResult(statusCode, response, null);
        }
    }

    /**
     * 在 UI 线程中执行 result callback
     *
     * @param statusCode
     * @param response
     */
    public void deliverOnUiThread(ResultCallBack.StatusCode statusCode, T response) {
        if (PatchProxy.proxy(new Object[]{statusCode, response}, this, changeQuickRedirect, false, 5380, new Class[]{ResultCallBack.StatusCode.class, Object.class}).isSupported) {
            return;
        }
        // Runs inline when already on the main thread; otherwise it posts, so delivery is
        // asynchronous and happens after this method returns.
        if (com.ctrip.implus.lib.utils.ThreadUtils.isInMainThread()) {
            deliverResult(statusCode, response);
        } else {
            com.ctrip.implus.lib.utils.ThreadUtils.runOnUiThread(() -> postResultToUi(statusCode, response));
        }
    }

    public void deliverOnBackground(ResultCallBack.StatusCode statusCode, T response) {
        if (PatchProxy.proxy(new Object[]{statusCode, response}, this, changeQuickRedirect, false, 5381, new Class[]{ResultCallBack.StatusCode.class, Object.class}).isSupported) {
            return;
        }
        // Mirror of deliverOnUiThread: from the main thread it posts to a background thread, and
        // from any other thread it delivers on the current one.
        if (com.ctrip.implus.lib.utils.ThreadUtils.isInMainThread()) {
            com.ctrip.implus.lib.utils.ThreadUtils.runOnBackgroundThread(() -> postResultToBackground(statusCode, response));
        } else {
            deliverResult(statusCode, response);
        }
    }

    private void postResultToBackground(ResultCallBack.StatusCode statusCode, Object o) {
        if (PatchProxy.proxy(new Object[]{statusCode, o}, this, changeQuickRedirect, false, 5383, new Class[]{ResultCallBack.StatusCode.class, Object.class}).isSupported) {
            return;
        }
        // Unchecked cast back to T; this private method is only called from the lambda in
        // deliverOnBackground, which passes that method's T.
        deliverResult(statusCode, (T) o);
    }

    private void postResultToUi(ResultCallBack.StatusCode statusCode, Object o) {
        if (PatchProxy.proxy(new Object[]{statusCode, o}, this, changeQuickRedirect, false, 5384, new Class[]{ResultCallBack.StatusCode.class, Object.class}).isSupported) {
            return;
        }
        deliverResult(statusCode, (T) o);
    }

    public void setCallBack(ResultCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /**
     * Replaces the map outright, including one built by putParam; later putParam calls write into
     * the map given here.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
