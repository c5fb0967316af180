/*
 * Implements ServiceBridge by adapting the call kit's session, HTTP and message-check APIs to this
 * interface's callbacks. Each fetch method wraps the caller's JsonCallback in an HTTP or timed-API
 * callback that relays the failure code and message, or the JSON result, unchanged. Starting a
 * session waits on a success callback, status queries chain two asynchronous checks, and page-view
 * and trace calls go straight to TraceUtil.
 */
package voip;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;

import ctrip.voip.callkit.plugin.CallbackUtils;
import ctrip.voip.callkit.plugin.NotificationUtils;
import ctrip.voip.callkit.plugin.PluginCallbacks;
import ctrip.voip.callkit.util.TraceUtil;

import app.tracking.ServiceBridge;
import voip.sdk.message.MessageChecker;
import voipapi.HttpApi;
import voipapi.TimedApi;
import voip.sdk.core.AppSession;

import java.util.Map;

import org.json.JSONObject;

public class VoipNetworkBridge implements ServiceBridge {

    @Override
    public void hideView(View view) {
        // Only asks NotificationUtils for pending call info and drops the result; the view
        // argument is not touched.
        NotificationUtils.getPendingCallInfo();
    }

    @Override
    public void startSession(final Activity activity, final Map<String, String> params, final MessageCallback callback) {
        // The call is started only from onSuccess, and its descriptor string is passed to the
        // caller's MessageCallback.
        CallbackUtils.invokeSuccess(new PluginCallbacks.SuccessCallback() {
            @Override
            public void onSuccess() {
                AppSession.getInstance().startCall(activity, params, new AppSession.CallCallback() {
                    @Override
                    public void onCallResult(String descriptor) {
                        callback.onMessage(descriptor);
                    }
                });
            }
        });
    }

    @Override
    public void fetchData(String endpoint, String params, final JsonCallback callback) {
        HttpApi.fetch(endpoint, params, new HTTPManager.Callback() {
            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    public void fetchDataWithType(String endpoint, String params, int type, final JsonCallback callback) {
        HttpApi.fetchWithType(endpoint, params, type, new HTTPManager.Callback() {
            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    public void fetchDataByTime(long timeout, final String key, final String name, final JsonCallback callback) {
        TimedApi.fetchByTime(timeout, key, name, new TimedApi.Callback() {
            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
                // The record is removed only after a successful fetch and after the caller's
                // callback returns; a failure leaves it in place. key and name are passed as
                // removeRecord's eventName and key.
                removeRecord(key, name);
            }
        });
    }

    @Override
    public void endPageView() {
        TraceUtil.endPageView();
    }

    @Override
    public View createView(Context context, String type) {
        // Same pending-call lookup as hideView; no view is created, so callers get null.
        NotificationUtils.getPendingCallInfo();
        return null;
    }

    @Override
    public void queryStatus(final Map<String, String> params, final StatusCallback callback) {
        final MessageChecker checker = AppSession.getInstance().getMessageChecker();
        if(checker != null){
            // Validity is checked first, and the end check starts only inside its callback, so the
            // caller hears once, with both results together.
            checker.checkValid(params, new MessageChecker.CheckCallback() {
                @Override
                public void onResult(final boolean valid) {
                    checker.checkEnded(params, new MessageChecker.CheckCallback() {
                        @Override
                        public void onResult(boolean ended) {
                            callback.onStatus(valid, ended);
                        }
                    });
                }
            });
        }else {
            // Without a message checker, the status is reported as valid and not ended.
            callback.onStatus(true, false);
        }
    }

    public void removeRecord(String eventName, String key) {
        HttpApi.removeRecord(eventName, key);
    }

    @Override
    public void logTrace(String traceType, Map<String, String> params) {
        TraceUtil.logTrace(traceType, params);
    }

    @Override
    public void startPageView(String tag, Map<String, Object> params) {
        TraceUtil.startPageView(tag, params);
    }
}
