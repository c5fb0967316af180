/*
 * Sends the app's HTTP requests through one shared OkHttpClient and turns the replies into
 * callbacks on the main thread. The request methods (image upload, the two JSON post styles and
 * audio upload) store the caller's callback and optional Activity or Context in instance fields,
 * enqueue a call, and from OkHttp's worker thread post result and loading messages to a
 * main-looper Handler, which picks the callback and shows or hides a wait dialog. startRequest
 * works apart from those fields: it tracks NetworkTask objects in two concurrent maps so callers
 * can cancel them, and posts RequestCallback events itself. Because the callback fields belong to
 * the instance and each call overwrites them, one pending request per instance keeps results going
 * to the right caller.
 */
package com.preference.driver.http;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.constants.VersionConstants;
import com.preference.driver.data.response.BStatus;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.response.CStatus;
import com.preference.driver.data.response.CtripImageUploadResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.data.response.ctrip.BaseModelForSimple;
import com.preference.driver.data.response.ctrip.UploadFileResult;
import com.preference.driver.data.send.BaseParam;
import com.preference.driver.data.send.Clientinfo;
import com.preference.driver.data.send.Reqhead;
import com.preference.driver.service.LocationLogService;
import com.preference.driver.tools.DeviceInfoUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.dialog.DialogUtil;
import com.preference.driver.ui.dialog.LoadingView;
import com.preference.driver.utils.FileUtil2;
import com.preference.driver.utils.UbtLogUtils;

import app.common.AccountErrorHelper;
import app.common.ActivityStack;
import app.common.DeviceStatusChecker;
import app.common.JsonUtil;
import imaging.BitmapCompressor;
import app.login.LoginManager;
import app.login.SessionPrefs;

import ctrip.android.http.HttpConfig;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求框架
 */

public class RequestSender<T> {

    /**
     * Static hook that most methods pass to PatchProxy.proxy along with their arguments; when the
     * returned result reports isSupported, the method returns that result (or just returns) and
     * its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Form content type used by postToProxy, whose body is name=value pairs joined by &; the other
     * senders post application/json or audio/aac instead.
     */
    public static final okhttp3.MediaType formMediaType = okhttp3.MediaType
            .parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * One client for every RequestSender instance: the first constructor call builds it and all
     * later instances reuse it, so its connect timeout comes from the first instance created (both
     * factory methods pass 30 seconds).
     */
    private static OkHttpClient httpClient;
    /**
     * Bound to the main looper, so although OkHttp calls back on its worker threads, every
     * callback method, dialog change and RequestCallback event posted through it runs on the UI
     * thread.
     */
    private Handler handler;
    /**
     * Message.what codes: 1 and 2 carry a request result in msg.obj, while 10 and 11 show and hide
     * the wait dialog and carry nothing.
     */
    final int MSG_ERROR = 1;
    final int MSG_SUCCESS = 2;
    final int MSG_SHOW_LOADING = 10;
    final int MSG_HIDE_LOADING = 11;

    /**
     * Set by uploadImage; while it is non-null the handler routes every result to it and ignores
     * ctripCallback, even if a later post call on the same instance set ctripCallback.
     */
    ResultCallback<T> callback;
    /**
     * Set by postSimpleWithActivity, postCtripWithActivity and uploadAudio; each call replaces it,
     * so a result still pending from an earlier call on the same instance reaches whichever
     * callback was stored last.
     */
    CtripResultCallback<T> ctripCallback;
    /**
     * Assigned only by uploadImage; showLoadingDialog falls back to it when no usable activity is
     * stored, and handleCtripStatus passes it to AccountErrorHelper.
     */
    Context context;
    /**
     * Set by the WithActivity post methods (postSimple and postCtrip store null); when non-null
     * and not finishing, showLoadingDialog attaches a ProgressDialog to it.
     */
    Activity activity;
    /**
     * progressDialog and loadingDialog hold whichever wait dialog showLoadingDialog last created,
     * so dismissDialogs can close it.
     */
    ProgressDialog progressDialog;
    Dialog loadingDialog;

    /**
     * Private, so instances come from newInstance, which builds a fresh sender, or getInstance,
     * which returns the shared one; the timeout argument only matters for the first instance, when
     * the shared client is built.
     */
    private RequestSender(int connectTimeoutSeconds) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6737, new Class[]{Message.class}).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                switch (msg.what) {

                    case MSG_ERROR:
                        if (callback != null) {
                            // A Fragment callback gets nothing once it is no longer added, so a
                            // closed page is not touched. Otherwise a BaseResult payload is passed
                            // through, and any other payload (including null from a bare
                            // MSG_ERROR) is replaced by a new BaseResult, so onResult receives an
                            // object in both branches.
                            if (callback instanceof Fragment) {
                                if (((Fragment) callback).isAdded()) {
                                    if (msg.obj instanceof BaseResult) {
                                        callback.onResult((BaseResult) msg.obj);
                                    } else {
                                        BaseResult baseResult = new BaseResult();
                                        callback.onResult(baseResult);

                                    }

                                }

                            } else {
                                if (msg.obj instanceof BaseResult) {
                                    callback.onResult((BaseResult) msg.obj);

                                } else {
                                    BaseResult baseResult = new BaseResult();
                                    callback.onResult(baseResult);

                                }

                            }
                        } else {
                            // The ctrip path delivers only BaseResultForCtrip payloads, so a bare
                            // MSG_ERROR reaches no callback here; handleCtripStatus may show a
                            // dialog itself and return false, and then onCtripResult is skipped.
                            if (ctripCallback != null) {
                                if (msg.obj instanceof BaseResultForCtrip) {
                                    if (handleCtripStatus((BaseResultForCtrip) msg.obj))
                                        ctripCallback.onCtripResult((BaseResultForCtrip) msg.obj);
                                }
                            }
                        }
                        break;
                    case MSG_SUCCESS:
                        // A success with no payload becomes a bare MSG_ERROR, which gives a
                        // ResultCallback a new BaseResult and gives a CtripResultCallback nothing.
                        if (msg.obj == null) {
                            this.sendEmptyMessage(MSG_ERROR);
                            return;
                        }
                        // The cast to T is unchecked, so the payload type chosen by the request
                        // method must match what the callback expects; a Fragment callback is
                        // again skipped once detached.
                        if (callback != null) {
                            if (callback instanceof Fragment) {
                                if (((Fragment) callback).isAdded()) {
                                    callback.onSuccess((T) msg.obj);
                                }
                            } else {
                                callback.onSuccess((T) msg.obj);
                            }
                        } else {
                            if (ctripCallback != null)
                                ctripCallback.onSuccess((T) msg.obj);
                        }
                        break;
                    case MSG_SHOW_LOADING:
                        // Clearing both pending codes first means a repeated show restarts the
                        // timer instead of leaving an older hide pending; the delayed hide closes
                        // the dialog after 30000 ms even if no result message ever arrives.
                        removeMessages(MSG_SHOW_LOADING);
                        removeMessages(MSG_HIDE_LOADING);
                        showLoadingDialog();
                        sendEmptyMessageDelayed(MSG_HIDE_LOADING, 30000);

                        break;
                    case MSG_HIDE_LOADING:
                        // Removes a pending show and the timed hide so the 30 s timer cannot fire
                        // later, then closes whatever dialog is open.
                        removeMessages(MSG_SHOW_LOADING);
                        removeMessages(MSG_HIDE_LOADING);
                        dismissDialogs();
                        break;

                }
            }
        };
        // One-time setup of the shared client: newBuilder copies the default client's settings,
        // and the built client replaces it with the given connect timeout, a fixed 30 s read
        // timeout and hostname checks handed to SystemHostnameVerifier.
        if (httpClient == null) {
            httpClient = new OkHttpClient();

            OkHttpClient.Builder builder = httpClient.newBuilder();
            builder.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.hostnameVerifier(new SystemHostnameVerifier());

            httpClient = builder.build();
        }
    }

    /**
     * Hands every hostname check to the verifier HttpsURLConnection uses by default, so hostnames
     * are judged the same way the platform judges them for its own HTTPS connections.
     */
    public static class SystemHostnameVerifier implements HostnameVerifier {
        public static ChangeQuickRedirect changeQuickRedirect;

        private SystemHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Builds the JSON POST for uploadImage; before doing so it queues the wait dialog if asked,
     * stores callback and calls its onStart on the caller's thread. The image file is decoded,
     * compressed by BitmapCompressor, Base64-encoded and sent as imgstr together with login fields
     * from LoginManager and the from marker.
     */
    private Request buildUploadRequest(boolean showDialog, File file, ResultCallback<T> callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(showDialog ? (byte) 1 : (byte) 0), file, callback}, this, changeQuickRedirect, false, 6726, new Class[]{boolean.class, File.class, ResultCallback.class});
        if (patchResult.isSupported) {
            return (Request) patchResult.result;
        }
        if (showDialog) {
            handler.sendEmptyMessage(MSG_SHOW_LOADING);
        }
        this.callback = callback;
        if (null != callback) {
            callback.onStart();
        }

        String ctripUrl = AppConstants.HOST_UPLOAD_IMAGE + "/uploadImage";
        QLog.printChunked(QLog.LogTag.http, "url " + ctripUrl);

        Bitmap[] bpm = new Bitmap[1];
        bpm[0] = BitmapFactory.decodeFile(file.getPath());
        new BitmapCompressor();
        byte[] imageBytes = BitmapCompressor.compressBitmap(bpm[0]);
        // NO_WRAP keeps the Base64 text on one line, so the JSON string value carries no embedded
        // newlines.
        String base64Str = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("imgtype", "jpeg");
        paramMap.put("imgstr", base64Str);
        // LoginManager is asked from the application context for each field, so the values reflect
        // the login state at the moment the request is built.
        paramMap.put("driverId", LoginManager.getInstance(DriverApplication.getContext()).getDriverId());
        paramMap.put("phoneSign", LoginManager.getInstance(DriverApplication.getContext()).getPhoneSign());
        paramMap.put("cityCode", LoginManager.getInstance(DriverApplication.getContext()).getCityCode());
        paramMap.put("from", "driverApp");
        // The driver id is sent twice: as driverId in the body and as uid inside a nested
        // requestHeader map, which Gson serializes as a nested JSON object.
        Map<String, Object> requestHeader = new HashMap<>();
        requestHeader.put("uid", LoginManager.getInstance(DriverApplication.getContext()).getDriverId());
        paramMap.put("requestHeader", requestHeader);

        String param = new Gson().toJson(paramMap);
        final Request request = new Request.Builder()
                .url(ctripUrl)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), param))
                .build();

        // 内存释放
        try {
            // Once base64Str exists the pixels are no longer needed, so recycling frees them now
            // instead of at garbage collection; an exception here is only printed and the request
            // is still returned.
            bpm[0].recycle();
            bpm[0] = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return request;
    }

    /**
     * Collects device, app version and login fields into a Clientinfo for postCtripWithActivity
     * and postToProxy; the serial comes from DeviceStatusChecker's build info map.
     */
    private Clientinfo buildClientInfo() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6733, new Class[0]);
        if (patchResult.isSupported) {
            return (Clientinfo) patchResult.result;
        }
        // Starts empty so the serial field is still set to a string when the build info map is
        // null.
        String sraSerial = "";
        HashMap map = DeviceStatusChecker.getBuildInfo();
        if (null != map) {
            sraSerial = map.get("SERIAL").toString();
        }

        Clientinfo clientinfo = new Clientinfo();
        clientinfo.setMft(DeviceStatusChecker.getManufacturer());
        clientinfo.setT("");
        clientinfo.setV(DeviceInfoUtils.getVersionCode());
        clientinfo.setSra(sraSerial);
        clientinfo.setMd(Build.MODEL);
        clientinfo.setPid("80010");
        clientinfo.setMac(DeviceInfoUtils.getMacAddress());
        clientinfo.setVid(VersionConstants.COMMON_VERSION_ID);
        clientinfo.setVer(DeviceInfoUtils.getVersionName());
        clientinfo.setDriverzone(DriverApplication.getLoginEngine().getDriverZone() + "");
        clientinfo.setCitycode(DriverApplication.getLoginEngine().getCityCode() + "");
        return clientinfo;
    }

    /**
     * Same fields as buildClientInfo; the only difference is that setT receives
     * serviceMap.getAPIName() rather than an empty string, so serviceMap must be non-null.
     */
    private Clientinfo buildClientInfoForSimple(ServiceMapForSimple serviceMap) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{serviceMap}, this, changeQuickRedirect, false, 6734, new Class[]{ServiceMapForSimple.class});
        if (patchResult.isSupported) {
            return (Clientinfo) patchResult.result;
        }
        String sraSerial = "";
        HashMap map = DeviceStatusChecker.getBuildInfo();
        if (null != map) {
            sraSerial = map.get("SERIAL").toString();
        }

        Clientinfo clientinfo = new Clientinfo();
        clientinfo.setMft(DeviceStatusChecker.getManufacturer());
        clientinfo.setT(serviceMap.getAPIName());
        clientinfo.setV(DeviceInfoUtils.getVersionCode());
        clientinfo.setSra(sraSerial);
        clientinfo.setMd(Build.MODEL);
        clientinfo.setPid("80010");
        clientinfo.setMac(DeviceInfoUtils.getMacAddress());
        clientinfo.setVid(VersionConstants.COMMON_VERSION_ID);
        clientinfo.setVer(DeviceInfoUtils.getVersionName());
        clientinfo.setDriverzone(DriverApplication.getLoginEngine().getDriverZone() + "");
        clientinfo.setCitycode(DriverApplication.getLoginEngine().getCityCode() + "");
        return clientinfo;
    }

    /**
     * Creates a fresh sender on each call, so its callback, ctripCallback, activity and dialog
     * fields belong to one caller; the HTTP client stays shared.
     */
    public static RequestSender newInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6714, new Class[0]);
        if (patchResult.isSupported) {
            return (RequestSender) patchResult.result;
        }
        return new RequestSender(30);
    }


    /**
     * Takes the head object from HttpConfig's params policy and adds an extension entry from
     * DriverParamsManager; a null head is returned as is, and a failure while adding is only
     * printed, leaving the head without that entry.
     */
    private JSONObject buildSoaHead() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6736, new Class[0]);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        JSONObject jsonObject = HttpConfig.getHttpParamsPolicy().getSOAHead();
        if (jsonObject != null) {
            try {
                jsonObject.put("extension", DriverParamsManager.getCommonExtensionHeader());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return jsonObject;
    }


    /**
     * Fills the request head from the device ids, OS release and the login engine; the remaining
     * fields are fixed strings and numbers.
     */
    private Reqhead buildReqhead() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6732, new Class[0]);
        if (patchResult.isSupported) {
            return (Reqhead) patchResult.result;
        }
        Reqhead reqhead = new Reqhead();
        reqhead.setDid(DeviceInfoUtils.getPhoneGid());
        reqhead.setCid(ClientID.getClientID());
        reqhead.setChannelid(0);
        reqhead.setOsver(DeviceStatusChecker.getVersionInfo().get("RELEASE").toString());
        reqhead.setOs(0);

        // A driver id of -1 is only reported through UbtLogUtils; the head is still built and sent
        // with the current phone sign as token.
        if (DriverApplication.getLoginEngine().getDriverId() == -1) {
            UbtLogUtils.logDevTrace("dirverIdError");
        }

        reqhead.setToken(DriverApplication.getLoginEngine().getPhoneSign());
        reqhead.setLocale("zh-cn");
        reqhead.setCury("CNY");
        reqhead.setSf("app");
        reqhead.setMode("native");
        reqhead.setWlver(DeviceInfoUtils.getVersionCode() + "");
        reqhead.setAppid("5206");
        reqhead.setUserType(DriverApplication.getLoginEngine().getLoginRoleType());
        return reqhead;
    }

    /**
     * Closes both dialog kinds; a ProgressDialog dismiss can throw when its window is already
     * gone, and that is swallowed so message handling goes on.
     */
    private void dismissDialogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6735, new Class[0]).isSupported) {
            return;
        }
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Throwable ignored) {
            }
        }

        if (loadingDialog != null) {
            LoadingView.closeDialog(loadingDialog);
        }
    }

    /**
     * Returns whether the handler should still pass an error result to onCtripResult. A null
     * status, or SessionPrefs.isNeedLogout() being false, lets it through. Otherwise codes 1018,
     * 1019, 1021, 1011 and 401 disable LocationLogService uploads, log LOGIN_OUT and show the
     * account error with the server message, and 1012 opens the face verify dialog on the top
     * FragmentActivity; both cases return false. Example: rcode "" from a network failure matches
     * none and returns true.
     */
    private boolean handleCtripStatus(BaseResultForCtrip baseResult) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{baseResult}, this, changeQuickRedirect, false, 6712, new Class[]{BaseResultForCtrip.class});
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        boolean ret = true;
        CStatus status = baseResult.resstatus;

        if (status != null) {
            String rcode = status.getRcode();
            String rmsg = baseResult.getResstatus() != null ? baseResult.getResstatus().getRmsg() : "";

            // 判断是否要登出
            if (!SessionPrefs.isNeedLogout()) {
                return true;
            }

            // 账号异常弹窗
            if (rcode.equals("1018") || rcode.equals("1019") || rcode.equals("1021") || rcode.equals("1011") || rcode.equals("401")) {
                LocationLogService.uploadDisabled = true;

                UbtLogUtils.uploadPushLog("LOGIN_OUT", rcode);
                AccountErrorHelper.showAccountError(context, rmsg);
                ret = false;

            } else if (rcode.equals("1012")) {
                // 刷脸验证弹窗
                Activity currentActiviy = ActivityStack.getTopActivity();
                // Without a live top Activity the face verify dialog cannot be shown, so ret stays
                // true and the result reaches onCtripResult instead.
                if (currentActiviy == null || currentActiviy.isFinishing()) {
                    return ret;
                }
                // 调起刷脸弹窗
                boolean isNewFragmentVersion = currentActiviy instanceof FragmentActivity;
                // A top Activity that is not a FragmentActivity also leaves ret true, since the
                // dialog needs a support FragmentManager.
                if (!isNewFragmentVersion || !isNewFragmentVersion) {
                    return ret;
                }

                FragmentActivity activity = (FragmentActivity) currentActiviy;
                DialogUtil.showFaceVerifyDialog(activity.getSupportFragmentManager(), rmsg);
                ret = false;
            }

        }
        return ret;
    }

    /**
     * Prefers a ProgressDialog on the stored activity; without a usable activity it uses
     * LoadingView on context, and with neither it shows nothing. An activity stored by an earlier
     * WithActivity call on the same instance still wins for a later uploadImage.
     */
    private void showLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6729, new Class[0]).isSupported) {
            return;
        }
        if (null != activity && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("请稍候...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            if (null == context)
                return;
            loadingDialog = LoadingView.createLoadingDialog(context, "请稍候...");
        }

    }

    /**
     * Builds the request (which queues the dialog and calls onStart) and enqueues it. On every
     * outcome the source file is deleted; with a non-null ctx the handler then gets MSG_ERROR or
     * MSG_SUCCESS followed by MSG_HIDE_LOADING. A success payload is an ImageUploadResult, so T
     * should match it for onSuccess.
     */
    public RequestSender uploadImage(Context ctx, File file, boolean showDialog, ResultCallback<T> callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ctx, file, new Byte(showDialog ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 6725, new Class[]{Context.class, File.class, boolean.class, ResultCallback.class});
        if (patchResult.isSupported) {
            return (RequestSender) patchResult.result;
        }
        // Kept on the instance for showLoadingDialog and handleCtripStatus; the enqueued callbacks
        // test the ctx parameter instead.
        context = ctx;

        final Request request = buildUploadRequest(showDialog, file, callback);

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 6744, new Class[]{Call.class, IOException.class}).isSupported) {
                    return;
                }
                QLog.printChunked(QLog.LogTag.http, "********************* HTTP  Faild *******************");
                // Deleted before the ctx check, so the file is removed even when no message is
                // sent.
                deleteFile();
                // When ctx is null the handler receives nothing from this call, so the callback
                // gets no result and no hide message.
                if (ctx == null) {
                    return;
                }
                handler.sendEmptyMessage(MSG_ERROR);
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
                if (e != null) e.printStackTrace();

            }

            void deleteFile() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6746, new Class[0]).isSupported) {
                    return;
                }
                try {
                    file.delete();
                } catch (Exception ex) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 6745, new Class[]{Call.class, Response.class}).isSupported) {
                    return;
                }
                QLog.printChunked(QLog.LogTag.http, "********************* HTTP Result *******************");
                QLog.printDefault(response);

                // Deleting first means the image is gone whether the body can be read or not; the
                // onFailure calls below delete it again, where File.delete just returns false.
                deleteFile();

                if (ctx == null) {
                    return;
                }

                String resultJson = "";
                try {
                    // body().string() reads the whole reply; a read error, an empty body or a
                    // parse failure goes through onFailure with a null exception, which sends a
                    // bare MSG_ERROR so the callback gets a new BaseResult.
                    resultJson = response.body().string();
                } catch (Exception e) {
                    QLog.printChunked(QLog.LogTag.http, resultJson);
                    onFailure(call, null);
                    e.printStackTrace();
                    return;
                }

                if (TextUtils.isEmpty(resultJson)) {
                    onFailure(call, null);
                    QLog.logError(QLog.LogTag.http, "response is empty");
                    return;
                }

                QLog.printChunked(QLog.LogTag.http, resultJson);
                ImageUploadResult baseResult;
                try {
                    CtripImageUploadResult ctripUploadResult = JsonUtil.parseObject(resultJson, CtripImageUploadResult.class);
                    baseResult = new ImageUploadResult();
                    baseResult.bstatus = new BStatus();
                    baseResult.data = new ImageUploadResult.Data();

                    // Maps the upload reply to the app's result shape: isSuccess true gives
                    // bstatus.code 0, false gives 1, and picurl becomes data.url.
                    baseResult.bstatus.code = ctripUploadResult.isSuccess ? 0 : 1;
                    baseResult.data.url = ctripUploadResult.picurl;
                } catch (Exception e) {
                    onFailure(call, null);
                    e.printStackTrace();
                    return;
                }
                Message msg = new Message();
                // Success is decided by the URL alone: a reply with isSuccess true but no picurl
                // goes out as MSG_ERROR, and one with isSuccess false but a picurl goes out as
                // MSG_SUCCESS carrying code 1.
                if (TextUtils.isEmpty(baseResult.data.url)) {
                    msg.what = MSG_ERROR;
                    BaseResult failedResult = new BaseResult();
                    // The error result carries the raw reply text in bstatus.des so onResult can
                    // see what the server returned.
                    failedResult.bstatus.des = resultJson;
                    msg.obj = failedResult;
                } else {
                    msg.what = MSG_SUCCESS;
                    msg.obj = baseResult;
                }

                // The result message is queued before the hide message on the same handler, so the
                // callback runs before the dialog closes.
                handler.sendMessage(msg);
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        });
        return this;
    }

    /**
     * Shorthand with no activity and no dialog, so results arrive only through callback.
     */
    public RequestSender postSimple(ServiceMapForSimple serviceMap, RequestParams params, CtripResultCallback<T> callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{serviceMap, params, callback}, this, changeQuickRedirect, false, 6720, new Class[]{ServiceMapForSimple.class, RequestParams.class, CtripResultCallback.class});
        if (patchResult.isSupported) {
            return (RequestSender) patchResult.result;
        }
        return this.postSimpleWithActivity(null, serviceMap, params, false, callback);
    }

    /**
     * Wraps the caller's params in an envelope and posts it to HOST_CTRIP_SIMPLE. The reply's data
     * field is parsed on its own into serviceMap's result class and stored in a BaseModelForSimple
     * with resstatus; rcode 200 yields MSG_SUCCESS, another code or a missing status yields
     * MSG_ERROR, and network or parse failures send a BaseResultForCtrip with an empty rcode and a
     * network message.
     */
    public RequestSender postSimpleWithActivity(Activity activity, ServiceMapForSimple serviceMap, RequestParams params, boolean showDialog, CtripResultCallback<T> callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, serviceMap, params, new Byte(showDialog ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 6722, new Class[]{Activity.class, ServiceMapForSimple.class, RequestParams.class, boolean.class, CtripResultCallback.class});
        if (patchResult.isSupported) {
            return (RequestSender) patchResult.result;
        }

        // Read later by showLoadingDialog when the show message is handled on the main thread.
        this.activity = activity;

        if (showDialog) {
            handler.sendEmptyMessage(MSG_SHOW_LOADING);   // 自动显示滚轮
        }

        // A null params becomes an empty one so params.params can be read below; the envelope then
        // carries that empty value.
        if (params == null) {
            params = new RequestParams();
        }

        // onStart runs synchronously on the calling thread, before the request is even built.
        this.ctripCallback = callback;
        if (null != callback) {
            callback.onStart();
        }

        RequestParams newParams = new RequestParams();
        Clientinfo clientinfo = buildClientInfoForSimple(serviceMap);
        Reqhead reqhead;

        // Envelope layout: the caller's params under params, plus clientinfo, reqhead and head
        // from the builders; only newParams receives these entries.
        newParams.put("params", params.params);
        newParams.put("clientinfo", clientinfo);
        reqhead = buildReqhead();
        newParams.put("reqhead", reqhead);
        newParams.put("head", buildSoaHead());

        // The URL is the fixed HOST_CTRIP_SIMPLE passed through CtripHttpHelper.normalizeUrl; the
        // API name travels in the body through clientinfo, not in the URL.
        String simpleUrl = CtripHttpHelper.normalizeUrl(AppConstants.HOST_CTRIP_SIMPLE);
        final Request request = new Request.Builder()
                .url(simpleUrl)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), newParams.toQueryString()))
                .build();

        UbtLogUtils.uploadPushLog("postSimple_really", serviceMap.getAPIName());

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 6738, new Class[]{Call.class, IOException.class}).isSupported) {
                    return;
                }

                // e is null when onResponse reuses this method for an unreadable or unparseable
                // body; then nothing is logged here, but the same network error result is sent.
                if (e != null) {
                    UbtLogUtils.uploadPushLog("postSimple_onFailure", serviceMap.getAPIName() + "_exception:" + e.toString());
                }
                Message msg = new Message();
                msg.what = MSG_ERROR;
                CStatus status = new CStatus();
                status.setRcode("");
                status.setRmsg("网络异常，请检查网络");
                BaseResultForCtrip baseResult = new BaseResultForCtrip();
                baseResult.setResstatus(status);
                msg.obj = baseResult;
                handler.sendMessage(msg);
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }

            // Runs on an OkHttp thread; each path ends in one result message followed by one hide
            // message, directly or through onFailure.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 6739, new Class[]{Call.class, Response.class}).isSupported) {
                    return;
                }
                String resultJson = "";
                try {
                    resultJson = response.body().string();
                    UbtLogUtils.uploadPushLog("postSimple_onResponse", serviceMap.getAPIName() + "_result:" + resultJson);
                } catch (Exception e) {
                    UbtLogUtils.uploadPushLog("postSimple_onResponse", serviceMap.getAPIName() + "_exception:" + e.toString());
                    onFailure(call, null);
                    e.printStackTrace();
                    return;
                }

                if (TextUtils.isEmpty(resultJson)) {
                    onFailure(call, null);
                    return;
                }

                BaseModelForSimple baseResult = new BaseModelForSimple();
                try {
                    BaseResultForCtrip baseResultForCtrip = JsonUtil.parseObject(resultJson, BaseResultForCtrip.class);
                    // The reply is parsed twice: once as BaseResultForCtrip for resstatus, and
                    // once generically to pull data out as a string, which is then parsed as a
                    // list or a single object of serviceMap's result class. Example:
                    // "data":[{...},{...}] gives a List of two, "data":{...} gives one instance.
                    JSONObject object = JSON.parseObject(resultJson);
                    String rJson = object.getString("data");
                    Object data = null;

                    if (JsonUtil.isJsonArray(rJson))
                        data = JsonUtil.parseArray(rJson, serviceMap.getResultClazz());
                    else
                        data = JsonUtil.parseObject(rJson, serviceMap.getResultClazz());

                    baseResult.resstatus = baseResultForCtrip.resstatus;
                    baseResult.setData(data);

                } catch (Exception e) {
                    onFailure(call, null);
                    e.printStackTrace();
                    return;
                }


                Message msg = new Message();
                // rcode 200 is the only success. A status with another code is an error as
                // received; a missing status is replaced by one with an empty rcode and a data
                // error message, so the callback has a status to read.
                if (baseResult.getResstatus() != null && !baseResult.getResstatus().getRcode().equals("200")) {
                    msg.what = MSG_ERROR;
                } else {
                    // resstatus 为空时按数据异常处理
                    if (baseResult.getResstatus() == null) {
                        CStatus status = new CStatus();
                        status.setRcode("");
                        status.setRmsg("数据返回异常");
                        baseResult.setResstatus(status);
                        msg.what = MSG_ERROR;
                    } else {
                        msg.what = MSG_SUCCESS;
                    }
                }

                msg.obj = baseResult;
                handler.sendMessage(msg);
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        });

        return this;
    }

    /**
     * Unlike postSimpleWithActivity, adds clientinfo, reqhead and head directly into the caller's
     * params, so a passed-in RequestParams is modified, and appends the API name to HOST_CTRIP.
     * The reply is parsed whole into serviceMap's result class, which must be a
     * BaseResultForCtrip; that object is the payload for both success and error.
     */
    public RequestSender postCtripWithActivity(Activity activity, ServiceMapForCtrip serviceMap, RequestParams params, boolean showDialog, CtripResultCallback<T> callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, serviceMap, params, new Byte(showDialog ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 6723, new Class[]{Activity.class, ServiceMapForCtrip.class, RequestParams.class, boolean.class, CtripResultCallback.class});
        if (patchResult.isSupported) {
            return (RequestSender) patchResult.result;
        }

        this.activity = activity;
        if (showDialog) {
            handler.sendEmptyMessage(MSG_SHOW_LOADING);
        }

        if (params == null) {
            params = new RequestParams();
        }

        this.ctripCallback = callback;
        if (null != callback) {
            callback.onStart();
        }

        Clientinfo clientinfo = buildClientInfo();
        params.put("clientinfo", clientinfo);

        Reqhead reqhead = buildReqhead();
        params.put("reqhead", reqhead);

        params.put("head", buildSoaHead());

        final Request request = new Request.Builder()
                .url(AppConstants.HOST_CTRIP + serviceMap.getAPIName())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), params.toQueryString()))
                .build();

        // Same outcome rules as postSimpleWithActivity: each path ends in one result message and
        // then one hide message.
        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 6740, new Class[]{Call.class, IOException.class}).isSupported) {
                    return;
                }
                Message msg = new Message();
                msg.what = MSG_ERROR;
                CStatus status = new CStatus();
                status.setRcode("");
                status.setRmsg("网络异常，请检查网络");
                BaseResultForCtrip baseResult = new BaseResultForCtrip();
                baseResult.setResstatus(status);
                msg.obj = baseResult;
                handler.sendMessage(msg);
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 6741, new Class[]{Call.class, Response.class}).isSupported) {
                    return;
                }
                String resultJson = "";
                try {
                    resultJson = response.body().string();
                } catch (Exception e) {
                    onFailure(call, null);
                    e.printStackTrace();
                    return;
                }

                if (TextUtils.isEmpty(resultJson)) {
                    onFailure(call, null);
                    return;
                }

                Object baseResult;
                try {
                    baseResult = JsonUtil.parseObject(resultJson, serviceMap.getResultClazz());
                } catch (Exception e) {
                    onFailure(call, null);
                    e.printStackTrace();
                    return;
                }

                if (baseResult == null) {
                    onFailure(call, null);
                    return;
                }

                Message msg = new Message();

                // Checked after parsing because getResultClazz may name any class; without
                // BaseResultForCtrip there is no resstatus to decide success, so the call is
                // reported like a network failure.
                if (!(baseResult instanceof BaseResultForCtrip)) {
                    onFailure(call, null);
                    return;
                }

                BaseResultForCtrip baseResultForCtrip = (BaseResultForCtrip) baseResult;

                // Example: resstatus with rcode "200" gives MSG_SUCCESS with the parsed object;
                // rcode "1012" gives MSG_ERROR and handleCtripStatus may open the face verify
                // dialog; no resstatus gives MSG_ERROR with an empty rcode.
                if (baseResultForCtrip.getResstatus() != null && !baseResultForCtrip.getResstatus().getRcode().equals("200")) {
                    msg.what = MSG_ERROR;
                } else {
                    // resstatus 为空时按数据异常处理
                    if (baseResultForCtrip.getResstatus() == null) {
                        CStatus status = new CStatus();
                        status.setRcode("");
                        status.setRmsg("数据返回异常");
                        baseResultForCtrip.setResstatus(status);
                        msg.what = MSG_ERROR;
                    } else {
                        msg.what = MSG_SUCCESS;
                    }
                }

                msg.obj = baseResult;

                handler.sendMessage(msg);
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        });

        return this;

    }

    /**
     * Same as postCtripWithActivity with no activity and no dialog.
     */
    public RequestSender postCtrip(ServiceMapForCtrip serviceMap, RequestParams params, CtripResultCallback<T> callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{serviceMap, params, callback}, this, changeQuickRedirect, false, 6719, new Class[]{ServiceMapForCtrip.class, RequestParams.class, CtripResultCallback.class});
        if (patchResult.isSupported) {
            return (RequestSender) patchResult.result;
        }
        return this.postCtripWithActivity(null, serviceMap, params, false, callback);
    }

    /**
     * Streams the AAC file at params' filePath to HOST_POST_ACC with an MD5 of its bytes in the
     * Crc header. A missing file or any error while building the request returns early without
     * calling onStart, so the callback hears nothing. Success needs both file_name and url in the
     * reply, and a status is attached to the UploadFileResult before it is sent.
     */
    public RequestSender uploadAudio(ServiceMapForCtrip serviceMap, Map<String, String> params, CtripResultCallback<T> callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{serviceMap, params, callback}, this, changeQuickRedirect, false, 6724, new Class[]{ServiceMapForCtrip.class, Map.class, CtripResultCallback.class});
        if (patchResult.isSupported) {
            return (RequestSender) patchResult.result;
        }
        // String.format prints a missing key as null, e.g. no token entry gives token=null in the
        // query; the pub entry fills the public parameter.
        String suffix = String.format("/voice/v1/api/upload?channel=%s&token=%s&public=%s&oversea=%s", params.get("channel"), params.get("token"), params.get("pub"), params.get("oversea"));
        String url = AppConstants.HOST_POST_ACC + suffix;
        final Request request;
        // new File(null) throws NullPointerException, so params must contain filePath.
        File file = new File(params.get("filePath"));
        if (!file.exists()) {
            return this;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The body reads from fis as it is sent, while fileToBytes reads the file a second
            // time to compute the MD5, so the file must not change in between.
            RequestBody streamRequestBody = StreamRequestBody.fromStream(MediaType.parse("audio/aac"), fis);
            byte[] fileBytes = FileUtil2.fileToBytes(file);
            if (fileBytes == null || fileBytes.length == 0) {
                UbtLogUtils.uploadPushLog("uploadFile_aac_", suffix + "_SRC_fileBytes_Null");
            }
            // fileCript is logged either way; OkHttp's addHeader rejects a null value, so a null
            // MD5 makes the builder throw and the catch below returns without sending.
            String fileCript = FileUtil2.md5(fileBytes);

            if (fileCript != null) {
                UbtLogUtils.uploadPushLog("uploadFile_aac_", suffix + "_SRC_" + fileCript);
            } else {
                UbtLogUtils.uploadPushLog("uploadFile_aac_", suffix + "_SRC_NULL");
            }


            request = new Request.Builder()
                    .addHeader("Content-Type", "audio/aac")
                    .addHeader("Crc", fileCript)
                    .url(url)
                    .post(streamRequestBody)
                    .build();
        } catch (Exception e) {
            // On failure the opened stream is closed before returning; the callback is not told.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
            return this;
        }
        if (request == null) {
            return this;
        }

        // Stored and started only after the request exists, so the early returns above leave
        // ctripCallback as it was.
        this.ctripCallback = callback;
        if (null != callback) {
            callback.onStart();
        }

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 6742, new Class[]{Call.class, IOException.class}).isSupported) {
                    return;
                }
                Message msg = new Message();
                msg.what = MSG_ERROR;
                CStatus status = new CStatus();
                status.setRcode("");
                status.setRmsg("网络异常，请检查网络");
                BaseResultForCtrip baseResult = new BaseResultForCtrip();
                baseResult.setResstatus(status);
                msg.obj = baseResult;
                handler.sendMessage(msg);
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 6743, new Class[]{Call.class, Response.class}).isSupported) {
                    return;
                }
                String resultJson = "";
                try {
                    resultJson = response.body().string();
                    if (resultJson != null && suffix != null) {
                        UbtLogUtils.logDevTrace("uploadFile_aac_" + suffix + "_" + resultJson);
                    }
                } catch (Exception e) {
                    QLog.printChunked(QLog.LogTag.http, resultJson);
                    onFailure(call, null);
                    e.printStackTrace();
                    return;
                }

                if (TextUtils.isEmpty(resultJson)) {
                    onFailure(call, null);
                    return;
                }
                // A parse failure, a null result or a class other than UploadFileResult all fall
                // back to onFailure, so the callback gets the network error message.
                Object baseResult;
                try {
                    baseResult = JsonUtil.parseObject(resultJson, serviceMap.getResultClazz());
                } catch (Exception e) {
                    onFailure(call, null);
                    e.printStackTrace();
                    return;
                }

                if (baseResult == null) {
                    onFailure(call, null);
                    return;
                }

                Message msg = new Message();

                if (!(baseResult instanceof UploadFileResult)) {
                    onFailure(call, null);
                    return;
                }
                UploadFileResult uploadFileResult = (UploadFileResult) baseResult;

                CStatus status = new CStatus();
                // Example: file_name "a.aac" with an empty url is an error with rcode "" and a
                // data error message; both present gives rcode "200" and MSG_SUCCESS with the
                // UploadFileResult as payload.
                if (StringUtil.isEmpty(uploadFileResult.getFile_name()) || StringUtil.isEmpty(uploadFileResult.getUrl())) {
                    msg.what = MSG_ERROR;
                    status.setRcode("");
                    status.setRmsg("数据返回异常");
                } else {
                    status.setRcode("200");
                    status.setRmsg("");
                    msg.what = MSG_SUCCESS;
                }

                uploadFileResult.setResstatus(status);
                msg.obj = baseResult;

                handler.sendMessage(msg);
            }
        });
        return this;
    }

    /**
     * Created lazily by getInstance and used for startRequest; it is shared by all callers, which
     * is why its requests are tracked per NetworkTask in the maps below rather than in the
     * callback fields.
     */
    private static RequestSender sharedSender;
    /** 进行中的老接口请求, 供取消 */
    private final Map<NetworkTask, Call> runningTasks = new java.util.concurrent.ConcurrentHashMap<>();
    /** 请求的回调方 (页面), cancelTaskByHandler 按它取消 */
    private final Map<NetworkTask, Object> taskHandlers = new java.util.concurrent.ConcurrentHashMap<>();

    /** 老接口 (ServiceMap) 共用的发送器 */
    public static synchronized RequestSender getInstance(Context context) {
        // synchronized makes the lazy creation happen once even when several threads call this
        // first.
        if (sharedSender == null) {
            sharedSender = new RequestSender(30);
        }
        return sharedSender;
    }

    /**
     * Shorthand that lets the ApiService key supply the progress message.
     */
    public NetworkTask startRequest(BaseParam param, ApiService key, int uiProperty, com.preference.driver.http.Request.RequestCallback callback) {
        return startRequest(param, key, uiProperty, null, callback);
    }

    /**
     * 发送老接口请求 (见 postToProxy). uiProperty 为界面位 (2 等待框, 4 进度条, 8 失败提示, 0x10 不可取消).
     * 回调都在主线程; 网络或解析失败时 task.result 为 bstatus.code == Integer.MIN_VALUE 的 BaseResult.
     */
    public NetworkTask startRequest(BaseParam param, final ApiService key, int uiProperty, String progressMessage,
                                    final com.preference.driver.http.Request.RequestCallback callback) {
        // The task wraps the param and key; uiProperty and progressMessage are stored on it for
        // callers that read the task.
        final NetworkTask task = new NetworkTask(param, key, null);
        task.uiProperty = uiProperty;
        task.progressMessage = progressMessage != null ? progressMessage : key.getProgressMessage(DriverApplication.getContext(), key);
        // Without a callback the task never enters taskHandlers, so cancelTaskByHandler cannot
        // find it, though cancelTaskByParam still can.
        if (callback != null) {
            taskHandlers.put(task, callback);
            // onHttpStart is posted rather than called, so it runs on the main thread, after
            // startRequest returns when the caller is itself on the main thread.
            handler.post(() -> callback.onHttpStart(task));
        }
        // The param is serialized with fastjson, and the sink runs on an OkHttp thread: it stores
        // the result, drops the task from both maps and posts onHttpResult to the main thread
        // unless the task was cancelled. A cancelled call still reaches the sink through
        // onFailure, but isCancel stops the callback.
        Call call = postToProxy(key.getAPIName(), JSON.toJSONString(task.param), key.getResultClazz(), result -> {
            task.result = result;
            runningTasks.remove(task);
            taskHandlers.remove(task);
            if (!task.isCancel && callback != null) {
                handler.post(() -> callback.onHttpResult(task));
            }
        });
        // A very fast reply can run the sink before this put; the task.result check then removes
        // the entry just added, so a finished task does not stay in runningTasks.
        runningTasks.put(task, call);
        if (task.result != null) {
            runningTasks.remove(task);
        }
        return task;
    }

    /** 老接口结果 (在网络线程回调); 失败时为 bstatus.code == Integer.MIN_VALUE 的 BaseResult */
    interface ProxyResult {
        /**
         * Called once per call from postToProxy, on the OkHttp thread, and never with null.
         */
        void onResult(BaseResult result);
    }

    /**
     * 老接口统一入口: 表单 c (客户端信息, t 为接口名) 与 b (参数 json) POST 到 ApiConfig.PROXY_URL,
     * 返回按 clazz 解析.
     */
    Call postToProxy(final String apiName, String paramJson, final Class<? extends BaseResult> clazz, final ProxyResult sink) {
        // Each call builds its own Clientinfo, so setting apiName on it affects no other request.
        Clientinfo clientinfo = buildClientInfo();
        clientinfo.setT(apiName);
        // Both fields are encoded by NetworkTask.convertParameter and joined with &, matching
        // formMediaType.
        String body = NetworkTask.convertParameter("c", JSON.toJSONString(clientinfo), null) + "&"
                + NetworkTask.convertParameter("b", paramJson, null);
        Call call = httpClient.newCall(new Request.Builder()
                .url(com.preference.driver.config.ApiConfig.PROXY_URL)
                .post(RequestBody.create(formMediaType, body))
                .build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection errors and call.cancel() alike; the sink cannot tell them
                // apart, which is why startRequest checks isCancel.
                sink.onResult(new BaseResult());
            }

            @Override
            public void onResponse(Call call, Response response) {
                BaseResult result = null;
                try {
                    // A read error or a body fastjson cannot parse is only logged; the sink then
                    // gets a new BaseResult, the same shape as a network failure.
                    result = JSON.parseObject(response.body().string(), clazz);
                } catch (Exception e) {
                    QLog.log(QLog.LogTag.http, "parse " + apiName + " failed: " + e);
                }
                sink.onResult(result != null ? result : new BaseResult());
            }
        });
        // Returned so startRequest can keep it in runningTasks for cancelling.
        return call;
    }

    /** 取消 handler (页面) 发出的所有请求 */
    public void cancelTaskByHandler(Object handler) {
        // Matches by identity (==), not equals. Removing entries through cancelTaskByParam while
        // iterating is allowed here because a ConcurrentHashMap iterator is weakly consistent and
        // throws no ConcurrentModificationException.
        for (Map.Entry<NetworkTask, Object> entry : taskHandlers.entrySet()) {
            if (entry.getValue() == handler) {
                cancelTaskByParam(entry.getKey());
            }
        }
    }

    /** 取消请求: 不再回调 */
    public void cancelTaskByParam(NetworkTask task) {
        if (task == null) {
            return;
        }
        // isCancel is set first, so a sink running at the same time on the network thread sees it
        // and skips onHttpResult even if it wins the race for the removals below. Cancelling an
        // unknown or finished task only sets the flag.
        task.isCancel = true;
        taskHandlers.remove(task);
        Call call = runningTasks.remove(task);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Used by uploadImage: onStart runs on the caller's thread inside buildUploadRequest, while
     * onResult and onSuccess run on the main thread; a callback that is a Fragment gets them only
     * while added.
     */
    public interface ResultCallback<T> {
        public void onStart();

        /**
         * Receives the error payload, or a new BaseResult when the error carried none, so this
         * class never passes null.
         */
        public void onResult(@Nullable BaseResult baseResult);

        /**
         * Receives the ImageUploadResult built in uploadImage.
         */
        public void onSuccess(T t);
    }

    /**
     * Used by the post methods and uploadAudio: onStart runs on the caller's thread, the other two
     * on the main thread through the handler.
     */
    public interface CtripResultCallback<T> {
        /**
         * 请求开始时回调
         */
        public void onStart();

        /**
         * Gets only BaseResultForCtrip error payloads that handleCtripStatus lets through; a
         * status it turns into a dialog does not arrive here.
         */
        public void onCtripResult(@Nullable BaseResultForCtrip baseResult);

        /**
         * Gets the success payload: a BaseModelForSimple from postSimple, the parsed result class
         * from postCtrip, or an UploadFileResult from uploadAudio.
         */
        public void onSuccess(T t);
    }


}
