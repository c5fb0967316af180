/*
 * Sends legacy requests through RequestSender. A post optionally shows a progress dialog, calls
 * onHttpStart on the caller's thread and sends the params map as JSON under the endpoint name.
 * Then, on the main thread, it dismisses the dialog and passes the reply to onHttpResult or
 * onHttpFail. post2Imgup hands a photo to a new RequestSender and maps its callbacks straight
 * through.
 */
package com.preference.driver.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.ImageUploadResult;

import java.io.File;
import java.util.HashMap;

/**
 * 老接口 (ServiceMap) 请求, 参数为 RequestParams, 结果按 bstatus.code == 0 分为成功 / 失败, 回调在主线程.
 */
public class HttpClient2 {
    private static final HttpClient2 INSTANCE = new HttpClient2();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface HttpCallback<T> {
        default void onHttpStart() {
        }

        void onHttpResult(T result);

        /** 网络失败时 result.bstatus.code 为 Integer.MIN_VALUE */
        default void onHttpFail(BaseResult result) {
        }
    }

    public static abstract class SimpleHttpCallback<T> implements HttpCallback<T> {
    }

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves to the Activity, Activity overload with showDialog false, so no dialog appears.
     */
    public <T> void post(Activity activity, ApiService service, RequestParams params, HttpCallback<T> callback) {
        post(activity, activity, service, params, false, callback);
    }

    /** 不显示等待框 */
    public <T> void postSilence(ApiService service, RequestParams params, HttpCallback<T> callback) {
        post(null, null, service, params, false, callback);
    }

    /** 等待框显示在 context 上 (当它是 Activity 时), 否则显示在 activity 上 */
    public <T> void post(@Nullable Activity activity, @Nullable Context context, ApiService service, RequestParams params,
                         boolean showDialog, HttpCallback<T> callback) {
        // The cast makes this call the Activity, Activity overload; e.g. with an application
        // context, the dialog goes on activity.
        post(activity, context instanceof Activity ? (Activity) context : activity, service, params, showDialog, callback);
    }

    /** showDialog 时在 dialogActivity 上显示等待框, 结束后关闭 */
    @SuppressWarnings("unchecked")
    public <T> void post(@Nullable Activity activity, @Nullable Activity dialogActivity, ApiService service, RequestParams params,
                         boolean showDialog, final HttpCallback<T> callback) {
        // Shown only when asked for and when the activity is still alive. It is cancelable, but
        // cancelling only hides it, and the reply is still delivered.
        final ProgressDialog dialog = showDialog && dialogActivity != null && !dialogActivity.isFinishing()
                ? ProgressDialog.show(dialogActivity, "", service.getProgressMessage(dialogActivity, service), true, true) : null;
        if (callback != null) {
            callback.onHttpStart();
        }
        // Null params send an empty JSON object.
        HashMap<String, Object> map = params == null ? new HashMap<String, Object>() : params.params;
        RequestSender.getInstance(DriverApplication.getContext()).postToProxy(service.getAPIName(), JSON.toJSONString(map),
                service.getResultClazz(), result -> main.post(() -> {
                    // Skips a dialog already cancelled; dismiss errors, such as after its window
                    // is gone, are swallowed.
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                    if (callback == null) {
                        return;
                    }
                    // A missing bstatus counts as failure. On success, the result is cast
                    // unchecked, so T must match the endpoint's result class.
                    if (result.bstatus != null && result.bstatus.code == 0) {
                        callback.onHttpResult((T) result);
                    } else {
                        callback.onHttpFail(result);
                    }
                }));
    }

    /** 上传照片 (图片服务), 成功回调 ImageUploadResult */
    @SuppressWarnings("unchecked")
    public void post2Imgup(Context context, File photo, boolean showDialog, final HttpCallback<ImageUploadResult> callback) {
        // Unlike post, nothing here moves these callbacks to the main thread; they run on whatever
        // thread RequestSender calls them from.
        RequestSender.newInstance().uploadImage(context, photo, showDialog, new RequestSender.ResultCallback<ImageUploadResult>() {
            @Override
            public void onStart() {
                callback.onHttpStart();
            }

            @Override
            public void onResult(@Nullable BaseResult baseResult) {
                // A null result is replaced by an empty BaseResult, so onHttpFail always receives
                // an object.
                callback.onHttpFail(baseResult != null ? baseResult : new BaseResult());
            }

            @Override
            public void onSuccess(ImageUploadResult result) {
                callback.onHttpResult(result);
            }
        });
    }
}
